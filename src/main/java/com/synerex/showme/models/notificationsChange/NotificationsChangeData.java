/*
 * Wraps a single NotificationsDataInfo under a data field, settable by the constructor or the
 * setter without any null check.
 */
package com.synerex.showme.models.notificationsChange;

public class NotificationsChangeData {
    private NotificationsDataInfo data;

    public NotificationsChangeData(NotificationsDataInfo data) {
        this.data = data;
    }

    public NotificationsDataInfo getData() {
        return data;
    }

    public void setData(NotificationsDataInfo data) {
        this.data = data;
    }
}
