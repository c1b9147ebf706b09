package com.synerex.showme;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import com.sun.pdfview.PDFFile;

import net.sf.andpdf.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The device's PDF engine under android.graphics.pdf.PdfRenderer (pdfium), which Robolectric
 * lacks: it reads a document's pages and their size, as the PDF stand-in's parser
 * (com.sun.pdfview) reads them, and draws no page content.
 */
@Implements(value = PdfProcessor.class, minSdk = 35, isInAndroidSdk = false)
public class ShadowPdfProcessor {
    private PDFFile document;
    private int pages;

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        // The descriptor stays the caller's: read from it, don't close it.
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        document = new PDFFile(ByteBuffer.NEW(bytes.toByteArray()));
        while (document.getPage(pages + 1, true) != null) pages++;
    }

    @Implementation
    protected int getNumPages() {
        return pages;
    }

    @Implementation
    protected int getPageWidth(int page) {
        return (int) document.getPage(page + 1, true).getBBox().width();
    }

    @Implementation
    protected int getPageHeight(int page) {
        return (int) document.getPage(page + 1, true).getBBox().height();
    }

    @Implementation
    protected void retainPage(int page) {
    }

    @Implementation
    protected void releasePage(int page) {
    }

    @Implementation
    protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean forPrinting) {
    }

    @Implementation
    protected void ensurePdfDestroyed() {
        document = null;
    }
}
