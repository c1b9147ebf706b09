/*
 * Pairs a list of SearchAll results with a next_page string. The list is stored by reference, not
 * copied, so later changes to the caller's list show through getItems.
 */
package com.synerex.showme.models.search;

import java.util.List;

public class SearchAllListData {

    private List<SearchAll> items;
    private String next_page;

    public SearchAllListData(List<SearchAll> items, String next_page) {
        this.items = items;
        this.next_page = next_page;
    }

    public List<SearchAll> getItems() {
        return items;
    }

    public void setItems(List<SearchAll> items) {
        this.items = items;
    }

    public String getNext_page() {
        return next_page;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }
}
