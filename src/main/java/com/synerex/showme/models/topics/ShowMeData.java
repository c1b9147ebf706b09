package com.synerex.showme.models.topics;

import com.synerex.showme.models.user.TopicShowMe;

/**
 * A topic's ShowMes: "data" holds the items.
 */
public class ShowMeData {

    private TopicShowMe data;

    public TopicShowMe getData() {
        return data;
    }
}
