/*
 * RecyclerView that gives up its adapter when detached from its window.
 */
package com.mivorio.dev811354.app926692;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // swapAdapter with true removes and recycles the current item views, so the adapter is
        // released along with them.
        swapAdapter(null, true);
    }
}
