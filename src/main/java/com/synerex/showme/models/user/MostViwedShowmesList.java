/*
 * Wraps a list of ShowMe items; the getter and setter pass the same list reference in and out,
 * with no copy.
 */
package com.synerex.showme.models.user;

import com.synerex.showme.models.ShowMe;

import java.util.List;

public class MostViwedShowmesList {

    List<ShowMe> items;

    public MostViwedShowmesList(List<ShowMe> items) {
        this.items = items;
    }

    public List<ShowMe> getItems() {
        return items;
    }

    public void setItems(List<ShowMe> items) {
        this.items = items;
    }
}
