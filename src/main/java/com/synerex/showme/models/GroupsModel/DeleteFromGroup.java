package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to deleting a group: whether it was deleted.
 */
public class DeleteFromGroup {

    @SerializedName("data")
    @Expose
    private Boolean data;

    public Boolean getData() {
        return data;
    }
}
