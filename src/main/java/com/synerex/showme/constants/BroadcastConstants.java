package com.synerex.showme.constants;

/**
 * The interface to define constants that
 * are used mostly in broadcasting actions
 */
public interface BroadcastConstants {
    /**
     * The action code to display a given topic in a popup
     */
    String SHOW_POPUP_TOPIC = "show_popup";
    /**
     * The broadcast action code for a user login
     */
    String NOTIFY_LOGIN = "notify_login";

    /**
     * The broadcast action code for a user logout
     */
    String NOTIFY_LOGOUT = "notify_logout";


    /**
     * Same value as SHOW_POPUP_TOPIC
     */
    String SHOW_POPUP = "show_popup";
    /**
     * Differs from SHOW_POPUP and SHOW_POPUP_TOPIC, so a filter registered on either does not
     * match this string.
     */
    String POPUP_TOPIC = "popup_topic";
}
