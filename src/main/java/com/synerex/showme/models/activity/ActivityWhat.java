/*
 * Groups the three nested parts of an activity's what: an ActivityWhatOwner, an ActivityShowme and
 * an ActivtyUser, set by the constructor and swappable through setters. References are stored as
 * given, so any part may be null, and changes made through a getter's result show up here.
 */
package com.synerex.showme.models.activity;

public class ActivityWhat {

    ActivityWhatOwner owner;
    ActivityShowme showme;
    ActivtyUser user;

    public ActivityWhat(ActivityWhatOwner owner, ActivityShowme showme, ActivtyUser user) {
        this.owner = owner;
        this.showme = showme;
        this.user = user;
    }

    public ActivityWhatOwner getOwner() {
        return owner;
    }

    public void setOwner(ActivityWhatOwner owner) {
        this.owner = owner;
    }

    public ActivityShowme getShowme() {
        return showme;
    }

    public void setShowme(ActivityShowme showme) {
        this.showme = showme;
    }

    public ActivtyUser getUser() {
        return user;
    }

    public void setUser(ActivtyUser user) {
        this.user = user;
    }
}
