/*
 * Renders the template printer's output as an HTML stream in which each field becomes an
 * absolutely positioned one-cell table. setDocument must come first: for the first document it
 * writes the HTML head when this printer opened the file, and for each later one it ends the open
 * page and may add a blank padding page. setPage measures the header and footer and opens a page.
 * startLine and endLine then move nY through the content window, ending a page when it fills and
 * opening the next at the following line. save ends the page and closes or flushes the writer.
 */
package ixraren.print.templates;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Hashtable;

import net.sourceforge.barbecue.BarcodeFactory;
import net.sourceforge.barbecue.BarcodeImageHandler;


public class HTMLPrinter extends Printer {
    /**
     * Set only by the File constructor; it decides whether the html, head and body tags are
     * written and whether save closes the stream or only flushes it.
     */
    boolean bMyFile = false;
    /**
     * nX and nY are the page origin added to field coordinates; nLine is the height from the last
     * startLine, which endLine adds to nY.
     */
    int nHeader,nFooter,nContentWindow,nContentWindowEnd,nY=-1,nX,nLine;
    boolean bInHeaderFooter = false;
    /**
     * Flipped by each endPage that closes an open page; starts true for page one.
     */
    boolean bOddPage = true;
    boolean bFrontAndBack = true;
    /**
     * True only while setDocument emits a padding page, so that page gets no header or footer.
     */
    boolean bSuppressHF = false;
    int nPageCount = 0;
    PrintWriter pw;
    public HTMLPrinter(File file) throws IOException {
        pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "ISO-8859-1"));
        bMyFile = true;
    }
    public boolean isActive() {
        return true;
    }
    public HTMLPrinter(Writer writer) throws IOException {
        pw = new PrintWriter(writer);
    }
    public int getPagesPrinted() {
        return nPageCount;
    }
    public Graphics getGraphics() {
        return null;
    }
    Hashtable hColor = new Hashtable();
    public Color getColor(int n) {
        Integer i = new Integer(n);
        Color color = (Color)hColor.get(i);
        if (color == null) {
            color = new Color(n);
            hColor.put(i,color);
        }
        return color;
    }    
    public void setDocument(Document doc) throws Exception {
        Object o;
        if (document == null) {
            super.setDocument(doc);
            new Date();
            if (bMyFile) {
                pw.println("<HTML>");
                pw.println("<head>");
                o = getDocument().getData("TITLE");
                if (o != null)
                    pw.println("<title>"+escapeHtml(o)+"</title>");
                pw.println("<meta http-equiv=\"content-type\" content=\"text/html; charset=ISO-8859-1\">");                
                o = getDocument().getData("AUTHOR");
                if (o != null)
                    pw.println("<meta name=\"author\" content=\""+escapeHtml(o)+"\">");                
                o = getDocument().getData("SUBJECT");
                if (o != null)
                    pw.println("<meta name=\"description\" content=\""+escapeHtml(o)+"\">");                
                pw.println("</head>");
                pw.println("<body>");
            }
        } else {
            // The previous document's last page is closed first, so the parity check below counts
            // it.
            endPage();
            // With front-and-back on and an odd page just ended, a padding page is emitted so the
            // next document starts on an odd side.
            if (!bOddPage && bFrontAndBack) {
                bSuppressHF = true;
                newPage();
                // newPage opens and counts the padding page, and the endPage after it flips parity
                // back to odd.
                startLine(1);
                bSuppressHF = false;
                endPage();
            }
            super.setDocument(doc);
        }
    }    
    public void save() throws IOException {
        endPage();
        if (bMyFile) {
            pw.println("</body>");
            pw.println("</html>");
            pw.flush();
            pw.close();
        } else
            pw.flush();
        // With the writer cleared, save has to be the last call on this printer.
        pw = null;
    }
    public void setFrontAndBack(boolean b) {
        bFrontAndBack = b;
    }
    public boolean getFrontAndBack() {
        return bFrontAndBack;
    }
    public void setPage(Page page) {
        super.setPage(page);
        if (page.getHeader() != null)
            nHeader = page.getHeader().getHeight(this);
        else
            nHeader = 0;
        if (page.getFooter() != null)
            nFooter = page.getFooter().getHeight(this);
        else
            nFooter = 0;
        // Example: height 1000, header 60, footer 40 and top margin 20 give an 880-unit window
        // ending at 960, with content starting at 80.
        nContentWindow = page.getHeight() - nHeader - nFooter - page.getTopMargin();
        nContentWindowEnd = page.getHeight() - nFooter;
        // newPage calls document.incrementPageNumber, so setDocument has to come before setPage.
        newPage();
    }
    /**
     * True from newPage until endPage writes the page break.
     */
    boolean bInPage = false;
    /**
     * Does nothing unless a page is open, so repeated calls write one break and flip parity once.
     */
    public void endPage() {
        if (bInPage) {
            pw.println("<br clear=all style='page-break-before:always'>");
            pw.flush();
            bInPage = false;
            bOddPage = !bOddPage;
        }
    }
    public void addBlankPage() {}
    public void newPage() {
        // Every page gets the header and footer. An open page is ended first.
        endPage();
        bInPage = true;
        nPageCount++;
        document.incrementPageNumber();
        bInHeaderFooter = true;
        // With front-and-back output, even pages take the right margin as x offset and odd pages
        // the left.
        if (!bOddPage && bFrontAndBack)
            nX = page.getRightMargin();
        else
            nX = page.getLeftMargin();
        nY = page.getTopMargin();
        // The header prints from the top margin and the footer from the content window's end.
        // bInHeaderFooter keeps their lines from breaking the page, and nY is then reset to the
        // first line below the header.
        if (!bSuppressHF && page.getHeader() != null)
            page.getHeader().print(this);
        nY = nContentWindowEnd;
        if (!bSuppressHF && page.getFooter() != null)
            page.getFooter().print(this);
        nY = nHeader + page.getTopMargin();
        bInHeaderFooter = false;
    }
    public boolean startLine(int nLine)  {
        boolean bNewPage = false;
        // Example: content end 960, nY 950 and a 12-unit line give 962, so the page ends, the
        // check below opens a new page with nY back at the content start, and true is returned.
        if ((nY + nLine) >= nContentWindowEnd && !bInHeaderFooter)  {
            endPage();
            bNewPage = true;
        }
        // The next page opens at the first line after a break.
        if (!bInPage && !bInHeaderFooter)
            newPage();
        this.nLine = nLine;
        return bNewPage;
    }
    public boolean endLine() {
        boolean bNewPage = false;
        // Filling the page only closes it; the next startLine opens the following page, so no
        // empty page follows the last line.
        nY += nLine;
        if (nY >= nContentWindowEnd && !bInHeaderFooter) {
            endPage();
            bNewPage = true;
        }
        return bNewPage;
    }
    Hashtable h = new Hashtable();
    Font getFont(int nFont,int nFontSize,int nFontStyle) {
        String strKey = nFont+":"+nFontSize+":"+nFontStyle;
        Font font = (Font)h.get(strKey);
        if (font == null)
            font = new Font(Constants.getJavaFont(nFont),Constants.getJavaFontStyle(nFontStyle),nFontSize);
        return font;
    }
    public void startTable(String strName) {
    }
    public void endTable() {
    }
    public void startTableRow() {
    }
    public void endTableRow() {
    }
    public void startTableCell(int nWidth) {
    }
    public void endTableCell() {
    }
    public void printField(
        String strName,
        boolean bEven,
        int x,int y,
        int nHeight,
        int nWidth,
        int nHAlign,
        int nVAlign,
        boolean bLineWrap,
        int nFont,
        int nFontSize,
        int nFontStyle,
        boolean bDownSizeFont,
        String strHint,
        int nColor,
        String str,
        String strLink) {
        int x2,y2,nAscent,nLineWidth=-1;
        // Shrinks one point at a time until the text fits nWidth, or until the size reaches
        // MIN_DOWNSIZE. A size already at or below it is kept.
        if (bDownSizeFont) {
            for(;;) {
                nLineWidth = getFontMetrics(nFont,nFontSize,nFontStyle).stringWidth(str);
                if (nLineWidth <= nWidth || nFontSize <= Constants.MIN_DOWNSIZE)
                    break;
                nFontSize--;
            }
        } else 
            nLineWidth = getFontMetrics(nFont,nFontSize,nFontStyle).stringWidth(str);
            
        nAscent = getFontMetrics(nFont,nFontSize,nFontStyle).getAscent();
        // Example: box width 100 and text width 60 put right-aligned text 40 units and centered
        // text 20 units in from the box's left edge.
        switch (nHAlign) {
        case Constants.nHRight:
            x2 = nWidth-nLineWidth + nX + x;
            break;
        case Constants.nHCenter:
            x2 = (nWidth-nLineWidth) / 2 + nX + x;
            break;
        default:
            x2 = nX + x;
            break;
        }
        switch (nVAlign) {
        case Constants.nVBottom:
            // y2 is the baseline: bottom alignment puts it at the box bottom, top alignment one
            // ascent down, and centering with height 20 and ascent 10 puts it 15 units down.
            y2 = nHeight-nAscent + nAscent + nY + y;
            break;
        case Constants.nVCenter:
            y2 = (nHeight-nAscent)/2 + nAscent + nY + y;
            break;
        default:
            y2 = nAscent + nY + y;
            break;            
        }
        // Positions and font size are all scaled by 1.5 so they stay proportional. Subtracting the
        // ascent turns the baseline into the box top, e.g. y2 40 with ascent 10 gives top 45. Each
        // page sits one page height below the one before it.
        x2 = (int)(x2 * 1.5);
        y2 = (int)((y2-nAscent + (nPageCount-1) * page.getHeight()) * 1.5);
        // The font size is written as a double with no unit, so 10 becomes 15.0.
        pw.println("<table style='table-layout:fixed;position:absolute;font-size:"+1.5*nFontSize+";left:"+x2+";top:"+y2+"'>");
        pw.println("<TR><TD>");
        pw.println(escapeHtml(str));
        pw.println("</TD></TR>");
        pw.println("</table>");
    }    
    /**
     * Escapes the five HTML-special characters and writes characters beyond ISO-8859-1 as
     * references. Null input returns null.
     */
    private static String escapeHtml(Object o) {
        if (o == null)
            return null;
        String s = String.valueOf(o);
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default:
                // codePointAt joins a surrogate pair and i skips its low half, so U+1F600 becomes
                // &#128512; for two chars.
                if (c > 0xFF) { int nCode = s.codePointAt(i); sb.append("&#" + nCode + ";"); i += Character.charCount(nCode) - 1; }
                else sb.append(c);
                break;
            }
        }
        return sb.toString();
    }
    /**
     * Template units map one to one, which is why getWidth and getHeight return their input.
     */
    public double getDrawDensity() {
        return 1.0;
    }
    public void setX(int n) {
        nX = n;
    }
    public int getX(int n) {
        return n + nX;
    }
    public void setY(int n) {
        nY = n;
    }
    public int getY(int n) {
        return n + nY;
    }
    public int getWidth(int n) {
        return n;
    }
    public int getHeight(int n) {
        return n;
    }
    public void setClip(int x,int y,int nHeight,int nWidth) {
    }
    public void resetClip() {
    }
    public void printRectangle(int x,int y,int nHeight,int nWidth,int nColor) {
    }
    public void printFill(int x,int y,int nHeight,int nWidth,boolean bTransparent,int nColor) {
    }
    public class Metrics extends Printer.Metrics {
        FontMetrics fm;
        Metrics(FontMetrics fm) {
            this.fm = fm;
        }
        public int getWidth(char ch) {
            return fm.charWidth(ch);
        }
    }
    public Printer.Metrics getMetrics(int nFont,int nFontSize,int nFontStyle) {
        return new HTMLPrinter.Metrics(Toolkit.getDefaultToolkit().getFontMetrics(getFont(nFont,nFontSize,nFontStyle)));
    }    
    public FontMetrics getFontMetrics(int nFont,int nFontSize,int nFontStyle) {
        return Toolkit.getDefaultToolkit().getFontMetrics(getFont(nFont,nFontSize,nFontStyle));
    }    
    /**
     * Builds a Code 128 B barcode without text, writes it to a temporary JPEG, reads the bytes,
     * deletes the file and passes the bytes to printImage centered; any failure is printed and
     * swallowed.
     */
    public void printBarcode(String str,int x,int y,int nHeight,int nWidth,int nRotate) {
        net.sourceforge.barbecue.Barcode barcode;
        try {
            barcode = BarcodeFactory.createCode128B(str);
            barcode.setDrawingText(false);
            File file = ixraren.io.File.createTempFile("barcode",".jpg");        
            BarcodeImageHandler.saveJPEG(barcode,file);
            byte b[] = ixraren.io.File.getBytes(file);
            file.delete();
            printImage(b,x,y,nHeight,nWidth,0.0,nRotate,Constants.nHCenter,"");
        } catch(Exception exc)  {
            exc.printStackTrace();           
        }
    }    
    public void printImage(Object objImage,double x,double y,double nHeight,double nWidth,double nScale,int nRotate,int nHAlign,String strHint) {}
}
