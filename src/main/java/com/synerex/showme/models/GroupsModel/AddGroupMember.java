/*
 * Holds a Gson-parsed response whose "data" array becomes a list of GroupMemberSearchData; the
 * list is stored and returned as the same reference.
 */
package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddGroupMember {
    @SerializedName("data")
    @Expose
    private List<GroupMemberSearchData> data = null;

    public List<GroupMemberSearchData> getData() {
        return data;
    }

    public void setData(List<GroupMemberSearchData> data) {
        this.data = data;
    }
}
