/*
 * Pairs a list of ShowMe results with a next_page string. Both come only from the constructor or
 * the setters, and neither is checked, so items or next_page may be null.
 */
package com.synerex.showme.models.search;

import com.synerex.showme.models.ShowMe;

import java.util.List;

public class SearchShowMeListData {
    private List<ShowMe> items;
    private String next_page;

    public SearchShowMeListData(List<ShowMe> items, String next_page) {
        this.items = items;
        this.next_page = next_page;
    }

    public List<ShowMe> getItems() {
        return items;
    }

    public void setItems(List<ShowMe> items) {
        this.items = items;
    }

    public String getNext_page() {
        return next_page;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }
}
