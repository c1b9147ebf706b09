/*
 * Holds a list of SearchUser items and a next_page string. getItems returns the stored list, so
 * changes made through it alter this object's contents.
 */
package com.synerex.showme.models.search;

import java.util.List;

public class SearchUserListData {
    private List<SearchUser> items;
    private String next_page;

    public SearchUserListData(List<SearchUser> items, String next_page) {
        this.items = items;
        this.next_page = next_page;
    }

    public List<SearchUser> getItems() {
        return items;
    }

    public void setItems(List<SearchUser> items) {
        this.items = items;
    }

    public String getNext_page() {
        return next_page;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }
}
