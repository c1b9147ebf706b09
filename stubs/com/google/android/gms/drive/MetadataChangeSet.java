// Stand-in for the Drive Android API's MetadataChangeSet (com.google.android.gms.drive; not
// served): only passed on to CreateFileActivityOptions, so the builder keeps nothing.
package com.google.android.gms.drive;

public class MetadataChangeSet {
    private MetadataChangeSet() {
    }

    public static class Builder {
        public Builder setMimeType(String mimeType) {
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet();
        }
    }
}
