// Stand-in for the iText 5 class of this name, handing the work on to OpenPDF (com.lowagie).
package com.itextpdf.text.pdf;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {
    public PdfPTable(float[] relativeWidths) {
        super(relativeWidths);
    }

    @Override
    public PdfPRow getRow(int idx) {
        return PdfPRow.of(super.getRow(idx));
    }
}
