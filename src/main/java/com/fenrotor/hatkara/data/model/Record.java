/*
 * Links a Video to a recording file path and a length, and can be carried in a Parcel or JSON. The
 * path helpers choose between the plain recording and a "_full" variant on disk.
 */
package com.fenrotor.hatkara.data.model;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.File;

public abstract class Record implements Parcelable {

    public static Record create(Video video, String path, int length){
        return new AutoValue_Record(video, path, length);
    }

    public static TypeAdapter<Record> typeAdapter(Gson gson) {
        return new AutoValue_Record.GsonTypeAdapter(gson);
    }

    public abstract Video getVideo();

    public abstract String getPath();

    public abstract int getLength();

    /**
     * Builds the full path by swapping every ".wav" for "_full.wav", so "a/song.wav" becomes
     * "a/song_full.wav". A null path yields an empty string.
     */
    public String getFullPath(){
        String path = getPath();
        return path != null ? path.replace(".wav", "_full.wav") : "";
    }

    // Prefers the "_full" recording when it exists on disk
    public String getAvailablePath(){
        // If the path contains no ".wav", the full path equals the path itself. In that case the
        // existence check tests the plain file, and the same path is returned either way.
        File file = new File(getFullPath());
        return file.exists() ? getFullPath() : getPath();
    }
}
