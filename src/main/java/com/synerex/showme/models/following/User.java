/*
 * Holds one user's public profile as eight Strings, from id and names to location, about text,
 * photo and a user_twitter value. The constructor takes them positionally in declaration order,
 * and every field has a plain getter and setter with no validation or formatting.
 */
package com.synerex.showme.models.following;

public class User {

    /**
     * The id is kept as text, and because the class defines no equals of its own, two User objects
     * are compared by reference; to test for the same user, compare this id value with equals.
     */
    String user_id;
    String user_fname;
    String user_lname;
    String user_username;
    String user_location;
    String user_about;
    String user_photo;
    String user_twitter;

    /**
     * All eight parameters are Strings, so passing them in the wrong order, such as first and last
     * name swapped, compiles and silently stores each in the other's field.
     */
    public User(String user_id, String user_fname, String user_lname, String user_username, String user_location, String user_about,
                String user_photo, String user_twitter) {
        this.user_id = user_id;
        this.user_fname = user_fname;
        this.user_lname = user_lname;
        this.user_username = user_username;
        this.user_location = user_location;
        this.user_about = user_about;
        this.user_photo = user_photo;
        this.user_twitter = user_twitter;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public String getUser_lname() {
        return user_lname;
    }

    public void setUser_lname(String user_lname) {
        this.user_lname = user_lname;
    }

    public String getUser_username() {
        return user_username;
    }

    public void setUser_username(String user_username) {
        this.user_username = user_username;
    }

    public String getUser_location() {
        return user_location;
    }

    public void setUser_location(String user_location) {
        this.user_location = user_location;
    }

    public String getUser_about() {
        return user_about;
    }

    public void setUser_about(String user_about) {
        this.user_about = user_about;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getUser_twitter() {
        return user_twitter;
    }

    public void setUser_twitter(String user_twitter) {
        this.user_twitter = user_twitter;
    }
}
