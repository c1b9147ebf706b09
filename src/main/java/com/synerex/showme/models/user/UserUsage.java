/*
 * Wraps a single UserPublish value in the publish field, set by the constructor and replaceable
 * through setPublish.
 */
package com.synerex.showme.models.user;

public class UserUsage {


    public UserUsage(UserPublish publish) {
        this.publish = publish;
    }

    public UserPublish getPublish() {
        return publish;
    }

    public void setPublish(UserPublish publish) {
        this.publish = publish;
    }

    UserPublish publish;
}
