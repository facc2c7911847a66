/*
 * Writes a Keyword's name and slug into a Parcel and rebuilds it. Keyword.typeAdapter refers to
 * this class's GsonTypeAdapter for JSON.
 */
package com.fenrotor.hatkara.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Keyword extends $AutoValue_Keyword {
	public static final Parcelable.Creator<AutoValue_Keyword> CREATOR = new Parcelable.Creator<AutoValue_Keyword>() {
		@Override
		public AutoValue_Keyword createFromParcel(Parcel in) {
			// The strings are read in the order writeToParcel wrote them, name then slug. Any
			// change to one side must be made to the other.
			return new AutoValue_Keyword(
				in.readString(),
				in.readString());
		}

		@Override
		public AutoValue_Keyword[] newArray(int size) {
			return new AutoValue_Keyword[size];
		}
	};

	AutoValue_Keyword(String name, String slug) {
		super(name, slug);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getName());
		dest.writeString(getSlug());
	}
}
