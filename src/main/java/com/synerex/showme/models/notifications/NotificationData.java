package com.synerex.showme.models.notifications;

import java.util.List;

/**
 * The user's notifications: "data" lists them.
 */
public class NotificationData {

    private List<NotificationDetail> data;

    public List<NotificationDetail> getData() {
        return data;
    }
}
