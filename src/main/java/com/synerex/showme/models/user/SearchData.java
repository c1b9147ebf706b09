/*
 * Wraps a list of SearchTopic entries in one field; the list is stored and returned as the same
 * reference.
 */
package com.synerex.showme.models.user;

import java.util.List;

public class SearchData {

    List<SearchTopic> data;

    public SearchData(List<SearchTopic> data) {
        this.data = data;
    }

    public List<SearchTopic> getData() {
        return data;
    }

    public void setData(List<SearchTopic> data) {
        this.data = data;
    }
}
