package com.synerex.showme.models.search;

/**
 * Reply of the search: a page of results in "data".
 */
public class SearchAllResult {

    private SearchAllListData data;

    public SearchAllListData getData() {
        return data;
    }
}
