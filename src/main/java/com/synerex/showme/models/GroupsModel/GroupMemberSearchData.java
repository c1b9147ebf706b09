package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user found by the member search: avatar, label (the name) and value (the user id).
 */
public class GroupMemberSearchData {

    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("value")
    @Expose
    private String value;

    public String getAvatar() {
        return avatar;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
