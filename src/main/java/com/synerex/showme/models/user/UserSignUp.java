/*
 * Carries a response code, a message and a firstlogin value, all as text, together with a User
 * result. The constructor sets all four at once, and each accessor reads or replaces one of them
 * with no checks.
 */
package com.synerex.showme.models.user;

public class UserSignUp {

    /**
     * Held as a String, so callers compare it as text, for example with equals, rather than as a
     * number.
     */
    private String responsecode;
    private User result;
    private String message;
    private String firstlogin;

    public UserSignUp(String responsecode, User result, String message, String firstlogin) {
        this.responsecode = responsecode;
        this.result = result;
        this.message = message;
        this.firstlogin = firstlogin;
    }

    public String getResponsecode() {
        return responsecode;
    }

    public void setResponsecode(String responsecode) {
        this.responsecode = responsecode;
    }

    public User getResult() {
        return result;
    }

    public void setResult(User result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFirstlogin() {
        return firstlogin;
    }

    public void setFirstlogin(String firstlogin) {
        this.firstlogin = firstlogin;
    }
}
