package com.synerex.showme.models.homePage;

import com.synerex.showme.models.user.User;

import java.util.List;

/**
 * One people section of the explore home page: its layout type and users.
 */
public class HomePageItemUser {

    private String type;
    private List<User> items;

    public String getType() {
        return type;
    }

    public List<User> getItems() {
        return items;
    }
}
