// Stand-in for the Drive Android API's DriveClient (com.google.android.gms.drive; not served):
// every call fails with API_NOT_CONNECTED.
package com.google.android.gms.drive;

import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DriveClient {
    DriveClient() {
    }

    public Task<IntentSender> newOpenFileActivityIntentSender(OpenFileActivityOptions options) {
        return Tasks.forException(Drive.unavailable());
    }

    public Task<IntentSender> newCreateFileActivityIntentSender(CreateFileActivityOptions options) {
        return Tasks.forException(Drive.unavailable());
    }
}
