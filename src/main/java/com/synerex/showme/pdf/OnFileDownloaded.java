package com.synerex.showme.pdf;

import java.io.File;

/**
 * Called by DownloadFile once the file is saved.
 */
public interface OnFileDownloaded {
    void onDownloaded(File file);
}
