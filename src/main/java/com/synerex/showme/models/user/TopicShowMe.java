/*
 * Wraps a list of ShowMe items and keeps the list reference passed in, so later changes to that
 * list show here.
 */
package com.synerex.showme.models.user;

import com.synerex.showme.models.ShowMe;

import java.util.List;

public class TopicShowMe {

   List<ShowMe> items;

    public TopicShowMe(List<ShowMe> items) {
        this.items = items;
    }

    public List<ShowMe> getItems() {
        return items;
    }

    public void setItems(List<ShowMe> items) {
        this.items = items;
    }
}
