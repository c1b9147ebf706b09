/*
 * Maps one member record from JSON into fields, one per key, through Gson's @SerializedName names;
 * getters and setters only store and return values. Almost every field is a String, including ids,
 * flags and timestamps, so a JSON number such as 7 arrives as the text "7" and comparisons must be
 * made as strings. Fields typed Object take whatever JSON shape arrives, and a key missing from
 * the response leaves its field null.
 */
package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MembersList {
    /**
     * Kept as text; comparing two ids with == compares references, so equals is needed.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_fname")
    @Expose
    private String userFname;
    @SerializedName("user_lname")
    @Expose
    private String userLname;
    @SerializedName("user_email")
    @Expose
    private String userEmail;
    @SerializedName("parent_email")
    @Expose
    private String parentEmail;
    @SerializedName("user_username")
    @Expose
    private String userUsername;
    /**
     * Timestamp text is stored as received; no parsing or time zone handling happens here.
     */
    @SerializedName("user_created_on")
    @Expose
    private String userCreatedOn;
    @SerializedName("user_password")
    @Expose
    private String userPassword;
    @SerializedName("user_dob")
    @Expose
    private String userDob;
    /**
     * As an Object, Gson fills this with a String, a Double for any number, a list, a map for a
     * nested object, or null, so callers must check the type before casting.
     */
    @SerializedName("user_location")
    @Expose
    private Object userLocation;
    @SerializedName("user_about")
    @Expose
    private Object userAbout;
    @SerializedName("user_photo")
    @Expose
    private String userPhoto;
    /**
     * Flag values stay as strings; this model does not convert them to booleans, so they have to
     * be compared as text.
     */
    @SerializedName("user_send_notification")
    @Expose
    private String userSendNotification;
    @SerializedName("user_status")
    @Expose
    private String userStatus;
    /**
     * Same Object mapping as userLocation: a JSON number here becomes a Double, so 1234 reads back
     * as 1234.0 when turned into text.
     */
    @SerializedName("confirmation_code")
    @Expose
    private Object confirmationCode;
    @SerializedName("user_role")
    @Expose
    private String userRole;
    @SerializedName("user_twitter")
    @Expose
    private Object userTwitter;
    /**
     * Another text flag; Gson turns a JSON true into the string "true" for a String field.
     */
    @SerializedName("is_subscribed")
    @Expose
    private String isSubscribed;
    @SerializedName("user_last_updated")
    @Expose
    private String userLastUpdated;
    /**
     * These three signup fields also use the Object mapping, so each may be null, a String, a
     * Double, a list or a map.
     */
    @SerializedName("initial_signup_source")
    @Expose
    private Object initialSignupSource;
    @SerializedName("initial_signup_third_party")
    @Expose
    private Object initialSignupThirdParty;
    @SerializedName("initial_signup_method")
    @Expose
    private Object initialSignupMethod;
    /**
     * Text value like the other flags; no default is applied when the key is absent.
     */
    @SerializedName("timeline_advert")
    @Expose
    private String timelineAdvert;
    /**
     * Read from the key "since" and stored as raw text like the other timestamps.
     */
    @SerializedName("since")
    @Expose
    private String since;
    /**
     * Read as a String id, so a numeric JSON id is converted to its text form.
     */
    @SerializedName("user_teacher_id")
    @Expose
    private String userTeacherId;

    /**
     * Returns whatever Gson stored, which is null when the response omitted "user_id".
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserFname() {
        return userFname;
    }

    public void setUserFname(String userFname) {
        this.userFname = userFname;
    }

    public String getUserLname() {
        return userLname;
    }

    public void setUserLname(String userLname) {
        this.userLname = userLname;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getParentEmail() {
        return parentEmail;
    }

    public void setParentEmail(String parentEmail) {
        this.parentEmail = parentEmail;
    }

    public String getUserUsername() {
        return userUsername;
    }

    public void setUserUsername(String userUsername) {
        this.userUsername = userUsername;
    }

    public String getUserCreatedOn() {
        return userCreatedOn;
    }

    public void setUserCreatedOn(String userCreatedOn) {
        this.userCreatedOn = userCreatedOn;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserDob() {
        return userDob;
    }

    public void setUserDob(String userDob) {
        this.userDob = userDob;
    }

    /**
     * Returns the raw Object; a caller expecting a String must check instanceof first, since a
     * nested JSON object arrives as a map.
     */
    public Object getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(Object userLocation) {
        this.userLocation = userLocation;
    }

    public Object getUserAbout() {
        return userAbout;
    }

    public void setUserAbout(Object userAbout) {
        this.userAbout = userAbout;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserSendNotification() {
        return userSendNotification;
    }

    public void setUserSendNotification(String userSendNotification) {
        this.userSendNotification = userSendNotification;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public Object getConfirmationCode() {
        return confirmationCode;
    }

    public void setConfirmationCode(Object confirmationCode) {
        this.confirmationCode = confirmationCode;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public Object getUserTwitter() {
        return userTwitter;
    }

    public void setUserTwitter(Object userTwitter) {
        this.userTwitter = userTwitter;
    }

    public String getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(String isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public String getUserLastUpdated() {
        return userLastUpdated;
    }

    public void setUserLastUpdated(String userLastUpdated) {
        this.userLastUpdated = userLastUpdated;
    }

    public Object getInitialSignupSource() {
        return initialSignupSource;
    }

    public void setInitialSignupSource(Object initialSignupSource) {
        this.initialSignupSource = initialSignupSource;
    }

    public Object getInitialSignupThirdParty() {
        return initialSignupThirdParty;
    }

    public void setInitialSignupThirdParty(Object initialSignupThirdParty) {
        this.initialSignupThirdParty = initialSignupThirdParty;
    }

    public Object getInitialSignupMethod() {
        return initialSignupMethod;
    }

    public void setInitialSignupMethod(Object initialSignupMethod) {
        this.initialSignupMethod = initialSignupMethod;
    }

    public String getTimelineAdvert() {
        return timelineAdvert;
    }

    public void setTimelineAdvert(String timelineAdvert) {
        this.timelineAdvert = timelineAdvert;
    }

    public String getUserTeacherId() {
        return userTeacherId;
    }

    public void setUserTeacherId(String userTeacherId) {
        this.userTeacherId = userTeacherId;
    }

    public String getSince() {
        return since;
    }

    public void setSince(String since) {
        this.since = since;
    }
}
