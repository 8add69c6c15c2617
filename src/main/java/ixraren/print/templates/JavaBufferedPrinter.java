/*
 * Prints pages through an AWT PrintJob by rendering each one into an in-memory image and then
 * drawing that image onto the printer Graphics. newImage creates or reuses the image.
 * getNewGraphics clears it and sets its transform. endPage scales the image to the printable page
 * minus margins. close ends the job. Drawing is in page units (getDrawDensity is 1), and the image
 * Graphics scales by nDensity, which both constructors set to 3.
 */
package ixraren.print.templates;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class JavaBufferedPrinter extends JavaImagePrinter {

    Frame frm;
    /**
     * This is the inset applied on each side of the printer page in endPage.
     */
    int nMargin = 9;
    PrintJob job;

    public void setMargin(int n) {
        nMargin = n;
    }

    @Override
    public java.awt.Image newImage() {
        // The image is only replaced when the page size differs from the one it was built for.
        // Otherwise the same image is returned.
        if (imagePage == null
                || page.getWidth() != nImageWidth
                || page.getHeight() != nImageHeight) {
            if (imagePage != null) imagePage.flush();
            int nColorModel = BufferedImage.TYPE_3BYTE_BGR;

            nImageWidth = page.getWidth();
            nImageHeight = page.getHeight();
            // Landscape pages are rendered rotated onto a portrait image
            if (nImageWidth > nImageHeight) {
                imagePage = new BufferedImage((int) (page.getHeight() * nDensity),
                        (int) (page.getWidth() * nDensity), nColorModel);

                Graphics2D g2d = (Graphics2D) imagePage.getGraphics();

                // The angle is π/2, a quarter turn. Combined with the translate and scale, page
                // point (x, y) maps to (W - y·d, x·d), where W is the image width. A 1100x850 page
                // at density 3 gives a 2550x3300 image, with the page origin at the image's top
                // right.
                AffineTransform at = AffineTransform.getRotateInstance(1.5707963268);
                at.translate(0, -imagePage.getWidth(observer));
                at.scale(nDensity, nDensity);

                g2d.setTransform(at);
            } else {
                imagePage = new BufferedImage((int) (page.getWidth() * nDensity),
                        (int) (page.getHeight() * nDensity), nColorModel);

                Graphics2D g2d = (Graphics2D) imagePage.getGraphics();

                AffineTransform at = AffineTransform.getScaleInstance(nDensity, nDensity);
                g2d.setTransform(at);
            }
        }
        return imagePage;
    }

    @Override
    Graphics getNewGraphics() {
        // A new Graphics starts with an identity transform, so the same rotation and scale as in
        // newImage are set again. The reused image is painted white first, as a new one is black.
        Graphics2D g2d = (Graphics2D) imagePage.getGraphics();
        g2d.setColor(getColor(0xFFFFFF));
        g2d.fillRect(0, 0, imagePage.getWidth(observer), imagePage.getHeight(observer));
        g2d.setColor(getColor(0));
        if (nImageWidth > nImageHeight) {
            AffineTransform at = AffineTransform.getRotateInstance(1.5707963268);
            at.translate(0, -imagePage.getWidth(observer));
            at.scale(nDensity, nDensity);
            g2d.setTransform(at);
        } else {
            AffineTransform at = AffineTransform.getScaleInstance(nDensity, nDensity);
            g2d.setTransform(at);
        }
        return g2d;
    }

    public JavaBufferedPrinter(Frame frm, String strPrinter, String strJobName,
            boolean bFrontAndBack) throws Exception {
        super();
        this.frm = frm;

        JobAttributes jobAttrs = new JobAttributes();
        // The print dialog is only suppressed when a printer is named. Otherwise getPrintJob shows
        // it, and it returns null if the user cancels.
        if (strPrinter != null) {
            jobAttrs.setPrinter(strPrinter);
            jobAttrs.setDialog(JobAttributes.DialogType.NONE);
        }

        // The job is always one-sided, whatever the bFrontAndBack argument.
        jobAttrs.setSides(JobAttributes.SidesType.ONE_SIDED);

        PageAttributes pageAttrs = new PageAttributes();
        pageAttrs.setPrintQuality(PageAttributes.PrintQualityType.NORMAL);
        nDensity = 3.0;

        job = Toolkit.getDefaultToolkit().getPrintJob(frm, strJobName, jobAttrs, pageAttrs);
        if (job == null) {
            throw new Exception("User canceled print.");
        }
    }
    
    public JavaBufferedPrinter(PrintJob job) {
        super();
        nDensity = 3.0;
        this.job = job;
    }

    @Override
    public double getDrawDensity() {
        return 1;
    }

    @Override
    Component getObserver() {
        return frm;
    }

    @Override
    public void endPage() {
        if (graphicsPage != null) {
            Graphics gPrinter = job.getGraphics();
            // The image is stretched to the page dimension minus twice the margin. For example,
            // 612x792 with a margin of 9 is drawn at (9, 9) with a size of 594x774.
            gPrinter.drawImage(imagePage, nMargin, nMargin,
                    (int) job.getPageDimension().getWidth() - nMargin - nMargin,
                    (int) job.getPageDimension().getHeight() - nMargin - nMargin,
                    observer);
            gPrinter.dispose();
        }
        super.endPage();
    }

    @Override
    public void close() {
        // The superclass close runs first, and job.end is called after it.
        super.close();
        job.end();
    }
}
