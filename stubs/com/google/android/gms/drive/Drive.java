// Stand-in for the Google Drive Android API's Drive entry point (com.google.android.gms.drive;
// play-services-drive is not served). The scopes are the real OAuth scopes, so Google sign-in asks
// for them as before; the clients it hands out fail every call with API_NOT_CONNECTED, and
// building a GoogleApiClient with Drive.API throws UnsupportedOperationException, since the service
// is not here. (The app's Drive REST v3 code, google-api-services-drive, is served and does not go
// through this.)
package com.google.android.gms.drive;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;

public final class Drive {
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Drive.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
                @Override
                public Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
                                              Api.ApiOptions.NoOptions options,
                                              GoogleApiClient.ConnectionCallbacks callbacks,
                                              GoogleApiClient.OnConnectionFailedListener failedListener) {
                    throw new UnsupportedOperationException(UNAVAILABLE);
                }
            },
            new Api.ClientKey<Api.Client>());

    static final String UNAVAILABLE = "The Google Drive Android API is not available in this build";

    private Drive() {
    }

    public static DriveClient getDriveClient(Context context, GoogleSignInAccount account) {
        return new DriveClient();
    }

    public static DriveResourceClient getDriveResourceClient(Context context, GoogleSignInAccount account) {
        return new DriveResourceClient();
    }

    static Status unavailableStatus() {
        return new Status(CommonStatusCodes.API_NOT_CONNECTED, UNAVAILABLE);
    }

    static Exception unavailable() {
        return new ApiException(unavailableStatus());
    }
}
