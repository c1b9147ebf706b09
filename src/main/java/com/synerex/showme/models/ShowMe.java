/*
 * None of the fields has @SerializedName, so a mapper that matches by field name reads each key
 * into the field of the same name, and renaming a field changes which key it reads. There are only
 * getters, so values are fixed once parsed. A missing key leaves duration and likes at 0 and
 * creatorIsMaster and is_user_liked false, while the object fields, creatorId included, stay null.
 */
package com.synerex.showme.models;

import java.util.List;

/**
 * One ShowMe (a recorded lesson: "showme"/"video", or a "slides" deck) as the explore, topic,
 * search, course, profile and details answers list it. Fields are named as the JSON keys; the
 * creator* keys carry the creator's profile beside the ShowMe, as in course.Course.
 */
public class ShowMe {

    private String id;
    private String title;
    private String type;
    private String showme_type;
    private long duration;
    private int likes;
    /**
     * views and page_count are kept as text, while likes is an int, so callers that need numbers
     * must parse these two themselves.
     */
    private String views;
    private String page_count;
    private String thumbnail;
    private String video;
    private String trailer;
    private String pdf_file_cloud;
    private String url_hash;
    private String shortURL;
    private String price_label;
    private String privacy;
    /**
     * topic_id, topic_name and topic_slug are three separate lists. Nothing here makes their
     * lengths match, so pairing entries by index depends on the reply.
     */
    private List<String> topic_id;
    private List<String> topic_name;
    private List<String> topic_slug;
    /**
     * Boxed Long, so a missing key gives null, and assigning getCreatorId to a long would then
     * throw.
     */
    private Long creatorId;
    private String creatorFName;
    private String creatorLName;
    private String creatorAvatar;
    private String creatorAbout;
    private String creatorLocation;
    /**
     * The creator's likes come as text, while the ShowMe's own likes field is an int.
     */
    private String creatorLikes;
    private boolean creatorIsMaster;
    /**
     * The getter for this flag is isIs_user_liked.
     */
    private boolean is_user_liked;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getShowme_type() {
        return showme_type;
    }

    public long getDuration() {
        return duration;
    }

    public int getLikes() {
        return likes;
    }

    public String getViews() {
        return views;
    }

    public String getPage_count() {
        return page_count;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideo() {
        return video;
    }

    public String getTrailer() {
        return trailer;
    }

    public String getPdf_file_cloud() {
        return pdf_file_cloud;
    }

    public String getUrl_hash() {
        return url_hash;
    }

    public String getShortURL() {
        return shortURL;
    }

    public String getPrice_label() {
        return price_label;
    }

    public String getPrivacy() {
        return privacy;
    }

    public List<String> getTopic_id() {
        return topic_id;
    }

    public List<String> getTopic_name() {
        return topic_name;
    }

    public List<String> getTopic_slug() {
        return topic_slug;
    }

    public Long getCreatorId() {
        return creatorId;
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

    public String getCreatorAbout() {
        return creatorAbout;
    }

    public String getCreatorLocation() {
        return creatorLocation;
    }

    public String getCreatorLikes() {
        return creatorLikes;
    }

    public boolean isCreatorIsMaster() {
        return creatorIsMaster;
    }

    public boolean isIs_user_liked() {
        return is_user_liked;
    }
}
