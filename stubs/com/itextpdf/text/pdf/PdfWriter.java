// Stand-in for the iText 5 class of this name, handing the work on to OpenPDF (com.lowagie).
package com.itextpdf.text.pdf;

public class PdfWriter extends com.lowagie.text.pdf.PdfWriter {
    private PdfWriter() {
    }
}
