/*
 * Wraps the single JoinData object Gson parses from the response's "data" key; it is null when the
 * key is missing.
 */
package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JoinGroup {
    @SerializedName("data")
    @Expose
    private JoinData data;

    public JoinData getData() {
        return data;
    }

    public void setData(JoinData data) {
        this.data = data;
    }
}
