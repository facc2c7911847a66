/*
 * Supplies a Gson TypeAdapter for Thumbnails that reads and writes a JSON object with the keys
 * default, medium and high. Each value is a nested thumbnail handled by Gson's adapter for
 * Thumbnail. read gathers the three nested values, ignoring other keys, and builds an
 * AutoValue_Thumbnails once the object closes. The constructor forwards to $$AutoValue_Thumbnails,
 * which refuses a null in any slot.
 */
package com.fenrotor.hatkara.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class $AutoValue_Thumbnails extends $$AutoValue_Thumbnails {

    $AutoValue_Thumbnails(
            final Thumbnail defaultThumbnail,
            final Thumbnail mediumThumbnail,
            final Thumbnail highThumbnail) {
        super(defaultThumbnail, mediumThumbnail, highThumbnail);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<Thumbnails> {

        private final TypeAdapter<Thumbnail> defaultThumbnailAdapter;
        private final TypeAdapter<Thumbnail> mediumThumbnailAdapter;
        private final TypeAdapter<Thumbnail> highThumbnailAdapter;

        /**
         * Three Thumbnail adapter fields are kept, one per slot, all resolved from the same
         * Thumbnail.class lookup on the given Gson.
         */
        public GsonTypeAdapter(final Gson gson) {
            this.defaultThumbnailAdapter = gson.getAdapter(Thumbnail.class);
            this.mediumThumbnailAdapter = gson.getAdapter(Thumbnail.class);
            this.highThumbnailAdapter = gson.getAdapter(Thumbnail.class);
        }

        @Override
        public Thumbnails read(final JsonReader jsonReader) throws IOException {
            // A JSON null for the whole group is consumed and read as a null Thumbnails.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // A size key absent from the input leaves its slot null when the constructor is
            // called.
            Thumbnail defaultThumbnail = null;
            Thumbnail mediumThumbnail = null;
            Thumbnail highThumbnail = null;
            while (jsonReader.hasNext()) {
                final String name = jsonReader.nextName();
                // Only the exact names default, medium and high are read. Any other key, including
                // a hash match that fails the equals test, is skipped with its whole value.
                switch (name.hashCode()) {
                    case 1544803905:
                        if (name.equals("default")) {
                            // The nested object is read entirely by the Thumbnail adapter, which
                            // decides which inner keys it accepts.
                            defaultThumbnail = defaultThumbnailAdapter.read(jsonReader);
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    case -1078030475:
                        if (name.equals("medium")) {
                            mediumThumbnail = mediumThumbnailAdapter.read(jsonReader);
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    case 3202466:
                        if (name.equals("high")) {
                            highThumbnail = highThumbnailAdapter.read(jsonReader);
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
            // The locals are passed in the order default, medium, high, matching the constructor's
            // parameter order.
            return new AutoValue_Thumbnails(
                    defaultThumbnail,
                    mediumThumbnail,
                    highThumbnail);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final Thumbnails object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // The group is written as default, medium, then high under the JSON names rather than
            // the field names, the same keys that read looks for.
            jsonWriter.beginObject();
            jsonWriter.name("default");
            defaultThumbnailAdapter.write(jsonWriter, object.getDefaultThumbnail());
            jsonWriter.name("medium");
            mediumThumbnailAdapter.write(jsonWriter, object.getMediumThumbnail());
            jsonWriter.name("high");
            highThumbnailAdapter.write(jsonWriter, object.getHighThumbnail());
            jsonWriter.endObject();
        }

    }

}
