// Stand-in for the PDF page renderer's PDFFile (com.sun.pdfview, andpdf; not served): reads from
// the file's bytes only how many pages it has ("/Type /Page" objects) and the first /MediaBox
// (US Letter if there is none); it interprets no page content.
package com.sun.pdfview;

import net.sf.andpdf.nio.ByteBuffer;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFFile {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    private int pageCount;
    private float pageWidth = 612;
    private float pageHeight = 792;

    public PDFFile(ByteBuffer buf) throws IOException {
        String text = new String(buf.array(), Charset.forName("ISO-8859-1"));
        if (!text.contains("%PDF-")) {
            throw new IOException("Not a PDF file");
        }
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            pageCount++;
        }
        Matcher box = MEDIA_BOX.matcher(text);
        if (box.find()) {
            float width = Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
            float height = Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
            if (width > 0 && height > 0) {
                pageWidth = width;
                pageHeight = height;
            }
        }
    }

    /** The page counted from one, or null if the file has no such page. */
    public PDFPage getPage(int pagenum, boolean wait) {
        if (pagenum < 1 || pagenum > pageCount) {
            return null;
        }
        return new PDFPage(pageWidth, pageHeight);
    }
}
