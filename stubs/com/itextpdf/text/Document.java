// Stand-in for the iText 5 class of this name, handing the work on to OpenPDF (com.lowagie).
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {
}
