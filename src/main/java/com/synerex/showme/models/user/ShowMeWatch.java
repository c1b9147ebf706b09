package com.synerex.showme.models.user;

/**
 * Reply to setWatchShowme: the id of the watch event in "data".
 */
public class ShowMeWatch {

    private String data;

    public String getData() {
        return data;
    }
}
