/*
 * Writes template output as flowing HTML tables instead of positioned boxes. Table and row calls
 * produce table and tr tags, and each field becomes a td whose class is the field name, or even or
 * odd when the name is blank. Nested startTable calls share one HTML table through a depth
 * counter. Document setup and saving follow the same sequence as the positioned HTML printer, but
 * newPage works only while the document page number is zero, so the header prints once, and
 * endLine never advances nY.
 */
package ixraren.print.templates;

import ixraren.util.StringExtras;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Hashtable;

import net.sourceforge.barbecue.BarcodeFactory;
import net.sourceforge.barbecue.BarcodeImageHandler;


public class HTMLSimplePrinter extends Printer {
    boolean bMyFile = false;
    int nHeader,nFooter,nContentWindow,nContentWindowEnd,nY=-1,nX,nLine;
    boolean bInHeaderFooter = false;
    boolean bOddPage = true;
    boolean bFrontAndBack = true;
    boolean bSuppressHF = false;
    int nPageCount = 0;
    PrintWriter pw;
    public HTMLSimplePrinter(File file) throws IOException {
        pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "ISO-8859-1"));
        bMyFile = true;
    }
    public boolean isActive() {
        return true;
    }
    public HTMLSimplePrinter(Writer writer) throws IOException {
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
    /**
     * Nesting depth of startTable calls: only the outermost start writes the opening tag and only
     * the end that returns to zero closes it, so start, start, end, end yields one table.
     */
    int nInTable = 0;
    public void startTable(String strName) {
        if (nInTable == 0) {
            // The name of each outermost table is also logged to standard output.
            System.out.println("Start table: "+strName);
            if (StringExtras.isBlankNULL(strName))
                pw.print("<table>");
            else {
                pw.print("<table class=\"");
                pw.print(strName);
                pw.print("\">");
            }
        }
        nInTable++;
    }
    public void endTable() {
        nInTable--;
        if (nInTable == 0)
            pw.print("</table>");
    }
    /**
     * Row tags are written at any depth, inside the one open table.
     */
    public void startTableRow() {
        pw.print("<tr>");
    }
    public void endTableRow() {
        pw.print("</tr>");
    }
    /**
     * Cells are opened and closed by printField instead.
     */
    public void startTableCell(int nWidth) {}
    public void endTableCell() {}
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
            // Ends the previous document with a page break before the new one is set.
            endPage();
            if (!bOddPage && bFrontAndBack) {
                bSuppressHF = true;
                newPage();
                startLine(1);
                bSuppressHF = false;
                endPage();
            }
            super.setDocument(doc);
        }
    }    
    /**
     * endPage always writes a break here, so the output ends with one before any closing tags.
     */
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
        nContentWindow = page.getHeight() - nHeader - nFooter - page.getTopMargin();
        // nContentWindowEnd is where startLine and endLine begin ending pages.
        nContentWindowEnd = page.getHeight() - nFooter;
        newPage();
    }
    /**
     * Writes a break on every call, even with no page open, and never changes bOddPage, so parity
     * stays odd and newPage always picks the left margin.
     */
    public void endPage() {
        pw.println("<br clear=all style='page-break-before:always'>");
        pw.flush();
    }
    public void addBlankPage() {}
    public void newPage() {
        // Works only while the document's page number is zero: it counts the page and prints the
        // header; no footer is printed, and calls at any other page number write nothing.
        if (document.nPageNumber == 0) {
            nPageCount++;
            document.incrementPageNumber();
            bInHeaderFooter = true;
            if (!bOddPage && bFrontAndBack)
                nX = page.getRightMargin();
            else
                nX = page.getLeftMargin();
            nY = page.getTopMargin();
            if (!bSuppressHF && page.getHeader() != null)
                page.getHeader().print(this);
            nY = nContentWindowEnd;
            nY = nHeader + page.getTopMargin();
            bInHeaderFooter = false;
        }
    }
    /**
     * Ends a page when the line would reach the content end, but opens no new page and leaves nY
     * unchanged.
     */
    public boolean startLine(int nLine)  {
        boolean bNewPage = false;
        if ((nY + nLine) >= nContentWindowEnd && !bInHeaderFooter)  {
            endPage();
            bNewPage = true;
        }
        this.nLine = nLine;
        return bNewPage;
    }
    /**
     * nY is not advanced by the line height here, so only setY and newPage move it.
     */
    public boolean endLine() {
        boolean bNewPage = false;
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
    /**
     * y of the previous field: a br goes into the cell when y changes. Fields at y 0, 0 and 12
     * give a br in the first cell (since -1 differs from 0), none in the second, and one in the
     * third.
     */
    int nLastY = -1;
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
        // Each field becomes one td; its class is the field name, or even or odd from bEven when
        // the name is blank.
        pw.print("<td class=\"");
        if (StringExtras.isBlankNULL(strName)) {
            if (bEven)
                pw.print("even");
            else
                pw.print("odd");
        } else
            pw.print(strName);
        str = escapeHtml(str);
        // Escaping has to come first: done after this replace it would turn the inserted BR tags
        // into visible text. Both real newlines and a literal backslash-n become line breaks.
        str = StringExtras.replace(str,"\n","<BR>");
        str = StringExtras.replace(str,"\\n","<BR>");
        // The size is scaled by 1.5 and written without a unit, so 10 becomes 15.0.
        pw.println("\"><font style='font-size:"+1.5*nFontSize+"'>");
        pw.println(str);
        pw.println("</font>");
        if (nLastY != y)
            pw.println("<br>");
        nLastY = y;        
        pw.print("</td>");
    }    
    /**
     * Escapes the five HTML-special characters; null input returns null, and a surrogate pair such
     * as U+1F600 becomes one reference, &#128512;.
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
                // The head declares ISO-8859-1, so a character beyond it is written as a reference.
                if (c > 0xFF) { int nCode = s.codePointAt(i); sb.append("&#" + nCode + ";"); i += Character.charCount(nCode) - 1; }
                else sb.append(c);
                break;
            }
        }
        return sb.toString();
    }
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
        return new HTMLSimplePrinter.Metrics(Toolkit.getDefaultToolkit().getFontMetrics(getFont(nFont,nFontSize,nFontStyle)));
    }    
    public FontMetrics getFontMetrics(int nFont,int nFontSize,int nFontStyle) {
        return Toolkit.getDefaultToolkit().getFontMetrics(getFont(nFont,nFontSize,nFontStyle));
    }    
    /**
     * Builds a Code 128 B barcode without text, writes it to a temporary JPEG, reads the bytes,
     * deletes the file and passes them to printImage centered; failures are printed and swallowed.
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
