/*
 * Pairs one ShowMe with a list of related ShowMe items. The constructor and setters keep the list
 * reference they are given without copying it, so later changes to that list show through
 * getRelated_showmes.
 */
package com.synerex.showme.models;

import java.util.List;

public class ShowMeDetailsItem {

    private List<ShowMe> related_showmes;
    private ShowMe showme;

    public ShowMeDetailsItem(List<ShowMe> related_showmes, ShowMe showme) {
        this.related_showmes = related_showmes;
        this.showme = showme;
    }

    public List<ShowMe> getRelated_showmes() {
        return related_showmes;
    }

    public void setRelated_showmes(List<ShowMe> related_showmes) {
        this.related_showmes = related_showmes;
    }

    public ShowMe getShowme() {
        return showme;
    }

    public void setShowme(ShowMe showme) {
        this.showme = showme;
    }

}
