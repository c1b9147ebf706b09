package com.synerex.showme.models.activity;

import java.util.List;

/**
 * The user's activity feed: "data" lists its entries.
 */
public class ActivityData {

    private List<ActivityDetails> data;

    public List<ActivityDetails> getData() {
        return data;
    }
}
