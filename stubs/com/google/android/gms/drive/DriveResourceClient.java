// Stand-in for the Drive Android API's DriveResourceClient (com.google.android.gms.drive; not
// served): every call fails with API_NOT_CONNECTED.
package com.google.android.gms.drive;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DriveResourceClient {
    DriveResourceClient() {
    }

    public Task<DriveContents> openFile(DriveFile file, int openMode) {
        return Tasks.forException(Drive.unavailable());
    }

    public Task<Void> discardContents(DriveContents contents) {
        return Tasks.forException(Drive.unavailable());
    }
}
