/*
 * Carries one page of ShowMe search items and an Integer "next_page" value, both read by Gson from
 * JSON.
 */
package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.synerex.showme.models.ShowMe;

import java.util.List;

public class SearchedShowmes {

    @SerializedName("items")
    @Expose
    private List<ShowMe> items = null;
    /**
     * Boxed Integer, so a missing or null "next_page" stays null rather than 0; unboxing it
     * without a check throws.
     */
    @SerializedName("next_page")
    @Expose
    private Integer nextPage;

    public SearchedShowmes(List<ShowMe> items, Integer nextPage) {
        this.items = items;
        this.nextPage = nextPage;
    }

    public List<ShowMe> getItems() {
        return items;
    }

    public void setItems(List<ShowMe> items) {
        this.items = items;
    }

    public Integer getNextPage() {
        return nextPage;
    }

    public void setNextPage(Integer nextPage) {
        this.nextPage = nextPage;
    }
}
