package com.synerex.showme.models.user;

/**
 * The user's publishing usage ("usage" -> "publish"): numbers as text, and the messages to show at the limit.
 */
public class UserPublish {

    private String current;
    private String limit;
    private String count;
    private String message;
    private String count_message;

    public String getCurrent() {
        return current;
    }

    public String getLimit() {
        return limit;
    }

    public String getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }

    public String getCount_message() {
        return count_message;
    }
}
