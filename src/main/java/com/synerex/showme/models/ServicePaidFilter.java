/*
 * Wraps the PaidFilter that Gson finds under the JSON key "data". In a Parcel, it writes that
 * PaidFilter as a nested Parcelable, so PaidFilter's own writeToParcel and CREATOR decide the
 * bytes.
 */
package com.synerex.showme.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServicePaidFilter implements Serializable, Parcelable {

    @Expose
    @SerializedName("data")
    private PaidFilter paidFilter;

    protected ServicePaidFilter(Parcel in) {
        // PaidFilter's class loader is passed so that readParcelable can find PaidFilter.CREATOR;
        // a null written by writeParcelable comes back as null.
        paidFilter = in.readParcelable(PaidFilter.class.getClassLoader());
    }

    public static final Creator<ServicePaidFilter> CREATOR = new Creator<ServicePaidFilter>() {
        @Override
        public ServicePaidFilter createFromParcel(Parcel in) {
            return new ServicePaidFilter(in);
        }

        @Override
        public ServicePaidFilter[] newArray(int size) {
            return new ServicePaidFilter[size];
        }
    };

    public PaidFilter getPaidFilter() {
        return paidFilter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags pass unchanged to PaidFilter's writeToParcel, which itself ignores them.
        dest.writeParcelable(paidFilter, flags);
    }
}
