/*
 * Wraps a single UserSubscriptionDetail in a data field that is set by the constructor and can be
 * replaced with setData.
 */
package com.synerex.showme.models.user;

public class UserSubscription {

    public UserSubscription(UserSubscriptionDetail data) {
        this.data = data;
    }

    public UserSubscriptionDetail getData() {
        return data;
    }

    public void setData(UserSubscriptionDetail data) {
        this.data = data;
    }

    UserSubscriptionDetail data;
}
