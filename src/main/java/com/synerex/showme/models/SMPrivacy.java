/*
 * Lists five privacy states held by MyShowme.privacy; Gson matches them by constant name.
 */
package com.synerex.showme.models;

public enum SMPrivacy {
    SMPrivacy_None,
    SMPrivacy_Private,
    SMPrivacy_Public,
    SMPrivacy_Unpost,
    SMPrivacy_Paid
}
