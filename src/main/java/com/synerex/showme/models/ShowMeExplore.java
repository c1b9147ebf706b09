/*
 * Holds a list of ShowMe items; the constructor, getter and setter all pass the same list
 * reference, not a copy.
 */
package com.synerex.showme.models;

import java.util.List;

public class ShowMeExplore {

    List<ShowMe> items;

    public ShowMeExplore(List<ShowMe> items) {
        this.items = items;
    }

    public List<ShowMe> getItems() {
        return items;
    }

    public void setItems(List<ShowMe> items) {
        this.items = items;
    }

}
