/*
 * Pairs the Keyword value class with a Gson TypeAdapter that reads a JSON object's name and slug
 * keys and writes them back in that order. Reading collects the two strings in locals, skipping
 * any other key, and builds the keyword only after the object ends, so the key order in the input
 * does not matter. The constructor forwards both strings to $$AutoValue_Keyword, which rejects
 * nulls.
 */
package com.fenrotor.hatkara.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class $AutoValue_Keyword extends $$AutoValue_Keyword {

    $AutoValue_Keyword(
            final String name,
            final String slug) {
        super(name, slug);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<Keyword> {

        private final TypeAdapter<String> nameAdapter;
        private final TypeAdapter<String> slugAdapter;

        /**
         * Two String adapters are kept, one per field, and both are obtained with the same
         * String.class lookup on the given Gson.
         */
        public GsonTypeAdapter(final Gson gson) {
            this.nameAdapter = gson.getAdapter(String.class);
            this.slugAdapter = gson.getAdapter(String.class);
        }

        @Override
        public Keyword read(final JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Both start as null, so a JSON object lacking name or slug passes null on to
            // AutoValue_Keyword for that argument.
            String name = null;
            String slug = null;
            while (jsonReader.hasNext()) {
                final String fieldName = jsonReader.nextName();
                // A key such as "name" reaches its case, is confirmed by equals and is read as a
                // string. Any key that is neither name nor slug ends in skipValue, which skips its
                // whole value, including a nested object or array.
                switch (fieldName.hashCode()) {
                    case 3373707:
                        if (fieldName.equals("name")) {
                            name = nameAdapter.read(jsonReader);
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    case 3533483:
                        if (fieldName.equals("slug")) {
                            slug = slugAdapter.read(jsonReader);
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
            return new AutoValue_Keyword(
                    name,
                    slug);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final Keyword object) throws IOException {
            // A null Keyword is written as a JSON null, which read turns back into null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("name");
            nameAdapter.write(jsonWriter, object.getName());
            jsonWriter.name("slug");
            slugAdapter.write(jsonWriter, object.getSlug());
            jsonWriter.endObject();
        }

    }

}
