package com.synerex.showme.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to postMyShowme: the ShowMe the server created for the submission, and where its files
 * are to be uploaded before confirmUpload.
 */
public class MyShowmeResult {

    @Expose
    @SerializedName("showme")
    private MyShowme showme;

    @Expose
    @SerializedName("upload_url")
    private String uploadUrl;

    public MyShowme getShowme() {
        return showme;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
