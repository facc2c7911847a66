/*
 * Holds a keyword's name and slug, read from JSON keys "name" and "slug". typeAdapter hands Gson
 * the concrete adapter for this type.
 */
package com.fenrotor.hatkara.data.model;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class Keyword implements Parcelable {

    public static TypeAdapter<Keyword> typeAdapter(Gson gson) {
        return new AutoValue_Keyword.GsonTypeAdapter(gson);
    }

    @SerializedName(value = "name")
    public abstract String getName();

    @SerializedName(value = "slug")
    public abstract String getSlug();
}
