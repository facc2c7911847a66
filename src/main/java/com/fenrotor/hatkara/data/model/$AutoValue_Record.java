/*
 * Gives Record a Gson TypeAdapter that maps the JSON keys video, filePath and duration onto the
 * value's video, path and length. Reading delegates the nested video to Gson's adapter for Video,
 * the path to the String adapter and the length to the Integer adapter, then builds an
 * AutoValue_Record from what it found. Writing mirrors this and boxes the int length. The
 * constructor forwards to $$AutoValue_Record, which requires a non-null video.
 */
package com.fenrotor.hatkara.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class $AutoValue_Record extends $$AutoValue_Record {

    $AutoValue_Record(
            final Video video,
            final String filePath,
            final int duration) {
        super(video, filePath, duration);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<Record> {

        private final TypeAdapter<Video> videoAdapter;
        private final TypeAdapter<String> filePathAdapter;
        private final TypeAdapter<Integer> durationAdapter;

        /**
         * The three field adapters are looked up once per Gson instance, so a custom Video adapter
         * registered on that Gson controls how the nested video is read and written.
         */
        public GsonTypeAdapter(final Gson gson) {
            this.videoAdapter = gson.getAdapter(Video.class);
            this.filePathAdapter = gson.getAdapter(String.class);
            this.durationAdapter = gson.getAdapter(Integer.class);
        }

        @Override
        public Record read(final JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Keys that never appear keep these values: a null video, a null path, and 0 for
            // duration, so an object without duration reads as length 0.
            Video video = null;
            String filePath = null;
            int duration = 0;
            while (jsonReader.hasNext()) {
                final String name = jsonReader.nextName();
                // Keys must match exactly, including case. Names such as "filepath" or "file_path"
                // end in skipValue and leave the path null.
                switch (name.hashCode()) {
                    case 112202875:
                        if (name.equals("video")) {
                            video = videoAdapter.read(jsonReader);
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    case -735662143:
                        if (name.equals("filePath")) {
                            filePath = filePathAdapter.read(jsonReader);
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    case -1992012396:
                        if (name.equals("duration")) {
                            // The Integer adapter returns a boxed value, which is unboxed here
                            // into the int that the Record stores.
                            duration = durationAdapter.read(jsonReader).intValue();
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
            return new AutoValue_Record(
                    video,
                    filePath,
                    duration);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final Record object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("video");
            // The video is written through the Video adapter, so that adapter's key names decide
            // the shape of the nested object.
            videoAdapter.write(jsonWriter, object.getVideo());
            jsonWriter.name("filePath");
            filePathAdapter.write(jsonWriter, object.getPath());
            jsonWriter.name("duration");
            // The length is boxed so the Integer adapter can write it; for example, a length of 95
            // is written as "duration":95.
            durationAdapter.write(jsonWriter, Integer.valueOf(object.getLength()));
            jsonWriter.endObject();
        }

    }

}
