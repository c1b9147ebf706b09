/*
 * Holds six display Strings for a user: last name, first name, location, username, about text and
 * photo, all set once by the constructor. It has getters but no setters, so this class offers no
 * way to change the values after construction.
 */
package com.synerex.showme.models.user;

public class UserResult {
    private String user_lname;
    private String user_fname;
    private String user_location;
    private String user_username;
    private String user_about;
    private String user_photo;


    /**
     * The parameters start with user_lname and then user_fname, the reverse of User's constructor,
     * so positional callers must not copy that order.
     */
    public UserResult(String user_lname, String user_fname, String user_location, String user_username, String user_about, String user_photo) {
        this.user_lname = user_lname;
        this.user_fname = user_fname;
        this.user_location = user_location;
        this.user_username = user_username;
        this.user_about = user_about;
        this.user_photo = user_photo;
    }

    public String getUser_lname() {
        return user_lname;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public String getUser_location() {
        return user_location;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public String getUser_about() {
        return user_about;
    }

    public String getUser_username() {
        return user_username;
    }
}
