package com.synerex.showme.models.user;

/**
 * The user's subscription: its type, expiry date (yyyy-MM-dd...), auto renewal, and a URL, title and message to show.
 */
public class UserSubscriptionDetail {

    private String type;
    private String expiresOn;
    private String autoRenewal;
    private String url;
    private String message;
    private String title;

    public String getType() {
        return type;
    }

    public String getExpiresOn() {
        return expiresOn;
    }

    public String getAutoRenewal() {
        return autoRenewal;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
