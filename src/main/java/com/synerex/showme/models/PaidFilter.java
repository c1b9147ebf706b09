/*
 * Holds two feature flags and a server time string, which Gson reads from hyphenated JSON keys,
 * and carries them through a Parcel. The Parcel format is the string first, then the explore flag,
 * then the course flag, each flag as one byte. The field order in the class does not matter here;
 * only the order shared by writeToParcel and the Parcel constructor does.
 */
package com.synerex.showme.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaidFilter implements Serializable, Parcelable {

    /**
     * The JSON key ends in "courses" while the field name is singular; the annotation alone
     * decides which key is read.
     */
    @Expose
    @SerializedName("paid-filter-featured-enabled-courses")
    private boolean paidFilterFeaturedEnabledCourse;

    @Expose
    @SerializedName("paid-filter-featured-enabled-explore")
    private boolean paidFilterFeaturedEnabledExplore;

    @Expose
    @SerializedName("currentTimeOnServer")
    private String currentTimeOnServer;

    protected PaidFilter(Parcel in) {
        currentTimeOnServer = in.readString();
        // Each flag was written as one byte; any nonzero value reads as true.
        paidFilterFeaturedEnabledExplore = in.readByte() != 0;
        paidFilterFeaturedEnabledCourse = in.readByte() != 0;
    }

    public String getCurrentTimeOnServer() {
        return currentTimeOnServer;
    }

    public boolean isPaidFilterFeaturedEnabledExplore() {
        return paidFilterFeaturedEnabledExplore;
    }

    public boolean isPaidFilterFeaturedEnabledCourse() {
        return paidFilterFeaturedEnabledCourse;
    }

    public static final Creator<PaidFilter> CREATOR = new Creator<PaidFilter>() {
        @Override
        public PaidFilter createFromParcel(Parcel in) {
            return new PaidFilter(in);
        }

        @Override
        public PaidFilter[] newArray(int size) {
            return new PaidFilter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order (string, explore, course) must match the reads in the Parcel constructor
        // exactly.
        parcel.writeString(currentTimeOnServer);
        parcel.writeByte((byte) (paidFilterFeaturedEnabledExplore ? 1 : 0));
        parcel.writeByte((byte) (paidFilterFeaturedEnabledCourse ? 1 : 0));
    }
}
