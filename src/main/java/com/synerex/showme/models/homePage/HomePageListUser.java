/*
 * Wraps a list of HomePageItemUser entries in a single data field.
 */
package com.synerex.showme.models.homePage;

import java.util.ArrayList;
import java.util.List;

public class HomePageListUser {

    private List<HomePageItemUser> data = new ArrayList<>();

    /**
     * The argument replaces the initial empty list, so passing null leaves data null.
     */
    public HomePageListUser(List<HomePageItemUser> data) {
        this.data = data;
    }

    public List<HomePageItemUser> getData() {
        return data;
    }

    public void setData(List<HomePageItemUser> data) {
        this.data = data;
    }
}
