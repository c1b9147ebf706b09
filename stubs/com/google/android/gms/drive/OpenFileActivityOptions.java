// Stand-in for the Drive Android API's OpenFileActivityOptions (com.google.android.gms.drive; not
// served): options for DriveClient.newOpenFileActivityIntentSender, which fails here, so the
// builder keeps nothing.
package com.google.android.gms.drive;

import java.util.List;

public class OpenFileActivityOptions {
    private OpenFileActivityOptions() {
    }

    public static class Builder {
        public Builder setMimeType(List<String> mimeTypes) {
            return this;
        }

        public OpenFileActivityOptions build() {
            return new OpenFileActivityOptions();
        }
    }
}
