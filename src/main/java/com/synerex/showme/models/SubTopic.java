package com.synerex.showme.models;

/**
 * One topic of the explore list (name, slug used in the topic's URL, number of ShowMes).
 */
public class SubTopic {

    private String id;
    private String name;
    private String slug;
    private int showmes_count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public int getShowmes_count() {
        return showmes_count;
    }
}
