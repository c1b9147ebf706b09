/*
 * Holds a list of SearchTopic items together with a next_page string. The constructor stores the
 * given list itself, so the caller and this object share the same list.
 */
package com.synerex.showme.models.search;

import java.util.List;

public class SearchTopicListData {
    private List<SearchTopic> items;
    private String next_page;

    public SearchTopicListData(List<SearchTopic> items, String next_page) {
        this.items = items;
        this.next_page = next_page;
    }

    public List<SearchTopic> getItems() {
        return items;
    }

    public void setItems(List<SearchTopic> items) {
        this.items = items;
    }

    public String getNext_page() {
        return next_page;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }
}
