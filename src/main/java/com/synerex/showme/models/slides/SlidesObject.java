/*
 * Wraps a single SlidesDetail in a showme field, stored and returned by reference without checks.
 */
package com.synerex.showme.models.slides;

public class SlidesObject {

    SlidesDetail showme;

    public SlidesObject(SlidesDetail showme) {
        this.showme = showme;
    }

    public SlidesDetail getShowme() {
        return showme;
    }

    public void setShowme(SlidesDetail showme) {
        this.showme = showme;
    }
}
