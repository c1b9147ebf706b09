// Stand-in for android-pdfview's OnLoadCompleteListener (com.joanzapata.pdfview; not served): told
// the page count once the PDFView has read its file.
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
