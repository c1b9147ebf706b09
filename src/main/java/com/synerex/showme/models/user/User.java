package com.synerex.showme.models.user;

import com.synerex.showme.models.ShowMe;

import java.util.List;

public class User{

        /**
         * user_id and id are two separate fields, and setting one leaves the other unchanged, so
         * code reading an identifier must pick the matching getter.
         */
        private String user_id;
        private String user_fname;
        private String user_lname;
        /**
         * user_email and parent_email are independent Strings with no format check here; either
         * may be null if the caller passes null.
         */
        private String user_email;
        private String parent_email;
        private String user_username;
        /**
         * This value and user_dob, user_last_updated, last_loggedin and premiumExpiresOn are plain
         * Strings, so the caller must parse them before comparing them or doing arithmetic on
         * them.
         */
        private String user_created_on;
        /**
         * Stored and returned exactly as passed; this class applies no transformation to it.
         */
        private String user_password;
        private String user_dob;
        private String user_location;
        private String user_about;
        private String user_photo;
        /**
         * user_send_notification, is_subscribed, is_eligible_for_selling and isMaster are String
         * flags, not booleans, so they may be null or any text; test them with a constant-first
         * equals so that a null field yields false instead of a NullPointerException.
         */
        private String user_send_notification;
        private String user_status;
        private String confirmation_code;
        private String user_role;
        private String user_twitter;
        private String is_subscribed;
        private String user_last_updated;
        private String initial_signup_source;
        /**
         * initial_signup_source, initial_signup_third_party and initial_signup_method are three
         * independent Strings, each set only by the constructor or its own setter.
         */
        private String initial_signup_third_party;
        private String initial_signup_method;
        private String timeline_advert;
        private String user_teacher_id;
        private String thumbnail;
        private String open;
        /**
         * thumbnail, open and title are held as given, and nothing in this class ties them to
         * other fields.
         */
        private String title;
        private String id;
        private String user_group;
        /**
         * A plain String reference with no expiry or checks; only setUser_session or the
         * constructor replaces it.
         */
        private String user_session;
        private String friend;
        /**
         * requests_count is a String, so arithmetic needs Integer.parseInt: "12" gives 12, while
         * null or "" throws NumberFormatException.
         */
        private String requests_count;
        private String requests_users;
        private String ignor_requesters;
        private String last_loggedin;
        /**
         * purchased_showmes and purchased_showmes_full are two separate Strings, and updating one
         * through its setter does not refresh the other.
         */
        private String purchased_showmes;
        private String purchased_showmes_full;
        /**
         * The only collection field; the constructor and setLiked_showmes keep the caller's List
         * reference, so later edits to that list show through getLiked_showmes.
         */
        private List<ShowMe> liked_showmes;
        /**
         * userAge and userage (below) are distinct fields with distinct accessors, getUserAge and
         * getUserage, and a value set on one is not seen through the other.
         */
        private String userAge;
        /**
         * One of five primitive booleans, so it can never be null and reads as whatever the
         * constructor or setter last stored.
         */
        private boolean isPremium;
        private String premiumSubscriptionType;
        private String premiumExpiresOn;
        private String is_eligible_for_selling;
        private String isMaster;
        private String userage;
        /**
         * A UserUsage object held by reference, the same type UserForLimit carries beside its own
         * premium flag; this class never copies it.
         */
        private UserUsage usage;
        /**
         * These four booleans, like isPremium, read through a getter named like the field, such as
         * isFollowsMe(), and write through a setter without the is, such as setFollowsMe(boolean).
         */
        private boolean isFollowsMe;
        private boolean isLikesmMyShowMe;
        private boolean isPostShowMe;
        private boolean isUpdatesFromShowMe;
        private String school_id;

    /**
     * Takes all 51 values positionally in field order and stores each one unchanged. Forty-four
     * parameters are Strings, many of them adjacent, so swapping two, such as user_fname and
     * user_lname, still compiles and stores each in the wrong field; the List and UserUsage
     * arguments are kept as references, not copied.
     */
    public User(String user_id, String user_fname, String user_lname, String user_email, String parent_email, String user_username, String user_created_on, String user_password, String user_dob, String user_location, String user_about, String user_photo, String user_send_notification, String user_status, String confirmation_code, String user_role, String user_twitter, String is_subscribed, String user_last_updated, String initial_signup_source, String initial_signup_third_party, String initial_signup_method, String timeline_advert, String user_teacher_id, String thumbnail, String open, String title, String id, String user_group, String user_session, String friend, String requests_count, String requests_users, String ignor_requesters, String last_loggedin, String purchased_showmes, String purchased_showmes_full, List<ShowMe> liked_showmes, String userAge, boolean isPremium, String premiumSubscriptionType, String premiumExpiresOn, String is_eligible_for_selling, String isMaster, String userage, UserUsage usage, boolean isFollowsMe, boolean isLikesmMyShowMe, boolean isPostShowMe, boolean isUpdatesFromShowMe, String school_id) {
        this.user_id = user_id;
        this.user_fname = user_fname;
        this.user_lname = user_lname;
        this.user_email = user_email;
        this.parent_email = parent_email;
        this.user_username = user_username;
        this.user_created_on = user_created_on;
        this.user_password = user_password;
        this.user_dob = user_dob;
        this.user_location = user_location;
        this.user_about = user_about;
        this.user_photo = user_photo;
        this.user_send_notification = user_send_notification;
        this.user_status = user_status;
        this.confirmation_code = confirmation_code;
        this.user_role = user_role;
        this.user_twitter = user_twitter;
        this.is_subscribed = is_subscribed;
        this.user_last_updated = user_last_updated;
        this.initial_signup_source = initial_signup_source;
        this.initial_signup_third_party = initial_signup_third_party;
        this.initial_signup_method = initial_signup_method;
        this.timeline_advert = timeline_advert;
        this.user_teacher_id = user_teacher_id;
        this.thumbnail = thumbnail;
        this.open = open;
        this.title = title;
        this.id = id;
        this.user_group = user_group;
        this.user_session = user_session;
        this.friend = friend;
        this.requests_count = requests_count;
        this.requests_users = requests_users;
        this.ignor_requesters = ignor_requesters;
        this.last_loggedin = last_loggedin;
        this.purchased_showmes = purchased_showmes;
        this.purchased_showmes_full = purchased_showmes_full;
        this.liked_showmes = liked_showmes;
        this.userAge = userAge;
        this.isPremium = isPremium;
        this.premiumSubscriptionType = premiumSubscriptionType;
        this.premiumExpiresOn = premiumExpiresOn;
        this.is_eligible_for_selling = is_eligible_for_selling;
        this.isMaster = isMaster;
        this.userage = userage;
        this.usage = usage;
        this.isFollowsMe = isFollowsMe;
        this.isLikesmMyShowMe = isLikesmMyShowMe;
        this.isPostShowMe = isPostShowMe;
        this.isUpdatesFromShowMe = isUpdatesFromShowMe;
        this.school_id = school_id;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Replaces only user_id, and id keeps its old value.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public String getUser_lname() {
        return user_lname;
    }

    public void setUser_lname(String user_lname) {
        this.user_lname = user_lname;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getParent_email() {
        return parent_email;
    }

    public void setParent_email(String parent_email) {
        this.parent_email = parent_email;
    }

    public String getUser_username() {
        return user_username;
    }

    public void setUser_username(String user_username) {
        this.user_username = user_username;
    }

    public String getUser_created_on() {
        return user_created_on;
    }

    public void setUser_created_on(String user_created_on) {
        this.user_created_on = user_created_on;
    }

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public String getUser_dob() {
        return user_dob;
    }

    public void setUser_dob(String user_dob) {
        this.user_dob = user_dob;
    }

    public String getUser_location() {
        return user_location;
    }

    public void setUser_location(String user_location) {
        this.user_location = user_location;
    }

    public String getUser_about() {
        return user_about;
    }

    public void setUser_about(String user_about) {
        this.user_about = user_about;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getUser_send_notification() {
        return user_send_notification;
    }

    public void setUser_send_notification(String user_send_notification) {
        this.user_send_notification = user_send_notification;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getConfirmation_code() {
        return confirmation_code;
    }

    public void setConfirmation_code(String confirmation_code) {
        this.confirmation_code = confirmation_code;
    }

    public String getUser_role() {
        return user_role;
    }

    public void setUser_role(String user_role) {
        this.user_role = user_role;
    }

    public String getUser_twitter() {
        return user_twitter;
    }

    public void setUser_twitter(String user_twitter) {
        this.user_twitter = user_twitter;
    }

    /**
     * Returns the raw String, so null comes back as null, not as false.
     */
    public String getIs_subscribed() {
        return is_subscribed;
    }

    public void setIs_subscribed(String is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    public String getUser_last_updated() {
        return user_last_updated;
    }

    public void setUser_last_updated(String user_last_updated) {
        this.user_last_updated = user_last_updated;
    }

    public String getInitial_signup_source() {
        return initial_signup_source;
    }

    public void setInitial_signup_source(String initial_signup_source) {
        this.initial_signup_source = initial_signup_source;
    }

    public String getInitial_signup_third_party() {
        return initial_signup_third_party;
    }

    public void setInitial_signup_third_party(String initial_signup_third_party) {
        this.initial_signup_third_party = initial_signup_third_party;
    }

    public String getInitial_signup_method() {
        return initial_signup_method;
    }

    public void setInitial_signup_method(String initial_signup_method) {
        this.initial_signup_method = initial_signup_method;
    }

    public String getTimeline_advert() {
        return timeline_advert;
    }

    public void setTimeline_advert(String timeline_advert) {
        this.timeline_advert = timeline_advert;
    }

    public String getUser_teacher_id() {
        return user_teacher_id;
    }

    public void setUser_teacher_id(String user_teacher_id) {
        this.user_teacher_id = user_teacher_id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads the id field, which is separate from the user_id returned by getUser_id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_group() {
        return user_group;
    }

    public void setUser_group(String user_group) {
        this.user_group = user_group;
    }

    public String getUser_session() {
        return user_session;
    }

    public void setUser_session(String user_session) {
        this.user_session = user_session;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    /**
     * Returns the count as text; a caller that needs a number must parse it itself.
     */
    public String getRequests_count() {
        return requests_count;
    }

    public void setRequests_count(String requests_count) {
        this.requests_count = requests_count;
    }

    public String getRequests_users() {
        return requests_users;
    }

    public void setRequests_users(String requests_users) {
        this.requests_users = requests_users;
    }

    public String getIgnor_requesters() {
        return ignor_requesters;
    }

    public void setIgnor_requesters(String ignor_requesters) {
        this.ignor_requesters = ignor_requesters;
    }

    public String getLast_loggedin() {
        return last_loggedin;
    }

    public void setLast_loggedin(String last_loggedin) {
        this.last_loggedin = last_loggedin;
    }

    public String getPurchased_showmes() {
        return purchased_showmes;
    }

    public void setPurchased_showmes(String purchased_showmes) {
        this.purchased_showmes = purchased_showmes;
    }

    public String getPurchased_showmes_full() {
        return purchased_showmes_full;
    }

    public void setPurchased_showmes_full(String purchased_showmes_full) {
        this.purchased_showmes_full = purchased_showmes_full;
    }

    /**
     * Returns the held list itself, so any change made through the returned list is a change to
     * this User's list.
     */
    public List<ShowMe> getLiked_showmes() {
        return liked_showmes;
    }

    /**
     * Stores the given reference as it is, so passing null makes getLiked_showmes return null.
     */
    public void setLiked_showmes(List<ShowMe> liked_showmes) {
        this.liked_showmes = liked_showmes;
    }

    /**
     * Reads userAge with a capital A; getUserage below reads the other field.
     */
    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    /**
     * The getter is isPremium() in JavaBeans boolean style and the setter is setPremium, so bean
     * tools see a property named premium.
     */
    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public String getPremiumSubscriptionType() {
        return premiumSubscriptionType;
    }

    public void setPremiumSubscriptionType(String premiumSubscriptionType) {
        this.premiumSubscriptionType = premiumSubscriptionType;
    }

    public String getPremiumExpiresOn() {
        return premiumExpiresOn;
    }

    public void setPremiumExpiresOn(String premiumExpiresOn) {
        this.premiumExpiresOn = premiumExpiresOn;
    }

    public String getIs_eligible_for_selling() {
        return is_eligible_for_selling;
    }

    public void setIs_eligible_for_selling(String is_eligible_for_selling) {
        this.is_eligible_for_selling = is_eligible_for_selling;
    }

    /**
     * Returns a String, not a boolean, even though the name starts with is, so test it by
     * comparing its text.
     */
    public String getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(String isMaster) {
        this.isMaster = isMaster;
    }

    /**
     * Reads the lowercase userage field, which is independent of userAge.
     */
    public String getUserage() {
        return userage;
    }

    public void setUserage(String userage) {
        this.userage = userage;
    }

    /**
     * Returns the held UserUsage, so changes to it are shared with any other holder of the same
     * object.
     */
    public UserUsage getUsage() {
        return usage;
    }

    public void setUsage(UserUsage usage) {
        this.usage = usage;
    }

    public boolean isFollowsMe() {
        return isFollowsMe;
    }

    /**
     * The field is assigned without this., which works because the parameter is named followsMe,
     * not isFollowsMe, so nothing shadows the field.
     */
    public void setFollowsMe(boolean followsMe) {
        isFollowsMe = followsMe;
    }

    public boolean isLikesmMyShowMe() {
        return isLikesmMyShowMe;
    }

    public void setLikesmMyShowMe(boolean likesmMyShowMe) {
        isLikesmMyShowMe = likesmMyShowMe;
    }

    public boolean isPostShowMe() {
        return isPostShowMe;
    }

    public void setPostShowMe(boolean postShowMe) {
        isPostShowMe = postShowMe;
    }

    public boolean isUpdatesFromShowMe() {
        return isUpdatesFromShowMe;
    }

    /**
     * Uses the same pattern as setFollowsMe: the parameter name differs from the field, so there
     * is no shadowing.
     */
    public void setUpdatesFromShowMe(boolean updatesFromShowMe) {
        isUpdatesFromShowMe = updatesFromShowMe;
    }

    /**
     * school_id is the constructor's last parameter and, like the other ids, is plain text.
     */
    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }
}
