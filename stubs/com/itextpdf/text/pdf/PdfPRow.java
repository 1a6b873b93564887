// Stand-in for the iText 5 class of this name, handing the work on to OpenPDF (com.lowagie).
package com.itextpdf.text.pdf;

public class PdfPRow extends com.lowagie.text.pdf.PdfPRow {
    private final PdfPCell[] own;

    private PdfPRow(PdfPCell[] own) {
        super(own);
        this.own = own;
    }

    // The table's row keeps the same cells as the returned row, so changes to them show in the table.
    static PdfPRow of(com.lowagie.text.pdf.PdfPRow row) {
        com.lowagie.text.pdf.PdfPCell[] cells = row.getCells();
        PdfPCell[] own = new PdfPCell[cells.length];
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] != null) {
                cells[i] = own[i] = cells[i] instanceof PdfPCell ? (PdfPCell) cells[i] : new PdfPCell(cells[i]);
            }
        }
        return new PdfPRow(own);
    }

    @Override
    public PdfPCell[] getCells() {
        return own;
    }
}
