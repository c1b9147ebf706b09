// Stand-in for AndroidPdfViewer's OnTapListener (com.github.barteksc.pdfviewer; not served): told of
// a single tap on the PDFView.
package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnTapListener {
    boolean onTap(MotionEvent e);
}
