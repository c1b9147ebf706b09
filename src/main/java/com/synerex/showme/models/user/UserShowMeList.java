/*
 * Wraps a list of UserShowMe records in one data field. The constructor and setData store the
 * caller's list itself, not a copy.
 */
package com.synerex.showme.models.user;

import java.util.List;

public class UserShowMeList {


    public UserShowMeList(List<UserShowMe> data) {
        this.data = data;
    }

    private List<UserShowMe> data;

    public List<UserShowMe> getData() {
        return data;
    }

    public void setData(List<UserShowMe> data) {
        this.data = data;
    }
}
