/*
 * Describes one item along with its media and creator. It holds ids, a type, videoFileCloud and
 * pdf_file_cloud values, two thumbnails, a title, a description, likes, views, privacy, a topics
 * list, creator profile fields and an int liked. Nearly every value is a String, so
 * numeric-looking fields such as likes or views must be parsed by callers. The constructor takes
 * all twenty-two values positionally, and the setters change them one at a time. No field is
 * checked or derived from another.
 */
package com.synerex.showme.models.slides;

import java.util.List;

public class SlidesDetail {

    String id;
    /**
     * type is free text. Nothing here ties it to whether videoFileCloud or pdf_file_cloud is
     * filled, so both, one or neither may be set.
     */
    String type;
    String videoFileCloud;
    String thumbnail;
    String url_hash;
    String title;
    /**
     * likes, views, duration and page_count are Strings. A value like "12" needs Integer.parseInt
     * before arithmetic, and that call throws on empty or non-numeric text.
     */
    String likes;
    String views;
    String privacy;
    String description;
    String duration;
    String pdf_file_cloud;
    String page_count;
    /**
     * Creator details are held as separate flat strings rather than as a nested object, and
     * creator_id is the only identifier among them.
     */
    String creator_user_name;
    String creator_avatar;
    String creator_fname;
    String creator_lname;
    /**
     * topics is stored and returned by reference. The constructor, getter and setter never copy
     * it, so edits made through getTopics change this object.
     */
    List<TopicsData> topics;
    String creator_location;
    String creator_id;
    /**
     * liked is the only primitive field, so unlike every other field it can never be null.
     */
    int liked;
    /**
     * thumb_small is a second thumbnail value, independent of thumbnail. Neither one falls back to
     * the other.
     */
    String thumb_small;

    /**
     * The twenty-two parameters follow the field order, and most are adjacent Strings. Swapping
     * two Strings still compiles, so callers must match this order exactly, with creator_location
     * and creator_id coming after topics.
     */
    public SlidesDetail(String id, String type, String videoFileCloud, String thumbnail, String url_hash, String title, String likes, String views, String privacy, String description, String duration, String pdf_file_cloud, String page_count, String creator_user_name, String creator_avatar, String creator_fname, String creator_lname, List<TopicsData> topics, String creator_location, String creator_id, int liked, String thumb_small) {
        this.id = id;
        this.type = type;
        this.videoFileCloud = videoFileCloud;
        this.thumbnail = thumbnail;
        this.url_hash = url_hash;
        this.title = title;
        this.likes = likes;
        this.views = views;
        this.privacy = privacy;
        this.description = description;
        this.duration = duration;
        this.pdf_file_cloud = pdf_file_cloud;
        this.page_count = page_count;
        this.creator_user_name = creator_user_name;
        this.creator_avatar = creator_avatar;
        this.creator_fname = creator_fname;
        this.creator_lname = creator_lname;
        this.topics = topics;
        this.creator_location = creator_location;
        this.creator_id = creator_id;
        this.liked = liked;
        this.thumb_small = thumb_small;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoFileCloud() {
        return videoFileCloud;
    }

    public void setVideoFileCloud(String videoFileCloud) {
        this.videoFileCloud = videoFileCloud;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl_hash() {
        return url_hash;
    }

    public void setUrl_hash(String url_hash) {
        this.url_hash = url_hash;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPdf_file_cloud() {
        return pdf_file_cloud;
    }

    public void setPdf_file_cloud(String pdf_file_cloud) {
        this.pdf_file_cloud = pdf_file_cloud;
    }

    public String getPage_count() {
        return page_count;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public String getCreator_user_name() {
        return creator_user_name;
    }

    public void setCreator_user_name(String creator_user_name) {
        this.creator_user_name = creator_user_name;
    }

    public String getCreator_avatar() {
        return creator_avatar;
    }

    public void setCreator_avatar(String creator_avatar) {
        this.creator_avatar = creator_avatar;
    }

    public String getCreator_fname() {
        return creator_fname;
    }

    public void setCreator_fname(String creator_fname) {
        this.creator_fname = creator_fname;
    }

    public String getCreator_lname() {
        return creator_lname;
    }

    public void setCreator_lname(String creator_lname) {
        this.creator_lname = creator_lname;
    }

    public List<TopicsData> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicsData> topics) {
        this.topics = topics;
    }

    public String getCreator_location() {
        return creator_location;
    }

    public void setCreator_location(String creator_location) {
        this.creator_location = creator_location;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    /**
     * Returns liked exactly as given; nothing ties it to the likes value.
     */
    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public String getThumb_small() {
        return thumb_small;
    }

    public void setThumb_small(String thumb_small) {
        this.thumb_small = thumb_small;
    }
}
