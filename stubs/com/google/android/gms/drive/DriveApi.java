// Stand-in for the Drive Android API's DriveApi (com.google.android.gms.drive; not served): only
// the result type of DriveFile.open.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Result;

public interface DriveApi {
    interface DriveContentsResult extends Result {
        DriveContents getDriveContents();
    }
}
