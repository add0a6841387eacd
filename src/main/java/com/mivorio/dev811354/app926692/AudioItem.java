/*
 * Parcelable with no fields: writeToParcel writes nothing and CREATOR builds a fresh instance
 * through the private constructor, so a round trip through a Parcel yields an empty object.
 */
package com.mivorio.dev811354.app926692;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
