/*
 * Carries one ShowMeIsCoverted value in its data field, which the setter can replace; no null
 * check is made on it.
 */
package com.synerex.showme.models.user;

import com.synerex.showme.models.ShowMeIsCoverted;

public class ShowMeConvert {
    ShowMeIsCoverted data;

    public ShowMeConvert(ShowMeIsCoverted data) {
        this.data = data;
    }

    public ShowMeIsCoverted getData() {
        return data;
    }

    public void setData(ShowMeIsCoverted data) {
        this.data = data;
    }
}
