// Stand-in for the Drive Android API's Metadata (com.google.android.gms.drive; not served): what a
// Drive listing tells of one file.
package com.google.android.gms.drive;

import java.util.Date;

public abstract class Metadata {
    public abstract String getMimeType();

    public abstract long getFileSize();

    public abstract Date getModifiedDate();

    public abstract String getTitle();
}
