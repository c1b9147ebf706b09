/*
 * Maps one video entry from JSON via Gson's @SerializedName keys into fields with plain getters
 * and setters. It differs from ChooseMyShowme in reading description as a String and in adding
 * created_time, file_type and a second thumbnail key. Boxed fields stay null when their key is
 * missing or null.
 */
package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecentShowme {
    /**
     * A quoted numeric value such as "9" still parses to 9; a non-numeric string aborts parsing
     * with a syntax exception.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("creator")
    @Expose
    private String creator;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("uploaded_time")
    @Expose
    private String uploadedTime;
    /**
     * Counts arrive as text; a JSON number 15 is stored as "15", so parse before adding or
     * comparing numerically.
     */
    @SerializedName("likes")
    @Expose
    private String likes;
    /**
     * Read from key "thumbfilecloud"; the separate thumbFileCloud field below reads
     * "thumb_file_cloud", so the two keys fill different fields.
     */
    @SerializedName("thumbfilecloud")
    @Expose
    private String thumbfilecloud;
    @SerializedName("videofilecloud")
    @Expose
    private String videofilecloud;
    @SerializedName("views")
    @Expose
    private String views;
    @SerializedName("url_hash")
    @Expose
    private String urlHash;
    /**
     * Gson requires distinct serialized names per class, which holds here; callers wanting a
     * thumbnail may need to check both fields, since a response can carry either key and the other
     * stays null.
     */
    @SerializedName("thumb_file_cloud")
    @Expose
    private String thumbFileCloud;
    /**
     * Raw timestamp text, separate from uploaded_time; nothing here parses it.
     */
    @SerializedName("created_time")
    @Expose
    private String createdTime;
    /**
     * Stored as received; no check limits which values are accepted.
     */
    @SerializedName("file_type")
    @Expose
    private String fileType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUploadedTime() {
        return uploadedTime;
    }

    public void setUploadedTime(String uploadedTime) {
        this.uploadedTime = uploadedTime;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getThumbfilecloud() {
        return thumbfilecloud;
    }

    public void setThumbfilecloud(String thumbfilecloud) {
        this.thumbfilecloud = thumbfilecloud;
    }

    public String getVideofilecloud() {
        return videofilecloud;
    }

    public void setVideofilecloud(String videofilecloud) {
        this.videofilecloud = videofilecloud;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getUrlHash() {
        return urlHash;
    }

    public void setUrlHash(String urlHash) {
        this.urlHash = urlHash;
    }

    public String getThumbFileCloud() {
        return thumbFileCloud;
    }

    public void setThumbFileCloud(String thumbFileCloud) {
        this.thumbFileCloud = thumbFileCloud;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }


}
