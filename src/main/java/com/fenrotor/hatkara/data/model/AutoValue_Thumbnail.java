/*
 * Writes a Thumbnail's url, width and height into a Parcel and rebuilds it. All three are strings,
 * so the dimensions are kept as text.
 */
package com.fenrotor.hatkara.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Thumbnail extends $AutoValue_Thumbnail {
	public static final Parcelable.Creator<AutoValue_Thumbnail> CREATOR = new Parcelable.Creator<AutoValue_Thumbnail>() {
		@Override
		public AutoValue_Thumbnail createFromParcel(Parcel in) {
			// Reads in write order: url, width, height. Swapping width and height on one side
			// alone would silently transpose the dimensions.
			return new AutoValue_Thumbnail(
				in.readString(),
				in.readString(),
				in.readString());
		}

		@Override
		public AutoValue_Thumbnail[] newArray(int size) {
			return new AutoValue_Thumbnail[size];
		}
	};

	AutoValue_Thumbnail(String url, String width, String height) {
		super(url, width, height);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getUrl());
		dest.writeString(getWidth());
		dest.writeString(getHeight());
	}
}
