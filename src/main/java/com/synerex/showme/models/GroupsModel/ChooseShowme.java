/*
 * Carries a Gson-parsed "data" array of ShowMe items; the getter hands back the stored list
 * itself, so changes made through it show in this object.
 */
package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.synerex.showme.models.ShowMe;

import java.util.List;

public class ChooseShowme {
    @SerializedName("data")
    @Expose
    private List<ShowMe> data = null;

    public List<ShowMe> getData() {
        return data;
    }

    public void setData(List<ShowMe> data) {
        this.data = data;
    }
}
