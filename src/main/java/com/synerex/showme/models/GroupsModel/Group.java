/*
 * Gson model of one group in GroupsModel.Data.groups. It reads both "id" and "gr_id" and keeps
 * them as separate strings. showme_posted is the only field with a setter, so it is the one value
 * that can change after parsing.
 */
package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One group of the user: id, title, join code, members, and for a given ShowMe whether it is posted there.
 */
public class Group {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Boxed Boolean, so a missing "is_owner" reads as null and unboxing it would throw.
     */
    @SerializedName("is_owner")
    @Expose
    private Boolean isOwner;
    @SerializedName("members_list")
    @Expose
    private List<MembersList> membersList;
    @SerializedName("gr_id")
    @Expose
    private String grId;
    /**
     * Primitive boolean, so a missing key reads as false, unlike isOwner.
     */
    @SerializedName("showme_posted")
    @Expose
    private boolean showme_posted;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public Boolean getIsOwner() {
        return isOwner;
    }

    public List<MembersList> getMembersList() {
        return membersList;
    }

    public String getGrId() {
        return grId;
    }

    public boolean isShowme_posted() {
        return showme_posted;
    }

    /**
     * This changes only this object. Nothing here sends it to the server.
     */
    public void setShowme_posted(boolean showme_posted) {
        this.showme_posted = showme_posted;
    }
}
