// Stand-in for android-pdfview's OnPageChangeListener (com.joanzapata.pdfview; not served): told the
// page shown (counted from one) and the page count.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
