package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's groups and the invitations waiting for an answer.
 */
public class GroupsModel {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * "data": "groups" and "pending" invitations.
     */
    public static class Data {

        @SerializedName("groups")
        @Expose
        private List<Group> groups;
        @SerializedName("pending")
        @Expose
        private List<Pending> pending;

        public List<Group> getGroups() {
            return groups;
        }

        public List<Pending> getPending() {
            return pending;
        }
    }
}
