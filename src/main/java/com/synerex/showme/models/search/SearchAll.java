/*
 * Holds every key any of the three result kinds can carry in one flat class. Keys that a result
 * lacks leave their fields null, or 0 for followers, following, duration and likes. Callers check
 * getType before choosing which getters to read, because a field of another kind is not an error,
 * just empty.
 */
package com.synerex.showme.models.search;

/**
 * One search result. "type" tells which keys it has: "topic" (thumb, name, id, price_label),
 * "user" (avatar, fname, lname, followers, following, userId) or "showme" (thumbnail, showme_type,
 * duration, page_count, likes, price_label, title, creator*, id, privacy).
 */
public class SearchAll {

    private String type;
    /**
     * Topic and showme results carry their id here, while user results carry it in userId, so
     * getId is empty for a user result.
     */
    private String id;
    private String name;
    /**
     * Topics use the "thumb" key and showmes use "thumbnail", so reading the other kind's key
     * returns null.
     */
    private String thumb;
    private String price_label;
    private String avatar;
    private String fname;
    private String lname;
    /**
     * Because these are ints, a missing key and a real zero both read as 0.
     */
    private int followers;
    private int following;
    private String userId;
    private String thumbnail;
    private String showme_type;
    /**
     * A long, so a missing duration reads as 0 rather than null.
     */
    private long duration;
    private String page_count;
    private int likes;
    private String title;
    private String creatorFName;
    private String creatorLName;
    private String creatorAvatar;
    private String privacy;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPrice_label() {
        return price_label;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public int getFollowers() {
        return followers;
    }

    public int getFollowing() {
        return following;
    }

    public String getUserId() {
        return userId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getShowme_type() {
        return showme_type;
    }

    public long getDuration() {
        return duration;
    }

    public String getPage_count() {
        return page_count;
    }

    public int getLikes() {
        return likes;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatorFName() {
        return creatorFName;
    }

    public String getCreatorLName() {
        return creatorLName;
    }

    public String getCreatorAvatar() {
        return creatorAvatar;
    }

    public String getPrivacy() {
        return privacy;
    }
}
