/*
 * Holds the member list Gson parses from the "data" array, each element becoming one MembersList;
 * a missing key leaves the list null.
 */
package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupMemberListModel {
    @SerializedName("data")
    @Expose
    private List<MembersList> data = null;

    public List<MembersList> getData() {
        return data;
    }

    public void setData(List<MembersList> data) {
        this.data = data;
    }
}
