// Stand-in for CompressHelper's FileUtil (com.nanchen.compresshelper; not served): copies what a
// content Uri points at into a file in the app's cache directory, through the ContentResolver.
package com.nanchen.compresshelper;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    private FileUtil() {
    }

    public static File getTempFile(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        String name = uri.getLastPathSegment();
        File file = new File(context.getCacheDir(), "temp_" + (name != null ? name : "file"));
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }
}
