/*
 * Wraps one RecentShowmeData object that Gson parses from the response's "data" key; the field
 * stays null when that key is missing.
 */
package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChooseExistingShowme {
    @SerializedName("data")
    @Expose
    private RecentShowmeData data;

    public RecentShowmeData getData() {
        return data;
    }

    public void setData(RecentShowmeData data) {
        this.data = data;
    }
}
