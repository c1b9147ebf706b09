// Stands in for Dropbox: its sign-in page (www.dropbox.com/1/connect, which the app's Dropbox SDK
// opens in the browser) and the API v2 calls the app makes (api.dropboxapi.com 2/files/list_folder,
// content.dropboxapi.com 2/files/download and 2/files/get_thumbnail), in the JSON the SDK reads.
// One account; its files are the folder dropbox/ beside the seed, with the seed's lesson PDF
// (media/) at its root. The sign-in approves at once and issues a new access token; the API answers
// only requests that bear a token it issued.
package server;

import server.ShowMeServer.Fail;
import server.ShowMeServer.Raw;
import server.ShowMeServer.Redirect;
import server.ShowMeServer.Req;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class Dropbox {
    /** The account's user id, which the sign-in hands back with the token. */
    private static final String UID = "3141592";
    /** The seed's media files that also lie in the account's root. */
    private static final String[] FROM_MEDIA = {"water-cycle.pdf"};
    private static final Set<String> IMAGES = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "tiff", "tif", "gif", "bmp"));

    /** A file (bytes) or folder (bytes null), by its lower-case path; "" is the root. */
    private static final class Entry {
        final String display;
        final byte[] bytes;
        final long modified;

        Entry(String display, byte[] bytes, long modified) {
            this.display = display;
            this.bytes = bytes;
            this.modified = modified;
        }
    }

    private final Map<String, Entry> tree = new LinkedHashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    Dropbox(ShowMeServer server, String seedPath) throws IOException {
        File dir = new File(seedPath).getAbsoluteFile().getParentFile();
        tree.put("", new Entry("", null, 0));
        load(new File(dir, "dropbox"), "");
        for (String name : FROM_MEDIA) {
            File f = new File(new File(dir, "media"), name);
            tree.put("/" + name.toLowerCase(), new Entry("/" + name, Files.readAllBytes(f.toPath()), f.lastModified()));
        }

        server.route("GET", "1/connect", r -> {
            if (r.q("k", "").isEmpty() || r.q("state", "").isEmpty()) throw new Fail(400, "k and state are required");
            byte[] secret = new byte[32];
            random.nextBytes(secret);
            String token = Base64.getUrlEncoder().withoutPadding().encodeToString(secret);
            tokens.add(token);
            return new Redirect("db-" + r.q("k") + "://1/connect?oauth_token=oauth2:&oauth_token_secret=" + token
                    + "&uid=" + UID + "&state=" + encode(r.q("state")));
        });
        server.route("POST", "2/files/list_folder", r -> {
            signedIn(r);
            String path = String.valueOf(arg(new String(r.body, StandardCharsets.UTF_8)).get("path")).toLowerCase();
            Entry folder = tree.get(path);
            if (folder == null) throw new Fail(409, "path/not_found/");
            if (folder.bytes != null) throw new Fail(409, "path/not_folder/");
            List<Object> entries = new ArrayList<>();
            for (String p : tree.keySet()) {
                if (!p.isEmpty() && p.substring(0, p.lastIndexOf('/')).equals(path)) entries.add(metadata(p));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("entries", entries);
            result.put("cursor", Base64.getUrlEncoder().withoutPadding().encodeToString(("list_folder:" + path).getBytes(StandardCharsets.UTF_8)));
            result.put("has_more", false);
            return result;
        });
        server.route("POST", "2/files/download", r -> {
            signedIn(r);
            Map<String, Object> arg = arg(r.headers.get("dropbox-api-arg"));
            String path = file(arg);
            if (arg.get("rev") != null && !arg.get("rev").equals(metadata(path).get("rev"))) throw new Fail(409, "path/not_found/");
            return result(path, tree.get(path).bytes);
        });
        server.route("POST", "2/files/get_thumbnail", r -> {
            signedIn(r);
            Map<String, Object> arg = arg(r.headers.get("dropbox-api-arg"));
            String path = file(arg);
            if (!IMAGES.contains(path.substring(path.lastIndexOf('.') + 1))) throw new Fail(409, "unsupported_extension/");
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(tree.get(path).bytes));
            if (image == null) throw new Fail(409, "unsupported_image/");
            Matcher size = Pattern.compile("w(\\d+)h(\\d+)").matcher(tag(arg.get("size"), "w64h64"));
            size.matches();
            // The thumbnail fits the size asked for and keeps the image's proportions.
            double scale = Math.min(1, Math.min(Double.parseDouble(size.group(1)) / image.getWidth(),
                    Double.parseDouble(size.group(2)) / image.getHeight()));
            BufferedImage thumb = new BufferedImage(Math.max(1, (int) Math.round(image.getWidth() * scale)),
                    Math.max(1, (int) Math.round(image.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
            thumb.createGraphics().drawImage(image, 0, 0, thumb.getWidth(), thumb.getHeight(), java.awt.Color.WHITE, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(thumb, tag(arg.get("format"), "jpeg"), out);
            return result(path, out.toByteArray());
        });
    }

    /** The files and folders under a folder on disk, at the path given, folders first, by name. */
    private void load(File dir, String path) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareTo(b.getName()));
        for (File f : files) {
            String display = tree.get(path).display + "/" + f.getName();
            String lower = display.toLowerCase();
            tree.put(lower, new Entry(display, f.isDirectory() ? null : Files.readAllBytes(f.toPath()), f.lastModified()));
            if (f.isDirectory()) load(f, lower);
        }
    }

    private void signedIn(Req r) {
        String auth = r.headers.get("authorization");
        if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
            throw new Fail(401, "invalid_access_token/");
        }
    }

    /** The path of the file an argument names. */
    private String file(Map<String, Object> arg) {
        String path = String.valueOf(arg.get("path")).toLowerCase();
        Entry entry = tree.get(path);
        if (entry == null) throw new Fail(409, "path/not_found/");
        if (entry.bytes == null) throw new Fail(409, "path/not_file/");
        return path;
    }

    /** Bytes of a content call, with the file's metadata in the Dropbox-API-Result header. */
    private Raw result(String path, byte[] bytes) {
        Raw raw = new Raw("application/octet-stream", bytes);
        raw.headers.put("Dropbox-API-Result", ShowMeServer.GSON.toJson(metadata(path)));
        return raw;
    }

    /** An entry as the SDK's Metadata serializers read it: ".tag" "file" or "folder" and its fields. */
    private Map<String, Object> metadata(String path) {
        Entry e = tree.get(path);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(".tag", e.bytes == null ? "folder" : "file");
        m.put("name", e.display.substring(e.display.lastIndexOf('/') + 1));
        m.put("path_lower", path);
        m.put("path_display", e.display);
        m.put("id", "id:" + Base64.getUrlEncoder().withoutPadding().encodeToString(Arrays.copyOf(sha256(path.getBytes(StandardCharsets.UTF_8)), 16)));
        if (e.bytes != null) {
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            time.setTimeZone(TimeZone.getTimeZone("UTC"));
            String hash = contentHash(e.bytes);
            m.put("client_modified", time.format(new Date(e.modified)));
            m.put("server_modified", time.format(new Date(e.modified)));
            m.put("rev", hash.substring(0, 16));
            m.put("size", e.bytes.length);
            m.put("content_hash", hash);
        }
        return m;
    }

    /** Dropbox's content hash: SHA-256 of the SHA-256 digests of the file's 4 MiB blocks. */
    private static String contentHash(byte[] bytes) {
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i += 4 << 20) {
            blocks.write(sha256(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + (4 << 20)))), 0, 32);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : sha256(blocks.toByteArray())) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static byte[] sha256(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> arg(String json) {
        Map<String, Object> arg = json == null ? null : ShowMeServer.GSON.fromJson(json, Map.class);
        if (arg == null || !(arg.get("path") instanceof String)) throw new Fail(400, "path is required");
        return arg;
    }

    /** A union's tag, sent either as a plain string or as {".tag": ...}. */
    private static String tag(Object value, String otherwise) {
        if (value instanceof Map) value = ((Map<?, ?>) value).get(".tag");
        return value == null ? otherwise : value.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
