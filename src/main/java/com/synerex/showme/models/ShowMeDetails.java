/*
 * Wraps one ShowMeDetailsItem in a field named data; the getter and setter share that same
 * reference.
 */
package com.synerex.showme.models;

public class ShowMeDetails {

    private ShowMeDetailsItem data;

    public ShowMeDetails(ShowMeDetailsItem data) {
        this.data = data;
    }

    public ShowMeDetailsItem getData() {
        return data;
    }

    public void setData(ShowMeDetailsItem data) {
        this.data = data;
    }

}
