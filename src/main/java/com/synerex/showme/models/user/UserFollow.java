package com.synerex.showme.models.user;

/**
 * Reply to follow or unfollow; "result" is read but not used.
 */
public class UserFollow {

    private String result;

    public String getResult() {
        return result;
    }
}
