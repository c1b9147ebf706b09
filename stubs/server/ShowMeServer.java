// Stands in for the ShowMe backend (REST API, "SMR" upload endpoints and media host): a small
// working server on 127.0.0.1, state in memory, loaded from seed.json and media/ beside it.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server. {@link #start} runs it on a port (0 = a free one); {@link #url()} is the base URL
 * that Constants.BASE_URL, SMR_DOMAIN and MEDIA_URL point at. Media files are served under
 * url()+"media/", a ShowMe's short link is url()+"sm/"+hash.
 */
public class ShowMeServer {

    /** An answer other than 200 with the object as JSON. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One request: path parameters, query and form values (the last non-empty value of a name
     *  wins, as paths like "action/follow/?id" repeat names), uploaded files and the session. */
    static class Req {
        final String method;
        final Map<String, String> path = new HashMap<>();
        final Map<String, String> params = new HashMap<>();
        /** Uploaded files by part name; each entry is {file name, bytes}. */
        final Map<String, List<Object[]>> files = new HashMap<>();
        /** Request headers by lower-case name (the first value), and the body as sent. */
        final Map<String, String> headers = new HashMap<>();
        byte[] body;
        String session;

        Req(String method) {
            this.method = method;
        }

        String p(String name) {
            return path.get(name);
        }

        String q(String name) {
            return params.get(name);
        }

        String q(String name, String otherwise) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? otherwise : v;
        }
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = split(pattern);
            this.handler = handler;
        }

        boolean matches(String method, String[] seg, Map<String, String> path) {
            if (!this.method.equals(method) || pattern.length != seg.length) return false;
            for (int i = 0; i < seg.length; i++) {
                if (pattern[i].startsWith("{")) path.put(pattern[i].substring(1, pattern[i].length() - 1), seg[i]);
                else if (!pattern[i].equalsIgnoreCase(seg[i])) return false;
            }
            return true;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        String[] types = {"mp4", "video/mp4", "pdf", "application/pdf", "png", "image/png", "jpg", "image/jpeg",
                "jpeg", "image/jpeg", "mp3", "audio/mpeg", "m4a", "audio/mp4", "wav", "audio/wav", "json", "application/json"};
        for (int i = 0; i < types.length; i += 2) TYPES.put(types[i], types[i + 1]);
    }

    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final List<Route> routes = new ArrayList<>();
    private boolean verbose;

    private ShowMeServer(int port, String seedPath) throws IOException {
        store = new Store(seedPath);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
        new Api(this, store);
        new Google(this, store, seedPath);
        new Dropbox(this, seedPath);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with the state of the seed file. */
    public static ShowMeServer start(int port, String seedPath) throws IOException {
        ShowMeServer server = new ShowMeServer(port, seedPath);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL, e.g. "http://127.0.0.1:8080/". */
    public String url() {
        String host = http.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + port() + "/";
    }

    /** The texts of the mails the server sent to the address (password resets), oldest first. */
    public List<String> mailsTo(String email) {
        List<String> texts = new ArrayList<>();
        synchronized (store) {
            for (String[] mail : store.outbox) if (mail[0].equalsIgnoreCase(email)) texts.add(mail[1]);
        }
        return texts;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Arguments: port (default 8080), seed file (default stubs/server/seed.json). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
        ShowMeServer server = start(port, seed);
        server.verbose = true;
        System.out.println("ShowMe server at " + server.url() + " (seed " + seed + "); stop with Ctrl-C");
        Thread.currentThread().join();
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private static String[] split(String path) {
        List<String> seg = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) seg.add(s);
        return seg.toArray(new String[0]);
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status;
        try {
            String[] seg = split(ex.getRequestURI().getRawPath());
            for (int i = 0; i < seg.length; i++) seg[i] = decode(seg[i].replace("+", "%2B"));
            if (seg.length == 2 && seg[0].equals("media")) {
                status = media(ex, seg[1]);
            } else {
                status = api(ex, seg);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            status = send(ex, 500, "application/json", GSON.toJson(error(e.toString())).getBytes(StandardCharsets.UTF_8));
        }
        if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.close();
    }

    private int api(HttpExchange ex, String[] seg) throws IOException {
        Req r = new Req(ex.getRequestMethod());
        Route route = null;
        for (Route candidate : routes) {
            r.path.clear();
            if (candidate.matches(r.method, seg, r.path)) {
                route = candidate;
                break;
            }
        }
        if (route == null) return send(ex, 404, "application/json", json(error("no such endpoint")));
        // In a query '+' is itself (clients write a space as %20); in a form it is a space.
        String query = ex.getRequestURI().getRawQuery();
        parse(r, query == null ? null : query.replace("+", "%2B"));
        byte[] body = r.body = read(ex.getRequestBody());
        for (String name : ex.getRequestHeaders().keySet()) r.headers.put(name.toLowerCase(), ex.getRequestHeaders().getFirst(name));
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            parse(r, new String(body, StandardCharsets.UTF_8));
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                if (c.trim().startsWith("tsu=")) r.session = c.trim().substring(4);
            }
        }
        if (r.session == null || r.session.isEmpty()) r.session = r.q("session");
        Object answer;
        int status = 200;
        synchronized (store) {
            try {
                answer = route.handler.handle(r);
            } catch (Fail f) {
                status = f.status;
                answer = error(f.getMessage());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        if (answer instanceof Redirect) {
            ex.getResponseHeaders().set("Location", ((Redirect) answer).location);
            return send(ex, 302, "text/plain", new byte[0]);
        }
        if (answer instanceof Raw) {
            Raw raw = (Raw) answer;
            for (Map.Entry<String, String> h : raw.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
            return send(ex, status, raw.type, raw.bytes);
        }
        return send(ex, status, "application/json; charset=utf-8", json(answer));
    }

    /** An answer that sends the client elsewhere (a short link to its media). */
    static class Redirect {
        final String location;

        Redirect(String location) {
            this.location = location;
        }
    }

    /** An answer sent as it is: bytes of a type, with headers of its own. */
    static class Raw {
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new HashMap<>();

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static Map<String, Object> error(String message) {
        Map<String, Object> m = new HashMap<>();
        m.put("error", message);
        return m;
    }

    private static byte[] json(Object o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** A media file, with byte ranges (players ask for them). */
    private int media(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (store) {
            data = store.media.get(name);
        }
        if (data == null) return send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        String type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1).toLowerCase(), "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && data.length > 0) {
            String[] fromTo = range.substring(6).split("-", -1);
            int from = fromTo[0].isEmpty() ? Math.max(0, data.length - Integer.parseInt(fromTo[1])) : Integer.parseInt(fromTo[0]);
            int to = fromTo[0].isEmpty() || fromTo[1].isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(fromTo[1]));
            if (from > to) return send(ex, 416, "text/plain", new byte[0]);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            return send(ex, 206, type, Arrays.copyOfRange(data, from, to + 1));
        }
        return send(ex, 200, type, data);
    }

    private int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        return status;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** name=value pairs of a query string or a url-encoded form. */
    private static void parse(Req r, String encoded) {
        if (encoded == null) return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!value.isEmpty() || !r.params.containsKey(name)) r.params.put(name, value);
        }
    }

    /** multipart/form-data: text parts become values, parts with a file name become files. */
    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null && fileName != null) {
                List<Object[]> list = r.files.get(name);
                if (list == null) r.files.put(name, list = new ArrayList<>());
                list.add(new Object[]{fileName, content});
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) i = headers.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int from = i + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
