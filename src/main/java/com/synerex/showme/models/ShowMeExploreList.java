package com.synerex.showme.models;

/**
 * A page of explore ShowMes: "data" holds the items, "nextPage" the page to ask for next.
 */
public class ShowMeExploreList {

    private ShowMeExplore data;
    private int nextPage;

    public ShowMeExplore getData() {
        return data;
    }

    public int getNextPage() {
        return nextPage;
    }
}
