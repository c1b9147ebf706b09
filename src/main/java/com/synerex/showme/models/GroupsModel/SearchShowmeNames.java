/*
 * Holds a search result, the nested SearchedShowmes under "data", plus a Boolean "nextPage" flag.
 */
package com.synerex.showme.models.GroupsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchShowmeNames {

    @SerializedName("data")
    @Expose
    private SearchedShowmes data;
    @SerializedName("nextPage")
    @Expose
    private Boolean nextPage;

    /**
     * Gson does not call this constructor, as the class lacks a no-argument one; parsed fields
     * come straight from the JSON keys.
     */
    public SearchShowmeNames(SearchedShowmes data, Boolean nextPage) {
        this.data = data;
        this.nextPage = nextPage;
    }

    public SearchedShowmes getData() {
        return data;
    }

    public void setData(SearchedShowmes data) {
        this.data = data;
    }

    public Boolean getNextPage() {
        return nextPage;
    }

    public void setNextPage(Boolean nextPage) {
        this.nextPage = nextPage;
    }

}
