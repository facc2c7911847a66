/*
 * Adds a Gson TypeAdapter for Ad on top of the value class. read walks a JSON object key by key
 * into local variables and then builds an AutoValue_Ad, and write emits the enable flag and the id
 * under the same two keys. The constructor only forwards its arguments, so the null rules of
 * $$AutoValue_Ad apply. The adapters for the field types are fetched once, in the adapter's
 * constructor, and reused for every read and write.
 */
package com.fenrotor.hatkara.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class $AutoValue_Ad extends $$AutoValue_Ad {

    $AutoValue_Ad(
            final boolean enable,
            final String id) {
        super(enable, id);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<Ad> {

        private final TypeAdapter<Boolean> booleanAdapter;
        private final TypeAdapter<String> stringAdapter;

        /**
         * The boolean and String adapters come from the given Gson instance, so its configuration
         * decides how the two values are parsed and printed.
         */
        public GsonTypeAdapter(final Gson gson) {
            this.booleanAdapter = gson.getAdapter(Boolean.class);
            this.stringAdapter = gson.getAdapter(String.class);
        }

        @Override
        public Ad read(final JsonReader jsonReader) throws IOException {
            // A JSON null in place of the object is consumed and returned as a null Ad instead of
            // failing.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Keys that never appear keep these starting values: a missing enable reads as false
            // and a missing id as null.
            boolean enable = false;
            String id = null;
            while (jsonReader.hasNext()) {
                final String name = jsonReader.nextName();
                // The switch on the name's hash picks a candidate key cheaply. The equals check
                // then rules out any other name sharing that hash, and such a value is skipped
                // like an unknown key.
                switch (name.hashCode()) {
                    case -1298848381:
                        if (name.equals("enable")) {
                            enable = booleanAdapter.read(jsonReader).booleanValue();
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    case 3355:
                        if (name.equals("id")) {
                            id = stringAdapter.read(jsonReader);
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
            return new AutoValue_Ad(
                    enable,
                    id);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final Ad object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Keys are always written in the order enable, then id, with the id handed to the
            // string adapter as is.
            jsonWriter.beginObject();
            jsonWriter.name("enable");
            booleanAdapter.write(jsonWriter, object.isEnabled());
            jsonWriter.name("id");
            stringAdapter.write(jsonWriter, object.getId());
            jsonWriter.endObject();
        }

    }

}
