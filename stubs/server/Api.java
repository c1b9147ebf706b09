// Stands in for the ShowMe backend's endpoints (apiServices.ApiInterface): each answer is computed
// from the Store and the request, in the JSON shape of the app's models (their field names).
package server;

import server.ShowMeServer.Fail;
import server.ShowMeServer.Handler;
import server.ShowMeServer.Redirect;
import server.ShowMeServer.Req;
import server.Store.Course;
import server.Store.Event;
import server.Store.Follow;
import server.Store.Group;
import server.Store.Invite;
import server.Store.Member;
import server.Store.Post;
import server.Store.Show;
import server.Store.Topic;
import server.Store.User;
import server.Store.Watch;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Api {
    /** Free accounts may publish this many minutes. */
    private static final int PUBLISH_LIMIT_MINUTES = 60;
    private static final int PAGE_SIZE = 12;
    /** How long converting a confirmed upload for playing takes. */
    private static final long CONVERT_MILLIS = 2000;
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    private final ShowMeServer server;
    private final Store st;

    Api(ShowMeServer server, Store store) {
        this.server = server;
        this.st = store;
        account();
        explore();
        showmes();
        courses();
        people();
        groups();
        upload();
    }

    // ------------------------------------------------------------------ sign-in, account, settings

    private void account() {
        server.route("GET", "action/login", r -> {
            User u = st.userBy("email", r.q("login"));
            if (u == null) u = st.userBy("username", r.q("login"));
            if (u == null || u.password == null || !u.password.equals(r.q("pass"))) {
                return reply("203", "Wrong email/username or password", null, "0");
            }
            return reply("200", "Logged in", me(u, st.login(u)), "0");
        });
        server.route("GET", "action/signup", r -> {
            String email = r.q("Email", "").trim(), password = r.q("Password", "");
            String fname = r.q("FirstName", "").trim(), lname = r.q("LastName", "").trim();
            String problem = !email.matches(EMAIL) ? "Please enter a valid email address"
                    : st.userBy("email", email) != null ? "An account with this email already exists"
                    : password.length() < 6 ? "The password must have at least 6 characters"
                    : fname.isEmpty() || lname.isEmpty() ? "Please enter your first and last name" : null;
            if (problem != null) return reply("203", problem, null, "0");
            User u = newUser(email, fname, lname, null);
            u.password = password;
            return reply("200", "Account created", me(u, st.login(u)), "1");
        });
        server.route("GET", "action/forgotpassword", r -> {
            String email = r.q("user_email", "").trim();
            User u = st.userBy("email", email);
            if (u == null) return reply("204", "No ShowMe account uses " + email, null, "0");
            String token = Store.token();
            st.resets.put(token, u.id);
            st.outbox.add(new String[]{u.email, "To choose a new ShowMe password, open "
                    + server.url() + "action/resetpassword/?token=" + token + "&user_password=<your new password>"});
            return reply("200", "A link to reset your password has been sent to " + email, null, "0");
        });
        server.route("GET", "action/resetpassword", r -> {
            String userId = st.resets.get(r.q("token", ""));
            String password = r.q("user_password", "");
            if (userId == null || password.length() < 6) {
                return reply("204", userId == null ? "This link is no longer valid"
                        : "The password must have at least 6 characters", null, "0");
            }
            st.resets.remove(r.q("token"));
            st.users.get(userId).password = password;
            return reply("200", "Your password was changed", null, "0");
        });
        server.route("GET", "gpauthappandroid", r -> google(r.q("email"), r.q("account_id")));
        server.route("GET", "gpauthappchrome", r -> {
            String email = r.q("email", "");
            if (!md5("String for security" + email).equals(r.q("security_check"))) {
                return googleRefusal("The sign-in could not be verified");
            }
            return google(email, null);
        });
        server.route("GET", "emauthapp", r -> {
            // Edmodo would tell whose access token this is; the seed says it for its Edmodo accounts.
            User u = st.userBy("edmodo", r.q("access_token"));
            if (u == null) throw new Fail(401, "unknown Edmodo access token");
            return obj("message", obj("tsu", st.login(u), "expires", 0), "result", obj(), "returncode", "200");
        });
        server.route("GET", "api/user/me", r -> obj("data", me(me(r), r.session)));
        server.route("GET", "action/Saveuser", this::saveUser);
        server.route("POST", "action/Saveuser", this::saveUser);
        server.route("GET", "api/user/me/SubscriptionDeteils", r -> {
            // A school member holds the school's licence (as admin or teacher by role); nobody buys
            // a subscription here, so anyone else has none.
            User u = me(r);
            Store.School school = u.school_id == null ? null : st.schools.get(u.school_id);
            if (school == null) return obj("data", null);
            return obj("data", obj("type", u.role.equals("SchoolAdmin") ? "SchoolAdmin" : "SchoolTeacher",
                    "title", school.name, "message", school.message, "expiresOn", school.expires));
        });
        server.route("GET", "api/user/me/NoticState", r -> {
            User u = me(r);
            return obj("data", obj("is_subscribed_flag", u.is_subscribed, "notic_follow", u.notic_follow,
                    "notic_like_showme", u.notic_like_showme, "notic_upload_showme", u.notic_upload_showme));
        });
        server.route("POST", "api/user/me/ChangeNotic", r -> {
            User u = me(r);
            u.notic_follow = flag(r.q("notic_follow"), u.notic_follow);
            u.notic_like_showme = flag(r.q("notic_like_showme"), u.notic_like_showme);
            u.notic_upload_showme = flag(r.q("notic_upload_showme"), u.notic_upload_showme);
            u.is_subscribed = flag(r.q("is_subscribed"), u.is_subscribed);
            return obj("data", obj());
        });
        server.route("GET", "api/user/me/notifications", r -> {
            User u = me(r);
            List<Object> list = new ArrayList<>();
            for (Event e : newestFirst(st.events)) {
                String action = notification(e, u);
                if (action == null) continue;
                Show s = e.showme == null ? null : st.shows.get(e.showme);
                Group g = e.group == null ? null : st.groups.get(e.group);
                String objectType = g != null ? "group" : s != null ? "showme" : "user";
                list.add(obj("id", e.id, "user_id", u.id, "action", action, "object_type", objectType,
                        "object_id", g != null ? g.id : s != null ? s.id : e.user,
                        "object_owner_id", g != null ? g.creator : s != null ? s.creator : e.user,
                        "user_object_type", "user", "user_object_id", e.actor, "read", "0", "seen", "0", "pushed", "0",
                        "timestamp", e.time, "user", person(st.users.get(e.actor)),
                        "object", g != null ? obj("title", g.title) : s != null ? obj("title", s.title) : null,
                        "user_object", obj()));
            }
            return obj("data", page(list, r, 7));
        });
        server.route("POST", "api/log/Premiumfeatures", r -> {
            st.pricingLog.add(new String[]{me(r).id, r.q("message"), Store.now()});
            return obj();
        });
        server.route("POST", "action/registerDeviceToken", r -> {
            if (r.q("session", "").isEmpty()) throw new Fail(400, "no device token");
            st.devices.add(r.q("session"));
            return obj();
        });
    }

    private Object google(String email, String googleId) {
        if (email == null || !email.matches(EMAIL)) {
            return googleRefusal("No e-mail address was given");
        }
        User u = st.userBy("google", googleId);
        if (u == null) u = st.userBy("email", email);
        boolean first = u == null;
        if (first) {
            String name = email.substring(0, email.indexOf('@'));
            u = newUser(email, Character.toUpperCase(name.charAt(0)) + name.substring(1), "", "google");
        }
        if (googleId != null && !googleId.isEmpty()) u.google_id = googleId;
        String session = st.login(u);
        return obj("message", obj("tsu", session, "expires", 0), "result", me(u, session), "responsecode", "200",
                "firstlogin", first ? "1" : "0", "error_message", "");
    }

    /** A refused Google sign-in (models.google.UserLoginGoogle, responsecode "302"). */
    private static Map<String, Object> googleRefusal(String why) {
        return obj("message", null, "result", null, "responsecode", "302", "firstlogin", "0", "error_message", why);
    }

    private User newUser(String email, String fname, String lname, String thirdParty) {
        User u = new User();
        u.id = st.newId();
        u.email = email;
        u.fname = fname;
        u.lname = lname;
        String base = email.substring(0, email.indexOf('@')).replaceAll("[^A-Za-z0-9_.]", "");
        u.username = base;
        for (int i = 2; st.userBy("username", u.username) != null; i++) u.username = base + i;
        u.third_party = thirdParty;
        u.created = Store.now();
        st.users.put(u.id, u);
        return u;
    }

    /** action/Saveuser: any of the user_* values given change the logged-in user. */
    private Object saveUser(Req r) {
        User u = me(r);
        if (r.q("user_id") != null && !r.q("user_id").isEmpty() && !r.q("user_id").equals(u.id)) {
            throw new Fail(403, "not your account");
        }
        String email = r.q("user_email"), username = r.q("user_username"), password = r.q("user_password");
        String problem = null;
        if (email != null && (!email.matches(EMAIL) || (st.userBy("email", email) != null && st.userBy("email", email) != u))) {
            problem = "This email address can't be used";
        } else if (username != null && (!username.matches("[A-Za-z0-9_.]{3,}") || (st.userBy("username", username) != null && st.userBy("username", username) != u))) {
            problem = "This username can't be used";
        } else if (password != null && password.length() < 6) {
            problem = "The password must have at least 6 characters";
        }
        if (problem != null) return reply("204", problem, null, "0");
        if (email != null) u.email = email;
        if (username != null) u.username = username;
        if (password != null) u.password = password;
        if (r.q("user_fname") != null) u.fname = r.q("user_fname");
        if (r.q("user_lname") != null) u.lname = r.q("user_lname");
        if (r.q("user_dob") != null) u.dob = r.q("user_dob");
        if (r.q("user_location") != null) u.location = r.q("user_location");
        if (r.q("user_about") != null) u.about = r.q("user_about");
        return reply("200", "Saved", me(u, r.session), "0");
    }

    /** Which notification an event is for the user, if any. */
    private String notification(Event e, User u) {
        if (e.actor.equals(u.id)) return null;
        Show s = e.showme == null ? null : st.shows.get(e.showme);
        Group g = e.group == null ? null : st.groups.get(e.group);
        switch (e.did) {
            case "follow":
                return u.id.equals(e.user) ? "follow" : null;
            case "vote":
                return s != null && s.creator.equals(u.id) ? "like" : null;
            case "uploaded_showme":
                return s != null && st.visible(s, u) && st.follows(u.id, e.actor) ? "update" : null;
            case "invite":
                return g != null && u.id.equals(e.user) ? "invite" : null;
            case "post":
                return g != null && st.member(g, u.id) != null ? "post" : null;
            case "join":
                return g != null && g.creator.equals(u.id) ? "join" : null;
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ explore, topics, search

    private void explore() {
        server.route("GET", "api/topic/maintopics", r -> {
            User v = viewer(r);
            boolean school = "1".equals(r.q("school"));
            List<Object> list = new ArrayList<>();
            for (Topic t : st.topics.values()) if (t.parent == null) list.add(topic(t, v, school));
            return obj("data", list);
        });
        Handler subtopics = r -> {
            Topic t = st.topic(r.p("topic"));
            if (t == null) throw new Fail(404, "no such topic");
            User v = viewer(r);
            List<Object> list = new ArrayList<>();
            for (Topic c : st.topics.values()) if (t.id.equals(c.parent)) list.add(topic(c, v, "1".equals(r.q("school"))));
            return obj("data", list.isEmpty() ? null : list.subList(0, Math.min(num(r, "limit", list.size()), list.size())));
        };
        server.route("GET", "api/topic/{topic}/subtopicsByLimit", subtopics);
        server.route("GET", "api/topic/{topic}/subtopics", subtopics);
        server.route("GET", "api/topic/{topic}/related", r -> {
            Topic t = st.topic(r.p("topic"));
            if (t == null) throw new Fail(404, "no such topic");
            List<Object> list = new ArrayList<>();
            for (Topic c : st.topics.values()) {
                if (c != t && (t.parent == null ? c.parent == null : t.parent.equals(c.parent))) list.add(topic(c, viewer(r), false));
            }
            return obj("data", list);
        });
        server.route("GET", "api/topic/autocomplete", r -> {
            List<Object> list = new ArrayList<>();
            for (Topic t : matchingTopics(r.q("term", ""))) list.add(topic(t, viewer(r), false));
            return obj("data", list);
        });
        server.route("POST", "tagsautocomplete.php", r -> {
            List<Object> list = new ArrayList<>();
            for (Topic t : matchingTopics(r.q("term", ""))) list.add(obj("id", t.id, "label", t.name, "value", t.name));
            return list;
        });
        server.route("GET", "api/topic/schooltopics", r -> {
            User v = me(r);
            List<Topic> list = new ArrayList<>();
            for (Topic t : st.topics.values()) if (count(t, v, true) > 0) list.add(t);
            if ("alphabetic".equals(r.q("filter"))) list.sort(Comparator.comparing(t -> t.name.toLowerCase()));
            else list.sort((a, b) -> count(b, v, true) - count(a, v, true));
            List<Object> out = new ArrayList<>();
            for (Topic t : list) out.add(topic(t, v, true));
            return obj("data", out);
        });
        server.route("GET", "api/explore/recommended", r -> {
            User v = viewer(r);
            List<Show> shows = explorable(v, false);
            shows.sort((a, b) -> b.views - a.views);
            List<Object> trending = showmeList(shows.subList(0, Math.min(10, shows.size())), v);
            shows.sort((a, b) -> b.created.compareTo(a.created));
            List<Object> newest = showmeList(shows.subList(0, Math.min(10, shows.size())), v);
            List<User> people = new ArrayList<>();
            for (User u : st.users.values()) if (v == null || !u.id.equals(v.id)) people.add(u);
            people.sort((a, b) -> st.followers(b.id).size() - st.followers(a.id).size());
            List<Object> teachers = new ArrayList<>();
            for (User u : people.subList(0, Math.min(10, people.size()))) {
                teachers.add(obj("user_id", u.id, "user_fname", u.fname, "user_lname", u.lname, "user_username", u.username,
                        "user_photo", media(photo(u)), "thumbnail", media(photo(u)), "user_about", u.about,
                        "user_location", u.location, "isMaster", u.master ? "1" : "0"));
            }
            return obj("data", Arrays.asList(
                    obj("type", "grid", "label", "Trending", "items", trending),
                    obj("type", "metro", "label", "Teachers to follow", "items", teachers),
                    obj("type", "grid", "label", "New ShowMes", "items", newest)));
        });
        Handler topicShowmes = r -> {
            Topic t = st.topic(r.p("topic"));
            if (t == null) throw new Fail(404, "no such topic");
            User v = viewer(r);
            List<Show> shows = new ArrayList<>();
            for (Show s : explorable(v, "1".equals(r.q("school")))) {
                if (st.inTopic(s, t) && (!"1".equals(r.q("paid")) || s.privacy.equals("paid"))) shows.add(s);
            }
            shows.sort((a, b) -> b.views - a.views);
            return obj("data", obj("items", showmeList(page(shows, r, PAGE_SIZE), v)), "nextPage", nextPage(shows, r, PAGE_SIZE));
        };
        server.route("GET", "api/explore/topic/{topic}", topicShowmes);
        server.route("GET", "api/explore/topic/{topic}/showmes", topicShowmes);
        server.route("GET", "api/explore/topicbyid/{topic}", r -> {
            Map<?, ?> answer = (Map<?, ?>) topicShowmes.handle(r);
            answer.remove("nextPage"); // topics.ShowMeData has no next page
            return answer;
        });
        server.route("GET", "api/explore/recommended/mostViewedShowMes", r -> {
            User v = viewer(r);
            List<Show> shows = explorable(v, "1".equals(r.q("school")));
            shows.sort((a, b) -> b.views - a.views);
            return obj("data", obj("items", showmeList(page(shows, r, PAGE_SIZE), v)), "nextPage", nextPage(shows, r, PAGE_SIZE));
        });
        server.route("GET", "api/service", r -> {
            boolean paidCourses = false, paidShowmes = false;
            for (Course c : st.courses.values()) paidCourses |= c.price > 0;
            for (Show s : st.shows.values()) paidShowmes |= s.privacy.equals("paid");
            return obj("data", obj("paid-filter-featured-enabled-courses", paidCourses,
                    "paid-filter-featured-enabled-explore", paidShowmes, "currentTimeOnServer", Store.now()));
        });
        server.route("GET", "api/search", this::search);
        server.route("GET", "api/search/autocomplete", r -> {
            User v = me(r);
            Group g = r.q("group") == null ? null : st.groups.get(r.q("group"));
            String term = r.q("term", "").toLowerCase();
            List<Object> list = new ArrayList<>();
            for (User u : st.users.values()) {
                if (u == v || (g != null && st.member(g, u.id) != null) || term.isEmpty()) continue;
                if ((u.fname + " " + u.lname + " " + u.username).toLowerCase().contains(term)) {
                    list.add(obj("avatar", media(photo(u)), "label", u.fname + " " + u.lname, "value", u.id));
                }
            }
            return obj("data", list);
        });
    }

    /** api/search: t = All, Topic, User, ShowMe or Stack (courses); q is looked for in titles,
     *  topic names, descriptions and people's names. */
    private Object search(Req r) {
        User v = viewer(r);
        String q = r.q("q", "").toLowerCase(), t = r.q("t", "All");
        boolean school = "1".equals(r.q("school")), paid = "1".equals(r.q("paid"));
        List<Object> items = new ArrayList<>();
        if (t.equals("Stack")) {
            for (Course c : st.courses.values()) {
                if (st.visible(c, v) && (c.name + " " + c.description).toLowerCase().contains(q)
                        && (!paid || c.price > 0) && (!school || Store.inSchool(v, c.school_id))) {
                    items.add(course(c, v));
                }
            }
        }
        if (t.equals("All") || t.equals("Topic")) {
            for (Topic topic : matchingTopics(q)) {
                items.add(obj("type", "topic", "id", topic.id, "name", topic.name, "thumb", media(topic.thumb), "price_label", ""));
            }
        }
        if (t.equals("All") || t.equals("User")) {
            for (User u : st.users.values()) {
                if ((u.fname + " " + u.lname + " " + u.username).toLowerCase().contains(q)) {
                    items.add(obj("type", "user", "id", u.id, "userId", u.id, "avatar", media(photo(u)), "fname", u.fname,
                            "lname", u.lname, "followers", st.followers(u.id).size(), "following", st.following(u.id).size()));
                }
            }
        }
        if (t.equals("All") || t.equals("ShowMe")) {
            for (Show s : explorable(v, school)) {
                if ((!paid || s.privacy.equals("paid")) && (s.title + " " + s.description + " " + topicNames(s)).toLowerCase().contains(q)) {
                    User c = st.users.get(s.creator);
                    items.add(obj("type", "showme", "id", s.id, "thumbnail", media(thumb(s)), "showme_type", s.type,
                            "duration", s.duration, "page_count", s.type.equals("slides") ? String.valueOf(s.pages) : null,
                            "likes", s.likes.size(), "price_label", s.price_label, "title", s.title, "creatorFName", c.fname,
                            "creatorLName", c.lname, "creatorAvatar", media(photo(c)), "privacy", s.privacy));
                }
            }
        }
        // Page -1 (asked after the last) answers the first page again: Explore ignores a "-1" answer
        // that has items, but reads an empty one as "no matches".
        if (num(r, "page", 1) < 1) r.params.put("page", "1");
        int next = nextPage(items, r, 20);
        return obj("data", obj("items", page(items, r, 20), "next_page", next), "nextPage", next > 0);
    }

    private List<Topic> matchingTopics(String term) {
        List<Topic> list = new ArrayList<>();
        for (Topic t : st.topics.values()) if (!term.isEmpty() && t.name.toLowerCase().contains(term.toLowerCase())) list.add(t);
        return list;
    }

    /** What Explore lists: ShowMes the viewer may see; school=1 only those of the viewer's school. */
    private List<Show> explorable(User v, boolean school) {
        List<Show> list = new ArrayList<>();
        for (Show s : st.shows.values()) {
            if (!st.visible(s, v)) continue;
            if (school && !Store.inSchool(v, s.school_id)) continue;
            list.add(s);
        }
        return list;
    }

    private int count(Topic t, User v, boolean school) {
        int n = 0;
        for (Show s : explorable(v, school)) if (st.inTopic(s, t)) n++;
        return n;
    }

    private Map<String, Object> topic(Topic t, User v, boolean school) {
        return obj("id", t.id, "name", t.name, "slug", t.slug, "showmes_count", count(t, v, school));
    }

    // ------------------------------------------------------------------ ShowMes: details, player, likes, my ShowMes

    private void showmes() {
        server.route("GET", "api/showme/{id}/details", r -> {
            User v = viewer(r);
            Show s = st.shows.get(r.p("id"));
            if (s == null || !st.visible(s, v)) return obj("data", null);
            List<Show> related = new ArrayList<>();
            for (Show o : explorable(v, false)) {
                if (o != s && !Collections.disjoint(o.topics, s.topics)) related.add(o);
            }
            related.sort((a, b) -> b.views - a.views);
            return obj("data", obj("showme", showme(s, v), "related_showmes", showmeList(related.subList(0, Math.min(10, related.size())), v)));
        });
        server.route("POST", "action/getShowme", r -> {
            User v = viewer(r);
            Show s = st.shows.get(r.q("id", ""));
            if (s == null || !st.visible(s, v)) return obj("responsecode", "404", "result", obj("showme", null));
            return obj("responsecode", "200", "result", obj("media_storage_path", "media/", "media_url", server.url() + "media/",
                    "profile_url", server.url() + "media/", "showme", obj("liked_by_me", v != null && s.likes.contains(v.id))));
        });
        server.route("GET", "api/showme/{id}/showme", r -> {
            User v = viewer(r);
            Show s = visibleShow(r.p("id"), v);
            User c = st.users.get(s.creator);
            List<Object> topics = new ArrayList<>();
            for (String id : s.topics) if (st.topics.containsKey(id)) topics.add(obj()); // slides.TopicsData has no fields
            boolean locked = st.locked(s, v);
            return obj("data", obj("showme", obj("id", s.id, "type", s.type, "videoFileCloud", locked ? null : media(s.video),
                    "thumbnail", media(thumb(s)), "url_hash", s.hash, "title", s.title, "likes", String.valueOf(s.likes.size()),
                    "views", String.valueOf(s.views), "privacy", s.privacy, "description", s.description,
                    "duration", String.valueOf(s.duration), "pdf_file_cloud", locked ? null : media(s.pdf),
                    "page_count", String.valueOf(s.pages), "creator_user_name", c.username, "creator_avatar", media(photo(c)),
                    "creator_fname", c.fname, "creator_lname", c.lname, "topics", topics, "creator_location", c.location,
                    "creator_id", c.id, "liked", v != null && s.likes.contains(v.id) ? 1 : 0, "thumb_small", media(thumb(s)))));
        });
        server.route("POST", "api/showme/{id}/watch", r -> {
            User v = viewer(r);
            Show s = visibleShow(r.p("id"), v);
            s.views++;
            Watch w = new Watch();
            w.id = st.newId();
            w.showme = s.id;
            w.user = v == null ? null : v.id;
            st.watches.put(w.id, w);
            return obj("data", w.id);
        });
        server.route("PUT", "api/showme/{id}/watch", r -> {
            Watch w = st.watches.get(r.q("event_id", ""));
            if (w == null || !w.showme.equals(r.p("id"))) throw new Fail(404, "no such watch event");
            w.sections = r.q("sections_watched", w.sections);
            Show s = st.shows.get(w.showme);
            long sections = s == null ? 0 : Math.max(1, (s.duration + 4999) / 5000);
            int percent = (int) Math.min(100, sections == 0 ? 0 : w.sections.length() * 100 / sections);
            return obj("data", obj("success", true, "percent_watched", percent, "sections_watched", w.sections));
        });
        server.route("POST", "action/likeunlike", r -> like(r, true));
        server.route("DELETE", "action/likeunlike", r -> like(r, false));
        server.route("DELETE", "api/user/me/likes", r -> {
            r.params.put("showmeId", r.q("showme", ""));
            return like(r, false);
        });
        server.route("GET", "api/user/me/showmes", r -> {
            User u = me(r);
            List<Show> mine = new ArrayList<>();
            for (Show s : st.shows.values()) if (s.uploaded && s.creator.equals(u.id)) mine.add(s);
            return obj("data", showmeList(newestShowmesFirst(mine), u));
        });
        server.route("GET", "api/user/{user}/showmes", r -> {
            User u = user(r.p("user"));
            User v = viewer(r);
            List<Object> list = new ArrayList<>();
            for (Show s : newestShowmesFirst(new ArrayList<>(st.shows.values()))) {
                if (s.creator.equals(u.id) && st.visible(s, v)) list.add(userShowme(s, v));
            }
            return obj("data", list);
        });
        server.route("GET", "sm/{hash}", r -> {
            // A short link opens the ShowMe's media, where they are free.
            for (Show s : st.shows.values()) {
                if (s.hash.equals(r.p("hash")) && st.visible(s, viewer(r))) {
                    String file = st.locked(s, viewer(r)) ? s.trailer : s.type.equals("slides") ? s.pdf : s.video;
                    return new Redirect(media(file != null ? file : thumb(s)));
                }
            }
            throw new Fail(404, "no such ShowMe");
        });
        server.route("GET", "api/showme/{id}/convertingProgress", r -> {
            Show s = ownShow(r);
            return obj("data", obj("is_convert_finished", converted(s)));
        });
        server.route("DELETE", "api/showme/{id}", r -> {
            Show s = ownShow(r);
            st.shows.remove(s.id);
            st.media.keySet().removeIf(name -> name.startsWith(s.id + "-")); // its uploaded files
            for (Course c : st.courses.values()) c.showmes.remove(s.id);
            for (Group g : st.groups.values()) g.posts.removeIf(p -> p.showme.equals(s.id));
            st.events.removeIf(e -> s.id.equals(e.showme));
            return obj("data", obj("deleted_showme_id", s.id));
        });
        server.route("PUT", "api/showme/{id}", r -> {
            Show s = ownShow(r);
            User u = me(r);
            String privacy = r.q("privacy", "");
            if (privacy.equals("public") && !s.privacy.equals("paid")) {
                s.privacy = "public";
                s.school_id = u.school_id; // a school member's ShowMe stays in the school (the app's School row sends "public")
            } else if (privacy.equals("school") && u.role.equals("SchoolTeacher") && u.school_id != null && !s.privacy.equals("paid")) {
                s.privacy = "school";
                s.school_id = u.school_id;
            } else if (privacy.equals("private") && u.premium && !s.privacy.equals("paid")) {
                s.privacy = "private";
            } else {
                // Private ShowMes are a premium feature.
                throw new Fail(403, "this privacy can't be set for this ShowMe");
            }
            return showme(s, u);
        });
    }

    private Object like(Req r, boolean like) {
        User u = me(r);
        Show s = visibleShow(r.q("showmeId", ""), u);
        if (s.creator.equals(u.id)) throw new Fail(403, "you can't like your own ShowMe");
        if (like && !s.likes.contains(u.id)) {
            s.likes.add(u.id);
            st.event(u.id, "vote", null, s.id, null, null);
        } else if (!like && s.likes.remove(u.id)) {
            st.events.removeIf(e -> e.did.equals("vote") && e.actor.equals(u.id) && s.id.equals(e.showme));
        }
        return obj();
    }

    // ------------------------------------------------------------------ courses ("stacks")

    private void courses() {
        server.route("GET", "api/explore/courses", r -> {
            User v = viewer(r);
            boolean school = "1".equals(r.q("school")), paid = "1".equals(r.q("paid"));
            List<Course> list = new ArrayList<>();
            for (Course c : st.courses.values()) {
                if (!st.visible(c, v) || (paid && c.price == 0)) continue;
                if (school && !Store.inSchool(v, c.school_id)) continue;
                list.add(c);
            }
            list.sort((a, b) -> b.followers.size() - a.followers.size());
            List<Object> items = new ArrayList<>();
            for (Course c : page(list, r, PAGE_SIZE)) items.add(course(c, v));
            return obj("data", obj("items", items, "next_page", nextPage(list, r, PAGE_SIZE)));
        });
        server.route("GET", "api/user/{user}/stacks", r -> {
            User u = user(r.p("user"));
            User v = viewer(r);
            List<Object> created = new ArrayList<>();
            for (Course c : st.courses.values()) if (c.owner.equals(u.id) && st.visible(c, v)) created.add(course(c, v));
            return obj("data", obj("created", created));
        });
        server.route("GET", "api/stack/{id}", r -> {
            User v = viewer(r);
            Course c = visibleCourse(r.p("id"), v);
            List<Object> followers = new ArrayList<>();
            for (String id : c.followers) followers.add(person(st.users.get(id)));
            List<Show> shows = courseShows(c, v);
            return obj("data", obj("name", c.name, "url", "course/" + c.id, "likes", c.likes.size(),
                    "liked", v != null && c.likes.contains(v.id), "showmes_count", shows.size(),
                    "followers_count", c.followers.size(), "owner", person(st.users.get(c.owner)),
                    "followers", followers, "showmes", showmeList(shows, v)));
        });
        server.route("POST", "api/stack/{id}/followers", r -> {
            User u = me(r);
            Course c = visibleCourse(r.p("id"), u);
            if (!c.followers.contains(u.id)) c.followers.add(u.id);
            return obj("data", obj("id", c.id, "owner_id", c.owner, "name", c.name, "created_time", c.created,
                    "modified_time", c.created, "description", c.description, "privacy", c.privacy, "thumb", media(c.thumb),
                    "likes", String.valueOf(c.likes.size()), "showmes_count", String.valueOf(c.showmes.size()),
                    "is_featured", c.featured ? "1" : "0", "price", String.valueOf(c.price), "status", "active"));
        });
        server.route("DELETE", "api/stack/{id}/followers", r -> {
            User u = me(r);
            return obj("data", visibleCourse(r.p("id"), u).followers.remove(u.id));
        });
        server.route("POST", "api/stack/{id}/like", r -> {
            User u = me(r);
            Course c = visibleCourse(r.p("id"), u);
            if (!c.likes.contains(u.id)) c.likes.add(u.id);
            return obj("data", c.likes);
        });
        server.route("DELETE", "api/stack/{id}/like", r -> {
            User u = me(r);
            Course c = visibleCourse(r.p("id"), u);
            c.likes.remove(u.id);
            return obj("data", c.likes);
        });
    }

    // ------------------------------------------------------------------ people: profiles, following, activity

    private void people() {
        server.route("POST", "action/GetUserInfoForWebViewPage", r -> {
            User u = user(r.q("user_id", ""));
            User v = viewer(r);
            int groups = 0;
            for (Group g : st.groups.values()) if (st.member(g, u.id) != null) groups++;
            int notifications = 0;
            if (v == u) for (Event e : st.events) if (notification(e, u) != null) notifications++;
            return obj("responsecode", "200", "message", "", "result", obj(
                    "friendState", null,
                    "followState", v == null || v == u ? null : st.follows(v.id, u.id) ? 1 : 0,
                    "likes_count", st.likesOf(u.id), "features_count", 0, "master_state", u.master,
                    "user", obj("user_fname", u.fname, "user_lname", u.lname, "user_location", u.location,
                            "user_username", u.username, "user_about", u.about, "user_photo", media(photo(u))),
                    "friends_count", 0, "subscribres_count", st.followers(u.id).size(),
                    "subscriptions_count", st.following(u.id).size(), "groups_count", groups,
                    "notifications_count", notifications));
        });
        server.route("GET", "action/follow", r -> {
            User v = me(r);
            User u = user(r.q("id", ""));
            if (u == v) throw new Fail(403, "you can't follow yourself");
            if (!st.follows(v.id, u.id)) {
                Follow f = new Follow();
                f.follower = v.id;
                f.followee = u.id;
                f.time = Store.now();
                st.follows.add(f);
                st.event(v.id, "follow", u.id, null, null, f.time);
            }
            return obj("result", "following");
        });
        server.route("GET", "action/unfollow", r -> {
            User v = me(r);
            User u = user(r.q("id", ""));
            st.follows.removeIf(f -> f.follower.equals(v.id) && f.followee.equals(u.id));
            st.events.removeIf(e -> e.did.equals("follow") && e.actor.equals(v.id) && u.id.equals(e.user));
            return obj("result", "unfollowed");
        });
        server.route("GET", "api/user/{user}/followers/details", r -> people(st.followers(user(r.p("user")).id), r));
        server.route("GET", "api/user/{user}/following/details", r -> people(st.following(user(r.p("user")).id), r));
        server.route("GET", "api/user/{user}/activity", r -> {
            User u = user(r.p("user"));
            User v = viewer(r);
            List<Object> list = new ArrayList<>();
            for (Event e : newestFirst(st.events)) {
                if (!e.actor.equals(u.id) || !Arrays.asList("follow", "vote", "uploaded_showme").contains(e.did)) continue;
                Show s = e.showme == null ? null : st.shows.get(e.showme);
                if (e.showme != null && (s == null || !st.visible(s, v))) continue;
                list.add(obj("id", e.id, "did", e.did, "who", person(u), "when", e.time, "what", obj(
                        "user", e.user == null ? null : person(st.users.get(e.user)),
                        "owner", s == null ? null : person(st.users.get(s.creator)),
                        "showme", s == null ? null : activityShowme(s, v))));
            }
            return obj("data", page(list, r, 7));
        });
    }

    private Object people(List<String> ids, Req r) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) list.add(person(st.users.get(id)));
        return obj("data", page(list, r, 20), "total", String.valueOf(ids.size()));
    }

    // ------------------------------------------------------------------ groups

    private void groups() {
        server.route("GET", "api/user/me/groups", r -> {
            User u = me(r);
            String showme = r.q("showme_id");
            List<Object> groups = new ArrayList<>();
            for (Group g : st.groups.values()) {
                if (st.member(g, u.id) == null) continue;
                boolean posted = false;
                for (Post p : g.posts) posted |= p.showme.equals(showme);
                groups.add(obj("id", g.id, "title", g.title, "code", g.code, "is_owner", g.creator.equals(u.id),
                        "members_list", members(g, u), "gr_id", g.id, "showme_posted", posted));
            }
            List<Object> pending = new ArrayList<>();
            for (Group g : st.groups.values()) {
                for (Invite i : g.invites) {
                    if (i.user.equals(u.id)) pending.add(obj("id", i.id, "group_id", g.id, "hash", i.hash, "group", groupData(g, u)));
                }
            }
            return obj("data", obj("groups", groups, "pending", pending));
        });
        server.route("GET", "api/user/me/grouprecent", r -> {
            User u = me(r);
            List<Group> mine = new ArrayList<>();
            for (Group g : st.groups.values()) if (st.member(g, u.id) != null && !g.posts.isEmpty()) mine.add(g);
            mine.sort((a, b) -> lastPost(b).compareTo(lastPost(a)));
            List<Object> list = new ArrayList<>();
            for (Group g : mine) {
                List<Object> items = new ArrayList<>();
                for (Post p : postsSorted(g, "post_desc", "0")) {
                    if (items.size() < 4) items.add(obj("thumbnail", media(thumb(st.shows.get(p.showme)))));
                }
                User c = st.users.get(g.creator);
                list.add(obj("id", g.id, "title", g.title, "items", items,
                        "creator", obj("id", c.id, "name", name(c), "avatar", media(photo(c)))));
            }
            return obj("data", list);
        });
        server.route("POST", "api/group", r -> {
            User u = me(r);
            String title = r.q("title", "").trim();
            // Groups are a premium feature: for anyone else the answer without data is the
            // refusal the app shows.
            if (!u.premium || title.isEmpty()) return obj("data", null);
            Group g = new Group();
            g.id = st.newId();
            g.title = title;
            do g.code = Store.token().substring(0, 6).toUpperCase(); while (groupByCode(g.code) != null);
            g.creator = u.id;
            g.created = Store.now();
            g.members.add(new Member(u.id, g.created));
            st.groups.put(g.id, g);
            return obj("data", groupData(g, u));
        });
        server.route("GET", "api/group/{group}", r -> {
            User u = me(r);
            Group g = memberGroup(r, u);
            return obj("data", g == null ? null : groupData(g, u));
        });
        server.route("PUT", "api/group/{group}", r -> {
            User u = me(r);
            Group g = ownGroup(r, u);
            if (g != null && !r.q("title", "").trim().isEmpty()) g.title = r.q("title").trim();
            return obj("data", g == null ? null : groupData(g, u));
        });
        server.route("DELETE", "api/group/{group}", r -> {
            Group g = ownGroup(r, me(r));
            if (g != null) {
                st.groups.remove(g.id);
                st.events.removeIf(e -> g.id.equals(e.group));
            }
            return obj("data", g != null);
        });
        server.route("POST", "api/group/{group}/users", r -> {
            User u = me(r);
            Group g = ownGroup(r, u);
            User invited = st.users.get(r.q("user_id", ""));
            boolean ok = g != null && invited != null && st.member(g, invited.id) == null;
            if (ok) {
                for (Invite i : g.invites) ok &= !i.user.equals(invited.id);
            }
            if (!ok) throw new Fail(403, "only the group's creator can invite, and only people not yet in it");
            Invite i = new Invite();
            i.id = st.newId();
            i.hash = Store.token();
            i.user = invited.id;
            i.by = u.id;
            i.time = Store.now();
            g.invites.add(i);
            st.event(u.id, "invite", invited.id, null, g.id, i.time);
            return obj();
        });
        server.route("GET", "api/group/{group}/users", r -> {
            User u = me(r);
            Group g = memberGroup(r, u);
            return obj("data", g == null ? null : members(g, u));
        });
        server.route("DELETE", "api/group/{group}/users/{user}", r -> {
            User u = me(r);
            Group g = memberGroup(r, u);
            String who = r.p("user");
            boolean ok = g != null && !who.equals(g.creator) && (u.id.equals(g.creator) || u.id.equals(who));
            if (!ok || !g.members.removeIf(m -> m.user.equals(who))) throw new Fail(403, "this member can't be removed by you");
            return obj();
        });
        server.route("GET", "api/group/{group}/posts/{sort}/{member}", r -> {
            User u = me(r);
            Group g = memberGroup(r, u);
            if (g == null) return obj("data", null);
            List<Object> list = new ArrayList<>();
            for (Post p : postsSorted(g, r.p("sort"), r.p("member"))) list.add(post(g, p, u));
            return obj("data", list);
        });
        server.route("PUT", "api/group/confirm/{hash}", r -> {
            for (Group g : st.groups.values()) {
                for (Iterator<Invite> it = g.invites.iterator(); it.hasNext(); ) {
                    Invite i = it.next();
                    if (!i.hash.equals(r.p("hash"))) continue;
                    it.remove();
                    if ("accept".equals(r.q("action"))) join(g, i.user);
                    return obj("data", true);
                }
            }
            return obj("data", false);
        });
        server.route("POST", "api/group/join", r -> {
            User u = me(r);
            Group g = groupByCode(r.q("code", "").trim());
            if (g == null) return obj("data", null);
            join(g, u.id);
            return obj("data", obj("id", Integer.parseInt(g.id), "title", g.title, "code", g.code, "members_list", members(g, u)));
        });
        server.route("POST", "api/group/{group}/posts", r -> {
            User u = me(r);
            Group g = memberGroup(r, u);
            Show s = st.shows.get(r.q("showme_id", ""));
            if (g == null || s == null || !st.visible(s, u)) return obj("data", null);
            return obj("data", post(g, post(g, s, u), u));
        });
        server.route("DELETE", "api/group/{group}/posts/{showme}", r -> {
            User u = me(r);
            Group g = memberGroup(r, u);
            boolean ok = g != null && g.posts.removeIf(p -> p.showme.equals(r.p("showme")) && (p.user.equals(u.id) || g.creator.equals(u.id)));
            if (ok) st.events.removeIf(e -> e.did.equals("post") && g.id.equals(e.group) && r.p("showme").equals(e.showme));
            return obj("data", ok);
        });
    }

    private Group groupByCode(String code) {
        for (Group g : st.groups.values()) if (g.code.equalsIgnoreCase(code)) return g;
        return null;
    }

    private void join(Group g, String userId) {
        if (st.member(g, userId) != null) return;
        g.members.add(new Member(userId, Store.now()));
        g.invites.removeIf(i -> i.user.equals(userId));
        st.event(userId, "join", null, null, g.id, null);
    }

    private Post post(Group g, Show s, User u) {
        for (Post p : g.posts) if (p.showme.equals(s.id)) return p;
        Post p = new Post();
        p.id = st.newId();
        p.showme = s.id;
        p.user = u.id;
        p.time = Store.now();
        g.posts.add(p);
        st.event(u.id, "post", null, s.id, g.id, p.time);
        return p;
    }

    private String lastPost(Group g) {
        String last = "";
        for (Post p : g.posts) if (p.time.compareTo(last) > 0) last = p.time;
        return last;
    }

    /** sort: {user|post|title}_{asc|desc}; member "0" = everyone's posts. */
    private List<Post> postsSorted(Group g, String sort, String member) {
        List<Post> list = new ArrayList<>();
        for (Post p : g.posts) if ((member.equals("0") || p.user.equals(member)) && st.shows.containsKey(p.showme)) list.add(p);
        Comparator<Post> by = sort.startsWith("user") ? Comparator.comparing(p -> name(st.users.get(p.user)).toLowerCase())
                : sort.startsWith("title") ? Comparator.comparing(p -> st.shows.get(p.showme).title.toLowerCase())
                : Comparator.comparing(p -> p.time);
        list.sort(sort.endsWith("desc") ? by.reversed() : by);
        return list;
    }

    private Group memberGroup(Req r, User u) {
        Group g = st.groups.get(r.p("group"));
        return g != null && st.member(g, u.id) != null ? g : null;
    }

    private Group ownGroup(Req r, User u) {
        Group g = st.groups.get(r.p("group"));
        return g != null && g.creator.equals(u.id) ? g : null;
    }

    private Map<String, Object> groupData(Group g, User v) {
        return obj("id", Integer.parseInt(g.id), "title", g.title, "code", g.code, "creator", member(st.users.get(g.creator), g, v));
    }

    private List<Object> members(Group g, User v) {
        List<Object> list = new ArrayList<>();
        for (Member m : g.members) list.add(member(st.users.get(m.user), g, v));
        return list;
    }

    /** A group member in the shape of GroupsModel.MembersList. */
    private Map<String, Object> member(User u, Group g, User v) {
        Member m = st.member(g, u.id);
        return obj("user_id", u.id, "user_fname", u.fname, "user_lname", u.lname, "user_email", u == v ? u.email : null,
                "user_username", u.username, "user_created_on", u.created, "user_location", u.location, "user_about", u.about,
                "user_photo", media(photo(u)), "user_role", u.role, "since", m == null ? null : m.since);
    }

    /** A group post in the shape of GroupsModel.RecentShowmeData. */
    private Map<String, Object> post(Group g, Post p, User v) {
        Show s = st.shows.get(p.showme);
        User c = st.users.get(s.creator);
        boolean locked = st.locked(s, v);
        return obj("id", Integer.parseInt(p.id), "group_id", g.id, "showme", obj("id", Integer.parseInt(s.id),
                "creator", name(c), "duration", String.valueOf(s.duration), "description", s.description, "title", s.title,
                "uploaded_time", s.created, "likes", String.valueOf(s.likes.size()), "thumbfilecloud", media(thumb(s)),
                "videofilecloud", locked ? null : media(s.video), "views", String.valueOf(s.views), "url_hash", s.hash,
                "thumb_file_cloud", media(thumb(s)), "created_time", p.time, "file_type", s.type));
    }

    // ------------------------------------------------------------------ upload ("SMR")

    private void upload() {
        Handler register = r -> {
            User u = me(r);
            // Free accounts (all of them) publish up to the limit that api/user/me/ reports.
            if (publishedMinutes(u) >= PUBLISH_LIMIT_MINUTES) throw new Fail(403, "the publishing limit of a free account is reached");
            Show s = new Show();
            s.id = st.newId();
            s.creator = u.id;
            s.title = r.q("title", "Untitled");
            s.description = r.q("objectDescription", "");
            s.duration = (long) Double.parseDouble(r.q("duration", "0").replaceAll("[^0-9.]", "0"));
            s.created = Store.now();
            s.hash = Store.token().substring(0, 10);
            s.uploaded = false;
            // Only "public" can be had: private needs premium, paid needs a seller account.
            s.privacy = "public";
            Topic t = st.topic(r.q("topic", ""));
            if (t == null) t = st.topic(r.q("tags", ""));
            if (t != null) s.topics.add(t.id);
            s.postTo = r.q("groups");
            st.shows.put(s.id, s);
            return obj("showme", myShowme(s, r.q("udid")), "upload_url", server.url() + "smr/upload20files/format/json/");
        };
        server.route("POST", "smr/upload20/format/json", register);
        server.route("POST", "smr/upload/format/json", register);
        server.route("POST", "smr/upload20files/format/json", r -> {
            Show s = ownShow(r, r.q("showme_id", ""));
            s.video = store(s, "audio", r);
            s.drawing = store(s, "drawing", r);
            s.thumb = store(s, "thumb", r);
            s.images.clear();
            List<Object[]> images = r.files.get("images");
            for (int i = 0; images != null && i < images.size(); i++) s.images.add(save(s, "image" + i, images.get(i)));
            if (s.thumb == null && !s.images.isEmpty()) s.thumb = s.images.get(0);
            return obj("result", "uploaded", "showme_id", s.id);
        });
        server.route("POST", "smr/upload20process/format/json", r -> {
            Show s = ownShow(r, r.q("showme_id", ""));
            if (s.video == null) throw new Fail(400, "the audio of this ShowMe was not uploaded");
            if (!s.uploaded) {
                s.uploaded = true;
                s.converting = System.currentTimeMillis() + CONVERT_MILLIS;
                st.event(s.creator, "uploaded_showme", null, s.id, null, s.created);
                Group g = s.postTo == null ? null : st.groups.get(s.postTo);
                if (g != null && st.member(g, s.creator) != null) post(g, s, st.users.get(s.creator));
            }
            return obj("privace", s.privacy, "result", "success");
        });
    }

    private String store(Show s, String part, Req r) {
        List<Object[]> files = r.files.get(part);
        return files == null || files.isEmpty() ? null : save(s, part, files.get(0));
    }

    private String save(Show s, String part, Object[] file) {
        String fileName = (String) file[0];
        String name = s.id + "-" + part + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
        st.media.put(name, (byte[]) file[1]);
        return name;
    }

    private Map<String, Object> myShowme(Show s, String udid) {
        return obj("id", Long.parseLong(s.id), "creator", Integer.parseInt(s.creator), "title", s.title, "duration", s.duration,
                "privacy", "SMPrivacy_Public", "short_url", shortUrl(s), "url_hash", s.hash, "udid", udid,
                "is_convert_finished", s.uploaded ? "1" : "0", "is_upload_finished", s.uploaded ? "1" : "0",
                "status", s.uploaded ? "1" : "0", "created_on", s.created, "uploaded_time", s.created, "updated_time", s.created,
                "likes", s.likes.size(), "views", s.views, "uploaded_method", "app");
    }

    // ------------------------------------------------------------------ shapes

    /** The logged-in user as models.user.User, with the session the client keeps. */
    private Map<String, Object> me(User u, String session) {
        int count = 0;
        List<Show> liked = new ArrayList<>();
        for (Show s : st.shows.values()) {
            if (s.uploaded && s.creator.equals(u.id)) count++;
            if (s.likes.contains(u.id) && st.visible(s, u)) liked.add(s);
        }
        long minutes = publishedMinutes(u);
        return obj("user_id", u.id, "id", u.id, "user_fname", u.fname, "user_lname", u.lname, "user_email", u.email,
                "user_username", u.username, "user_created_on", u.created, "user_dob", u.dob, "user_location", u.location,
                "user_about", u.about, "user_photo", media(photo(u)), "thumbnail", media(photo(u)), "user_status", "1",
                "user_role", u.role, "school_id", u.school_id, "is_subscribed", u.is_subscribed,
                "user_send_notification", u.notic_follow, "initial_signup_source", u.third_party == null ? "app" : u.third_party,
                "initial_signup_third_party", u.third_party == null ? "" : u.third_party, "user_session", session,
                "liked_showmes", showmeList(liked, u), "isPremium", u.premium, "premiumSubscriptionType", null,
                "premiumExpiresOn", null, "is_eligible_for_selling", "0", "isMaster", u.master ? "1" : "0",
                "usage", obj("publish", obj("limit", String.valueOf(PUBLISH_LIMIT_MINUTES), "current", String.valueOf(minutes),
                        "count", String.valueOf(count),
                        "message", minutes + " of " + PUBLISH_LIMIT_MINUTES + " minutes used",
                        "count_message", count + (count == 1 ? " ShowMe" : " ShowMes") + " posted")),
                "isFollowsMe", "1".equals(u.notic_follow), "isLikesmMyShowMe", "1".equals(u.notic_like_showme),
                "isPostShowMe", "1".equals(u.notic_upload_showme), "isUpdatesFromShowMe", "1".equals(u.is_subscribed));
    }

    /** Minutes of ShowMes the user has published, begun minutes counted whole. */
    private long publishedMinutes(User u) {
        long millis = 0;
        for (Show s : st.shows.values()) if (s.uploaded && s.creator.equals(u.id)) millis += s.duration;
        return (millis + 59999) / 60000;
    }

    /** Another user as models.following.User. */
    private Map<String, Object> person(User u) {
        return u == null ? null : obj("user_id", u.id, "user_fname", u.fname, "user_lname", u.lname, "user_username", u.username,
                "user_location", u.location, "user_about", u.about, "user_photo", media(photo(u)));
    }

    /** A ShowMe as models.ShowMe; a paid one's media are left out for all but its creator. The
     *  app opens a ShowMe only when "video" is set, so a slides ShowMe's is its PDF. */
    private Map<String, Object> showme(Show s, User v) {
        User c = st.users.get(s.creator);
        boolean locked = st.locked(s, v);
        boolean slides = s.type.equals("slides");
        List<String> ids = new ArrayList<>(), names = new ArrayList<>(), slugs = new ArrayList<>();
        for (String id : s.topics) {
            Topic t = st.topics.get(id);
            if (t == null) continue;
            ids.add(t.id);
            names.add(t.name);
            slugs.add(t.slug);
        }
        return obj("id", s.id, "title", s.title, "type", s.type, "showme_type", s.type, "duration", s.duration,
                "likes", s.likes.size(), "views", String.valueOf(s.views), "page_count", slides ? String.valueOf(s.pages) : null,
                "thumbnail", media(thumb(s)), "video", locked ? null : media(slides ? s.pdf : s.video), "trailer", media(s.trailer),
                "pdf_file_cloud", locked || !slides ? null : media(s.pdf), "url_hash", s.hash, "shortURL", shortUrl(s),
                "price_label", s.price_label, "privacy", s.privacy, "topic_id", ids, "topic_name", names, "topic_slug", slugs,
                "creatorId", Long.parseLong(c.id), "creatorFName", c.fname, "creatorLName", c.lname,
                "creatorAvatar", media(photo(c)), "creatorAbout", c.about, "creatorLocation", c.location,
                "creatorLikes", String.valueOf(st.likesOf(c.id)), "creatorIsMaster", c.master,
                "is_user_liked", v != null && s.likes.contains(v.id));
    }

    private List<Object> showmeList(List<Show> shows, User v) {
        List<Object> list = new ArrayList<>();
        for (Show s : shows) list.add(showme(s, v));
        return list;
    }

    /** A ShowMe as models.user.UserShowMe (a profile's or my own list). */
    private Map<String, Object> userShowme(Show s, User v) {
        boolean locked = st.locked(s, v);
        String video = locked ? null : media(s.video);
        return obj("id", Long.parseLong(s.id), "school_id", s.school_id, "creator", s.creator, "created_on", s.created,
                "drawingFile", s.creator.equals(v == null ? null : v.id) ? media(s.drawing) : null, "duration", s.duration,
                "thumbFileCloud", media(thumb(s)), "videoFileCloud", video, "videoWatermarkFileCloud", video,
                "videoTrailerFileCloud", media(s.trailer), "title", s.title, "description", s.description,
                "topic", s.topics.isEmpty() ? null : s.topics.get(0), "type", s.type, "privacy", s.privacy,
                "page_count", s.pages, "uploaded_time", s.created, "updated_time", s.created, "thumb", media(thumb(s)),
                "is_convert_finished", converted(s) ? "1" : "0", "is_upload_finished", s.uploaded ? "1" : "0",
                "status", "1", "short_url", shortUrl(s), "views", String.valueOf(s.views), "likes", String.valueOf(s.likes.size()),
                "url_hash", s.hash, "thumb_small", media(thumb(s)), "thumbnail", media(thumb(s)),
                "price_label", s.price_label, "pdf_file_cloud", locked ? null : media(s.pdf));
    }

    /** A ShowMe as models.activity.ActivityShowme. */
    private Map<String, Object> activityShowme(Show s, User v) {
        boolean locked = st.locked(s, v);
        return obj("id", s.id, "creator", Integer.parseInt(s.creator), "title", s.title, "description", s.description,
                "duration", String.valueOf(s.duration), "likes", String.valueOf(s.likes.size()), "views", String.valueOf(s.views),
                "privacy", s.privacy, "short_url", shortUrl(s), "url_hash", s.hash, "thumb", media(thumb(s)),
                "thumbFileCloud", media(thumb(s)), "videoFileCloud", locked ? null : media(s.video),
                "created_on", s.created, "is_convert_finished", "1", "is_upload_finished", "1",
                "topic", s.topics.isEmpty() ? null : s.topics.get(0));
    }

    /** The ShowMes of a course that the viewer may see. */
    private List<Show> courseShows(Course c, User v) {
        List<Show> shows = new ArrayList<>();
        for (String id : c.showmes) if (st.shows.containsKey(id) && st.visible(st.shows.get(id), v)) shows.add(st.shows.get(id));
        return shows;
    }

    /** A course as models.course.Course. */
    private Map<String, Object> course(Course c, User v) {
        User o = st.users.get(c.owner);
        List<String> names = new ArrayList<>(), slugs = new ArrayList<>();
        List<Show> shows = courseShows(c, v);
        for (Show s : shows) {
            for (String tid : s.topics) {
                Topic t = st.topics.get(tid);
                if (t != null && !names.contains(t.name)) {
                    names.add(t.name);
                    slugs.add(t.slug);
                }
            }
        }
        return obj("id", c.id, "name", c.name, "description", c.description, "owner_id", Long.parseLong(c.owner),
                "created_time", c.created, "modified_time", c.created, "privacy", c.privacy, "thumb", media(c.thumb),
                "likes", c.likes.size(), "followers_count", c.followers.size(), "showmes_count", shows.size(),
                "price", c.price, "price_label", c.price_label, "is_featured", c.featured, "type", "stack",
                "course_status", "active", "score", (double) (c.followers.size() + c.likes.size()),
                "topic_name", names, "topic_slug", slugs, "creatorId", Long.parseLong(o.id), "creatorFName", o.fname,
                "creatorLName", o.lname, "creatorUserName", o.username, "creatorAvatar", media(photo(o)),
                "creatorAbout", o.about, "creatorLocation", o.location);
    }

    // ------------------------------------------------------------------ helpers

    /** The logged-in user of the request, or 401. */
    private User me(Req r) {
        User u = viewer(r);
        if (u == null) throw new Fail(401, "login required");
        return u;
    }

    private User viewer(Req r) {
        String id = r.session == null ? null : st.sessions.get(r.session);
        return id == null ? null : st.users.get(id);
    }

    private User user(String id) {
        User u = st.users.get(id);
        if (u == null) throw new Fail(404, "no such user");
        return u;
    }

    private Show visibleShow(String id, User v) {
        Show s = st.shows.get(id);
        if (s == null || !st.visible(s, v)) throw new Fail(404, "no such ShowMe");
        return s;
    }

    private Show ownShow(Req r) {
        return ownShow(r, r.p("id"));
    }

    private Show ownShow(Req r, String id) {
        User u = me(r);
        Show s = st.shows.get(id);
        if (s == null || !s.creator.equals(u.id)) throw new Fail(404, "no such ShowMe of yours");
        return s;
    }

    private Course visibleCourse(String id, User v) {
        Course c = st.courses.get(id);
        if (c == null || !st.visible(c, v)) throw new Fail(404, "no such course");
        return c;
    }

    /** Whether a ShowMe is uploaded and converted for playing. */
    private static boolean converted(Show s) {
        return s.uploaded && System.currentTimeMillis() >= s.converting;
    }

    private String media(String file) {
        return file == null ? null : server.url() + "media/" + file;
    }

    private String shortUrl(Show s) {
        return server.url() + "sm/" + s.hash;
    }

    private static String photo(User u) {
        return u.photo != null ? u.photo : "avatar-default.png";
    }

    private static String thumb(Show s) {
        return s.thumb != null ? s.thumb : "thumb-default.png";
    }

    private static String name(User u) {
        return u.fname + " " + u.lname;
    }

    private String topicNames(Show s) {
        StringBuilder b = new StringBuilder();
        for (String id : s.topics) if (st.topics.containsKey(id)) b.append(st.topics.get(id).name).append(' ');
        return b.toString();
    }

    private static List<Show> newestShowmesFirst(List<Show> shows) {
        shows.sort((a, b) -> b.created.compareTo(a.created));
        return shows;
    }

    private static List<Event> newestFirst(List<Event> events) {
        List<Event> list = new ArrayList<>(events);
        Collections.reverse(list);
        return list;
    }

    private static String flag(String value, String otherwise) {
        return "1".equals(value) || "0".equals(value) ? value : otherwise;
    }

    /** Page "page" (from 1; -1, the "no next page", is empty) of "limit" items (default: size). */
    private static <T> List<T> page(List<T> list, Req r, int size) {
        int limit = Math.max(1, num(r, "limit", size)), page = num(r, "page", 1);
        int from = page < 1 ? list.size() : Math.min(list.size(), (page - 1) * limit);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit)));
    }

    /** The next page's number, or -1 after the last. */
    private static int nextPage(List<?> list, Req r, int size) {
        int limit = Math.max(1, num(r, "limit", size)), page = num(r, "page", 1);
        return page >= 1 && page * limit < list.size() ? page + 1 : -1;
    }

    private static int num(Req r, String name, int otherwise) {
        try {
            return Integer.parseInt(r.q(name, String.valueOf(otherwise)));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The answer of the account actions (models.user.UserSignUp: UserLogin, UserEdit). */
    private static Map<String, Object> reply(String code, String message, Object user, String firstLogin) {
        return obj("responsecode", code, "message", message, "result", user, "firstlogin", firstLogin);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
