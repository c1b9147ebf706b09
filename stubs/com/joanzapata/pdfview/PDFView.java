// Stand-in for android-pdfview's PDFView (com.joanzapata.pdfview, a PDF renderer; not served): a
// plain view that can be laid out. load() reads the page count and the first page's size from the
// file (counting "/Type /Page" objects and reading the first /MediaBox, or else through Android's
// PdfRenderer) and tells the OnLoadCompleteListener; it draws no pages. Pages are counted from one:
// jumpTo and a horizontal swipe change the page and tell the OnPageChangeListener, and a single tap
// tells it the same page again.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    private final GestureDetector gestureDetector;
    private OnPageChangeListener onPageChangeListener;
    private boolean swipeEnabled = true;
    private int pageCount;
    private int currentPage = 1;
    // US Letter in points until a file says otherwise.
    private float pageWidth = 612;
    private float pageHeight = 792;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                jumpTo(currentPage);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                jumpTo(currentPage + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Shows the page (counted from one, kept within the document) and tells the listener. */
    public void jumpTo(int page) {
        if (pageCount == 0) {
            return;
        }
        currentPage = Math.max(1, Math.min(page, pageCount));
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    /** The width of a page scaled to fit this view (or the display, before layout). */
    public float getOptimalPageWidth() {
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        return Math.min(width, height * pageWidth / pageHeight);
    }

    public void loadPages() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void read(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int offset = 0;
            int read;
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += read;
            }
        } finally {
            in.close();
        }
        String text = new String(bytes, "ISO-8859-1");
        pageCount = 0;
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            pageCount++;
        }
        Matcher box = MEDIA_BOX.matcher(text);
        if (box.find()) {
            pageWidth = Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
            pageHeight = Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
        }
        // Page objects kept in compressed object streams can't be counted in the text.
        if (pageCount == 0 && Build.VERSION.SDK_INT >= 21) {
            PdfRenderer renderer = new PdfRenderer(
                    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            try {
                pageCount = renderer.getPageCount();
                if (pageCount > 0) {
                    PdfRenderer.Page first = renderer.openPage(0);
                    pageWidth = first.getWidth();
                    pageHeight = first.getHeight();
                    first.close();
                }
            } finally {
                renderer.close();
            }
        }
        if (pageWidth <= 0 || pageHeight <= 0) {
            pageWidth = 612;
            pageHeight = 792;
        }
    }

    public class Configurator {
        private final File file;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private boolean enableSwipe = true;
        private int defaultPage = 1;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        /** No minimap is drawn. */
        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** Reads the file, then tells the OnLoadCompleteListener on the main thread. */
        public void load() {
            PDFView.this.onPageChangeListener = onPageChangeListener;
            swipeEnabled = enableSwipe;
            try {
                read(file);
            } catch (Exception e) {
                Log.e("PDFView", "Cannot read " + file, e);
                pageCount = 0;
            }
            if (pageCount == 0) {
                return;
            }
            currentPage = Math.max(1, Math.min(defaultPage, pageCount));
            invalidate();
            final OnLoadCompleteListener listener = onLoadCompleteListener;
            final int count = pageCount;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.loadComplete(count);
                    }
                });
            }
        }
    }
}
