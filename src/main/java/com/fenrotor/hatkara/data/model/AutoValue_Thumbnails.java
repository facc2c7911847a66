package com.fenrotor.hatkara.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes the three thumbnail sizes of a Thumbnails as nested parcelables and reads them back. Each
 * size is stored through its own Parcelable code rather than field by field.
 */
final class AutoValue_Thumbnails extends $AutoValue_Thumbnails {
	public static final Parcelable.Creator<AutoValue_Thumbnails> CREATOR = new Parcelable.Creator<AutoValue_Thumbnails>() {
		@Override
		public AutoValue_Thumbnails createFromParcel(Parcel in) {
			// Thumbnail's class loader lets readParcelable resolve each nested object's creator.
			// The three reads fill default, medium and high, in the same order writeToParcel wrote
			// them.
			return new AutoValue_Thumbnails(
				in.readParcelable(Thumbnail.class.getClassLoader()),
				in.readParcelable(Thumbnail.class.getClassLoader()),
				in.readParcelable(Thumbnail.class.getClassLoader()));
		}

		@Override
		public AutoValue_Thumbnails[] newArray(int size) {
			return new AutoValue_Thumbnails[size];
		}
	};

	AutoValue_Thumbnails(Thumbnail defaultThumbnail, Thumbnail mediumThumbnail, Thumbnail highThumbnail) {
		super(defaultThumbnail, mediumThumbnail, highThumbnail);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(getDefaultThumbnail(), flags);
		dest.writeParcelable(getMediumThumbnail(), flags);
		dest.writeParcelable(getHighThumbnail(), flags);
	}
}
