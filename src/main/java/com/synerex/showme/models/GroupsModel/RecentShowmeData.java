package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One post of a group: the post id, the group it is in and the ShowMe posted.
 */
public class RecentShowmeData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("group_id")
    @Expose
    private String groupId;
    @SerializedName("showme")
    @Expose
    private RecentShowme showme;

    public Integer getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public RecentShowme getShowme() {
        return showme;
    }
}
