/*
 * Wraps one UserForLimit in a data field, held by reference and replaceable through the setter.
 */
package com.synerex.showme.models.user;

public class UserData {
   UserForLimit data;

    public UserData(UserForLimit data) {
        this.data = data;
    }

    public UserForLimit getData() {
        return data;
    }

    public void setData(UserForLimit data) {
        this.data = data;
    }
}
