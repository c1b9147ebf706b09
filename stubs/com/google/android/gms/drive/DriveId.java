// Stand-in for the Drive Android API's DriveId (com.google.android.gms.drive; not served): the id
// of a Drive file, as the Drive file picker would return it.
package com.google.android.gms.drive;

public class DriveId {
    DriveId() {
    }

    public DriveFile asDriveFile() {
        return new DriveFile();
    }
}
