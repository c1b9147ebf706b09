/*
 * Bundles a response code, a UserProfile and a message. There are no setters, so the three fields
 * change only through the constructor or through direct access from code in the same package.
 */
package com.synerex.showme.models.user;

public class UserProfileResult  {
    String responsecode;
    UserProfile result;
    String message;
    public UserProfileResult(String responsecode, UserProfile result, String message) {
        this.responsecode = responsecode;
        this.result = result;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
    public String getResponsecode() {
        return responsecode;
    }

    public UserProfile getResult() {
        return result;
    }
}
