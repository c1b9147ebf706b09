package com.synerex.showme.models.notificationsChange;

/**
 * The "data" part of the reply to a notification settings change. No code reads a key of it.
 */
public class NotificationsDataInfo {
}
