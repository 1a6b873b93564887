// Stand-in for the iText 5 class of this name, handing the work on to OpenPDF (com.lowagie).
package com.itextpdf.text.pdf;

public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {
    PdfPCell(com.lowagie.text.pdf.PdfPCell cell) {
        super(cell);
    }
}
