/*
 * Stand-in for every server the app talks to, for runs and tests on this machine (127.0.0.1 only):
 * - the music API the app reaches through unnamed.MusicApi, base URL <http>/method/ (execute.getMusicPage,
 *   audio.getCatalog, audio.getCatalogBlockById, audio.getById, audio.add, ...): {"response":...} or
 *   {"error":{"error_code":N,"error_msg":"...","request_params":[...]}};
 * - the sign-in token endpoint AuthApi posts to (POST /token on the sign-in host);
 * - the realtime database REST reads GET /db/<path>.json (/donators, /changelogs);
 * - the update check GET /app/update.json and the APK it names, GET /app-release.apk;
 * - track audio GET /audio/<owner>_<id>.wav (a short generated tone) and covers GET /cover/<key>.png (solid colour);
 * - GET /__requests: every request received so far (method, path, params), for tests.
 * Data: stubs/server/data.json (or -Dvku.server.data=FILE); changes are kept in memory while it runs.
 * HTTP on -Dvku.server.port (8765); HTTPS too on -Dvku.server.https.port with -Dvku.server.keystore (password changeit).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    static final String SITE = "https://social.example/";
    static final String[] LISTS = {"audios", "playlists", "items", "extended_playlists", "suggestions"};
    static final int PAGE = 10;
    static final Gson GSON = new Gson();
    static final JsonArray requests = new JsonArray();
    static JsonObject data;
    static int httpPort;
    static long me;

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String file = System.getProperty("vku.server.data", "stubs/server/data.json");
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        InetAddress host = InetAddress.getLoopbackAddress();
        httpPort = Integer.getInteger("vku.server.port", 8765);
        HttpServer http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        start(http);
        System.out.println("StandInServer: http://127.0.0.1:" + httpPort + "/ (data " + file + ")");
        Integer httpsPort = Integer.getInteger("vku.server.https.port");
        if (httpsPort != null) {
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            try (FileInputStream in = new FileInputStream(System.getProperty("vku.server.keystore"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(host, httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            start(https);
            System.out.println("StandInServer: https://127.0.0.1:" + httpsPort + "/");
        }
    }

    static void start(HttpServer server) {
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    // ---- HTTP routing ----

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.equals("/__requests")) {
                synchronized (requests) {
                    send(ex, 200, "application/json", GSON.toJson(requests).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("method", ex.getRequestMethod());
            entry.addProperty("host", ex.getRequestHeaders().getFirst("Host"));
            entry.addProperty("path", path);
            entry.add("params", GSON.toJsonTree(p));
            synchronized (requests) {
                requests.add(entry);
            }
            String scheme = ex instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://";
            if (path.startsWith("/method/")) {
                json(ex, 200, api(path.substring(8), p));
            } else if (path.equals("/token") || path.endsWith("/token")) {
                token(ex, p);
            } else if (path.startsWith("/db/") && path.endsWith(".json")) {
                json(ex, 200, dbValue(path.substring(4, path.length() - 5)));
            } else if (path.endsWith("/update.json")) {
                JsonObject update = data.getAsJsonObject("update").deepCopy();
                update.addProperty("downloadUrl", scheme + ex.getRequestHeaders().getFirst("Host") + "/app-release.apk");
                json(ex, 200, update);
            } else if (path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (path.startsWith("/audio/") && path.endsWith(".wav") && audio(path.substring(7, path.length() - 4)) != null) {
                sendRange(ex, "audio/wav", wav(path.hashCode()));
            } else if (path.startsWith("/cover/") && path.endsWith(".png")) {
                int size = Math.max(1, Math.min(600, (int) num(p, "size", 300)));
                send(ex, 200, "image/png", png(path.substring(7), size));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    static void parse(String query, Map<String, String> p) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static void json(HttpExchange ex, int status, JsonElement body) throws Exception {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Answers "Range: bytes=a-b" with 206 and that part, as a media host does for streaming players. */
    static void sendRange(HttpExchange ex, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, type, body);
            return;
        }
        String[] ab = range.substring(6).split("-", 2);
        // A suffix range such as "bytes=-500" is served here as bytes 0 to 500, whereas HTTP reads
        // it as the last 500 bytes of the body.
        int from = ab[0].isEmpty() ? 0 : Integer.parseInt(ab[0]);
        int to = ab.length < 2 || ab[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(ab[1]), body.length - 1);
        if (from >= body.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        send(ex, 206, type, java.util.Arrays.copyOfRange(body, from, to + 1));
    }

    // ---- sign-in, database, files ----

    static void token(HttpExchange ex, Map<String, String> p) throws Exception {
        JsonObject r = new JsonObject();
        JsonObject user = find("users", u -> u.has("login") && u.get("login").getAsString().equals(p.get("username"))
                && u.get("password").getAsString().equals(p.get("password")));
        if (!"password".equals(p.get("grant_type"))) {
            r.addProperty("error", "unsupported_grant_type");
            r.addProperty("error_description", "grant_type must be password");
        } else if (user == null) {
            r.addProperty("error", "invalid_client");
            r.addProperty("error_type", "username_or_password_is_incorrect");
            r.addProperty("error_description", "Username or password is incorrect");
        } else if (user.has("code") && (p.get("code") == null || p.get("code").isEmpty())) {
            r.addProperty("error", "need_validation");
            r.addProperty("error_description", "sms sent, use code param");
            r.addProperty("validation_type", "2fa_sms");
            r.addProperty("phone_mask", user.get("phone_mask").getAsString());
        } else if (user.has("code") && !user.get("code").getAsString().equals(p.get("code"))) {
            r.addProperty("error", "invalid_request");
            r.addProperty("error_type", "otp_format_is_incorrect");
            r.addProperty("error_description", "Wrong code");
        } else {
            r.add("access_token", user.get("access_token"));
            r.addProperty("expires_in", 0);
            r.add("user_id", user.get("id"));
            json(ex, 200, r);
            return;
        }
        json(ex, r.get("error").getAsString().equals("unsupported_grant_type") ? 400 : 401, r);
    }

    static JsonElement dbValue(String path) {
        JsonElement node = data.get("db");
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (node != null && node.isJsonObject()) node = node.getAsJsonObject().get(part);
            else if (node != null && node.isJsonArray() && part.matches("\\d+") && Integer.parseInt(part) < node.getAsJsonArray().size()) node = node.getAsJsonArray().get(Integer.parseInt(part));
            else node = null;
        }
        return node == null ? JsonNull.INSTANCE : node;
    }

    static byte[] apk() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            JsonObject u = data.getAsJsonObject("update");
            zip.write(("Manifest-Version: 1.0\nVersion-Code: " + u.get("versionCode").getAsString() + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** Two seconds of a 16-bit mono 8 kHz sine tone whose pitch follows the seed. */
    static byte[] wav(int seed) {
        int rate = 8000, n = rate * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n * 2);
        double freq = 220 + Math.floorMod(seed, 12) * 40;
        for (int i = 0; i < n; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 6000));
        return b.array();
    }

    static byte[] png(String key, int size) throws Exception {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB(Math.floorMod(key.hashCode(), 360) / 360f, 0.45f, 0.8f);
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- the music API ----

    static synchronized JsonElement api(String method, Map<String, String> p) {
        JsonObject reply = new JsonObject();
        try {
            JsonObject user = find("users", u -> u.has("access_token") && u.get("access_token").getAsString().equals(p.get("access_token")));
            if (user == null) {
                boolean none = p.get("access_token") == null || p.get("access_token").isEmpty();
                throw new ApiError(5, "User authorization failed: " + (none ? "no access_token passed." : "invalid access_token."));
            }
            me = user.get("id").getAsLong();
            reply.add("response", call(method, p));
        } catch (ApiError | IllegalArgumentException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error_code", e instanceof ApiError ? ((ApiError) e).code : 100);
            error.addProperty("error_msg", e instanceof ApiError ? e.getMessage() : "One of the parameters specified was missing or invalid");
            JsonArray given = new JsonArray();
            given.add(pair("method", method));
            p.forEach((k, v) -> {
                if (!k.equals("access_token")) given.add(pair(k, v));
            });
            error.add("request_params", given);
            reply.add("error", error);
        }
        return reply;
    }

    static JsonElement call(String method, Map<String, String> p) {
        switch (method) {
            case "execute.getMusicPage": return musicPage(p);
            case "audio.get": {
                JsonObject r = slice(audioList(owner(num(p, "owner_id", me)).getAsJsonArray("audios")), num(p, "offset", 0), num(p, "count", 0));
                return owners(r, r.getAsJsonArray("items"));
            }
            case "audio.getCatalog": {
                String source = p.containsKey("artist_id") ? "artist" : p.containsKey("query") ? "search" : "rec";
                String arg = source.equals("artist") ? p.get("artist_id") : source.equals("search") ? p.get("query") + "\n" + p.getOrDefault("context", "") : "";
                if (source.equals("rec") && !"recommendations".equals(p.get("ref"))) throw invalid("ref");
                JsonArray items = new JsonArray();
                int size = (int) num(p, "count", 0);
                for (JsonObject block : blocks(source, arg)) items.add(page(block, null, size > 0 ? size : PAGE));
                JsonObject r = new JsonObject();
                r.add("items", items);
                return owners(r, items);
            }
            case "audio.getCatalogBlockById": {
                String[] id = p.getOrDefault("block_id", "").split("/", 3);
                if (id.length < 3) throw invalid("block_id");
                String arg = new String(Base64.getUrlDecoder().decode(id[1]), StandardCharsets.UTF_8);
                for (JsonObject block : blocks(id[0], arg)) {
                    if (block.get("id").getAsString().equals(p.get("block_id"))) {
                        JsonObject r = new JsonObject();
                        r.add("block", page(block, p.get("start_from"), PAGE));
                        JsonArray one = new JsonArray();
                        one.add(r.get("block"));
                        return owners(r, one);
                    }
                }
                throw invalid("block_id");
            }
            case "audio.getSearchTrends": {
                JsonArray items = new JsonArray();
                for (JsonElement t : data.getAsJsonArray("trends")) {
                    if (items.size() < num(p, "count", 20)) items.add(obj("name", t.getAsString(), "type", "query"));
                }
                JsonObject r = new JsonObject();
                r.addProperty("count", items.size());
                r.add("items", items);
                return r;
            }
            case "execute.getPlaylist": {
                JsonObject pl = playlist(num(p, "owner_id"), num(p, "id"));
                JsonObject r = new JsonObject();
                r.add("playlist", playlistJson(pl));
                JsonObject source = pl.has("original") ? playlist(pl.getAsJsonObject("original").get("owner_id").getAsLong(), pl.getAsJsonObject("original").get("playlist_id").getAsLong()) : pl;
                r.add("audios", audioList(source.getAsJsonArray("audios")));
                return r;
            }
            case "audio.deletePlaylist": {
                JsonObject pl = editable(num(p, "owner_id"), num(p, "playlist_id"), false);
                data.getAsJsonArray("playlists").remove(pl);
                return new JsonPrimitive(1);
            }
            case "audio.followPlaylist": {
                JsonObject pl = playlist(num(p, "owner_id"), num(p, "playlist_id"));
                if (pl.get("owner_id").getAsLong() == me || pl.has("original")) throw new ApiError(15, "Access denied: can't follow this playlist");
                JsonObject copy = find("playlists", q -> q.get("owner_id").getAsLong() == me && q.has("original")
                        && q.getAsJsonObject("original").get("owner_id").equals(pl.get("owner_id")) && q.getAsJsonObject("original").get("playlist_id").equals(pl.get("id")));
                if (copy == null) {
                    copy = obj("owner_id", me, "id", nextPlaylistId(me), "title", pl.get("title").getAsString(), "create_time", System.currentTimeMillis() / 1000);
                    copy.add("original", obj("owner_id", pl.get("owner_id").getAsLong(), "playlist_id", pl.get("id").getAsLong()));
                    prepend(data, "playlists", copy);
                }
                return obj("owner_id", me, "playlist_id", copy.get("id").getAsLong());
            }
            case "execute.savePlaylist": {
                long owner = num(p, "owner_id");
                if (owner != me && !admin(owner)) throw new ApiError(15, "Access denied");
                if (p.getOrDefault("title", "").isEmpty()) throw invalid("title");
                JsonObject pl = obj("owner_id", owner, "id", nextPlaylistId(owner), "title", p.get("title"), "description", p.getOrDefault("desc", ""),
                        "create_time", System.currentTimeMillis() / 1000);
                pl.add("audios", new JsonArray());
                prepend(data, "playlists", pl);
                JsonObject r = new JsonObject();
                r.add("playlist", playlistJson(pl));
                return r;
            }
            case "execute.addAudioToPlaylist": {
                JsonObject pl = editable(num(p, "owner_id"), num(p, "playlist_id"), true);
                JsonArray result = new JsonArray();
                for (String ref : refs(p.get("audio_ids"), "audio_ids")) {
                    JsonArray list = pl.getAsJsonArray("audios");
                    list.remove(new JsonPrimitive(ref));
                    list.add(new JsonPrimitive(ref));
                    result.add(obj("audio_id", audio(ref).get("id").getAsLong()));
                }
                JsonObject r = new JsonObject();
                r.add("playlist", playlistJson(pl));
                r.add("result", result);
                return r;
            }
            case "execute.removeAudioFromPlaylist": {
                JsonObject pl = editable(num(p, "owner_id"), num(p, "playlist_id"), true);
                boolean removed = false;
                for (String ref : refs(p.get("audio_ids"), "audio_ids")) removed |= pl.getAsJsonArray("audios").remove(new JsonPrimitive(ref));
                return obj("result", removed ? 1 : 0);
            }
            case "groups.get": {
                JsonArray items = new JsonArray();
                for (JsonElement g : owner(me).getAsJsonArray("groups")) {
                    items.add("1".equals(p.get("extended")) ? groupJson(owner(-g.getAsLong())) : g);
                }
                return slice(items, num(p, "offset", 0), num(p, "count", 1000));
            }
            case "audio.getPlaylists": {
                long owner = num(p, "owner_id");
                owner(owner);
                JsonArray items = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("playlists")) {
                    JsonObject pl = e.getAsJsonObject();
                    if (pl.get("owner_id").getAsLong() == owner && !("owned".equals(p.get("filters")) && pl.has("original"))) items.add(playlistJson(pl));
                }
                JsonObject r = slice(items, num(p, "offset", 0), num(p, "count", 50));
                return owners(r, r.getAsJsonArray("items"));
            }
            case "audio.getLyrics": {
                JsonElement text = data.getAsJsonObject("lyrics").get(p.getOrDefault("lyrics_id", ""));
                if (text == null) throw invalid("lyrics_id");
                JsonObject r = obj("lyrics_id", num(p, "lyrics_id"));
                r.add("text", text);
                return r;
            }
            case "friends.get": {
                JsonArray items = new JsonArray();
                for (JsonElement f : owner(me).getAsJsonArray("friends")) {
                    items.add(p.containsKey("fields") ? userJson(owner(f.getAsLong())) : f);
                }
                return slice(items, num(p, "offset", 0), num(p, "count", 5000));
            }
            case "groups.getById": {
                JsonArray r = new JsonArray();
                for (String id : p.getOrDefault("group_id", p.getOrDefault("group_ids", "")).split(",")) {
                    JsonObject g = find("groups", q -> id.equals(q.get("screen_name").getAsString()) || id.replaceFirst("^(-|club|public)", "").equals(q.get("id").getAsString()));
                    if (g != null) r.add(groupJson(g));
                }
                if (r.size() == 0) throw new ApiError(100, "One of the parameters specified was missing or invalid: group_id is undefined");
                return r;
            }
            case "users.get": {
                JsonArray r = new JsonArray();
                String ids = p.getOrDefault("user_ids", "");
                for (String id : (ids.isEmpty() ? String.valueOf(me) : ids).split(",")) {
                    JsonObject u = find("users", q -> id.equals(q.get("screen_name").getAsString()) || id.replaceFirst("^id", "").equals(q.get("id").getAsString()));
                    if (u != null) r.add(userJson(u));
                }
                if (r.size() == 0) throw new ApiError(113, "Invalid user id");
                return r;
            }
            case "audio.add": {
                String ref = num(p, "owner_id") + "_" + num(p, "audio_id");
                if (audio(ref) == null) throw invalid("audio_id");
                owner(me).getAsJsonArray("audios").remove(new JsonPrimitive(ref));
                prepend(owner(me), "audios", new JsonPrimitive(ref));
                return new JsonPrimitive(num(p, "audio_id"));
            }
            case "audio.delete": {
                String ref = num(p, "owner_id") + "_" + num(p, "audio_id");
                if (!owner(me).getAsJsonArray("audios").remove(new JsonPrimitive(ref))) throw invalid("audio_id");
                return new JsonPrimitive(1);
            }
            case "audio.getById": {
                JsonArray r = new JsonArray();
                String given = p.getOrDefault("audios", "");
                if (given.replace(",", "").trim().isEmpty()) throw invalid("audios");
                for (String ref : given.split(",")) {
                    JsonObject a = audio(ref.trim());
                    if (a != null) r.add(audioJson(a));
                }
                return r;
            }
            default:
                throw new ApiError(3, "Unknown method passed");
        }
    }

    static JsonObject musicPage(Map<String, String> p) {
        long owner = p.getOrDefault("owner_id", "").isEmpty() ? me : num(p, "owner_id");
        JsonObject o = owner(owner);
        JsonObject r = new JsonObject();
        if ("1".equals(p.get("need_owner"))) r.add("owner", obj("id", owner, "name", name(o)));
        JsonObject audios = slice(audioList(o.getAsJsonArray("audios")), num(p, "audio_offset", 0), num(p, "audio_count", 0));
        r.add("audios", owners(audios, audios.getAsJsonArray("items")));
        if ("1".equals(p.get("need_playlists"))) {
            JsonArray items = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("playlists")) {
                if (e.getAsJsonObject().get("owner_id").getAsLong() == owner) items.add(playlistJson(e.getAsJsonObject()));
            }
            JsonObject playlists = slice(items, 0, num(p, "playlists_count", 0));
            r.add("playlists", owners(playlists, playlists.getAsJsonArray("items")));
        }
        return r;
    }

    // ---- catalog blocks: computed in full, then paged; a block id names how to compute it again ----

    static List<JsonObject> blocks(String source, String arg) {
        List<JsonObject> out = new ArrayList<>();
        String key = source + "/" + Base64.getUrlEncoder().withoutPadding().encodeToString(arg.getBytes(StandardCharsets.UTF_8)) + "/";
        if (source.equals("rec")) {
            for (JsonElement e : data.getAsJsonArray("catalog")) {
                JsonObject d = e.getAsJsonObject(), b = obj("id", key + d.get("id").getAsString());
                for (String k : new String[]{"type", "source", "title", "subtitle"}) if (d.has(k)) b.add(k, d.get(k));
                if (d.has("audios")) b.add("audios", audioList(d.getAsJsonArray("audios")));
                if (d.has("playlists")) b.add("playlists", playlistList(d.getAsJsonArray("playlists")));
                if (d.has("extended_playlists")) {
                    JsonArray ext = new JsonArray();
                    for (JsonElement x : d.getAsJsonArray("extended_playlists")) {
                        JsonObject item = x.getAsJsonObject().deepCopy();
                        String[] id = item.get("playlist").getAsString().split("_");
                        item.add("playlist", playlistJson(playlist(Long.parseLong(id[0]), Long.parseLong(id[1]))));
                        ext.add(item);
                    }
                    b.add("extended_playlists", ext);
                }
                if (d.has("items")) {
                    JsonArray items = new JsonArray();
                    for (JsonElement f : owner(me).getAsJsonArray("friends")) items.add(catalogItem(owner(f.getAsLong()), "audios" + f.getAsLong(), "user"));
                    b.add("items", items);
                }
                if (b.get("type").getAsString().equals("audios_special")) b.add("thumbs", single(thumb("block_" + d.get("id").getAsString())));
                out.add(b);
            }
        } else if (source.equals("search")) {
            String q = arg.substring(0, arg.indexOf('\n')).toLowerCase(), ctx = arg.substring(arg.indexOf('\n') + 1);
            JsonArray suggestions = new JsonArray(), pages = new JsonArray(), playlists = new JsonArray(), tracks = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("artists")) {
                JsonObject a = e.getAsJsonObject();
                if (!a.get("name").getAsString().toLowerCase().contains(q)) continue;
                suggestions.add(obj("title", a.get("name").getAsString(), "subtitle", "Artist", "context", a.get("id").getAsString()));
                pages.add(catalogItem(a, "artist/" + a.get("id").getAsString(), "artist"));
            }
            for (String kind : new String[]{"groups", "users"}) {
                for (JsonElement e : data.getAsJsonArray(kind)) {
                    JsonObject o = e.getAsJsonObject();
                    if (name(o).toLowerCase().contains(q)) pages.add(catalogItem(o, kind.equals("users") ? "id" + o.get("id") : o.get("screen_name").getAsString(), kind.equals("users") ? "user" : "group"));
                }
            }
            for (JsonElement e : data.getAsJsonArray("playlists")) {
                JsonObject pl = e.getAsJsonObject();
                String artist = pl.has("artist_id") ? artist(pl.get("artist_id").getAsString()).get("name").getAsString() : "";
                if (!pl.has("original") && (pl.get("title").getAsString().toLowerCase().contains(q) || artist.toLowerCase().contains(q))) playlists.add(playlistJson(pl));
            }
            for (JsonElement e : data.getAsJsonArray("audios")) {
                JsonObject a = e.getAsJsonObject();
                boolean match = (a.get("title").getAsString() + "\n" + a.get("artist").getAsString()).toLowerCase().contains(q);
                if (match && (ctx.isEmpty() || ctx.equals(a.has("artist_id") ? a.get("artist_id").getAsString() : ""))) tracks.add(audioJson(a));
            }
            if (ctx.isEmpty()) {
                for (JsonElement t : tracks) if (suggestions.size() < 5) suggestions.add(obj("title", t.getAsJsonObject().get("title").getAsString(), "subtitle", t.getAsJsonObject().get("artist").getAsString()));
                add(out, key, "suggestions", "suggestions_smart", "search_suggestions", "Suggestions", suggestions);
                add(out, key, "items", "custom_image_small", "search_pages", "Artists and communities", pages);
                add(out, key, "playlists", "playlists", "search_playlists", "Albums and playlists", playlists);
            }
            add(out, key, "audios", "audios_list", "search_global_audios", "Tracks", tracks);
        } else if (source.equals("artist")) {
            JsonObject a = artist(arg);
            JsonObject art = obj("id", arg, "name", a.get("name").getAsString(), "domain", a.get("domain").getAsString(), "is_album_cover", false);
            JsonArray photo = new JsonArray();
            for (int size : new int[]{300, 600}) photo.add(obj("url", cover("artist_" + arg, size), "width", size, "height", size));
            art.add("photo", photo);
            JsonObject head = obj("id", key + "artist", "type", "artist", "source", "artist_header", "title", a.get("name").getAsString());
            head.add("artist", art);
            out.add(head);
            JsonArray tracks = new JsonArray(), top = new JsonArray(), albums = new JsonArray(), similar = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("audios")) {
                if (e.getAsJsonObject().has("artist_id") && e.getAsJsonObject().get("artist_id").getAsString().equals(arg)) tracks.add(audioJson(e.getAsJsonObject()));
            }
            for (int i = 0; i < Math.min(3, tracks.size()); i++) top.add(tracks.get(i));
            head.add("audios", tracks); // what the header's shuffle plays
            for (JsonElement e : data.getAsJsonArray("playlists")) {
                if (e.getAsJsonObject().has("artist_id") && e.getAsJsonObject().get("artist_id").getAsString().equals(arg)) albums.add(playlistJson(e.getAsJsonObject()));
            }
            for (JsonElement e : data.getAsJsonArray("artists")) {
                if (!e.getAsJsonObject().get("id").getAsString().equals(arg)) similar.add(catalogItem(e.getAsJsonObject(), "artist/" + e.getAsJsonObject().get("id").getAsString(), "artist"));
            }
            add(out, key, "audios", "audios", "artist_top", "Popular", top);
            if (albums.size() > 0) {
                JsonObject latest = obj("id", key + "single_playlist", "type", "single_playlist", "source", "artist_latest", "title", "Latest release");
                latest.add("playlist", albums.get(0));
                out.add(latest);
            }
            add(out, key, "playlists", "playlists", "artist_albums", "Albums", albums);
            add(out, key, "items", "custom_image_small", "artist_similar", "Similar artists", similar);
            // the communities and listeners who keep the artist's tracks: cards that open their music
            JsonArray listeners = new JsonArray();
            for (String kind : new String[]{"groups", "users"}) {
                for (JsonElement e : data.getAsJsonArray(kind)) {
                    JsonObject o = e.getAsJsonObject();
                    boolean keeps = false;
                    for (JsonElement t : tracks) keeps |= o.getAsJsonArray("audios").contains(new JsonPrimitive(t.getAsJsonObject().get("owner_id").getAsString() + "_" + t.getAsJsonObject().get("id").getAsString()));
                    if (keeps) listeners.add(catalogItem(o, kind.equals("users") ? "id" + o.get("id") : o.get("screen_name").getAsString(), kind.equals("users") ? "user" : "group"));
                }
            }
            add(out, key, "items", "custom_image_big", "artist_listeners", "Listened to by", listeners);
            add(out, key, "audios", "audios_list", "artist_audios", "All tracks", tracks);
        } else {
            throw invalid("block_id");
        }
        return out;
    }

    static void add(List<JsonObject> out, String key, String list, String type, String source, String title, JsonArray items) {
        if (items.size() == 0) return;
        JsonObject b = obj("id", key + source, "type", type, "source", source, "title", title);
        b.add(list, items);
        out.add(b);
    }

    static JsonObject page(JsonObject full, String startFrom, int size) {
        JsonObject b = full.deepCopy();
        int from = startFrom == null || startFrom.isEmpty() ? 0 : Integer.parseInt(startFrom);
        for (String k : LISTS) {
            if (!b.has(k)) continue;
            JsonArray all = b.getAsJsonArray(k), part = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) part.add(all.get(i));
            b.add(k, part);
            b.addProperty("count", all.size());
            if (from + size < all.size()) b.addProperty("next_from", String.valueOf(from + size));
        }
        return b;
    }

    static JsonObject catalogItem(JsonObject o, String path, String type) {
        JsonObject item = obj("title", name(o), "url", SITE + path);
        if (o.has("audios")) item.addProperty("subtitle", o.getAsJsonArray("audios").size() + " tracks");
        item.add("image", single(obj("url", cover(type + "_" + o.get("id").getAsString(), 200), "width", 200, "height", 200)));
        boolean verified = o.has("verified") && o.get("verified").getAsInt() == 1, trending = o.has("trending") && o.get("trending").getAsInt() == 1;
        item.add("meta", obj("content_type", type, "icon", (verified ? "verified" : "") + (trending ? " trending" : "")));
        return item;
    }

    // ---- data lookups and JSON shapes ----

    static JsonObject find(String list, Predicate<JsonObject> test) {
        for (JsonElement e : data.getAsJsonArray(list)) if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    static JsonObject owner(long id) {
        JsonObject o = id > 0 ? find("users", u -> u.get("id").getAsLong() == id) : find("groups", g -> g.get("id").getAsLong() == -id);
        if (o == null) throw invalid("owner_id");
        return o;
    }

    static boolean admin(long owner) {
        return owner < 0 && owner(owner).getAsJsonArray("admins").contains(new JsonPrimitive(me));
    }

    static String name(JsonObject o) {
        return o.has("first_name") ? o.get("first_name").getAsString() + " " + o.get("last_name").getAsString() : o.get("name").getAsString();
    }

    static JsonObject artist(String id) {
        JsonObject a = find("artists", x -> x.get("id").getAsString().equals(id));
        if (a == null) throw invalid("artist_id");
        return a;
    }

    /** A track by "owner_id" + "_" + "id", with or without a trailing "_access_key"; null if unknown. */
    static JsonObject audio(String ref) {
        String[] id = ref.split("_");
        if (id.length < 2) return null;
        return find("audios", a -> a.get("owner_id").getAsString().equals(id[0]) && a.get("id").getAsString().equals(id[1]));
    }

    static List<String> refs(String ids, String param) {
        List<String> out = new ArrayList<>();
        for (String ref : (ids == null ? "" : ids).split(",")) {
            JsonObject a = audio(ref.trim());
            if (a == null) throw invalid(param);
            out.add(a.get("owner_id").getAsString() + "_" + a.get("id").getAsString());
        }
        return out;
    }

    static JsonObject playlist(long owner, long id) {
        JsonObject pl = find("playlists", q -> q.get("owner_id").getAsLong() == owner && q.get("id").getAsLong() == id);
        if (pl == null) throw invalid("playlist_id");
        return pl;
    }

    /** A playlist the signed-in user may delete; to change its tracks it must not be a followed one either. */
    static JsonObject editable(long owner, long id, boolean tracks) {
        JsonObject pl = playlist(owner, id);
        if (owner != me && !admin(owner) || tracks && pl.has("original")) throw new ApiError(15, "Access denied");
        return pl;
    }

    static long nextPlaylistId(long owner) {
        long max = 0;
        for (JsonElement e : data.getAsJsonArray("playlists")) {
            if (e.getAsJsonObject().get("owner_id").getAsLong() == owner) max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        }
        return max + 1;
    }

    /** Access key of a track (kind 0) or a playlist (kind 1), made from its ids. */
    static String key(long owner, long id, int kind) {
        return Long.toHexString(((owner * 1000003L + id) * 2654435761L + kind * 7919L) & 0xffffffffffL);
    }

    static String base() {
        return "http://127.0.0.1:" + httpPort;
    }

    static String cover(String key, int size) {
        return base() + "/cover/" + key + ".png?size=" + size;
    }

    static JsonObject thumb(String key) {
        JsonObject t = obj("width", 300, "height", 300);
        for (int size : new int[]{34, 68, 135, 270, 300, 600}) t.addProperty("photo_" + size, cover(key, size));
        return t;
    }

    static JsonArray audioList(JsonArray refs) {
        JsonArray out = new JsonArray();
        for (JsonElement ref : refs) {
            JsonObject a = audio(ref.getAsString());
            if (a != null) out.add(audioJson(a));
        }
        return out;
    }

    static JsonArray playlistList(JsonArray refs) {
        JsonArray out = new JsonArray();
        for (JsonElement ref : refs) {
            String[] id = ref.getAsString().split("_");
            out.add(playlistJson(playlist(Long.parseLong(id[0]), Long.parseLong(id[1]))));
        }
        return out;
    }

    static JsonObject audioJson(JsonObject a) {
        long owner = a.get("owner_id").getAsLong(), id = a.get("id").getAsLong();
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "owner_id", "artist", "title", "subtitle", "duration", "date", "lyrics_id"}) if (a.has(k)) o.add(k, a.get(k));
        o.addProperty("url", base() + "/audio/" + owner + "_" + id + ".wav?extra=" + key(owner, id, 0));
        o.addProperty("access_key", key(owner, id, 0));
        o.addProperty("track_code", key(id, owner, 0));
        o.addProperty("is_explicit", a.has("is_explicit") && a.get("is_explicit").getAsBoolean());
        o.addProperty("is_hq", true);
        o.addProperty("is_licensed", a.has("artist_id"));
        if (a.has("artist_id")) o.add("main_artists", single(mainArtist(a.get("artist_id").getAsString())));
        if (a.has("album")) {
            String[] ref = a.get("album").getAsString().split("_");
            JsonObject pl = playlist(Long.parseLong(ref[0]), Long.parseLong(ref[1]));
            JsonObject album = obj("id", pl.get("id").getAsLong(), "owner_id", pl.get("owner_id").getAsLong(), "title", pl.get("title").getAsString(),
                    "access_key", key(pl.get("owner_id").getAsLong(), pl.get("id").getAsLong(), 1));
            album.add("thumb", thumb("playlist_" + a.get("album").getAsString()));
            o.add("album", album);
        }
        return o;
    }

    static JsonObject mainArtist(String id) {
        JsonObject a = artist(id);
        return obj("id", id, "name", a.get("name").getAsString(), "domain", a.get("domain").getAsString());
    }

    static JsonObject playlistJson(JsonObject pl) {
        JsonObject source = pl.has("original") ? playlist(pl.getAsJsonObject("original").get("owner_id").getAsLong(), pl.getAsJsonObject("original").get("playlist_id").getAsLong()) : pl;
        long owner = pl.get("owner_id").getAsLong(), id = pl.get("id").getAsLong();
        JsonObject o = obj("id", id, "owner_id", owner, "type", source.has("type") ? source.get("type").getAsString() : "playlist", "access_key", key(owner, id, 1),
                "count", source.getAsJsonArray("audios").size(), "is_following", pl.has("original"));
        for (String k : new String[]{"title", "description", "year", "create_time", "followers", "plays"}) if (source.has(k)) o.add(k, source.get(k));
        o.add("update_time", o.get("create_time"));
        boolean explicit = false;
        for (JsonElement ref : source.getAsJsonArray("audios")) {
            JsonObject a = audio(ref.getAsString());
            explicit |= a != null && a.has("is_explicit") && a.get("is_explicit").getAsBoolean();
        }
        o.addProperty("is_explicit", explicit);
        o.add("photo", thumb("playlist_" + source.get("owner_id").getAsString() + "_" + source.get("id").getAsString()));
        if (source.has("artist_id")) o.add("main_artists", single(mainArtist(source.get("artist_id").getAsString())));
        if (pl.has("original")) {
            o.add("original", obj("owner_id", source.get("owner_id").getAsLong(), "playlist_id", source.get("id").getAsLong(),
                    "access_key", key(source.get("owner_id").getAsLong(), source.get("id").getAsLong(), 1)));
        }
        return o;
    }

    static JsonObject userJson(JsonObject u) {
        long id = u.get("id").getAsLong();
        JsonObject o = obj("id", id, "first_name", u.get("first_name").getAsString(), "last_name", u.get("last_name").getAsString(),
                "screen_name", u.get("screen_name").getAsString(), "is_closed", false, "can_access_closed", true, "can_see_audio", true,
                "online", u.has("online") && u.get("online").getAsInt() == 1, "verified", u.has("verified") && u.get("verified").getAsInt() == 1, "trending", false);
        for (int size : new int[]{50, 100, 200}) o.addProperty("photo_" + size, cover("user_" + id, size));
        o.addProperty("photo_200_orig", cover("user_" + id, 200));
        return o;
    }

    static JsonObject groupJson(JsonObject g) {
        long id = g.get("id").getAsLong();
        boolean member = owner(me).getAsJsonArray("groups").contains(g.get("id"));
        JsonObject o = obj("id", id, "name", g.get("name").getAsString(), "screen_name", g.get("screen_name").getAsString(), "type", g.get("type").getAsString(),
                "is_closed", 0, "is_member", member ? 1 : 0, "is_admin", admin(-id) ? 1 : 0, "is_advertiser", 0);
        o.add("verified", g.get("verified"));
        o.add("trending", g.get("trending"));
        for (int size : new int[]{50, 100, 200}) o.addProperty("photo_" + size, cover("group_" + id, size));
        return o;
    }

    /** Adds "groups" and "profiles" for the owners of the tracks and playlists found in items (searched in depth). */
    static JsonObject owners(JsonObject r, JsonArray items) {
        Set<Long> ids = new LinkedHashSet<>();
        collectOwners(items, ids);
        JsonArray groups = new JsonArray(), profiles = new JsonArray();
        for (long id : ids) {
            if (id < 0) groups.add(groupJson(owner(id)));
            else profiles.add(userJson(owner(id)));
        }
        r.add("groups", groups);
        r.add("profiles", profiles);
        return r;
    }

    static void collectOwners(JsonElement e, Set<Long> ids) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collectOwners(x, ids);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            if (x.getKey().equals("owner_id")) ids.add(x.getValue().getAsLong());
            else collectOwners(x.getValue(), ids);
        }
    }

    static JsonObject slice(JsonArray all, long offset, long count) {
        JsonArray part = new JsonArray();
        for (long i = offset; i < all.size() && (count <= 0 || i < offset + count); i++) part.add(all.get((int) i));
        JsonObject r = obj("count", all.size());
        r.add("items", part);
        return r;
    }

    /** New tracks and playlists go first, as the newest. */
    static void prepend(JsonObject holder, String key, JsonElement e) {
        JsonArray list = new JsonArray();
        list.add(e);
        list.addAll(holder.getAsJsonArray(key));
        holder.add(key, list);
    }

    static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    static JsonObject pair(String key, String value) {
        return obj("key", key, "value", value);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static long num(Map<String, String> p, String name) {
        try {
            return Long.parseLong(p.get(name));
        } catch (NumberFormatException e) {
            throw invalid(name);
        }
    }

    static long num(Map<String, String> p, String name, long def) {
        return p.get(name) == null || p.get(name).isEmpty() ? def : num(p, name);
    }

    static ApiError invalid(String param) {
        return new ApiError(100, "One of the parameters specified was missing or invalid: " + param + " is invalid");
    }
}
