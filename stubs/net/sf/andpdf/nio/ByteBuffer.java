// Stand-in for andpdf's ByteBuffer (net.sf.andpdf.nio, part of the PDF page renderer
// com.sun.pdfview; not served): holds the bytes of a PDF file for PDFFile.
package net.sf.andpdf.nio;

public final class ByteBuffer {
    private final byte[] bytes;

    private ByteBuffer(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteBuffer NEW(byte[] bytes) {
        return new ByteBuffer(bytes);
    }

    public byte[] array() {
        return bytes;
    }
}
