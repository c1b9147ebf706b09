// Stand-in for the Drive Android API's CreateFileActivityOptions (com.google.android.gms.drive; not
// served): options for DriveClient.newCreateFileActivityIntentSender, which fails here, so the
// builder keeps nothing.
package com.google.android.gms.drive;

public class CreateFileActivityOptions {
    private CreateFileActivityOptions() {
    }

    public static class Builder {
        public Builder setInitialMetadata(MetadataChangeSet metadataChangeSet) {
            return this;
        }

        public Builder setInitialDriveContents(DriveContents driveContents) {
            return this;
        }

        public CreateFileActivityOptions build() {
            return new CreateFileActivityOptions();
        }
    }
}
