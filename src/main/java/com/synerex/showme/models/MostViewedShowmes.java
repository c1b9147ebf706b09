package com.synerex.showme.models;

import com.synerex.showme.models.user.MostViwedShowmesList;

/**
 * A page of the most viewed ShowMes: "data" holds the items, "nextPage" the page to ask for next.
 */
public class MostViewedShowmes {

    private MostViwedShowmesList data;
    private int nextPage;

    public MostViwedShowmesList getData() {
        return data;
    }

    public int getNextPage() {
        return nextPage;
    }
}
