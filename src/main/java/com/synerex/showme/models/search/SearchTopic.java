package com.synerex.showme.models.search;

/**
 * A topic found by the search: its picture and name.
 */
public class SearchTopic {

    private String thumb;
    private String name;

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }
}
