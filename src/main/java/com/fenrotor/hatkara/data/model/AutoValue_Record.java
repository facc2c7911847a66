/*
 * Writes a Record into a Parcel and reads it back. The fields go in order: the nested Video, a
 * null marker with the path, then the length.
 */
package com.fenrotor.hatkara.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Record extends $AutoValue_Record {
	public static final Parcelable.Creator<AutoValue_Record> CREATOR = new Parcelable.Creator<AutoValue_Record>() {
		@Override
		public AutoValue_Record createFromParcel(Parcel in) {
			// The Video class loader lets readParcelable find the nested video's creator. The path
			// is read only when its marker is 0, and the length int must be read last to stay
			// aligned with writeToParcel.
			return new AutoValue_Record(
				in.readParcelable(Video.class.getClassLoader()),
				in.readInt() == 0 ? in.readString() : null,
				in.readInt());
		}

		@Override
		public AutoValue_Record[] newArray(int size) {
			return new AutoValue_Record[size];
		}
	};

	AutoValue_Record(Video video, String path, int length) {
		super(video, path, length);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(getVideo(), flags);
		// 1 marks a null path, 0 is followed by the path itself
		if (getPath() == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(getPath());
		}
		dest.writeInt(getLength());
	}
}
