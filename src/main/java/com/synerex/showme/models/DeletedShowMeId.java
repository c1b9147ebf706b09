/*
 * Holds one string, deleted_showme_id. The constructor sets it, the getter returns it unchanged,
 * and the setter replaces it; no value is checked, so null is kept as given.
 */
package com.synerex.showme.models;

public class DeletedShowMeId {

    String deleted_showme_id;

    public DeletedShowMeId(String deleted_showme_id) {
        this.deleted_showme_id = deleted_showme_id;
    }

    public String getDeleted_showme_id() {
        return deleted_showme_id;
    }

    public void setDeleted_showme_id(String deleted_showme_id) {
        this.deleted_showme_id = deleted_showme_id;
    }

}
