/*
 * Gson reads the reply's array into Datum objects. getData returns null when the key is missing
 * and an empty list for [].
 */
package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The groups with recent activity.
 */
public class RecentGroups {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
