/*
 * Wraps one DeletedShowMeId in a field named data; the constructor and setter store the given
 * reference, and the getter returns it.
 */
package com.synerex.showme.models;

public class DeleteShowMe {

    DeletedShowMeId data;

    public DeleteShowMe(DeletedShowMeId deletedShowMeId) {
        this.data = deletedShowMeId;
    }

    public DeletedShowMeId getData() {
        return data;
    }

    public void setData(DeletedShowMeId deletedShowMeId) {
        this.data = deletedShowMeId;
    }

}
