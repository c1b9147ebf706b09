package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An invitation to a group: its id, the group's id and the group, and the hash that answers it.
 */
public class Pending {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("group_id")
    @Expose
    private String groupId;
    @SerializedName("hash")
    @Expose
    private String hash;
    @SerializedName("group")
    @Expose
    private GroupData group;

    public String getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getHash() {
        return hash;
    }

    public GroupData getGroup() {
        return group;
    }
}
