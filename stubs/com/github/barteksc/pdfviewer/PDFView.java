// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer, a PDF renderer; not
// served): a plain view that can be laid out and takes a file through the fromFile(..)...load()
// configurator. It draws no pages (Android's PdfRenderer does the page images where the app needs
// them); it stays on the first page, counted from zero, and tells the OnTapListener of single taps.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnTapListener;

import java.io.File;

public class PDFView extends View {
    private final GestureDetector gestureDetector;
    private OnTapListener onTapListener;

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
                return onTapListener != null && onTapListener.onTap(e);
            }
        });
    }

    /** The file is not read: this stand-in draws no pages. */
    public Configurator fromFile(File file) {
        return new Configurator();
    }

    /** The page shown, counted from zero. */
    public int getCurrentPage() {
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public class Configurator {
        private OnTapListener onTapListener;

        private Configurator() {
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator onTap(OnTapListener onTapListener) {
            this.onTapListener = onTapListener;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public void load() {
            PDFView.this.onTapListener = onTapListener;
            invalidate();
        }
    }
}
