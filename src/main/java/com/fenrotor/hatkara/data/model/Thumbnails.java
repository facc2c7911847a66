/*
 * Groups the default, medium and high size thumbnails of a video, mapped from JSON keys of those
 * names. typeAdapter supplies Gson's adapter for the group.
 */
package com.fenrotor.hatkara.data.model;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class Thumbnails implements Parcelable {
    @SerializedName(value = "default")
    public abstract Thumbnail getDefaultThumbnail();


    @SerializedName(value = "medium")
    public abstract Thumbnail getMediumThumbnail();


    @SerializedName(value = "high")
    public abstract Thumbnail getHighThumbnail();

    public static TypeAdapter<Thumbnails> typeAdapter(Gson gson) {
        return new AutoValue_Thumbnails.GsonTypeAdapter(gson);
    }
}
