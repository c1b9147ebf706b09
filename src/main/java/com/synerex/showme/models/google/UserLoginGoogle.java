/*
 * Bundles the parts of a Google login result: a GoogleLoginMessage, a User, and three strings for
 * the response code, the firstlogin value and an error message. Each field is set only through the
 * constructor or a setter, with no validation, so any of them may be null.
 */
package com.synerex.showme.models.google;

import com.synerex.showme.models.user.User;

public class UserLoginGoogle {

    GoogleLoginMessage message;
    User result;
    String responsecode;
    /**
     * firstlogin is a String rather than a boolean, so callers must compare its text to tell its
     * cases apart.
     */
    String firstlogin;
    String error_message;

    public UserLoginGoogle(GoogleLoginMessage message, User result, String responsecode, String firstlogin, String error_message) {
        this.message = message;
        this.result = result;
        this.responsecode = responsecode;
        this.firstlogin = firstlogin;
        this.error_message = error_message;
    }

    public GoogleLoginMessage getMessage() {
        return message;
    }

    public void setMessage(GoogleLoginMessage message) {
        this.message = message;
    }

    public User getResult() {
        return result;
    }

    public void setResult(User result) {
        this.result = result;
    }

    public String getResponsecode() {
        return responsecode;
    }

    public void setResponsecode(String responsecode) {
        this.responsecode = responsecode;
    }

    public String getFirstlogin() {
        return firstlogin;
    }

    public void setFirstlogin(String firstlogin) {
        this.firstlogin = firstlogin;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }
}
