/*
 * Writes an Ad into an Android Parcel and rebuilds it. The boolean becomes an int, the id goes
 * after a null marker, and the reads must follow the same order.
 */
package com.fenrotor.hatkara.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Ad extends $AutoValue_Ad {
	public static final Parcelable.Creator<AutoValue_Ad> CREATOR = new Parcelable.Creator<AutoValue_Ad>() {
		@Override
		public AutoValue_Ad createFromParcel(Parcel in) {
			// Reads back in write order: the enabled int, where 1 means true, then the id marker.
			// For example, the ints 1, 0 followed by the string "x" give an enabled Ad with id
			// "x".
			return new AutoValue_Ad(
				in.readInt() == 1,
				in.readInt() == 0 ? in.readString() : null);
		}

		@Override
		public AutoValue_Ad[] newArray(int size) {
			return new AutoValue_Ad[size];
		}
	};

	AutoValue_Ad(boolean isEnabled, String id) {
		super(isEnabled, id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(isEnabled() ? 1 : 0);
		// 1 marks a null id, 0 is followed by the id itself
		if (getId() == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(getId());
		}
	}
}
