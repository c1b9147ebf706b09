/*
 * Wraps a list of SubTopic items in the data field; the constructor replaces the initial empty
 * list with the one passed, null included.
 */
package com.synerex.showme.models;

import java.util.ArrayList;
import java.util.List;

public class SubTopicList {

    private List<SubTopic> data =  new ArrayList<>();

    public SubTopicList(List<SubTopic> mComments) {
        this.data = mComments;
    }

    public List<SubTopic> getData() {
        return data;
    }

    public void setData(List<SubTopic> data) {
        this.data = data;
    }


}
