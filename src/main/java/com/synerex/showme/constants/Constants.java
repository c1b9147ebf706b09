package com.synerex.showme.constants;

/**
 * This is the class to define useful constants
 * that are used all over the project to avoid
 * writtings that are prone to be errors
 */
public class Constants {

    /**
     * These fields are public static and not final, so any class can reassign them at runtime and
     * all later readers see the change.
     */
    public static String BASE_URL = "https://www.videolessons.example/";
    public static String SMR_DOMAIN = "http://smr.videolessons.example/";
    public static String SMR_DOMAIN_TEST = "http://smr0103.videolessons.example/";
    public static String BASE_TEST = "http://aws0103.videolessons.example/";
    public static String MEDIA_URL = "http://media.videolessons.example/";
    public static String TAG_HOME_ACTIVITY = "HomeActivtiy";
    public static String TAG = "Tag";
    public static String KEY_SEARCH_BAR_ITEM = "search_bar";
    public static String KEY_SEARCH_TOPIC = "search_topic";
}
