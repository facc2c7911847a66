/*
 * Writes a Faq's question and answer into a Parcel and reads them back. Both sides use the same
 * order, because a Parcel holds only values and no names.
 */
package com.fenrotor.hatkara.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Faq extends $AutoValue_Faq {
	public static final Parcelable.Creator<AutoValue_Faq> CREATOR = new Parcelable.Creator<AutoValue_Faq>() {
		@Override
		public AutoValue_Faq createFromParcel(Parcel in) {
			// The first string read is the question and the second is the answer. Reordering
			// either side alone would swap the two fields.
			return new AutoValue_Faq(
				in.readString(),
				in.readString());
		}

		@Override
		public AutoValue_Faq[] newArray(int size) {
			return new AutoValue_Faq[size];
		}
	};

	AutoValue_Faq(String question, String answer) {
		super(question, answer);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getQuestion());
		dest.writeString(getAnswer());
	}
}
