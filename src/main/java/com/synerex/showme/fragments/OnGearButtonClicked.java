/*
 * Callback passing a gear button's paid price, channel, paid URL and key, folder and file ids.
 */
package com.synerex.showme.fragments;

public interface OnGearButtonClicked {
    void onGearClicked(String paidPrice,
                       String channelId, String paidUrl, String paidKey, String folder, String fileId);
}
