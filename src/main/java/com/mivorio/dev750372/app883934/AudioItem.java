/*
 * An empty Parcelable: it writes nothing to a parcel, and CREATOR rebuilds it from no data, so the
 * private constructor is called only from CREATOR.
 */
package com.mivorio.dev750372.app883934;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem  implements Parcelable {
	private AudioItem() {
	}

	// Parcelable implementation
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
	}

	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		public AudioItem createFromParcel(Parcel in) {
			return new AudioItem();
		}

		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};
}
