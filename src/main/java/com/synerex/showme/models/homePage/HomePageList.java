/*
 * Wraps a list of HomePageItemShowMe entries in a single data field.
 */
package com.synerex.showme.models.homePage;

import java.util.ArrayList;
import java.util.List;

public class HomePageList {

    private List<HomePageItemShowMe> data = new ArrayList<>();

    /**
     * The argument replaces the initial empty list, so passing null leaves data null.
     */
    public HomePageList(List<HomePageItemShowMe> data) {
        this.data = data;
    }

    public List<HomePageItemShowMe> getData() {
        return data;
    }

    public void setData(List<HomePageItemShowMe> data) {
        this.data = data;
    }
}
