/*
 * Describes an ad setting: an enabled flag read from JSON key "enable" and an id. create builds
 * the concrete AutoValue_Ad, and typeAdapter supplies its Gson adapter.
 */
package com.fenrotor.hatkara.data.model;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class Ad implements Parcelable {

    public static Ad create(boolean isEnabled, String id) {
        return new AutoValue_Ad(isEnabled, id);
    }

    public static TypeAdapter<Ad> typeAdapter(Gson gson) {
        return new AutoValue_Ad.GsonTypeAdapter(gson);
    }

    @SerializedName(value = "enable")
    public abstract boolean isEnabled();

    @SerializedName(value = "id")
    public abstract String getId();
}
