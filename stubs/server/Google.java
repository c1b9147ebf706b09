// Stands in for the Google REST APIs that the app reaches through Google's client libraries: the
// OAuth2 token endpoint (where Play services on a device gets an account's access token), Drive v3
// (listing, download, resumable upload) and Classroom v1 (courses, announcements, batch requests).
// Its Google accounts are the ShowMe users' e-mail addresses. Each account's Drive is made at its
// first use from the tree in drive/ beside the seed; Classroom's courses are the seed's "classroom"
// list. Every Drive and Classroom request needs a token this server issued (else 401).
package server;

import static server.Api.obj;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import server.ShowMeServer.Fail;
import server.ShowMeServer.Handler;
import server.ShowMeServer.Raw;
import server.ShowMeServer.Req;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Each endpoint is registered on the shared server and also kept in a local list, so that the
 * parts of a batch run through the same handlers. All state is in memory for the server's life:
 * issued tokens, every account's Drive files by id, pending uploads and posted announcements. An
 * account's Drive is copied from disk at its first Drive call. An upload needs its POST before its
 * PUT.
 */
class Google {
    private static final String FOLDER = "application/vnd.google-apps.folder";
    private static final String UPLOADS = "https://www.googleapis.com/upload/drive/v3/files?uploadType=resumable&upload_id=";

    private static class Course {
        String id, name, section, teacher;
        List<String> students = new ArrayList<>();
    }

    private static class Seed {
        List<Course> classroom = new ArrayList<>();
    }

    private static class DriveFile {
        String id, owner, parent, name, mimeType, modifiedTime;
        byte[] bytes;
    }

    /** A resumable upload between its start (the file's metadata) and its bytes. */
    private static class Upload {
        String owner, fields, type;
        JsonObject metadata;
    }

    private final Store st;
    private final File tree;
    private final List<Course> courses;
    /** access token -> {account, scopes} */
    private final Map<String, String[]> tokens = new HashMap<>();
    private final Map<String, DriveFile> files = new LinkedHashMap<>();
    private final Set<String> drives = new HashSet<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final List<Map<String, Object>> announcements = new ArrayList<>();
    /** This API's routes, {method, pattern, handler}, for the requests a batch carries. */
    private final List<Object[]> routes = new ArrayList<>();

    Google(ShowMeServer server, Store store, String seedPath) throws IOException {
        this.st = store;
        File seedFile = new File(seedPath).getAbsoluteFile();
        tree = new File(seedFile.getParentFile(), "drive");
        try (Reader in = new InputStreamReader(Files.newInputStream(seedFile.toPath()), StandardCharsets.UTF_8)) {
            courses = new Gson().fromJson(in, Seed.class).classroom;
        }
        route(server, "POST", "oauth2/v4/token", this::token);
        route(server, "GET", "drive/v3/files", this::list);
        route(server, "GET", "drive/v3/files/{id}", this::get);
        route(server, "POST", "upload/drive/v3/files", this::startUpload);
        route(server, "PUT", "upload/drive/v3/files", this::upload);
        route(server, "GET", "v1/courses", this::courses);
        route(server, "POST", "v1/courses/{id}/announcements", this::announce);
        route(server, "GET", "v1/courses/{id}/announcements", this::announcements);
        route(server, "POST", "batch", this::batch);
    }

    private void route(ShowMeServer server, String method, String pattern, Handler handler) {
        server.route(method, pattern, handler);
        routes.add(new Object[]{method, pattern.split("/"), handler});
    }

    // ------------------------------------------------------------------ tokens

    /** Play services asks for a token of a Google account on the device, for these scopes. */
    private Object token(Req r) {
        String account = r.q("account", "");
        // The grant is only the account query parameter, a ShowMe user's e-mail; no grant_type,
        // code or client credentials are read, unlike Google's token endpoint.
        if (st.userBy("email", account) == null) throw new Fail(400, "invalid_grant: no Google account " + account);
        String token = "ya29." + Store.token();
        // Tokens never expire here, unlike Google's access tokens, which stop working once their
        // lifetime is over.
        tokens.put(token, new String[]{account, r.q("scope", "")});
        return obj("access_token", token, "token_type", "Bearer", "expires_in", 3600, "scope", r.q("scope", ""));
    }

    /** The account whose token the request carries; the token's scopes must include the API's. */
    private String account(Req r, String scope) {
        String auth = r.headers.getOrDefault("authorization", "");
        String[] grant = tokens.get(auth.startsWith("Bearer ") ? auth.substring(7) : "");
        if (grant == null) throw new Fail(401, "Request is missing valid authentication credentials.");
        if (!grant[1].contains("/auth/" + scope)) throw new Fail(403, "Request had insufficient authentication scopes.");
        return grant[0];
    }

    /** The request's body as sent, unpacked when the client compressed it (Content-Encoding: gzip). */
    private static byte[] body(Req r) throws IOException {
        if (!"gzip".equals(r.headers.get("content-encoding"))) return r.body;
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(r.body))) {
            return in.readAllBytes();
        }
    }

    // ------------------------------------------------------------------ Drive

    /** The account's Drive; at its first use, a copy of the tree beside the seed. */
    private void drive(String account) throws IOException {
        if (drives.add(account)) copy(tree, "root", account);
    }

    private void copy(File dir, String parent, String account) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            DriveFile d = add(account, parent, f.getName(), f.isDirectory() ? FOLDER
                    : URLConnection.guessContentTypeFromName(f.getName()), f.isDirectory() ? null : Files.readAllBytes(f.toPath()));
            if (f.isDirectory()) copy(f, d.id, account);
        }
    }

    private DriveFile add(String owner, String parent, String name, String mimeType, byte[] bytes) {
        DriveFile d = new DriveFile();
        d.id = Store.token().substring(0, 16);
        d.owner = owner;
        d.parent = parent;
        d.name = name;
        d.mimeType = mimeType != null ? mimeType : "application/octet-stream";
        d.bytes = bytes;
        SimpleDateFormat rfc3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        rfc3339.setTimeZone(TimeZone.getTimeZone("UTC"));
        d.modifiedTime = rfc3339.format(new Date());
        files.put(d.id, d);
        return d;
    }

    /** files.list: the children of the folder that q names ("'<id>' in parents", 'root' for the top). */
    private Object list(Req r) throws IOException {
        String account = account(r, "drive");
        drive(account);
        // Only the "'<id>' in parents" clause of q is read, and other terms such as trashed or
        // mimeType tests are ignored, where Drive applies the whole query.
        Matcher in = Pattern.compile("'([^']*)' in parents").matcher(r.q("q", ""));
        String parent = in.find() ? in.group(1) : null;
        List<DriveFile> found = new ArrayList<>();
        for (DriveFile d : files.values()) {
            if (d.owner.equals(account) && (parent == null || parent.equals(d.parent))) found.add(d);
        }
        // Folders first, then by name, as Drive shows them.
        found.sort((a, b) -> a.mimeType.equals(FOLDER) != b.mimeType.equals(FOLDER)
                ? (a.mimeType.equals(FOLDER) ? -1 : 1) : a.name.compareToIgnoreCase(b.name));
        // The page token is the plain index of the next file, unlike Drive's opaque tokens. For
        // example, 250 files with pageSize 100 give the tokens "100" and "200", and the third page
        // (200 to 250) carries none.
        int from = Integer.parseInt(r.q("pageToken", "0"));
        int to = Math.min(found.size(), from + Math.min(1000, Integer.parseInt(r.q("pageSize", "100"))));
        String fields = r.q("fields", "files(id,name,mimeType)");
        Matcher inner = Pattern.compile("files\\(([^)]*)\\)").matcher(fields);
        String fileFields = inner.find() ? inner.group(1) : "id,name,mimeType";
        List<Object> page = new ArrayList<>();
        for (DriveFile d : found.subList(from, to)) page.add(json(d, fileFields));
        Map<String, Object> answer = obj("kind", "drive#fileList", "files", page);
        if (to < found.size() && fields.contains("nextPageToken")) answer.put("nextPageToken", String.valueOf(to));
        return answer;
    }

    /** A file's metadata with the fields asked for (comma separated). */
    private static Map<String, Object> json(DriveFile d, String fields) {
        Map<String, Object> all = obj("kind", "drive#file", "id", d.id, "name", d.name, "mimeType", d.mimeType,
                "parents", Arrays.asList(d.parent), "modifiedTime", d.modifiedTime);
        int dot = d.name.lastIndexOf('.');
        if (d.bytes != null) {
            all.put("size", String.valueOf(d.bytes.length));
            if (dot > 0) all.put("fileExtension", d.name.substring(dot + 1));
        }
        Map<String, Object> some = new LinkedHashMap<>();
        for (String f : fields.split(",")) {
            if (all.containsKey(f.trim())) some.put(f.trim(), all.get(f.trim()));
        }
        return some;
    }

    private DriveFile file(Req r, String account) {
        DriveFile d = files.get(r.p("id"));
        if (d == null || !d.owner.equals(account)) throw new Fail(404, "File not found: " + r.p("id") + ".");
        return d;
    }

    /** files.get: the metadata, or with alt=media the file's bytes. */
    private Object get(Req r) throws IOException {
        String account = account(r, "drive");
        drive(account);
        DriveFile d = file(r, account);
        if ("media".equals(r.q("alt")) && d.bytes != null) return new Raw(d.mimeType, d.bytes);
        return json(d, r.q("fields", "kind,id,name,mimeType"));
    }

    /** files.create, resumable: the metadata starts an upload, whose address the answer gives. */
    private Object startUpload(Req r) throws IOException {
        Upload u = new Upload();
        u.owner = account(r, "drive");
        // Drive also takes media and multipart uploads; here they get 400.
        if (!"resumable".equals(r.q("uploadType"))) throw new Fail(400, "Unsupported upload type " + r.q("uploadType"));
        u.fields = r.q("fields", "kind,id,name,mimeType");
        u.type = r.headers.get("x-upload-content-type");
        byte[] body = body(r);
        u.metadata = body.length == 0 ? new JsonObject() : new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        String id = Store.token();
        uploads.put(id, u);
        Raw answer = new Raw("text/plain", new byte[0]);
        answer.headers.put("Location", UPLOADS + id);
        return answer;
    }

    /** The upload's bytes, in one piece: the file is made in the account's Drive. */
    private Object upload(Req r) throws IOException {
        String account = account(r, "drive");
        // Content-Range is not read. Each PUT counts as the whole file and ends the session, so
        // the chunked uploads and 308 resume answers that Drive supports never happen.
        Upload u = uploads.get(r.q("upload_id", ""));
        if (u == null || !u.owner.equals(account)) throw new Fail(404, "No such upload.");
        drive(account);
        uploads.remove(r.q("upload_id"));
        JsonObject m = u.metadata;
        String parent = m.has("parents") ? m.getAsJsonArray("parents").get(0).getAsString() : "root";
        DriveFile d = add(u.owner, parent, m.has("name") ? m.get("name").getAsString() : "Untitled",
                m.has("mimeType") ? m.get("mimeType").getAsString() : u.type, body(r));
        return json(d, u.fields);
    }

    // ------------------------------------------------------------------ Classroom

    private static Map<String, Object> json(Course c) {
        return obj("id", c.id, "name", c.name, "section", c.section, "ownerId", c.teacher,
                "courseState", "ACTIVE", "alternateLink", "https://classroom.google.com/c/" + c.id);
    }

    /** courses.list: the courses the account teaches or attends. */
    private Object courses(Req r) {
        String account = account(r, "classroom.courses");
        // There is no nextPageToken here, so courses past the cap are never returned, whereas
        // Classroom pages on.
        int pageSize = Integer.parseInt(r.q("pageSize", "100"));
        List<Object> list = new ArrayList<>();
        for (Course c : courses) {
            if (list.size() < pageSize && (c.teacher.equals(account) || c.students.contains(account))) list.add(json(c));
        }
        return list.isEmpty() ? obj() : obj("courses", list);
    }

    private Course course(Req r) {
        for (Course c : courses) if (c.id.equals(r.p("id"))) return c;
        throw new Fail(404, "Requested entity was not found.");
    }

    /** announcements.create: a teacher of the course posts it; it is kept with its materials. */
    private Object announce(Req r) throws IOException {
        String account = account(r, "classroom.announcements");
        Course c = course(r);
        if (!c.teacher.equals(account)) throw new Fail(403, "The caller does not have permission");
        @SuppressWarnings("unchecked")
        Map<String, Object> a = new Gson().fromJson(new String(body(r), StandardCharsets.UTF_8), Map.class);
        String id = Store.token().substring(0, 12);
        a.put("id", id);
        a.put("courseId", c.id);
        a.put("state", "PUBLISHED");
        a.put("creatorUserId", account);
        a.put("alternateLink", "https://classroom.google.com/c/" + c.id + "/p/" + id);
        announcements.add(a);
        return a;
    }

    /** announcements.list: the course's announcements, for its teacher and students. */
    private Object announcements(Req r) {
        String account = account(r, "classroom.announcements");
        Course c = course(r);
        if (!c.teacher.equals(account) && !c.students.contains(account)) throw new Fail(403, "The caller does not have permission");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : announcements) if (c.id.equals(a.get("courseId"))) list.add(a);
        return list.isEmpty() ? obj() : obj("announcements", list);
    }

    // ------------------------------------------------------------------ batch

    /** A multipart/mixed batch: each part is an HTTP request to these APIs, answered in a part of its own. */
    private Object batch(Req r) throws Exception {
        String type = r.headers.getOrDefault("content-type", "");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String answerBoundary = "batch_" + Store.token();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = 0;
        for (String part : body.split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0) continue;
            String[] headAndBody = part.substring(start + 4).split("\r\n\r\n", 2);
            String[] lines = headAndBody[0].split("\r\n");
            String[] requestLine = lines[0].split(" ");
            Req inner = new Req(requestLine[0]);
            String url = requestLine[1].replaceFirst("^https?://[^/]+/", "");
            String query = url.contains("?") ? url.substring(url.indexOf('?') + 1) : "";
            for (String pair : query.split("&")) {
                if (pair.contains("=")) inner.params.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            }
            // Only the part's own headers reach the inner request. Google applies the outer
            // request's headers, except Content- ones, to every part, so here a part without its
            // own Authorization gets 401.
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0) inner.headers.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
            }
            String content = headAndBody.length > 1 ? headAndBody[1] : "";
            inner.body = (content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content).getBytes(StandardCharsets.ISO_8859_1);
            int status = 200;
            Object answer;
            try {
                answer = dispatch(inner, url.contains("?") ? url.substring(0, url.indexOf('?')) : url);
            } catch (Fail f) {
                status = f.status;
                answer = obj("error", obj("code", f.status, "message", f.getMessage()));
            }
            byte[] json = ShowMeServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            // Answers are numbered response-1, response-2 and so on in request order, whereas
            // Google echoes each request part's Content-ID.
            out.write(("--" + answerBoundary + "\r\nContent-Type: application/http\r\nContent-ID: response-" + (++n)
                    + "\r\n\r\nHTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json; charset=UTF-8\r\n"
                    + "Content-Length: " + json.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(json);
            out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        out.write(("--" + answerBoundary + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
        return new Raw("multipart/mixed; boundary=" + answerBoundary, out.toByteArray());
    }

    /** Runs one request of a batch through the route that matches it. */
    private Object dispatch(Req r, String path) throws Exception {
        String[] seg = path.split("/");
        for (Object[] route : routes) {
            String[] pattern = (String[]) route[1];
            if (!route[0].equals(r.method) || pattern.length != seg.length || pattern[0].equals("batch")) continue;
            r.path.clear();
            boolean match = true;
            for (int i = 0; i < seg.length && match; i++) {
                if (pattern[i].startsWith("{")) r.path.put(pattern[i].substring(1, pattern[i].length() - 1), seg[i]);
                else match = pattern[i].equals(seg[i]);
            }
            if (match) return ((Handler) route[2]).handle(r);
        }
        throw new Fail(404, "Not found: " + path);
    }
}
