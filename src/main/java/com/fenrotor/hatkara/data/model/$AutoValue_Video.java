/*
 * Converts Video objects to and from JSON objects through Gson. GsonTypeAdapter gets one adapter
 * per field when it is built. write emits every field under a snake_case key in a fixed order.
 * read accepts the keys in any order and builds an AutoValue_Video from whatever it found. Fields
 * missing from the input come back null. The mutable selected flag on Video is not among the
 * written or read keys.
 */
package com.fenrotor.hatkara.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class $AutoValue_Video extends $$AutoValue_Video {
  $AutoValue_Video(String publishedAt, String channelId, String title, String description, Thumbnails thumbnails, String thumbnail, String channelTitle, String liveBroadcastContent, String duration, String id) {
    super(publishedAt, channelId, title, description, thumbnails, thumbnail, channelTitle, liveBroadcastContent, duration, id);
  }

  /**
   * Gson adapter for Video. It is returned by Video.typeAdapter, so a Gson instance can use it
   * wherever a Video appears, including nested inside other objects.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<Video> {
    private final TypeAdapter<String> publishedAtAdapter;
    private final TypeAdapter<String> channelIdAdapter;
    private final TypeAdapter<String> titleAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<Thumbnails> thumbnailsAdapter;
    private final TypeAdapter<String> thumbnailAdapter;
    private final TypeAdapter<String> channelTitleAdapter;
    private final TypeAdapter<String> liveBroadcastContentAdapter;
    private final TypeAdapter<String> durationAdapter;
    private final TypeAdapter<String> idAdapter;
    /**
     * Each field adapter is looked up once here, so read and write reuse it instead of asking Gson
     * on every call. Thumbnails gets its own adapter from the same Gson, which lets a nested
     * thumbnails object be parsed by whatever adapter Gson has for that type.
     */
    public GsonTypeAdapter(Gson gson) {
      this.publishedAtAdapter = gson.getAdapter(String.class);
      this.channelIdAdapter = gson.getAdapter(String.class);
      this.titleAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
      this.thumbnailsAdapter = gson.getAdapter(Thumbnails.class);
      this.thumbnailAdapter = gson.getAdapter(String.class);
      this.channelTitleAdapter = gson.getAdapter(String.class);
      this.liveBroadcastContentAdapter = gson.getAdapter(String.class);
      this.durationAdapter = gson.getAdapter(String.class);
      this.idAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, Video object) throws IOException {
      // A null Video is written as JSON null, and read turns JSON null back into a null Video.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Key names and their order match the @SerializedName values on Video's getters. If a key is
      // renamed here and not in read, a written Video would no longer read back.
      jsonWriter.beginObject();
      jsonWriter.name("published_at");
      publishedAtAdapter.write(jsonWriter, object.getPublishedAt());
      jsonWriter.name("channel_id");
      channelIdAdapter.write(jsonWriter, object.getChannelId());
      jsonWriter.name("title");
      titleAdapter.write(jsonWriter, object.getTitle());
      jsonWriter.name("description");
      descriptionAdapter.write(jsonWriter, object.getDescription());
      jsonWriter.name("thumbnails");
      thumbnailsAdapter.write(jsonWriter, object.getThumbnails());
      jsonWriter.name("thumbnail");
      thumbnailAdapter.write(jsonWriter, object.getThumbnail());
      jsonWriter.name("channel_title");
      channelTitleAdapter.write(jsonWriter, object.getChannelTitle());
      jsonWriter.name("live_broadcast_content");
      liveBroadcastContentAdapter.write(jsonWriter, object.getLiveBroadcastContent());
      jsonWriter.name("duration");
      durationAdapter.write(jsonWriter, object.getDuration());
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.getId());
      jsonWriter.endObject();
    }

    @Override
    public Video read(JsonReader jsonReader) throws IOException {
      // peek checks for null before beginObject, because beginObject on a null token would throw
      // instead of returning null.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Every field starts null, so any key absent from the input leaves that field null in the
      // returned object.
      String publishedAt = null;
      String channelId = null;
      String title = null;
      String description = null;
      Thumbnails thumbnails = null;
      String thumbnail = null;
      String channelTitle = null;
      String liveBroadcastContent = null;
      String duration = null;
      String id = null;
      // Each pass consumes one name and its value. If a key appears twice, the later value
      // overwrites the earlier one.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "published_at": {
            publishedAt = publishedAtAdapter.read(jsonReader);
            break;
          }
          case "channel_id": {
            channelId = channelIdAdapter.read(jsonReader);
            break;
          }
          case "title": {
            title = titleAdapter.read(jsonReader);
            break;
          }
          case "description": {
            description = descriptionAdapter.read(jsonReader);
            break;
          }
          case "thumbnails": {
            thumbnails = thumbnailsAdapter.read(jsonReader);
            break;
          }
          case "thumbnail": {
            thumbnail = thumbnailAdapter.read(jsonReader);
            break;
          }
          case "channel_title": {
            channelTitle = channelTitleAdapter.read(jsonReader);
            break;
          }
          case "live_broadcast_content": {
            liveBroadcastContent = liveBroadcastContentAdapter.read(jsonReader);
            break;
          }
          case "duration": {
            duration = durationAdapter.read(jsonReader);
            break;
          }
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          // Unknown keys have their values skipped so that extra fields do not stop parsing. For
          // example, {"id":"a","views":5} yields id "a", every other field null, and views is
          // discarded.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // endObject closes the object opened above and leaves the reader positioned after it for the
      // enclosing parser.
      jsonReader.endObject();
      return new AutoValue_Video(publishedAt, channelId, title, description, thumbnails, thumbnail, channelTitle, liveBroadcastContent, duration, id);
    }
  }
}
