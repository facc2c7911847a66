/*
 * Describes one video's metadata: publish time, channel id and title, title, description,
 * thumbnails in two forms, live broadcast state, duration and id. Each field is mapped to a
 * snake_case JSON key. create builds the concrete AutoValue_Video, and typeAdapter supplies the
 * Gson adapter that reads and writes those keys. equals compares videos by id alone. A separate
 * mutable flag marks selection.
 */
package com.fenrotor.hatkara.data.model;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class Video implements Parcelable {
    /**
     * Mutable selection state that lives outside the value fields. It is not passed to create, not
     * read or written by the Gson adapter, and not considered by equals.
     */
    public boolean selected;

    @SerializedName(value = "published_at")
    public abstract String getPublishedAt();

    @SerializedName(value = "channel_id")
    public abstract String getChannelId();

    @SerializedName(value = "title")
    public abstract String getTitle();

    @SerializedName(value = "description")
    public abstract String getDescription();

    @SerializedName(value = "thumbnails")
    public abstract Thumbnails getThumbnails();

    @SerializedName(value = "thumbnail")
    public abstract String getThumbnail();

    @SerializedName(value = "channel_title")
    public abstract String getChannelTitle();

    @SerializedName(value = "live_broadcast_content")
    public abstract String getLiveBroadcastContent();

    @SerializedName(value = "duration")
    public abstract String getDuration();

    @SerializedName(value = "id")
    public abstract String getId();

    /**
     * Arguments are forwarded in the same positional order to AutoValue_Video. Because nine of
     * them are strings, swapping two at a call site compiles but stores them in the wrong fields.
     */
    public static Video create(String publishedAt, String channelId, String title,
                               String description, Thumbnails thumbnails, String thumbnail,
                               String channelTitle, String liveBroadcastContent, String duration,
                               String id) {
        return new AutoValue_Video(publishedAt,
                channelId,
                title,
                description,
                thumbnails,
                thumbnail,
                channelTitle,
                liveBroadcastContent,
                duration,
                id);
    }

    public static TypeAdapter<Video> typeAdapter(Gson gson) {
        return new AutoValue_Video.GsonTypeAdapter(gson);
    }

    // Videos are considered equal when their ids match
    @Override
    public boolean equals(Object obj) {
        // A null argument or one of another type is not equal. The generated hashCode hashes the
        // id alone to match this id-only rule.
        if (!(obj instanceof Video)) {
            return false;
        }
        Video video = (Video) obj;
        // Titles, thumbnails and other fields are ignored. Two videos with id "x" and different
        // titles compare equal, so list lookups such as indexOf or contains match on id.
        return video.getId().equals(getId());
    }
}
