/*
 * Adds a Gson TypeAdapter to the Thumbnail value. read pulls the url, width and height keys of a
 * JSON object into strings and builds an AutoValue_Thumbnail, and write emits the same three keys
 * in that order. Width and height pass through the String adapter in both directions, so they are
 * written as JSON strings. The constructor forwards to $$AutoValue_Thumbnail, which requires all
 * three values to be non-null.
 */
package com.fenrotor.hatkara.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class $AutoValue_Thumbnail extends $$AutoValue_Thumbnail {

    $AutoValue_Thumbnail(
            final String url,
            final String width,
            final String height) {
        super(url, width, height);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<Thumbnail> {

        private final TypeAdapter<String> urlAdapter;
        private final TypeAdapter<String> widthAdapter;
        private final TypeAdapter<String> heightAdapter;

        /**
         * One String adapter is kept per field, each fetched from the same lookup on the given
         * Gson.
         */
        public GsonTypeAdapter(final Gson gson) {
            this.urlAdapter = gson.getAdapter(String.class);
            this.widthAdapter = gson.getAdapter(String.class);
            this.heightAdapter = gson.getAdapter(String.class);
        }

        @Override
        public Thumbnail read(final JsonReader jsonReader) throws IOException {
            // A JSON null here yields a null Thumbnail, which lets a Thumbnails object be parsed
            // with an empty size slot up to its own null check.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // All three start as null, and any key missing from the object leaves its value null
            // for the constructor call.
            String url = null;
            String width = null;
            String height = null;
            while (jsonReader.hasNext()) {
                final String name = jsonReader.nextName();
                // Each case is picked by the name's hash and confirmed by equals, so a different
                // name with the same hash is skipped instead of being read.
                switch (name.hashCode()) {
                    case 116079:
                        if (name.equals("url")) {
                            url = urlAdapter.read(jsonReader);
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    case 113126854:
                        if (name.equals("width")) {
                            // With Gson's built-in String adapter a JSON number is accepted here
                            // too, so "width":120 becomes the string "120".
                            width = widthAdapter.read(jsonReader);
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    case -1221029593:
                        if (name.equals("height")) {
                            height = heightAdapter.read(jsonReader);
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            return new AutoValue_Thumbnail(
                    url,
                    width,
                    height);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final Thumbnail object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // The keys are written as url, width and height, so read accepts what write produces.
            jsonWriter.beginObject();
            jsonWriter.name("url");
            urlAdapter.write(jsonWriter, object.getUrl());
            jsonWriter.name("width");
            widthAdapter.write(jsonWriter, object.getWidth());
            jsonWriter.name("height");
            heightAdapter.write(jsonWriter, object.getHeight());
            jsonWriter.endObject();
        }

    }

}
