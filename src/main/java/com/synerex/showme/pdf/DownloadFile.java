/*
 * doInBackground runs on AsyncTask's worker thread and reads the URL from params[0] and the file
 * name from params[1]. It streams the HTTP body into the file through an 8 KB buffer and returns
 * the file, or null on failure. onPostExecute then runs on the main thread and reads the listener
 * only at that moment, so one set after execute but before the end still gets the file.
 */
package com.synerex.showme.pdf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file of the given name in the app's download folder:
 * execute(url, fileName). The listener gets the file when the download has succeeded; a failed
 * download is only logged.
 */
public class DownloadFile extends AsyncTask<String, Void, File> {
    private final Context context;
    private OnFileDownloaded onFileDownloaded;

    public DownloadFile(Context context) {
        // Only the application context is kept, so a running task holds no reference to the
        // Activity that started it.
        this.context = context.getApplicationContext();
    }

    public void setOnFileDownloaded(OnFileDownloaded onFileDownloaded) {
        this.onFileDownloaded = onFileDownloaded;
    }

    @Override
    protected File doInBackground(String... params) {
        // getExternalFilesDir returns null when shared storage is unavailable, and internal
        // storage is used instead.
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (folder == null) {
            folder = context.getFilesDir();
        }
        folder.mkdirs();
        // An existing file of this name is overwritten by the FileOutputStream below.
        File file = new File(folder, params[1]);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            // Any status but 200, a 206 included, returns null before the output stream is opened,
            // so no file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d("Tag", "download failed: " + connection.getResponseCode() + " " + params[0]);
                return null;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (IOException e) {
            Log.d("Tag", "download failed: " + e.getMessage());
            // If the failure came before the file was opened, there is nothing to delete and this
            // just returns false.
            file.delete();
            return null;
        } finally {
            // Runs on every path, the early non-200 return included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null && onFileDownloaded != null) {
            onFileDownloaded.onDownloaded(file);
        }
    }
}
