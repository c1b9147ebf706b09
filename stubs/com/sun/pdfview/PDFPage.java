// Stand-in for the PDF page renderer's PDFPage (com.sun.pdfview, andpdf; not served): a page of the
// size its PDFFile read. It holds no drawing commands (getCommandCount() is 0: page content is not
// interpreted; PaintActivity then draws the page with Android's PdfRenderer) and getImage gives a
// plain white bitmap of the size asked for.
package com.sun.pdfview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

public class PDFPage {
    private final RectF bBox;

    PDFPage(float width, float height) {
        bBox = new RectF(0, 0, width, height);
    }

    public int getCommandCount() {
        return 0;
    }

    public RectF getBBox() {
        return new RectF(bBox);
    }

    public Bitmap getImage(int width, int height, RectF clip, boolean drawImages, boolean wait) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }
}
