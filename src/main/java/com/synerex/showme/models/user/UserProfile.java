/*
 * Holds a profile snapshot: two state codes, several counts, a master flag and a nested UserResult
 * with name, location, about text and photo. Every number is a boxed Integer and the flag is a
 * boxed Boolean, so any of them can be null. Each field is read or written only through its own
 * getter and setter, and no values are checked.
 */
package com.synerex.showme.models.user;

public class UserProfile {
    /**
     * friendState and followState are Integer codes whose meanings are not set here; unboxing a
     * null one, as in int s = getFriendState(), throws NullPointerException.
     */
    private Integer friendState;
    private Integer followState;
    private Integer likes_count;
    private Integer features_count;
    /**
     * A boxed Boolean read through getMaster_state, so if (getMaster_state()) throws
     * NullPointerException when it is null; Boolean.TRUE.equals(...) treats null as false.
     */
    private Boolean master_state;
    private UserResult user;
    /**
     * The counts stay boxed, so friends_count 3 plus a null groups_count throws
     * NullPointerException on unboxing instead of giving 3.
     */
    private Integer friends_count;
    private Integer subscribres_count;
    private Integer subscriptions_count;
    private Integer groups_count;
    private Integer notifications_count;

    /**
     * Takes eleven positional arguments, nine of them Integer, so swapping two counts still
     * compiles and stores each in the wrong field.
     */
    public UserProfile(Integer friendState, Integer followState, Integer likes_count, Integer features_count, Boolean master_state, UserResult user, Integer friends_count, Integer subscribres_count, Integer subscriptions_count, Integer groups_count, Integer notifications_count) {
        this.friendState = friendState;
        this.followState = followState;
        this.likes_count = likes_count;
        this.features_count = features_count;
        this.master_state = master_state;
        this.user = user;
        this.friends_count = friends_count;
        this.subscribres_count = subscribres_count;
        this.subscriptions_count = subscriptions_count;
        this.groups_count = groups_count;
        this.notifications_count = notifications_count;
    }

    public Integer getFriendState() {
        return friendState;
    }

    public void setFriendState(Integer friendState) {
        this.friendState = friendState;
    }

    public Integer getFollowState() {
        return followState;
    }

    public void setFollowState(Integer followState) {
        this.followState = followState;
    }

    public Integer getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(Integer likes_count) {
        this.likes_count = likes_count;
    }

    public Integer getFeatures_count() {
        return features_count;
    }

    public void setFeatures_count(Integer features_count) {
        this.features_count = features_count;
    }

    public Boolean getMaster_state() {
        return master_state;
    }

    public void setMaster_state(Boolean master_state) {
        this.master_state = master_state;
    }

    /**
     * Returns the nested UserResult by reference, which may be null if null was passed in.
     */
    public UserResult getUser() {
        return user;
    }

    public void setUser(UserResult user) {
        this.user = user;
    }

    public Integer getFriends_count() {
        return friends_count;
    }

    public void setFriends_count(Integer friends_count) {
        this.friends_count = friends_count;
    }

    public Integer getSubscribres_count() {
        return subscribres_count;
    }

    public void setSubscribres_count(Integer subscribres_count) {
        this.subscribres_count = subscribres_count;
    }

    public Integer getSubscriptions_count() {
        return subscriptions_count;
    }

    public void setSubscriptions_count(Integer subscriptions_count) {
        this.subscriptions_count = subscriptions_count;
    }

    public Integer getGroups_count() {
        return groups_count;
    }

    public void setGroups_count(Integer groups_count) {
        this.groups_count = groups_count;
    }

    public Integer getNotifications_count() {
        return notifications_count;
    }

    public void setNotifications_count(Integer notifications_count) {
        this.notifications_count = notifications_count;
    }
}
