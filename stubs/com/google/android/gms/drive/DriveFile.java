// Stand-in for the Drive Android API's DriveFile (com.google.android.gms.drive; not served):
// open() reports failure (API_NOT_CONNECTED) to the result callback at once.
package com.google.android.gms.drive;

import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public class DriveFile {
    public static final int MODE_READ_ONLY = ParcelFileDescriptor.MODE_READ_ONLY;

    /** Told of download progress; open() here downloads nothing. */
    public interface DownloadProgressListener {
    }

    DriveFile() {
    }

    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient apiClient, int mode,
                                                           DownloadProgressListener listener) {
        final DriveApi.DriveContentsResult failed = new DriveApi.DriveContentsResult() {
            @Override
            public DriveContents getDriveContents() {
                return null;
            }

            @Override
            public Status getStatus() {
                return Drive.unavailableStatus();
            }
        };
        return new PendingResult<DriveApi.DriveContentsResult>() {
            @NonNull
            @Override
            public DriveApi.DriveContentsResult await() {
                return failed;
            }

            @NonNull
            @Override
            public DriveApi.DriveContentsResult await(long time, @NonNull TimeUnit unit) {
                return failed;
            }

            // cancel() does nothing here and isCanceled() always stays false, unlike a Play
            // services PendingResult, which marks itself cancelled and drops its callback. The
            // timed await and setResultCallback forms ignore their timeout.
            @Override
            public void cancel() {
            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void setResultCallback(@NonNull ResultCallback<? super DriveApi.DriveContentsResult> callback) {
                callback.onResult(failed);
            }

            @Override
            public void setResultCallback(@NonNull ResultCallback<? super DriveApi.DriveContentsResult> callback,
                                          long time, @NonNull TimeUnit unit) {
                callback.onResult(failed);
            }
        };
    }
}
