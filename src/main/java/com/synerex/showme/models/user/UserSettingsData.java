/*
 * Holds four settings as Strings: an is_subscribed_flag and three notic_ values. Each is read and
 * replaced one at a time through its own getter and setter, and nothing here converts or checks
 * the values.
 */
package com.synerex.showme.models.user;

public class UserSettingsData {
    /**
     * A String, not a boolean, so the flag may be null or any text and callers must compare it as
     * text.
     */
    private String is_subscribed_flag;
    private String notic_follow;
    private String notic_like_showme;
    private String notic_upload_showme;

    /**
     * Takes four String parameters in the order is_subscribed_flag, notic_follow,
     * notic_like_showme, notic_upload_showme; because the types match, swapping two still compiles
     * and stores each value in the wrong field.
     */
    public UserSettingsData(String is_subscribed_flag, String notic_follow, String notic_like_showme, String notic_upload_showme) {
        this.is_subscribed_flag = is_subscribed_flag;
        this.notic_follow = notic_follow;
        this.notic_like_showme = notic_like_showme;
        this.notic_upload_showme = notic_upload_showme;
    }

    public String getIs_subscribed_flag() {
        return is_subscribed_flag;
    }

    public void setIs_subscribed_flag(String is_subscribed_flag) {
        this.is_subscribed_flag = is_subscribed_flag;
    }

    public String getNotic_follow() {
        return notic_follow;
    }

    public void setNotic_follow(String notic_follow) {
        this.notic_follow = notic_follow;
    }

    public String getNotic_like_showme() {
        return notic_like_showme;
    }

    public void setNotic_like_showme(String notic_like_showme) {
        this.notic_like_showme = notic_like_showme;
    }

    public String getNotic_upload_showme() {
        return notic_upload_showme;
    }

    public void setNotic_upload_showme(String notic_upload_showme) {
        this.notic_upload_showme = notic_upload_showme;
    }
}
