/*
 * Wraps a single WatchDetail in a field named data.
 */
package com.synerex.showme.models;

public class WatchData {
    WatchDetail data;

    public WatchData(WatchDetail watchDetail) {
        this.data = watchDetail;
    }

    public WatchDetail getData() {
        return data;
    }

    public void setData(WatchDetail watchDetail) {
        this.data = watchDetail;
    }
}
