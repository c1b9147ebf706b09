package com.synerex.showme.models.notifications;

/**
 * What a notification is about ("object"), e.g. the group or post; only its title is shown.
 */
public class NotificationObject {

    private String title;

    public String getTitle() {
        return title;
    }
}
