/*
 * Holds one result string that Gson reads and writes under the JSON key "result", and @Expose
 * keeps it when Gson skips unannotated fields.
 */
package com.synerex.showme.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.synerex.showme.models.MyShowme;

public class ResponseBody {

    @SerializedName("result")
    @Expose
    private String result;

    public ResponseBody(String result, MyShowme showme) {

        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
