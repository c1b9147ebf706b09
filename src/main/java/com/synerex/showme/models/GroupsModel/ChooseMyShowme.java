/*
 * Maps one video entry from JSON into fields through Gson's @SerializedName keys, with plain
 * getters and setters and no logic of its own. Boxed types let a missing key or a JSON null stay
 * null instead of taking a primitive default, so callers need null checks before unboxing or using
 * a value.
 */
package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChooseMyShowme {
    /**
     * Gson reads a JSON number here; a quoted numeric string such as "42" is also parsed into 42,
     * while a non-numeric string makes parsing fail with a syntax exception.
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
    /**
     * Read as a Boolean: JSON true or false map directly, a quoted "true" is also accepted by
     * Gson's boolean reader, and an absent key leaves null.
     */
    @SerializedName("description")
    @Expose
    private Boolean description;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("uploaded_time")
    @Expose
    private String uploadedTime;
    /**
     * Counts such as likes and views are kept as strings; a JSON number 12 arrives as the text
     * "12", so any arithmetic needs parsing first.
     */
    @SerializedName("likes")
    @Expose
    private String likes;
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

    public Boolean getDescription() {
        return description;
    }

    public void setDescription(Boolean description) {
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
}
