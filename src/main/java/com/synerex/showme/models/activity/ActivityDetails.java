/*
 * Holds one activity record: did, id and when strings plus a nested ActivityWhat and ActivityWho,
 * all set by the constructor and replaceable by setters. Values are stored as given with no
 * checks, so any of them may be null.
 */
package com.synerex.showme.models.activity;

public class ActivityDetails {

    String did;
    ActivityWhat what;
    ActivityWho who;
    String id;
    String when;

    /**
     * Arguments are taken in field order; three of the five are Strings, so mixing them up still
     * compiles.
     */
    public ActivityDetails(String did, ActivityWhat what, ActivityWho who, String id, String when) {
        this.did = did;
        this.what = what;
        this.who = who;
        this.id = id;
        this.when = when;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public ActivityWhat getWhat() {
        return what;
    }

    public void setWhat(ActivityWhat what) {
        this.what = what;
    }

    public ActivityWho getWho() {
        return who;
    }

    public void setWho(ActivityWho who) {
        this.who = who;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }
}
