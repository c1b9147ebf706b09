package com.synerex.showme.models.notifications;

/**
 * The "user_object" part of a notification. No code reads a key of it.
 */
public class NotificationUser_Object {
}
