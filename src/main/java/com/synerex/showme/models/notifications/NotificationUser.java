package com.synerex.showme.models.notifications;

import com.synerex.showme.models.following.User;

/**
 * The user who caused a notification ("user").
 * The keys are those of following.User (user_id, user_fname, user_lname, user_photo, ...), so this
 * is that class under the name the holder declares.
 */
public class NotificationUser extends User {

    public NotificationUser(String user_id, String user_fname, String user_lname, String user_username, String user_location,
            String user_about, String user_photo, String user_twitter) {
        super(user_id, user_fname, user_lname, user_username, user_location, user_about, user_photo, user_twitter);
    }
}
