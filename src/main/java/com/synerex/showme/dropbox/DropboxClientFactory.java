package com.synerex.showme.dropbox;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Holds the Dropbox client for the signed-in account.
 */
public class DropboxClientFactory {

    private static DbxClientV2 sDbxClient;
    private static String sAccessToken;

    /**
     * Builds a client for this token; the same token keeps the client already built.
     */
    public static void init(String accessToken) {
        if (sDbxClient == null || !accessToken.equals(sAccessToken)) {
            DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("ShowMe-Android").build();
            sDbxClient = new DbxClientV2(requestConfig, accessToken);
            sAccessToken = accessToken;
        }
    }

    public static DbxClientV2 getClient() {
        if (sDbxClient == null) {
            throw new IllegalStateException("Dropbox client not initialized");
        }
        return sDbxClient;
    }
}
