/*
 * Groups three strings (a media storage path, a media URL and a profile URL) with one
 * ShowMeLikedByMe object. The four-argument constructor sets all four fields, and each has its own
 * getter and setter, so any one field can be replaced without touching the others.
 */
package com.synerex.showme.models;

public class ShowMeDetailsAll {

    String media_storage_path;
    String media_url;
    String profile_url;
    /**
     * This is a ShowMeLikedByMe, not the ShowMe type that ShowMeDetailsItem holds.
     */
    ShowMeLikedByMe showme;

    /**
     * Stores the arguments as given, in the order storage path, media URL, profile URL, showme;
     * none is checked, so any may be null.
     */
    public ShowMeDetailsAll(String media_storage_path, String media_url, String profile_url, ShowMeLikedByMe showme) {
        this.media_storage_path = media_storage_path;
        this.media_url = media_url;
        this.profile_url = profile_url;
        this.showme = showme;
    }

    public String getMedia_storage_path() {
        return media_storage_path;
    }

    public void setMedia_storage_path(String media_storage_path) {
        this.media_storage_path = media_storage_path;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getProfile_url() {
        return profile_url;
    }

    public void setProfile_url(String profile_url) {
        this.profile_url = profile_url;
    }

    public ShowMeLikedByMe getShowme() {
        return showme;
    }

    public void setShowme(ShowMeLikedByMe showme) {
        this.showme = showme;
    }

}
