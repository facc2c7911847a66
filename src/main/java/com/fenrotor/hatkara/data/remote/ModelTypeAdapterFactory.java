/*
 * Lets Gson read and write the app's model types through each model's static typeAdapter(Gson)
 * method. create tests the requested class against six model classes in turn and returns the
 * adapter of the first match. Because the test is isAssignableFrom, a subclass of a model gets
 * that model's adapter. Both PreferencesHelper and VideoService.Creator register this factory, so
 * cached ads and API answers are parsed the same way.
 */
package com.fenrotor.hatkara.data.remote;

import com.fenrotor.hatkara.data.model.Ad;
import com.fenrotor.hatkara.data.model.Keyword;
import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.data.model.Thumbnail;
import com.fenrotor.hatkara.data.model.Thumbnails;
import com.fenrotor.hatkara.data.model.Video;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Hands Gson each model's own typeAdapter(Gson), for the model and its generated subclasses.
 */
public class ModelTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Only the raw class is tested, so a generic type such as DataDto<Video> falls through to
        // null here; Gson's reflective adapter then asks again for each field's type, and the
        // Video field matches.
        Class<? super T> rawType = type.getRawType();
        // The first match wins, so the order of these checks matters only if one model class
        // extends another.
        if (Video.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Video.typeAdapter(gson);
        } else if (Thumbnails.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Thumbnails.typeAdapter(gson);
        } else if (Thumbnail.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Thumbnail.typeAdapter(gson);
        } else if (Keyword.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Keyword.typeAdapter(gson);
        } else if (Ad.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Ad.typeAdapter(gson);
        } else if (Record.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Record.typeAdapter(gson);
        }
        // Anything else is left to Gson's own adapters.
        return null;
    }
}
