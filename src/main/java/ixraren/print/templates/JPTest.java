/*
 * Builds test PDFs with PDFBox from the first page of test.pdf, then saves the result as
 * testOut.pdf and opens it. main runs basic, which passes the loaded file to the one-source join
 * and logs any exception. Each join imports source pages as form XObjects into the target document
 * and draws them on one new page sized to fit them. The two-source join stacks two pages
 * vertically. testFull instead sets document metadata and adds the imported page as a named layer
 * on a letter page. basic and testFull both write and open the same output file.
 */
package ixraren.print.templates;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.util.Calendar;

import ixraren.util.OpenFile;
import ixraren.util.Debug;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.util.Matrix;

public class JPTest {

    public static void main(String[] args) {
        try {
            basic();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
    }

    static void basic() throws Exception {
        PDDocument docPDF = new PDDocument();
        // The source is closed by try-with-resources once join has imported its page; saving comes
        // after that.
        try (PDDocument docImport = Loader.loadPDF(new File("test.pdf"))) {

            join (docPDF, docImport);
        }

        docPDF.save(new File("testOut.pdf"));
        OpenFile.getInstance().open(null, "testOut.pdf");
    }

    static void join (PDDocument target, PDDocument topSource) throws Exception {
        LayerUtility layerUtility = new LayerUtility(target);
        // The form is built from page 0 of the source, and its bounding box gives the page size
        // used below.
        PDFormXObject topForm = layerUtility.importPageAsForm(topSource, 0);
        float height;
        float width;
        float topMargin, bottomMargin;

        height = topForm.getBBox().getHeight();
        width = topForm.getBBox().getWidth();
        topMargin = 0f;
        bottomMargin = topForm.getBBox().getWidth() / 2;

        PDPage targetPage = new PDPage (new PDRectangle(width, height));
        target.addPage(targetPage);
        PDPageContentStream contentStream = new PDPageContentStream(target, targetPage);

        // Transforms concatenate, so this shift applies to everything drawn after it, including
        // the scaling below. For a 612x792 form, the drawing shrinks to about 520x673 with its
        // origin 100 points below the page bottom, so that strip falls outside the page.
        contentStream.transform(Matrix.getTranslateInstance(0, -100));

        Matrix matrix = Matrix.getTranslateInstance(0,0);
        matrix.scale(.85f, .85f);
        contentStream.transform(matrix);

        contentStream.drawForm (topForm);
        contentStream.close();
    }

    /**
     * Places bottomSource's first page at the bottom of a new page and topSource's first page
     * directly above it. The narrower one is centred horizontally.
     */
    static void join (PDDocument target, PDDocument topSource, PDDocument bottomSource) throws Exception {
        LayerUtility layerUtility = new LayerUtility(target);
        PDFormXObject topForm = layerUtility.importPageAsForm(topSource, 0);
        PDFormXObject bottomForm = layerUtility.importPageAsForm(bottomSource, 0);
        float height;
        float width;
        float topMargin, bottomMargin;

        height = topForm.getBBox().getHeight() + bottomForm.getBBox().getHeight();
        // The wider form sets the page width, and the narrower form gets half the difference as
        // its left offset. For example, a top width of 612 and a bottom width of 400 give a width
        // of 612 and a bottomMargin of 106.
        if (topForm.getBBox().getWidth() > bottomForm.getBBox().getWidth()) {
            width = topForm.getBBox().getWidth();
            topMargin = 0;
            bottomMargin = (topForm.getBBox().getWidth() - bottomForm.getBBox().getWidth()) / 2;
        } else {
            width = bottomForm.getBBox().getWidth();
            topMargin = (bottomForm.getBBox().getWidth() - topForm.getBBox().getWidth()) / 2;
            bottomMargin = 0;
        }

        PDPage targetPage = new PDPage (new PDRectangle(width, height));
        target.addPage(targetPage);
        PDPageContentStream contentStream = new PDPageContentStream(target, targetPage);

        if (bottomMargin != 0f) {
            contentStream.transform(Matrix.getTranslateInstance(bottomMargin, 0));
        }
        contentStream.drawForm (bottomForm);

        // This translation adds to the earlier bottomMargin shift. Subtracting bottomMargin
        // cancels that shift, so the top form lands at x = topMargin and y = the bottom form's
        // height.
        contentStream.transform(Matrix.getTranslateInstance(topMargin - bottomMargin, bottomForm.getBBox().getHeight()));
        contentStream.drawForm (topForm);
        contentStream.close();
    }


    static void testFull() throws Exception {
        PDDocument docPDF = new PDDocument();
        PDPage pagePDF = new PDPage(PDRectangle.LETTER);
        docPDF.addPage(pagePDF);
        PDDocumentInformation pdi = docPDF.getDocumentInformation();
        Calendar now = Calendar.getInstance();
        pdi.setCreationDate(now);
        pdi.setProducer("Example Vendor, Inc. (Creator)");
        pdi.setCreator("OASIS");
        pdi.setAuthor("Author");
        pdi.setSubject("Subject");
        pdi.setTitle("title");

        double nScale = 0.85;
        int nWidth = 850;
        int nHeight = 1100;

        try (PDDocument docImport = Loader.loadPDF(new File("test.pdf"))) {
            PDPage pageImport = docImport.getPage(0);
            PDRectangle rect = pageImport.getMediaBox();
            // A fitting scale is only computed when nScale is not positive. Source sides are
            // swapped for 90 or 270 degree rotation, and target sides are swapped when the target
            // is wider than tall. The smaller ratio wins. Equal ratios give 1, as with a 612x792
            // source into 850x1100, where both ratios are 25/18.
            if (nScale <= 0) {
                double dHeight;
                double dWidth;

                if (pageImport.getRotation() == 90 || pageImport.getRotation() == 270) {
                    dHeight = rect.getWidth();
                    dWidth = rect.getHeight();
                } else {
                    dHeight = rect.getHeight();
                    dWidth = rect.getWidth();
                }
                double ratioH, ratioW;
                if (nWidth > nHeight) {
                    ratioH = nWidth / dHeight;
                    ratioW = nHeight / dWidth;
                } else {
                    ratioH = nHeight / dHeight;
                    ratioW = nWidth / dWidth;
                }

                if (ratioH < ratioW) {
                    nScale = ratioH;
                } else if(ratioH > ratioW) {
                    nScale = ratioW;
                } else {
                    nScale = 1;
                }
            }

            LayerUtility lu = new LayerUtility(docPDF);
            // This brackets the imported page's content in save/restore, so its graphics state
            // changes do not carry into later drawing.
            lu.wrapInSaveRestore(pageImport);
            PDFormXObject form = lu.importPageAsForm(docImport, pageImport);
            
            AffineTransform af = new AffineTransform();
            // The identity transform places the form at the page origin, unscaled, inside an
            // optional content group named CutSheet.
            lu.appendFormAsLayer(pagePDF, form, af, "CutSheet");
        }
        docPDF.save(new File("testOut.pdf"));
        OpenFile.getInstance().open(null, "testOut.pdf");
         
    }
}
