// Stand-in for the app's content servers (listening, grammar votes, idiom, picvoc, audio, images, promotions, dictionary): serves stubs/data on this machine.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContentServer {
    static final Path DATA = Paths.get("stubs/data");
    private final HttpServer server;
    // vote deltas per "file:id", and meanings sent by the app per "id:lang"
    private final Map<String, Integer> votes = new ConcurrentHashMap<>();
    private final Map<String, String> means = new ConcurrentHashMap<>();

    private ContentServer(int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    public static ContentServer start(int port) {
        try {
            return new ContentServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
    }

    public static void main(String[] args) {
        start(8765);
        System.out.println("content server on http://127.0.0.1:8765");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod()))
                q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String[] p = path.substring(1).split("/");
            String tail = p[p.length - 1];
            if (path.equals("/listening/cats")) {
                send(ex, 200, read("listening/cats.json").toString());
            } else if (path.startsWith("/listening/dialogs/")) {
                String max = q.getOrDefault("max_date", "");
                JsonArray out = new JsonArray();
                for (JsonElement e : inCat(read("listening/dialogs.json"), "cats", tail))
                    if (e.getAsJsonObject().get("updated").getAsString().compareTo(max) > 0) out.add(e);
                send(ex, 200, out.toString());
            } else if (path.equals("/listening/vote")) {
                vote(ex, "listening/dialogs.json", q.get("id"), q.get("vote"));
            } else if (path.equals("/grammar/vote")) {
                vote(ex, "grammar/lessons.json", q.get("id"), q.get("vote"));
            } else if (path.startsWith("/idiom/idioms/")) {
                send(ex, 200, inCat(read("idiom/idioms.json"), "cats", tail).toString());
            } else if (path.equals("/idiom/vote")) {
                vote(ex, "idiom/idioms.json", q.get("id"), q.get("vote"));
            } else if (path.startsWith("/api/picvoc/vocs/") || path.startsWith("/picvoc/vocs/")) {
                send(ex, 200, vocs(tail, q.get("lang")).toString());
            } else if (path.equals("/api/picvoc/mean")) {
                if (!q.containsKey("id") || !q.containsKey("lang") || !q.containsKey("mean"))
                    throw new IllegalArgumentException("id, lang and mean are needed");
                means.put(q.get("id") + ":" + q.get("lang"), q.get("mean"));
                send(ex, 200, "1");
            } else if (path.equals("/api/picvoc/like")) {
                vote(ex, "picvoc/vocs.json", q.get("id"), q.get("like"));
            } else if (path.startsWith("/audios/listening/")) {
                file(ex, "listening/audio/" + tail);
            } else if (path.startsWith("/audio/picvoc/")) {
                file(ex, "picvoc/audio/" + tail);
            } else if (path.startsWith("/image/picvoc/")) {
                file(ex, "picvoc/image/" + tail);
            } else if (path.equals("/promote/v1")) {
                JsonObject all = read("promote/apps.json").getAsJsonObject();
                JsonArray out = new JsonArray();
                for (JsonElement e : all.getAsJsonArray("apps"))
                    if (!e.getAsJsonObject().get("package").getAsString().equals(q.get("package"))) out.add(e);
                out.add(all.get("settings"));
                send(ex, 200, out.toString());
            } else if (path.equals("/dictionary/translate")) {
                translate(ex, q.getOrDefault("word", "").trim().toLowerCase(), q.getOrDefault("lang", ""));
            } else {
                send(ex, 404, "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 400, "bad request: " + e);
        }
    }

    private JsonArray vocs(String cat, String lang) throws IOException {
        JsonArray out = inCat(read("picvoc/vocs.json"), "cat_ids", cat);
        for (JsonElement e : out) {
            JsonObject v = e.getAsJsonObject();
            String id = v.get("id").getAsString();
            JsonObject given = v.getAsJsonObject("means");
            String mean = lang == null ? null : means.getOrDefault(id + ":" + lang, given.has(lang) ? given.get(lang).getAsString() : null);
            JsonObject m = new JsonObject();
            m.addProperty("voc_id", v.get("id").getAsLong());
            m.addProperty("lang", mean == null ? "en" : lang);
            m.addProperty("mean", mean == null ? v.get("en_us_mean").getAsString() : mean);
            v.add("means", m);
        }
        return out;
    }

    private void vote(HttpExchange ex, String file, String id, String vote) throws IOException {
        long wanted = Long.parseLong(id);
        if (!"0".equals(vote) && !"1".equals(vote)) throw new IllegalArgumentException("vote " + vote);
        int liked = 0;
        for (JsonElement e : read(file).getAsJsonArray())
            if (e.getAsJsonObject().get("id").getAsLong() == wanted) liked = e.getAsJsonObject().get("liked").getAsInt();
        int delta = votes.merge(file + ":" + id, "1".equals(vote) ? 1 : -1, Integer::sum);
        if (liked + delta < 0) delta = votes.merge(file + ":" + id, 1, Integer::sum);
        send(ex, 200, String.valueOf(liked + delta));
    }

    private void translate(HttpExchange ex, String word, String lang) throws IOException {
        JsonElement known = read("dictionary/words.json").getAsJsonObject().get(word);
        if (known == null || !known.getAsJsonObject().has(lang)) {
            send(ex, 404, "no meaning of " + word + " in " + lang);
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("word", word);
        o.addProperty("lang", lang);
        o.addProperty("mean", known.getAsJsonObject().get(lang).getAsString());
        send(ex, 200, o.toString());
    }

    private static JsonArray inCat(JsonElement items, String key, String cat) {
        JsonArray out = new JsonArray();
        long c = Long.parseLong(cat);
        for (JsonElement e : items.getAsJsonArray())
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray(key))
                if (id.getAsLong() == c) out.add(e);
        return out;
    }

    private static JsonElement read(String name) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(DATA.resolve(name)), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r);
        }
    }

    private static void file(HttpExchange ex, String name) throws IOException {
        Path f = DATA.resolve(name);
        if (name.contains("..") || !Files.isRegularFile(f)) {
            send(ex, 404, "not found");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "audio/wav");
        byte[] b = Files.readAllBytes(f);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty())
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        return m;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (body.startsWith("[") || body.startsWith("{") ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
