// Stand-in for the app's API server and its suggestion service (neither is served): a JDK
// HttpServer on loopback that answers every VideoService call from the small catalog in
// catalog.json and the request. Started by the tests and the start, once per JVM.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Routes (paths relative to the base URL):
 * GET search?q=&pageToken=            {"data": {"videos": [...], "nextPageToken": "5"}}
 * GET videos/{id}                     {"data": video}, 404 for an unknown id
 * GET videos/{id}/related?pageToken=  the other catalog videos, paged like search
 * GET videos/{id}/audio               {"url": ".../audio/{id}.wav"}
 * GET audio/{id}.wav                  a sine tone, 16-bit PCM WAV
 * GET keywords/{slug}                 {"data": {"name", "slug"}}, 404 for an unknown slug
 * GET ads                             {"data": the catalog's "ads"}
 * GET init                            the catalog's "init"
 * GET complete/search?q=              [q, [titles containing q]]
 * A page token is the index of the page's first video; pages hold PAGE_SIZE videos, and the last
 * page has no nextPageToken.
 */
public final class ApiServer {

    public static final int PAGE_SIZE = 5;
    private static final int SAMPLE_RATE = 22050;
    private static final int TONE_SECONDS = 3;

    private static ApiServer instance;

    private final HttpServer server;
    private final List<JsonObject> videos = new ArrayList<>();
    private final JsonObject catalog;

    /**
     * Starts the server on the loopback port unless one already runs in this JVM, which is then
     * returned whatever its port.
     */
    public static synchronized ApiServer ensureStarted(int port) {
        if (instance == null) {
            try {
                instance = new ApiServer(port);
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("API stand-in could not start on port " + port, e);
            }
        }
        return instance;
    }

    private ApiServer(int port) throws IOException, InterruptedException {
        catalog = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("/stubserver/catalog.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement video : catalog.getAsJsonArray("videos")) {
            videos.add(video.getAsJsonObject());
        }

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        // The dispatcher thread takes its daemon flag from the thread that starts the server.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    public void stop() {
        synchronized (ApiServer.class) {
            server.stop(0);
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        List<String> path = new ArrayList<>();
        for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
            if (!segment.isEmpty()) {
                path.add(decode(segment));
            }
        }
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    query.put(decode(pair.substring(0, split)), decode(pair.substring(split + 1)));
                }
            }
        }
        String first = path.isEmpty() ? "" : path.get(0);
        // The video of "videos/{id}/..." and of "audio/{id}.wav".
        JsonObject video = path.size() > 1 ? findVideo(path.get(1).replaceFirst("\\.wav$", "")) : null;

        if (path.size() == 1 && first.equals("search")) {
            String q = query.containsKey("q") ? query.get("q").toLowerCase(Locale.ROOT) : "";
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject candidate : videos) {
                if (title(candidate).toLowerCase(Locale.ROOT).contains(q)) {
                    found.add(candidate);
                }
            }
            send(exchange, 200, data(page(found, query.get("pageToken"))));
        } else if (path.size() == 2 && first.equals("videos") && video != null) {
            send(exchange, 200, data(video));
        } else if (path.size() == 3 && first.equals("videos") && video != null && path.get(2).equals("related")) {
            List<JsonObject> others = new ArrayList<>(videos);
            others.remove(video);
            send(exchange, 200, data(page(others, query.get("pageToken"))));
        } else if (path.size() == 3 && first.equals("videos") && video != null && path.get(2).equals("audio")) {
            JsonObject audio = new JsonObject();
            audio.addProperty("url", "http://" + exchange.getRequestHeaders().getFirst("Host")
                    + "/audio/" + path.get(1) + ".wav");
            send(exchange, 200, audio);
        } else if (path.size() == 2 && first.equals("audio") && path.get(1).endsWith(".wav") && video != null) {
            // Each song gets its own note, a semitone above the previous one.
            send(exchange, 200, "audio/wav", tone(220 * Math.pow(2, videos.indexOf(video) / 12.0)));
        } else if (path.size() == 2 && first.equals("keywords") && findKeyword(path.get(1)) != null) {
            send(exchange, 200, data(findKeyword(path.get(1))));
        } else if (path.size() == 1 && first.equals("ads")) {
            send(exchange, 200, data(catalog.get("ads")));
        } else if (path.size() == 1 && first.equals("init")) {
            send(exchange, 200, catalog.get("init"));
        } else if (path.size() == 2 && first.equals("complete") && path.get(1).equals("search")) {
            String q = query.containsKey("q") ? query.get("q") : "";
            JsonArray titles = new JsonArray();
            for (JsonObject candidate : videos) {
                if (title(candidate).toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) {
                    titles.add(title(candidate));
                }
            }
            JsonArray suggestions = new JsonArray();
            suggestions.add(q);
            suggestions.add(titles);
            send(exchange, 200, suggestions);
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("error", "Not found: " + exchange.getRequestURI().getPath());
            send(exchange, 404, error);
        }
    }

    private JsonObject findVideo(String id) {
        for (JsonObject video : videos) {
            if (video.get("id").getAsString().equals(id)) {
                return video;
            }
        }
        return null;
    }

    private JsonObject findKeyword(String slug) {
        for (JsonElement keyword : catalog.getAsJsonArray("keywords")) {
            if (keyword.getAsJsonObject().get("slug").getAsString().equals(slug)) {
                return keyword.getAsJsonObject();
            }
        }
        return null;
    }

    private static String title(JsonObject video) {
        return video.get("title").getAsString();
    }

    /**
     * The page starting at the token's index, with the next page's token when more videos follow.
     */
    private static JsonObject page(List<JsonObject> found, String pageToken) {
        int start = pageToken == null ? 0 : Integer.parseInt(pageToken);
        int end = Math.min(start + PAGE_SIZE, found.size());
        JsonArray items = new JsonArray();
        for (int i = start; i < end; i++) {
            items.add(found.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("videos", items);
        if (end < found.size()) {
            page.addProperty("nextPageToken", String.valueOf(end));
        }
        return page;
    }

    private static JsonObject data(JsonElement payload) {
        JsonObject envelope = new JsonObject();
        envelope.add("data", payload);
        return envelope;
    }

    /**
     * A mono 16-bit PCM WAV file of TONE_SECONDS of a sine wave.
     */
    private static byte[] tone(double frequency) {
        int samples = SAMPLE_RATE * TONE_SECONDS;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE)));
        }
        return wav.array();
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8",
                body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
