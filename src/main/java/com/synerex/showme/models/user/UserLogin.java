package com.synerex.showme.models.user;

/**
 * Reply to login and sign-up ("203" in responsecode is an error told in message).
 * Same keys as UserSignUp: "responsecode", "message" and the user in "result".
 */
public class UserLogin extends UserSignUp {

    public UserLogin(String responsecode, User result, String message, String firstlogin) {
        super(responsecode, result, message, firstlogin);
    }
}
