/*
 * Wraps one UserSettingsData in a private data field, which the setter can replace after
 * construction.
 */
package com.synerex.showme.models.user;

public class UserSettingsInfo {

    private UserSettingsData data;

    public UserSettingsInfo(UserSettingsData data) {
        this.data = data;
    }

    public UserSettingsData getData() {
        return data;
    }

    public void setData(UserSettingsData data) {
        this.data = data;
    }
}
