// Stand-in for the Drive Android API's DriveContents (com.google.android.gms.drive; not served):
// the streams of an opened Drive file. The stand-in clients never open one.
package com.google.android.gms.drive;

import java.io.InputStream;
import java.io.OutputStream;

public interface DriveContents {
    InputStream getInputStream();

    OutputStream getOutputStream();
}
