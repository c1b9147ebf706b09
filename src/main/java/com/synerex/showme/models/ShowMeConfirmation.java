/*
 * Holds two strings, privace and result. The constructor sets both together, and each setter
 * replaces one; no value is checked, so nulls are kept.
 */
package com.synerex.showme.models;

public class ShowMeConfirmation {

    String privace;
    String result;

    public ShowMeConfirmation(String privace, String result) {
        this.privace = privace;
        this.result = result;
    }

    public String getPrivace() {
        return privace;
    }

    public void setPrivace(String privace) {
        this.privace = privace;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
