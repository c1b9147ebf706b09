/*
 * Holds a tsu string and an int expires, both set by the constructor and replaceable through
 * setters, with no checks on either value.
 */
package com.synerex.showme.models.google;

public class GoogleLoginMessage {
    String tsu;
    int expires;

    public GoogleLoginMessage(String tsu, int expires) {
        this.tsu = tsu;
        this.expires = expires;
    }

    public String getTsu() {
        return tsu;
    }

    public void setTsu(String tsu) {
        this.tsu = tsu;
    }

    public int getExpires() {
        return expires;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }
}
