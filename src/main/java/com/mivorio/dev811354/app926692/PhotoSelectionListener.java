/*
 * Callback given the index of a chosen photo; implementers decide what choosing means.
 */
package com.mivorio.dev811354.app926692;

public interface PhotoSelectionListener {
    void onPhotoSelected(int position);
}
