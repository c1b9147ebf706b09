/*
 * Gson model of one entry in RecentGroups.data: the group's id and title, a nested Creator object
 * and a list of Item thumbnails. Gson fills each field from the key in its @SerializedName. There
 * are no setters, so values change only through parsing, and any key missing from the JSON leaves
 * its field null.
 */
package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One recent group: id, title, its creator and the first posts' thumbnails.
 */
public class Datum {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("creator")
    @Expose
    private Creator creator;
    /**
     * Null when "items" is absent and empty for [], so check for null before iterating.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Creator getCreator() {
        return creator;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * "creator": who made the group.
     */
    public static class Creator {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("avatar")
        @Expose
        private String avatar;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * One of "items": a post of the group, shown by its thumbnail.
     */
    public static class Item {

        @SerializedName("thumbnail")
        @Expose
        private String thumbnail;

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
