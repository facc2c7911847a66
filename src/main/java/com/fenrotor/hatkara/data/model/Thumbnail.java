/*
 * Describes one thumbnail image as a url plus a width and height. All three are kept as strings
 * under JSON keys of the same names.
 */
package com.fenrotor.hatkara.data.model;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class Thumbnail implements Parcelable {
    @SerializedName(value = "url")
    public abstract String getUrl();

    /**
     * Width and height are strings, not numbers, so any arithmetic on them needs parsing by the
     * caller.
     */
    @SerializedName(value = "width")
    public abstract String getWidth();

    @SerializedName(value = "height")
    public abstract String getHeight();

    public static TypeAdapter<Thumbnail> typeAdapter(Gson gson) {
        return new AutoValue_Thumbnail.GsonTypeAdapter(gson);
    }
}
