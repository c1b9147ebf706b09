/*
 * Pairs a response code string with a ShowMeDetailsAll result; the constructor sets both together,
 * and each can then be replaced on its own.
 */
package com.synerex.showme.models.user;

import com.synerex.showme.models.ShowMeDetailsAll;

public class ShowMeLiked {

    /**
     * The code is a String, so checks on it compare text, not numbers.
     */
    String responsecode;
    ShowMeDetailsAll result;

    public ShowMeLiked(String responsecode, ShowMeDetailsAll result) {
        this.responsecode = responsecode;
        this.result = result;
    }

    public String getResponsecode() {
        return responsecode;
    }

    public void setResponsecode(String responsecode) {
        this.responsecode = responsecode;
    }

    public ShowMeDetailsAll getResult() {
        return result;
    }

    public void setResult(ShowMeDetailsAll result) {
        this.result = result;
    }
}
