package com.synerex.showme.models.search;

/**
 * A user found by the search: avatar, names and follow counts.
 */
public class SearchUser {

    private String avatar;
    private String fname;
    private String lname;
    private int followers;
    private int following;

    public String getAvatar() {
        return avatar;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public int getFollowers() {
        return followers;
    }

    public int getFollowing() {
        return following;
    }
}
