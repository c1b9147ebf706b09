// Stand-in for CompressHelper (com.nanchen.compresshelper, image compression; not served): scales
// an image file down to fit a maximum width and height (aspect kept) and writes it with
// Bitmap.compress in the chosen format and quality, as <fileName>.<png|jpg|webp> in the destination
// directory.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressHelper {
    private final int maxWidth;
    private final int maxHeight;
    private final int quality;
    private final String fileName;
    private final Bitmap.CompressFormat compressFormat;
    private final String destinationDirectoryPath;

    private CompressHelper(Builder builder) {
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        quality = builder.quality;
        fileName = builder.fileName;
        compressFormat = builder.compressFormat;
        destinationDirectoryPath = builder.destinationDirectoryPath;
    }

    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("Not an image: " + file);
        }
        int sourceWidth = options.outWidth;
        int sourceHeight = options.outHeight;
        float scale = Math.min(1f, Math.min((float) maxWidth / sourceWidth,
                (float) maxHeight / sourceHeight));
        int width = Math.max(1, Math.round(sourceWidth * scale));
        int height = Math.max(1, Math.round(sourceHeight * scale));
        // Decode at the largest power-of-two reduction that still leaves at least the target size.
        int sampleSize = 1;
        while (sourceWidth / (sampleSize * 2) >= width && sourceHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (decoded == null) {
            throw new IllegalArgumentException("Not an image: " + file);
        }
        Bitmap scaled = decoded.getWidth() == width && decoded.getHeight() == height
                ? decoded : Bitmap.createScaledBitmap(decoded, width, height, true);

        File directory = new File(destinationDirectoryPath);
        directory.mkdirs();
        File result = new File(directory, fileName + extension());
        try {
            FileOutputStream out = new FileOutputStream(result);
            try {
                scaled.compress(compressFormat, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + result, e);
        }
        return result;
    }

    private String extension() {
        switch (compressFormat) {
            case PNG:
                return ".png";
            case JPEG:
                return ".jpg";
            default:
                return ".webp";
        }
    }

    public static class Builder {
        /**
         * Unlike the library, whose builder defaults to a maximum of 720 by 960 pixels at quality
         * 80, this stub starts with no size bound and quality 100, so a builder left unconfigured
         * only re-encodes the image at its own size.
         */
        private int maxWidth = Integer.MAX_VALUE;
        private int maxHeight = Integer.MAX_VALUE;
        private int quality = 100;
        private String fileName;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private String destinationDirectoryPath;

        public Builder(Context context) {
            destinationDirectoryPath = context.getCacheDir().getAbsolutePath();
            fileName = "compressed_" + System.currentTimeMillis();
        }

        public Builder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            this.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}
