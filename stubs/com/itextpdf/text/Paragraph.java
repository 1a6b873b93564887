// Stand-in for the iText 5 class of this name, handing the work on to OpenPDF (com.lowagie).
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph {
    public Paragraph(String string) {
        super(string);
    }
}
