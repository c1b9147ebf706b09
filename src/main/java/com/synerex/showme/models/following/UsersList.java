package com.synerex.showme.models.following;

import java.util.List;

/**
 * A page of followers or followed users: "data" lists them, "total" is their count as text.
 */
public class UsersList {

    private List<User> data;
    private String total;

    public List<User> getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }
}
