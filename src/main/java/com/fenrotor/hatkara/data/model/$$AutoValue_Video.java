/*
 * Carries a video's metadata as ten immutable fields. Seven of the strings must be non-null, while
 * thumbnails, thumbnail and duration may be null. The getters bind each field to a JSON key,
 * several in snake_case such as published_at and channel_title. toString prints every field, but
 * hashCode draws on the id alone, and this class does not override equals.
 */
package com.fenrotor.hatkara.data.model;

import com.google.gson.annotations.SerializedName;

// AutoValue's generated subclass of Video.
abstract class $$AutoValue_Video extends Video {

    private final String publishedAt;
    private final String channelId;
    private final String title;
    private final String description;
    /**
     * The structured Thumbnails group and the single thumbnail string are stored independently and
     * neither is checked, so either, both or neither may be present.
     */
    private final Thumbnails thumbnails;
    private final String thumbnail;
    private final String channelTitle;
    private final String liveBroadcastContent;
    /**
     * The duration is text here, unlike Record's int length, and it may be null.
     */
    private final String duration;
    private final String id;

    /**
     * The checks run in parameter order and skip thumbnails, thumbnail and duration. A video
     * without those still constructs, while a missing id throws "Null id".
     */
    $$AutoValue_Video(
            String publishedAt,
            String channelId,
            String title,
            String description,
            Thumbnails thumbnails,
            String thumbnail,
            String channelTitle,
            String liveBroadcastContent,
            String duration,
            String id) {
        if (publishedAt == null) {
            throw new NullPointerException("Null publishedAt");
        }
        this.publishedAt = publishedAt;
        if (channelId == null) {
            throw new NullPointerException("Null channelId");
        }
        this.channelId = channelId;
        if (title == null) {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        if (description == null) {
            throw new NullPointerException("Null description");
        }
        this.description = description;
        this.thumbnails = thumbnails;
        this.thumbnail = thumbnail;
        if (channelTitle == null) {
            throw new NullPointerException("Null channelTitle");
        }
        this.channelTitle = channelTitle;
        if (liveBroadcastContent == null) {
            throw new NullPointerException("Null liveBroadcastContent");
        }
        this.liveBroadcastContent = liveBroadcastContent;
        this.duration = duration;
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
    }

    @SerializedName(value = "published_at")
    @Override
    public String getPublishedAt() {
        return publishedAt;
    }

    @SerializedName(value = "channel_id")
    @Override
    public String getChannelId() {
        return channelId;
    }

    @SerializedName(value = "title")
    @Override
    public String getTitle() {
        return title;
    }

    @SerializedName(value = "description")
    @Override
    public String getDescription() {
        return description;
    }

    @SerializedName(value = "thumbnails")
    @Override
    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    @SerializedName(value = "thumbnail")
    @Override
    public String getThumbnail() {
        return thumbnail;
    }

    @SerializedName(value = "channel_title")
    @Override
    public String getChannelTitle() {
        return channelTitle;
    }

    @SerializedName(value = "live_broadcast_content")
    @Override
    public String getLiveBroadcastContent() {
        return liveBroadcastContent;
    }

    @SerializedName(value = "duration")
    @Override
    public String getDuration() {
        return duration;
    }

    @SerializedName(value = "id")
    @Override
    public String getId() {
        return id;
    }

    /**
     * For the optional fields a null is printed as the text null, and the thumbnails group is
     * printed through its own toString.
     */
    @Override
    public String toString() {
        return "Video{"
                + "publishedAt=" + publishedAt
                + ", channelId=" + channelId
                + ", title=" + title
                + ", description=" + description
                + ", thumbnails=" + thumbnails
                + ", thumbnail=" + thumbnail
                + ", channelTitle=" + channelTitle
                + ", liveBroadcastContent=" + liveBroadcastContent
                + ", duration=" + duration
                + ", id=" + id
                + "}";
    }

    @Override
    public int hashCode() {
        // Only the id is hashed, because Video.equals compares the ids alone; videos equal there
        // hash the same.
        int h$ = 1;
        // With a single field the result is 1000003 ^ id.hashCode(). The id can never be null here
        // because the constructor rejects it.
        h$ *= 1000003;
        h$ ^= id.hashCode();
        return h$;
    }

}
