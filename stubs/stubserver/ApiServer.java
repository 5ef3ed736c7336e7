// Stands in for the outside services the app reads (the video data API v3, the search suggestion
// service and the IP region lookup), which cannot be reached here. Answers come from the request
// and catalogue.json beside this file; it listens on 127.0.0.1 only.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves /youtube/v3/{search,videos,playlistItems,playlists}, /complete/search (JSONP), /json
 * (region) and /thumb/{id}/{default,medium,high}.png (solid-colour placeholder PNGs).
 */
public class ApiServer {

    private static final int DEFAULT_MAX_RESULTS = 5;
    private static final int MAX_MAX_RESULTS = 50;
    private static final int MAX_SUGGESTIONS = 10;
    private static final String[] THUMB_SIZES = {"default", "medium", "high"};
    private static final int[][] THUMB_PIXELS = {{120, 90}, {320, 180}, {480, 360}};

    private final HttpServer server;
    private final ExecutorService executor;
    private final String countryCode;
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, Playlist> playlists = new LinkedHashMap<>();

    private static class Video {
        String id;
        String title;
        String channel;
        String duration;
        long views;
    }

    private static class Playlist {
        String id;
        String title;
        List<Video> videos = new ArrayList<>();
    }

    private ApiServer(int port, String countryCode) throws IOException {
        this.countryCode = countryCode == null ? "US" : countryCode.toUpperCase(Locale.ROOT);
        loadCatalogue();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "stub-api-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes a free port. The region lookup answers countryCode.
     */
    public static ApiServer start(int port, String countryCode) throws IOException {
        return new ApiServer(port, countryCode);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Points util.Constants at this server. Must run before Constants is first loaded.
     */
    public ApiServer pointAppAt() {
        System.setProperty("freemusic.api", baseUrl() + "/youtube/v3/");
        System.setProperty("freemusic.suggest", baseUrl() + "/complete/search?client=youtube&ds=yt&q=");
        System.setProperty("freemusic.region", baseUrl() + "/json");
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Runs the server by hand: arguments are the port (default 8080) and the country code
     * (default US). It runs until the process is stopped.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer apiServer = start(port, args.length > 1 ? args[1] : "US");
        System.out.println("Stub API server at " + apiServer.baseUrl() + " (country " + apiServer.countryCode + ")");
        new CountDownLatch(1).await();
    }

    private void loadCatalogue() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("catalogue.json");
        if (in == null) {
            throw new IOException("stubserver/catalogue.json is not on the class path");
        }
        JsonObject root;
        try {
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        // Each video is [id, title, channel, ISO-8601 duration, view count].
        List<Video> byIndex = new ArrayList<>();
        for (JsonElement element : root.getAsJsonArray("videos")) {
            JsonArray row = element.getAsJsonArray();
            Video video = new Video();
            video.id = row.get(0).getAsString();
            video.title = row.get(1).getAsString();
            video.channel = row.get(2).getAsString();
            video.duration = row.get(3).getAsString();
            video.views = row.get(4).getAsLong();
            videos.put(video.id, video);
            byIndex.add(video);
        }
        // A playlist lists its videos by their index in "videos".
        for (JsonElement element : root.getAsJsonArray("playlists")) {
            JsonObject object = element.getAsJsonObject();
            Playlist playlist = new Playlist();
            playlist.id = object.get("id").getAsString();
            playlist.title = object.get("title").getAsString();
            for (JsonElement index : object.getAsJsonArray("videos")) {
                playlist.videos.add(byIndex.get(index.getAsInt()));
            }
            playlists.put(playlist.id, playlist);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/youtube/v3/search")) {
                sendJson(exchange, search(query));
            } else if (path.equals("/youtube/v3/videos")) {
                sendJson(exchange, videoList(query));
            } else if (path.equals("/youtube/v3/playlistItems")) {
                sendJson(exchange, playlistItems(query));
            } else if (path.equals("/youtube/v3/playlists")) {
                sendJson(exchange, playlistList(query));
            } else if (path.equals("/complete/search")) {
                suggest(exchange, query);
            } else if (path.equals("/json")) {
                // Every lookup succeeds with the country code given at start, whatever address the
                // request comes from, while the real lookup answers by the caller's IP.
                JsonObject region = new JsonObject();
                region.addProperty("status", "success");
                region.addProperty("countryCode", countryCode);
                sendJson(exchange, region);
            } else if (path.startsWith("/thumb/")) {
                thumbnail(exchange, path.substring("/thumb/".length()));
            } else {
                send(exchange, 404, "application/json; charset=UTF-8", error(404, "notFound", "Not Found"));
            }
        } catch (BadRequest e) {
            send(exchange, 400, "application/json; charset=UTF-8", error(400, e.reason, e.getMessage()));
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json; charset=UTF-8", error(500, "internalError", String.valueOf(e)));
        }
    }

    /**
     * Videos whose title or channel holds every word of q, a page at a time.
     */
    private JsonObject search(Map<String, String> query) {
        Set<String> parts = parts(query);
        String[] words = query.containsKey("q")
                ? query.get("q").toLowerCase(Locale.ROOT).trim().split("\\s+") : new String[0];
        List<Video> found = new ArrayList<>();
        for (Video video : videos.values()) {
            String text = (video.title + " " + video.channel).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                if (!word.isEmpty() && !text.contains(word)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                found.add(video);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("kind", "youtube#searchListResponse");
        JsonArray items = new JsonArray();
        // Only videos are listed, and any type parameter is ignored, while the real search also
        // returns channels and playlists unless type=video is asked for.
        for (Video video : page(found, query, reply)) {
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", video.id);
            item.add("id", id);
            if (parts.contains("snippet")) {
                item.add("snippet", snippet(video.id, video.title, video.channel));
            }
            items.add(item);
        }
        reply.add("items", items);
        return reply;
    }

    /**
     * The videos named in id, in the order asked; unknown ids are left out.
     */
    private JsonObject videoList(Map<String, String> query) {
        Set<String> parts = parts(query);
        JsonArray items = new JsonArray();
        for (String id : ids(query)) {
            Video video = videos.get(id);
            if (video == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#video");
            item.addProperty("id", video.id);
            if (parts.contains("snippet")) {
                item.add("snippet", snippet(video.id, video.title, video.channel));
            }
            if (parts.contains("contentDetails")) {
                JsonObject details = new JsonObject();
                details.addProperty("duration", video.duration);
                // Every video is reported as hd, unlike the real API, which reports each video's
                // own definition.
                details.addProperty("definition", "hd");
                item.add("contentDetails", details);
            }
            if (parts.contains("statistics")) {
                JsonObject statistics = new JsonObject();
                statistics.addProperty("viewCount", String.valueOf(video.views));
                // Like counts are made from the view count, so 970 views give 10 likes, where the
                // real API reports the actual likes.
                statistics.addProperty("likeCount", String.valueOf(video.views / 97));
                item.add("statistics", statistics);
            }
            items.add(item);
        }
        return list("youtube#videoListResponse", items);
    }

    /**
     * One page of the videos of playlistId; an unknown playlist has no items.
     */
    private JsonObject playlistItems(Map<String, String> query) {
        Set<String> parts = parts(query);
        // An unknown playlistId gives an empty page here, where the real API answers 404 with
        // playlistNotFound.
        Playlist playlist = playlists.get(query.get("playlistId"));
        List<Video> all = playlist == null ? new ArrayList<Video>() : playlist.videos;
        JsonObject reply = new JsonObject();
        reply.addProperty("kind", "youtube#playlistItemListResponse");
        JsonArray items = new JsonArray();
        int position = offset(query);
        for (Video video : page(all, query, reply)) {
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            // Item ids are the playlist id, a dot and the position, so the item id of a playlist's
            // sixth video ends in .5, where the real API gives opaque ids.
            item.addProperty("id", playlist.id + "." + position);
            if (parts.contains("snippet")) {
                JsonObject snippet = snippet(video.id, video.title, video.channel);
                snippet.addProperty("playlistId", playlist.id);
                snippet.addProperty("position", position);
                item.add("snippet", snippet);
            }
            if (parts.contains("contentDetails")) {
                JsonObject details = new JsonObject();
                details.addProperty("videoId", video.id);
                item.add("contentDetails", details);
            }
            items.add(item);
            position++;
        }
        reply.add("items", items);
        return reply;
    }

    /**
     * The playlists named in id, in the order asked, each with its first video's thumbnails.
     */
    private JsonObject playlistList(Map<String, String> query) {
        Set<String> parts = parts(query);
        JsonArray items = new JsonArray();
        for (String id : ids(query)) {
            Playlist playlist = playlists.get(id);
            if (playlist == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlist");
            item.addProperty("id", playlist.id);
            String cover = playlist.videos.isEmpty() ? playlist.id : playlist.videos.get(0).id;
            if (parts.contains("snippet")) {
                // Every playlist is credited to this one fixed channel name rather than to the
                // channel that owns it.
                item.add("snippet", snippet(cover, playlist.title, "Stub Music"));
            }
            if (parts.contains("contentDetails")) {
                JsonObject details = new JsonObject();
                details.addProperty("itemCount", playlist.videos.size());
                item.add("contentDetails", details);
            }
            items.add(item);
        }
        return list("youtube#playlistListResponse", items);
    }

    /**
     * JSONP: callback([q, [[title, 0, []], ...], {"k":1}]) with the catalogue titles that start
     * with q, lower-cased as the real service gives them.
     */
    private void suggest(HttpExchange exchange, Map<String, String> query) throws IOException {
        String typed = query.containsKey("q") ? query.get("q") : "";
        String prefix = typed.toLowerCase(Locale.ROOT);
        Set<String> titles = new LinkedHashSet<>();
        for (Video video : videos.values()) {
            String title = video.title.toLowerCase(Locale.ROOT);
            if (!prefix.isEmpty() && title.startsWith(prefix) && titles.size() < MAX_SUGGESTIONS) {
                titles.add(title);
            }
        }
        JsonArray suggestions = new JsonArray();
        for (String title : titles) {
            JsonArray entry = new JsonArray();
            entry.add(title);
            entry.add(0);
            entry.add(new JsonArray());
            suggestions.add(entry);
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("k", 1);
        JsonArray body = new JsonArray();
        body.add(typed);
        body.add(suggestions);
        body.add(extra);
        String callback = query.containsKey("jsonp") ? query.get("jsonp") : "window.google.ac.h";
        if (!callback.matches("[A-Za-z_$][\\w.$]*")) {
            throw new BadRequest("invalidParameter", "jsonp is not a function name");
        }
        send(exchange, 200, "text/javascript; charset=UTF-8",
                (callback + "(" + body + ")").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * /thumb/{id}/{size}.png for a catalogue video or playlist: a PNG of one colour taken from the id.
     */
    private void thumbnail(HttpExchange exchange, String rest) throws IOException {
        int slash = rest.indexOf('/');
        String id = slash < 0 ? "" : rest.substring(0, slash);
        String size = slash < 0 ? "" : rest.substring(slash + 1);
        for (int i = 0; i < THUMB_SIZES.length; i++) {
            if (size.equals(THUMB_SIZES[i] + ".png") && (videos.containsKey(id) || playlists.containsKey(id))) {
                int hash = id.hashCode();
                int rgb = 0x404040 | (hash & 0xBFBFBF);
                send(exchange, 200, "image/png", png(THUMB_PIXELS[i][0], THUMB_PIXELS[i][1], rgb));
                return;
            }
        }
        send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject snippet(String thumbId, String title, String channel) {
        JsonObject snippet = new JsonObject();
        // Every snippet gets this fixed date and an empty description, and channelId is UC plus
        // the hex hash of the channel name, while the real API returns each item's own values.
        snippet.addProperty("publishedAt", "2018-01-01T00:00:00.000Z");
        snippet.addProperty("channelId", "UC" + Integer.toHexString(channel.hashCode()));
        snippet.addProperty("title", title);
        snippet.addProperty("description", "");
        JsonObject thumbnails = new JsonObject();
        for (int i = 0; i < THUMB_SIZES.length; i++) {
            JsonObject thumb = new JsonObject();
            thumb.addProperty("url", baseUrl() + "/thumb/" + thumbId + "/" + THUMB_SIZES[i] + ".png");
            thumb.addProperty("width", THUMB_PIXELS[i][0]);
            thumb.addProperty("height", THUMB_PIXELS[i][1]);
            thumbnails.add(THUMB_SIZES[i], thumb);
        }
        snippet.add("thumbnails", thumbnails);
        snippet.addProperty("channelTitle", channel);
        snippet.addProperty("liveBroadcastContent", "none");
        return snippet;
    }

    private JsonObject list(String kind, JsonArray items) {
        JsonObject reply = new JsonObject();
        reply.addProperty("kind", kind);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", items.size());
        pageInfo.addProperty("resultsPerPage", items.size());
        reply.add("pageInfo", pageInfo);
        reply.add("items", items);
        return reply;
    }

    /**
     * Cuts the page that pageToken and maxResults ask for out of all, and adds the page tokens and
     * pageInfo to reply. nextPageToken is left out on the last page.
     */
    private List<Video> page(List<Video> all, Map<String, String> query, JsonObject reply) {
        int start = Math.min(offset(query), all.size());
        int size = DEFAULT_MAX_RESULTS;
        if (query.containsKey("maxResults")) {
            try {
                size = Integer.parseInt(query.get("maxResults"));
            } catch (NumberFormatException e) {
                throw new BadRequest("invalidParameter", "Invalid value for maxResults");
            }
            if (size < 0 || size > MAX_MAX_RESULTS) {
                throw new BadRequest("invalidParameter", "maxResults must be between 0 and " + MAX_MAX_RESULTS);
            }
        }
        int end = Math.min(start + size, all.size());
        if (end < all.size()) {
            reply.addProperty("nextPageToken", token(end));
        }
        if (start > 0) {
            reply.addProperty("prevPageToken", token(Math.max(0, start - size)));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", all.size());
        pageInfo.addProperty("resultsPerPage", size);
        reply.add("pageInfo", pageInfo);
        return all.subList(start, end);
    }

    /**
     * A page token is the offset written as page:N in URL-safe base64 without padding, so offset 5
     * gives the encoding of page:5, whereas the real API's tokens are opaque and cannot be built
     * this way.
     */
    private static String token(int offset) {
        return Base64.getUrlEncoder().withoutPadding()
                .encodeToString(("page:" + offset).getBytes(StandardCharsets.UTF_8));
    }

    private static int offset(Map<String, String> query) {
        String token = query.get("pageToken");
        if (token == null || token.isEmpty()) {
            return 0;
        }
        try {
            String text = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
            if (text.startsWith("page:")) {
                return Integer.parseInt(text.substring(5));
            }
        } catch (IllegalArgumentException e) {
            // falls through to the error below
        }
        throw new BadRequest("invalidPageToken", "The request specifies an invalid page token.");
    }

    private static List<String> ids(Map<String, String> query) {
        List<String> ids = new ArrayList<>();
        if (query.containsKey("id")) {
            for (String id : query.get("id").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    /**
     * The parts asked for; all of them when part is missing.
     */
    private static Set<String> parts(Map<String, String> query) {
        Set<String> parts = new LinkedHashSet<>();
        // With no part parameter every part is returned here, while the real API rejects a request
        // that lacks part.
        String part = query.containsKey("part") ? query.get("part") : "snippet,contentDetails,statistics";
        for (String name : part.split(",")) {
            parts.add(name.trim());
        }
        return parts;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!name.isEmpty() && !query.containsKey(name)) {
                query.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static byte[] error(int code, String reason, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("reason", reason);
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void sendJson(HttpExchange exchange, JsonObject reply) throws IOException {
        send(exchange, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * A width x height PNG filled with one RGB colour.
     */
    static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[(width * 3 + 1) * height];
        for (int y = 0; y < height; y++) {
            int row = y * (width * 3 + 1);
            for (int x = 0; x < width; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        header[8] = 8;
        header[9] = 2;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length, 0, 4);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.write(sum, 0, 4);
    }

    private static void putInt(byte[] bytes, int at, int value) {
        bytes[at] = (byte) (value >>> 24);
        bytes[at + 1] = (byte) (value >>> 16);
        bytes[at + 2] = (byte) (value >>> 8);
        bytes[at + 3] = (byte) value;
    }

    private static class BadRequest extends RuntimeException {
        final String reason;

        BadRequest(String reason, String message) {
            super(message);
            this.reason = reason;
        }
    }
}
