package com.synerex.showme.models.user;

/**
 * Reply to a profile, password, e-mail or username change.
 * Same keys as UserSignUp: "responsecode", "message" and the user in "result".
 */
public class UserEdit extends UserSignUp {

    public UserEdit(String responsecode, User result, String message, String firstlogin) {
        super(responsecode, result, message, firstlogin);
    }
}
