/*
 * Runs in the background to save one Dropbox file into the "dropbox" folder of the app's cache
 * directory. Errors are kept in mException and reported on the main thread through
 * Callback.onError; otherwise onDownloadComplete gets the saved file.
 */
package com.synerex.showme.dropbox;

import android.content.Context;
import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Downloads one Dropbox file into the app's cache, under its Dropbox name.
 */
public class DownloadFileTask extends AsyncTask<FileMetadata, Void, File> {

    private final Context mContext;
    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs the second after the
     * first has finished.
     */
    private Exception mException;

    public interface Callback {
        void onDownloadComplete(File result);

        void onError(Exception e);
    }

    public DownloadFileTask(Context context, DbxClientV2 dbxClient, Callback callback) {
        mContext = context;
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected File doInBackground(FileMetadata... params) {
        // Only the first metadata passed to execute is downloaded.
        FileMetadata metadata = params[0];
        try {
            File path = new File(mContext.getCacheDir(), "dropbox");
            // If the folder can't be made, the IOException is caught below and ends in onError.
            if (!path.exists() && !path.mkdirs()) {
                throw new IOException("Unable to create folder " + path);
            }
            // A file with the same name is overwritten, so downloading the same Dropbox file twice
            // keeps one copy.
            File file = new File(path, metadata.getName());
            OutputStream outputStream = new FileOutputStream(file);
            try {
                // Asking for the file's revision fetches the exact version described by the
                // metadata.
                mDbxClient.files().download(metadata.getPathLower(), metadata.getRev())
                        .download(outputStream);
            } finally {
                // Closed in finally, so the stream is released even when the download throws.
                outputStream.close();
            }
            return file;
        } catch (DbxException | IOException e) {
            mException = e;
        }
        // Reached only after an exception, which onPostExecute checks before using the result.
        return null;
    }

    @Override
    protected void onPostExecute(File result) {
        super.onPostExecute(result);
        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onDownloadComplete(result);
        }
    }
}
