package com.synerex.showme.dropbox;

import android.content.Context;
import android.net.Uri;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ThumbnailFormat;
import com.dropbox.core.v2.files.ThumbnailSize;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Picasso that also loads Dropbox thumbnails, for the file lists.
 */
public class PicassoClient {

    private static Picasso sPicasso;
    private static DbxClientV2 sDbxClient;

    public static void init(Context context, DbxClientV2 dbxClient) {
        // The client is compared by reference, so a repeated init with the same client keeps the
        // existing Picasso and its cache, and any other client object causes a rebuild.
        if (sPicasso == null || sDbxClient != dbxClient) {
            sPicasso = new Picasso.Builder(context)
                    .addRequestHandler(new FileThumbnailRequestHandler(dbxClient))
                    .build();
            sDbxClient = dbxClient;
        }
    }

    public static Picasso getPicasso() {
        return sPicasso;
    }

    /**
     * Loads "dropbox://dropbox/<path>" URIs as small JPEG thumbnails of the file at that path.
     */
    static class FileThumbnailRequestHandler extends RequestHandler {

        private static final String SCHEME = "dropbox";
        private static final String HOST = "dropbox";

        private final DbxClientV2 mDbxClient;

        FileThumbnailRequestHandler(DbxClientV2 dbxClient) {
            mDbxClient = dbxClient;
        }

        static Uri buildPicassoUri(FileMetadata file) {
            return new Uri.Builder()
                    .scheme(SCHEME)
                    .authority(HOST)
                    .path(file.getPathLower()).build();
        }

        @Override
        public boolean canHandleRequest(Request data) {
            // Both scheme and host must match. Other URIs are left to Picasso's other handlers.
            return SCHEME.equals(data.uri.getScheme()) && HOST.equals(data.uri.getHost());
        }

        @Override
        public Result load(Request request, int networkPolicy) throws IOException {
            try {
                DbxDownloader<FileMetadata> downloader = mDbxClient.files()
                        .getThumbnailBuilder(request.uri.getPath())
                        .withFormat(ThumbnailFormat.JPEG)
                        .withSize(ThumbnailSize.W64H64)
                        .start();
                // Picasso decodes the stream. NETWORK marks the image as fetched remotely.
                return new Result(downloader.getInputStream(), Picasso.LoadedFrom.NETWORK);
            } catch (DbxException e) {
                // load may throw only IOException, so the Dropbox error is wrapped in one and
                // Picasso treats it as a failed load.
                throw new IOException(e);
            }
        }
    }
}
