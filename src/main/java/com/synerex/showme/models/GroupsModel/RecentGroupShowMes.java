/*
 * Holds a list of RecentShowmeData that Gson fills from the "data" array, and implements Android's
 * Parcelable interface so instances can be passed through a Parcel.
 */
package com.synerex.showme.models.GroupsModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecentGroupShowMes implements Parcelable {

    @SerializedName("data")
    @Expose
    private List<RecentShowmeData> data = null;

    /**
     * With no no-argument constructor to call, Gson allocates this class without running any
     * constructor or the "= null" initializer; an absent key leaves data null.
     */
    protected RecentGroupShowMes(Parcel in) {
    }

    public List<RecentShowmeData> getData() {
        return data;
    }

    public void setData(List<RecentShowmeData> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    public static final Creator<RecentGroupShowMes> CREATOR = new Creator<RecentGroupShowMes>() {
        @Override
        public RecentGroupShowMes createFromParcel(Parcel in) {
            return new RecentGroupShowMes(in);
        }

        @Override
        public RecentGroupShowMes[] newArray(int size) {
            return new RecentGroupShowMes[size];
        }
    };
}
