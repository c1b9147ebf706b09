/*
 * Wraps one SlidesObject in a data field; that object in turn holds a SlidesDetail.
 */
package com.synerex.showme.models.slides;

public class SlidesData {

    SlidesObject data;

    public SlidesData(SlidesObject data) {
        this.data = data;
    }

    public SlidesObject getData() {
        return data;
    }

    public void setData(SlidesObject data) {
        this.data = data;
    }
}
