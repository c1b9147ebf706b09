package com.synerex.showme.models.homePage;

import com.synerex.showme.models.ShowMe;

import java.util.List;

/**
 * One section of the explore home page: its layout type ("grid"/"metro"), label and ShowMes.
 */
public class HomePageItemShowMe {

    private String type;
    private String label;
    private List<ShowMe> items;

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public List<ShowMe> getItems() {
        return items;
    }
}
