/*
 * Holds the three values of a watch result: a success flag, a watched percentage as an int and the
 * watched sections as a string. The class is visible only inside the models package, and it has a
 * constructor that sets all three values plus a getter and setter for each.
 */
package com.synerex.showme.models;

class WatchDetail {
    boolean success;
    int percent_watched;
    String sections_watched;

    public WatchDetail(boolean success, int percent_watched, String sections_watched) {
        this.success = success;
        this.percent_watched = percent_watched;
        this.sections_watched = sections_watched;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getPercent_watched() {
        return percent_watched;
    }

    public void setPercent_watched(int percent_watched) {
        this.percent_watched = percent_watched;
    }

    public String getSections_watched() {
        return sections_watched;
    }

    public void setSections_watched(String sections_watched) {
        this.sections_watched = sections_watched;
    }
}
