/*
 * Gson puts the GroupData object found under the top-level key into data. getData returns null
 * when that key is absent.
 */
package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply holding one group in "data".
 */
public class NewGroup {

    @SerializedName("data")
    @Expose
    private GroupData data;

    public GroupData getData() {
        return data;
    }
}
