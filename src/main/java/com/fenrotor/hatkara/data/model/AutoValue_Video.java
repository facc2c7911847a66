package com.fenrotor.hatkara.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Video extends $AutoValue_Video {
	public static final Parcelable.Creator<AutoValue_Video> CREATOR = new Parcelable.Creator<AutoValue_Video>() {
		@Override
		public AutoValue_Video createFromParcel(Parcel in) {
			// Order must match writeToParcel; thumbnail and duration carry a null marker first.
			return new AutoValue_Video(
				in.readString(),
				in.readString(),
				in.readString(),
				in.readString(),
				in.readParcelable(Thumbnails.class.getClassLoader()),
				in.readInt() == 0 ? in.readString() : null,
				in.readString(),
				in.readString(),
				in.readInt() == 0 ? in.readString() : null,
				in.readString());
		}

		@Override
		public AutoValue_Video[] newArray(int size) {
			return new AutoValue_Video[size];
		}
	};

	AutoValue_Video(String publishedAt, String channelId, String title, String description, Thumbnails thumbnails, String thumbnail, String channelTitle, String liveBroadcastContent, String duration, String id) {
		super(publishedAt, channelId, title, description, thumbnails, thumbnail, channelTitle, liveBroadcastContent, duration, id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getPublishedAt());
		dest.writeString(getChannelId());
		dest.writeString(getTitle());
		dest.writeString(getDescription());
		// writeParcelable carries a null thumbnails by itself.
		dest.writeParcelable(getThumbnails(), flags);
		// 1 marks a null thumbnail, 0 is followed by the thumbnail itself
		if (getThumbnail() == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(getThumbnail());
		}
		dest.writeString(getChannelTitle());
		dest.writeString(getLiveBroadcastContent());
		// 1 marks a null duration, 0 is followed by the duration itself
		if (getDuration() == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(getDuration());
		}
		dest.writeString(getId());
	}
}
