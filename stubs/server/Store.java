// Stands in for the ShowMe backend's data: the state of the backend replacement, kept in memory,
// loaded at start from the seed file (seed.json) and its media folder beside it.
package server;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Everything the server knows; every method expects the caller to hold the store's lock. */
class Store {

    static class User {
        String id, fname, lname, username, email, password, dob, location, about, photo, created;
        /** "User", "SchoolTeacher", "SchoolStudent" or "SchoolAdmin"; school_id is set for the school roles. */
        String role = "User", school_id;
        /** Set for accounts made through Google or Edmodo ("google", "edmodo"). */
        String third_party, google_id, edmodo_token;
        boolean master;
        /** Nothing in the server or the seed sets it: no account is premium (a test may make one). */
        boolean premium;
        String notic_follow = "1", notic_like_showme = "1", notic_upload_showme = "1", is_subscribed = "1";
    }

    /** A school: its members (User.school_id) hold its licence, which runs until `expires`. */
    static class School {
        String id, name, message, expires;
    }

    static class Topic {
        String id, name, slug, parent, thumb;
    }

    static class Show {
        String id, creator, title, description, created, school_id, hash;
        /** "video" or "slides". */
        String type = "video";
        /** Media file names: video (or the uploaded audio), trailer, pdf, thumbnail, drawing data. */
        String video, trailer, pdf, thumb, drawing;
        List<String> images = new ArrayList<>();
        long duration;
        int pages, views;
        /** "public", "private", "school" or "paid" (then price_label is its price, e.g. "$2.99"). */
        String privacy = "public", price_label = "Free";
        List<String> topics = new ArrayList<>(), likes = new ArrayList<>();
        /** False between the upload request and its confirmation; postTo is the group the
         *  upload asked to be posted to once confirmed. */
        boolean uploaded = true;
        String postTo;
        /** Until when (ms since 1970) the server converts a confirmed upload for playing; 0: converted. */
        long converting;
    }

    static class Course {
        String id, owner, name, description, thumb, created, school_id;
        String privacy = "public", price_label = "Free";
        int price;
        boolean featured;
        List<String> showmes = new ArrayList<>(), followers = new ArrayList<>(), likes = new ArrayList<>();
    }

    static class Group {
        String id, title, code, creator, created;
        List<Member> members = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
        List<Invite> invites = new ArrayList<>();
    }

    static class Member {
        String user, since;

        Member(String user, String since) {
            this.user = user;
            this.since = since;
        }
    }

    static class Post {
        String id, showme, user, time;
    }

    static class Invite {
        String id, hash, user, by, time;
    }

    static class Follow {
        String follower, followee, time;
    }

    /** Something a user did: "follow" (user), "vote" (showme), "uploaded_showme" (showme),
     *  "invite" (user, group), "post" (showme, group), "join" (group). */
    static class Event {
        String id, actor, did, user, showme, group, time;
    }

    static class Watch {
        String id, showme, user, sections = "";
    }

    static class Seed {
        List<User> users = new ArrayList<>();
        List<School> schools = new ArrayList<>();
        List<Topic> topics = new ArrayList<>();
        List<Show> showmes = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<Follow> follows = new ArrayList<>();
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, School> schools = new HashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, Show> shows = new LinkedHashMap<>();
    final Map<String, Course> courses = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final Map<String, Watch> watches = new HashMap<>();
    final List<String[]> pricingLog = new ArrayList<>();
    /** push tokens of devices (action/registerDeviceToken) */
    final List<String> devices = new ArrayList<>();
    /** password-reset token → user id, and the mails sent: {to, text} */
    final Map<String, String> resets = new HashMap<>();
    final List<String[]> outbox = new ArrayList<>();
    /** session → user id */
    final Map<String, String> sessions = new HashMap<>();
    /** file name → bytes: the seed's media folder, then the uploads. */
    final Map<String, byte[]> media = new HashMap<>();
    private long lastId;

    Store(String seedPath) throws IOException {
        File seedFile = new File(seedPath);
        Seed seed;
        try (Reader in = new InputStreamReader(Files.newInputStream(seedFile.toPath()), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        }
        File[] files = new File(seedFile.getAbsoluteFile().getParentFile(), "media").listFiles();
        if (files != null) {
            for (File f : files) {
                media.put(f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
        for (User u : seed.users) users.put(u.id, u);
        for (School sc : seed.schools) schools.put(sc.id, sc);
        for (Topic t : seed.topics) topics.put(t.id, t);
        for (Show s : seed.showmes) shows.put(s.id, s);
        for (Course c : seed.courses) courses.put(c.id, c);
        for (Group g : seed.groups) groups.put(g.id, g);
        follows.addAll(seed.follows);
        for (String id : ids()) lastId = Math.max(lastId, Long.parseLong(id));
        // What the seed tells happened becomes the history that activity and notifications show.
        for (Show s : shows.values()) {
            if (s.hash == null) s.hash = token().substring(0, 10);
            if (s.created == null) s.created = now();
            event(s.creator, "uploaded_showme", null, s.id, null, s.created);
            for (String liker : s.likes) event(liker, "vote", null, s.id, null, s.created);
        }
        for (Follow f : follows) event(f.follower, "follow", f.followee, null, null, f.time);
        for (Group g : groups.values()) {
            for (Post p : g.posts) event(p.user, "post", null, p.showme, g.id, p.time);
            for (Invite i : g.invites) event(i.by, "invite", i.user, null, g.id, i.time);
        }
        events.sort((a, b) -> a.time.compareTo(b.time));
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        ids.addAll(users.keySet());
        ids.addAll(topics.keySet());
        ids.addAll(shows.keySet());
        ids.addAll(courses.keySet());
        ids.addAll(groups.keySet());
        for (Group g : groups.values()) {
            for (Post p : g.posts) ids.add(p.id);
            for (Invite i : g.invites) ids.add(i.id);
        }
        return ids;
    }

    String newId() {
        return String.valueOf(++lastId);
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    Event event(String actor, String did, String user, String showme, String group, String time) {
        Event e = new Event();
        e.id = newId();
        e.actor = actor;
        e.did = did;
        e.user = user;
        e.showme = showme;
        e.group = group;
        e.time = time != null ? time : now();
        events.add(e);
        return e;
    }

    String login(User u) {
        String session = token();
        sessions.put(session, u.id);
        return session;
    }

    User userBy(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (User u : users.values()) {
            String v = field.equals("email") ? u.email : field.equals("username") ? u.username
                    : field.equals("google") ? u.google_id : u.edmodo_token;
            if (value.equalsIgnoreCase(v)) return u;
        }
        return null;
    }

    boolean follows(String follower, String followee) {
        for (Follow f : follows) {
            if (f.follower.equals(follower) && f.followee.equals(followee)) return true;
        }
        return false;
    }

    List<String> followers(String userId) {
        List<String> ids = new ArrayList<>();
        for (Follow f : follows) if (f.followee.equals(userId)) ids.add(f.follower);
        return ids;
    }

    List<String> following(String userId) {
        List<String> ids = new ArrayList<>();
        for (Follow f : follows) if (f.follower.equals(userId)) ids.add(f.followee);
        return ids;
    }

    /** Whether the viewer (null: nobody logged in) may see the ShowMe listed. */
    boolean visible(Show s, User viewer) {
        if (!s.uploaded) return false;
        if (viewer != null && viewer.id.equals(s.creator)) return true;
        if (s.privacy.equals("private")) return false;
        if (s.privacy.equals("school")) return inSchool(viewer, s.school_id);
        return true;
    }

    /** Whether the user belongs to the school (null: no school). */
    static boolean inSchool(User u, String schoolId) {
        return u != null && schoolId != null && schoolId.equals(u.school_id);
    }

    /** A paid ShowMe's own media stay locked for everyone but its creator: nothing unlocks them. */
    boolean locked(Show s, User viewer) {
        return s.privacy.equals("paid") && (viewer == null || !viewer.id.equals(s.creator));
    }

    boolean visible(Course c, User viewer) {
        if (viewer != null && viewer.id.equals(c.owner)) return true;
        if (c.privacy.equals("private")) return false;
        if (c.privacy.equals("school")) return inSchool(viewer, c.school_id);
        return true;
    }

    /** The topic and every topic under it. */
    List<String> topicTree(Topic t) {
        List<String> ids = new ArrayList<>();
        ids.add(t.id);
        for (Topic c : topics.values()) {
            if (t.id.equals(c.parent)) ids.addAll(topicTree(c));
        }
        return ids;
    }

    /** A topic by id, slug or name. */
    Topic topic(String key) {
        for (Topic t : topics.values()) {
            if (t.id.equals(key) || t.slug.equalsIgnoreCase(key) || t.name.equalsIgnoreCase(key)) return t;
        }
        return null;
    }

    boolean inTopic(Show s, Topic t) {
        for (String id : topicTree(t)) if (s.topics.contains(id)) return true;
        return false;
    }

    /** Likes received on all of a user's ShowMes. */
    int likesOf(String userId) {
        int n = 0;
        for (Show s : shows.values()) if (s.creator.equals(userId) && s.uploaded) n += s.likes.size();
        return n;
    }

    Member member(Group g, String userId) {
        for (Member m : g.members) if (m.user.equals(userId)) return m;
        return null;
    }
}
