/*
 * Holds one PDFBox PDPage and returns it as given.
 */
package ixraren.print.templates;

import org.apache.pdfbox.pdmodel.PDPage;

public class JPDFPrinter_page_reference {
    PDPage page;
    public JPDFPrinter_page_reference(PDPage page) {
        this.page = page;        
    }
    public PDPage getPage() {
        return page;
    }
}
