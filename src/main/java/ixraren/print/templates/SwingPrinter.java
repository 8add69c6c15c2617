/*
 * Lays out printed output as absolutely positioned Swing components on white panels, each wrapped
 * in a scroll pane and added as a numbered tab of a tabbed pane that sits in a base panel. setPage
 * measures the header and footer and computes the content window, then newPage creates a panel,
 * draws the watermark, header and footer, and leaves the vertical cursor at the top of the content
 * area. Callers bracket each line with startLine and endLine, which move the cursor and drop the
 * current panel once it passes the content end, so that the next startLine opens a fresh page. The
 * drawing methods scale their coordinates by nZoom and offset them by the nX/nY cursor. Clicking a
 * linked field sends an ActionEvent to the registered listener.
 */
package ixraren.print.templates;

import ixraren.swing.GUI;
import ixraren.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeFactory;
import net.sourceforge.barbecue.BarcodeImageHandler;

import norian.pdf.Convert;
import norian.util.NString;

/**
 * Prints output as Swing components in a tabbed preview, one tab per page.
 */
public class SwingPrinter extends Printer
{
    /**
     * One drag source is shared: Dragger starts drags through it and printField attaches gesture
     * recognizers through it.
     */
    DragSource  ds       = new DragSource();

    /**
     * Holds the current page's panel, or null between endPage and the next newPage; startLine
     * treats null as the signal to create a page, and the drawing methods add to it without
     * checking.
     */
    JPanel      pnl      = null;
    int         nHeader;
    int         nFooter;
    int         nContentWindow;
    int         nContentWindowEnd;
    /**
     * Vertical cursor in unzoomed page units; newPage moves it to the top margin for the header,
     * to the content end for the footer, then below the header for content.
     */
    int         nY       = -1;
    int         nX;
    int         nLine;
    /**
     * While true, startLine and endLine never break the page, so header and footer printing inside
     * newPage cannot call back into newPage.
     */
    boolean     bInHeaderFooter = false;
    boolean     bSuppressHF = false;
    /**
     * Counts every page created, including pages beyond the preview limit; it is used for tab
     * titles and for the limit test.
     */
    int         nPageCount = 0;
    JTabbedPane tabs = new JTabbedPane();
    JPanel      pnlBase = new JPanel();
    /**
     * Read at each drawing call, so a change affects only components added afterwards.
     */
    double      nZoom = 1.0;
    
    public void setZoom(double n)
    {
               nZoom = n;
    }
    
    public double getZoom()
    {
               return nZoom;
    }
    
    public void save() throws IOException
    {        
    }
    
    public JTabbedPane getTabs()
    {
        return tabs;
    }
    
    public SwingPrinter()
    {        
        pnlBase.setLayout(new BorderLayout());
        pnlBase.add(tabs, BorderLayout.CENTER);
    }
    
    /**
     * Receives link clicks; while it is null, ML ignores clicks.
     */
    ActionListener l = null;
    
    public void setActionListener(ActionListener l)
    {
              this.l = l;
    }
    
    ML ml = new ML();
    
    /**
     * Attached only to linked fields, whose component name printField sets to the link text; that
     * name becomes the event's command, and bInClick blocks a nested click delivered while the
     * listener is still running.
     */
    public class ML extends MouseAdapter
    {
        boolean bInClick = false;
         
        public void mouseClicked(MouseEvent e)
        {   
            if (!bInClick && l != null && e.getSource() instanceof Component)
            {
                bInClick = true;
                Component cmp = (Component)e.getSource();
                // The event's source is this ML instance, not the clicked component.
                l.actionPerformed(new ActionEvent(this, 1, cmp.getName()));
                bInClick = false;
            }
        }
    }
   
    public JPanel getPanel()
    {
        return pnlBase;
    }
    
    public boolean isActive()
    {
        return true;
    }
    
    public int getPagesPrinted()
    {
        return nPageCount;
    }
    
    public Graphics getGraphics()
    {
        return null;
    }
    
    public Page getPage()
    {
        return page;
    }
    
    /**
     * With a non-null document the current panel is dropped first, so the next startLine opens a
     * new page for it.
     */
    public void setDocument(Document document) throws Exception
    {
        if (document != null)
            endPage();
        
        super.setDocument(document);
    }
    
    public Document getDocument()
    {
        return document;
    }
    
    public void setFrontAndBack(boolean b)
    {
    }
    public boolean getFrontAndBack()
    {
        return false;
    }
    /**
     * Heights are measured through this printer, whose getHeight returns its argument, so all
     * values stay in unzoomed page units.
     */
    public void setPage(Page page)
    {
        super.setPage(page);
        if (page.getHeader() != null)
            nHeader = page.getHeader().getHeight(this);
        else
            nHeader = 0;
        if (page.getFooter() != null)
            nFooter = page.getFooter().getHeight(this);
        else
            nFooter = 0;
        
        // compute the drawable region
        nContentWindow = page.getHeight()-nHeader-nFooter-page.getTopMargin();
        // Example: page height 1000, header 50, footer 40 and top margin 30 give nContentWindow
        // 880 and nContentWindowEnd 960, where the footer begins.
        nContentWindowEnd = page.getHeight()-nFooter;
        
        // Every setPage therefore opens a page and adds a tab while under the limit.
        newPage();
    }
    
    /**
     * Only forgets the panel; its tab stays, and the next page appears when startLine or setPage
     * calls newPage.
     */
    public void endPage()
    {
        pnl    = null;
    }
    
    public void addBlankPage()
    {
    }
    
    /**
     * Caps the number of preview tabs; zero or a negative value means no cap.
     */
    int nMaxPages = 50;
    
    public void setMaxPages(int n)
    {
               nMaxPages = n;
    }
    
    public void newPage()
    {
        // A panel is created even past the limit, so later drawing calls still have a target,
        // though it is never shown.
        pnl    = new JPanel();
        
        //
        // If they have not reached the max number of pages in this preview,
        // add another one.
        //
        if (!(nMaxPages > 0 && nPageCount >= nMaxPages))
        {
            // With nMaxPages 50, calls with nPageCount 0 through 49 add tabs "1" to "50", the call
            // at exactly 50 adds the "Limit" notice, and later calls add nothing.
            JScrollPane sp = new JScrollPane();
            sp.setViewportView(pnl);
            sp.getHorizontalScrollBar().setUnitIncrement(12);
            sp.getVerticalScrollBar().setUnitIncrement(12);
            
            tabs.add(sp, ""+(nPageCount+1));
            // Scrolls the new page's view to its top.
            sp.getVerticalScrollBar().setValue(0);
        } 
        else if (nMaxPages > 0 && nPageCount == nMaxPages)
        {
            JLabel lbl = new JLabel("Preview limited to "+nPageCount+" pages.");
            tabs.add(lbl, "Limit");
        }
        
        pnl.setLayout(null);
        pnl.setBackground(Color.white);
        
        if (getDocument() != null)
        {
            // Every page takes the size of the document's first page times the zoom; without a
            // document the current page size is used unscaled.
            int nWidth = (int)(getDocument().getPage(0).getWidth()*nZoom);
            int nHeight = (int)(getDocument().getPage(0).getHeight()*nZoom);
            pnl.setPreferredSize(new Dimension(nWidth, nHeight));
        }
        
        else
            pnl.setPreferredSize(new Dimension(page.getWidth(), page.getHeight()));
        // Counted whether or not a tab was added, so getPagesPrinted reports all pages.
        nPageCount++;
        if (document != null)
            document.incrementPageNumber();
        
        if (document != null && document.getWatermark() != null)
        {
            // The watermark is a page-wide label 82 units tall at the left margin; for page height
            // 1000 its top is at (920/2+80)=540 units, times the zoom, in 80-point light grey.
            JLabel ta = new JLabel();
            ta.setOpaque(false);
            // Swing paints index 0 on top, and every later component is also inserted at 0, so
            // content drawn afterwards covers the watermark.
            pnl.add(ta, 0);
            ta.setLocation((int)(page.getLeftMargin()*nZoom),(int)(((page.getHeight()-80)/2+80)*nZoom));
            ta.setHorizontalAlignment(JLabel.CENTER);
            ta.setHorizontalTextPosition(JLabel.CENTER);
            ta.setSize((int)(page.getWidth()*nZoom),(int)(82*nZoom));
            ta.setFont(getFont(Constants.nHelvetica, (int)(80*nZoom), Constants.nPlain));
            ta.setText(document.getWatermark());
            ta.setForeground(Color.lightGray);
        }
        nX     = page.getLeftMargin();
        
        // Header and footer lines must not trigger page breaks, so the flag is held for both and
        // cleared only after the cursor is placed for content.
        bInHeaderFooter = true;
        nY = page.getTopMargin();
        if (!bSuppressHF && page.getHeader() != null)
            page.getHeader().print(this);
        
        nY = nContentWindowEnd;
        if (!bSuppressHF && page.getFooter() != null)
            page.getFooter().print(this);
        
        // Content starts just below the header, e.g. 30+50=80 for the example in setPage.
        nY = nHeader + page.getTopMargin();
        bInHeaderFooter = false;
    }
    
    public boolean startLine(int nLine)
    {
        boolean bNewPage = false;
        if (nY+nLine >= nContentWindowEnd && !bInHeaderFooter)
        {
            endPage();
            bNewPage = true;
        }
        if (pnl == null)
            newPage();
        
        // Saved so that endLine advances by the same height.
        this.nLine = nLine;    
        return bNewPage;
    }
    
    /**
     * Advances by the height given to startLine; if the cursor has reached the content end, the
     * page is dropped and true is returned, so the next startLine opens a new page.
     */
    public boolean endLine()
    {
        boolean bNewPage = false;
        nY += nLine;
        
        if (nY >= nContentWindowEnd && !bInHeaderFooter)
        {
            endPage();
            bNewPage = true;
        }
        
        return bNewPage;
    }
    
    /**
     * Caches fonts under "font:size:style"; printField passes sizes already zoomed, while
     * getMetrics passes unzoomed sizes.
     */
    Hashtable h = new Hashtable();
   
    Font getFont(int nFont, int nFontSize, int nFontStyle)
    {
        String strKey = ""+nFont+ ":"+nFontSize+":"+nFontStyle;
        Font font = (Font)h.get(strKey);
        if (font == null)
        {
            font = new Font(Constants.getJavaFont(nFont), Constants.getJavaFontStyle(nFontStyle), nFontSize);
            h.put(strKey, font);
        }
        
        return font;
    }
    
    public void startTable(String strName)
    {
    }
    
    public void endTable()
    {
    }
    
    /**
     * Start a new table row.
     */
    public void startTableRow()
    {
    }
    
    /**
     * End a table row.
     */
    public void endTableRow()
    {
    }
 
    /**
     * Start a new table cell.
     * @param nWidth Width of the cell.
     */
    public void startTableCell(int nWidth)
    {
    }
    
    /**
     * End a table cell.
     */
    public void endTableCell()
    {
    }
    
    /**
     * Drag support for linked fields: it starts a copy drag carrying the link text as a string and
     * keeps the copy-drop cursor while over targets.
     */
    public class Dragger implements DragGestureListener, DragSourceListener
    {
        String strCopied;
        
        public Dragger(String str)
        {
               strCopied = str;
        }
        
        public void dragGestureRecognized(DragGestureEvent dge)
        {
               StringSelection text = new StringSelection(strCopied);
               // This object is also passed as the drag source listener, so the cursor handlers
               // below take effect for this drag.
               ds.startDrag(dge, DragSource.DefaultCopyDrop, text, this);
        }
        
        public void dragEnter(DragSourceDragEvent dsde)
        {
               DragSourceContext ctx = (DragSourceContext)dsde.getSource();
               ctx.setCursor(DragSource.DefaultCopyDrop);
        }
        
        public void dragOver(DragSourceDragEvent dsde)
        {
               DragSourceContext ctx = (DragSourceContext)dsde.getSource();
               ctx.setCursor(DragSource.DefaultCopyDrop);
        }
        
        public void dropActionChanged(DragSourceDragEvent dsde)
        {
               DragSourceContext ctx = (DragSourceContext)dsde.getSource();
               ctx.setCursor(DragSource.DefaultCopyDrop);
        }
        
        public void dragExit(DragSourceEvent dragSourceEvent)
        {
        }
        
        public void dragDropEnd(DragSourceDropEvent dragSourceDropEvent)
        {
        }
    }
    
    /**
     * Print a string.
     */
    public void printField(String strName, boolean bEven, int x, int y, int nHeight, int nWidth,
        int nHAlign, int nVAlign, boolean bLineWrap, 
        int nFont, int nFontSize, int nFontStyle, boolean bDownSizeFont, 
        String strHint, int nColor, String str, String strLink)
    {   
        // The "split" hint rewrites the text through getSplit before any layout.
        if (getHint(strHint, "split") != null)
            str = getSplit(str);
     
        // Sizes are scaled here, and the cursor is scaled into local nX/nY that shadow the fields,
        // leaving the fields in page units; e.g. zoom 1.5, x 10 and cursor 40 give a left edge of
        // 15+60=75.
        x = (int)(x * nZoom);
        y = (int)(y * nZoom);
        nHeight = (int)(nHeight * nZoom);
        nWidth = (int)(nWidth * nZoom);
        nFontSize = (int)(nFontSize * nZoom);
        
        int nX = (int)(this.nX * nZoom);
        int nY = (int)(this.nY * nZoom);
           
        // Wrapped text uses a multi-line text area; otherwise a single-line field that honours
        // horizontal alignment is used.
        if (bLineWrap)
        {
               JTextArea ta = new JTextArea();
   
               // Plain fields use Swing's built-in text drag, while linked fields get a recognizer
               // that drags the link text.
               if (StringExtras.isBlankNULL(strLink))
                   ta.setDragEnabled(true);
               else
                   ds.createDefaultDragGestureRecognizer(ta, DnDConstants.ACTION_COPY, new Dragger(strLink));   
               ta.setOpaque(false);
               pnl.add(ta, 0);
               
               int nAdjust = (int)(nFontSize*1.5);
               // The box is raised and grown by two pixels, keeping its bottom edge at y+nHeight.
               ta.setLocation(x+nX, y+nY-2);
               ta.setSize(nWidth, nHeight+2);
               ta.setFont(getFont(nFont, nFontSize, nFontStyle));
               ta.setLineWrap(bLineWrap);
               ta.setWrapStyleWord(bLineWrap);
               
               str = NString.replace(str, "\n\n", "\n");
               
               ta.setText(str);
               ta.setEditable(false);
               
               // An empty selection at the start leaves no text highlighted.
               ta.setSelectionStart(0);
               ta.setSelectionEnd(0);
               
               // Linked text is blue and carries the link as its component name, which ML reads on
               // a click.
               if (!StringExtras.isBlankNULL(strLink))
               {
                   ta.setForeground(Color.blue);
                   ta.setName(strLink);
                   ta.addMouseListener(ml);
               }
               else
               {
                   // new Color(int) reads the low 24 bits as RGB, e.g. 0xFF0000 is red, so 0 is
                   // black in either branch.
                   if (nColor == 0)
                       ta.setForeground(Color.black);
                   else
                       ta.setForeground(new Color(nColor));
               }
        }
        else
        {
               JTextField ta = new JTextField();
   
               if (StringExtras.isBlankNULL(strLink))
                   ta.setDragEnabled(true);
               else
                   ds.createDefaultDragGestureRecognizer(ta, DnDConstants.ACTION_COPY, new Dragger(strLink));   
               
               ta.setOpaque(false);
               pnl.add(ta, 0);
               
               int nAdjust = (int)(nFontSize*1.5);
               ta.setLocation(x+nX, y+nY-2);
               ta.setSize(nWidth, nHeight+2);
               ta.setFont(getFont(nFont, nFontSize, nFontStyle));
               // Without a border the field shows only its text.
               ta.setBorder(null);
               // Any value other than right or centre, including unknown values, aligns left.
               switch (nHAlign)
               {
               case Constants.nHRight:
                   ta.setHorizontalAlignment(JTextField.RIGHT);
                   break;
               case Constants.nHCenter:
                   ta.setHorizontalAlignment(JTextField.CENTER);
                   break;
               default:
                   ta.setHorizontalAlignment(JTextField.LEFT);
                   break;
               }
               
               // A null string displays as empty.
               ta.setText(str == null ? "" : str);
               ta.setEditable(false);
               // Puts the caret at the start, so text wider than the field shows its beginning.
               ta.setCaretPosition(0);
               
               if (!StringExtras.isBlankNULL(strLink))
               {
                   ta.setForeground(Color.blue);
                   ta.setName(strLink);
                   ta.addMouseListener(ml);
               }
               else
               {
               
                   if (nColor == 0)
                       ta.setForeground(Color.black);
                   else
                   {
                       if (nColor == 0)
                           ta.setForeground(new Color(nColor));
                       else
                           ta.setForeground(new Color(nColor));
                   }
               }
        }
    }
    
    public double getDrawDensity()
    {
        return 1;
    }
    
    /**
     * All drawing methods offset by this cursor, so these setters move everything printed
     * afterwards.
     */
    public void setX(int n)
    {
        nX = n;
    }
    public int getX(int n)
    {
        return n+nX;
    }
    public void setY(int n)
    {
        nY = n;
    }
    public int getY(int n)
    {
        return n+nY;
    }
    /**
     * One page unit maps to one pixel before zoom, so widths and heights pass through unchanged.
     */
    public int getWidth(int n)
    {
        return n;
    }
    public int getHeight(int n)
    {
        return n;
    }
    
    public void setClip(int x, int y, int nHeight, int nWidth)
    {
    }
    
    public void resetClip()
    {
    }
    
    /**
     * A JLabel is not opaque by default, so only the one-pixel border in the colour is visible,
     * which gives an outline.
     */
    public void printRectangle(int x, int y, int nHeight, int nWidth, int nColor)
    {
        x = (int)(x * nZoom);
        y = (int)(y * nZoom);
        nHeight = (int)(nHeight * nZoom);
        nWidth = (int)(nWidth * nZoom);
        
        int nX = (int)(this.nX * nZoom);
        int nY = (int)(this.nY * nZoom);
        JLabel lbl = new JLabel();
        lbl.setLocation(x+nX, y+nY);
        lbl.setSize(nWidth, nHeight);
        lbl.setBackground(new Color(nColor));
        lbl.setBorder(BorderFactory.createLineBorder(new Color(nColor), 1));
        pnl.add(lbl, 0);
    }
    
    /**
     * Opaque, so the whole box is painted in the colour.
     */
    public void printFill(int x, int y, int nHeight, int nWidth, boolean bTransparent, int nColor)
    {
        x = (int)(x * nZoom);
        y = (int)(y * nZoom);
        nHeight = (int)(nHeight * nZoom);
        nWidth = (int)(nWidth * nZoom);
        
        int nX = (int)(this.nX * nZoom);
        int nY = (int)(this.nY * nZoom);
        JLabel lbl = new JLabel();
        lbl.setLocation(x+nX, y+nY);
        lbl.setSize(nWidth, nHeight);
        lbl.setOpaque(true);
        lbl.setBackground(new Color(nColor));
        pnl.add(lbl, 0);
    }
    
    /**
     * Reports character widths from AWT font metrics for the requested font.
     */
    public class Metrics extends Printer.Metrics
    {
        FontMetrics fm;
        
        Metrics(FontMetrics fm)
        {
            this.fm = fm;
        }
        
        public int getWidth(char ch)
        {
            return fm.charWidth(ch);
        }
    }
    
    public Printer.Metrics getMetrics(int nFont, int nFontSize, int nFontStyle)
    {
        // Uses the unzoomed font size, so the widths are in page units.
        return new SwingPrinter.Metrics(Toolkit.getDefaultToolkit().getFontMetrics(getFont(nFont, nFontSize, nFontStyle)));
    }
    
    /**
     * Encodes Code 128 B without human-readable text, saves it as a temporary JPEG, reads the
     * bytes back, deletes the file and fits the image into the box; any exception is printed and
     * the barcode is skipped.
     */
    public void printBarcode(String str, int x, int y, int nHeight, int nWidth, int nRotate)
    {
        try
        {
            
            Barcode barcode = BarcodeFactory.createCode128B(str);
            barcode.setDrawingText(false);
            File file = ixraren.io.File.createTempFile("barcode", ".jpg");
            BarcodeImageHandler.saveJPEG(barcode, file);
           
            byte [] bytes = ixraren.io.File.getBytes(file);
            file.delete();
            
            // A scale of 0 asks printImage to fit and centre the image within the box.
            printImage(bytes, x, y, nHeight, nWidth, 0, nRotate, Constants.nHCenter, "");
        }
        catch (Exception ex)
        {
               ex.printStackTrace();
        }
    }
    
    public void printImage(Object obj, double x, double y, double nHeight, double nWidth, double nScale, int nRotate, int nHAlign, String strHint)
    {
        x = (int)(x * nZoom);
        y = (int)(y * nZoom);
        nHeight = (int)(nHeight * nZoom);
        nWidth = (int)(nWidth * nZoom);
        
        int nX = (int)(this.nX * nZoom);
        int nY = (int)(this.nY * nZoom);
        
        // A UserImage gets the zoomed box before the cursor offset is added and draws itself;
        // nothing further happens here.
        if (obj instanceof UserImage)
        {
            UserImage ui = (UserImage)obj;
            ui.printImage(this, x, y, nHeight, nWidth, nRotate);
            return;
        }
        
        else if (obj instanceof byte [])
        {
            byte [] b = (byte [])obj;
            // The data counts as PDF only when it is longer than 10 bytes and starts with "%PDF-".
            boolean bIsPDF = b.length > 10 && b[0] == '%' && b[1] == 'P' && b[2] == 'D' && b[3] == 'F' && b[4] == '-';   
            if (bIsPDF)
            {
                try
                {
                    // If conversion fails, obj stays a byte array, which is not an Image, so it
                    // falls through to the unknown-type message.
                    obj = Convert.convertToImage(b, 1);
                } catch (Exception ex)
                {
                    System.out.println("ERR: "+ex);
                }
            }
            
            else
            {
               Image i = Toolkit.getDefaultToolkit().createImage(b);
               obj = i;
            }
        }
        
        if (obj instanceof Image)
        {
            Image i = (Image)obj;
            // Waits for loading so that getWidth and getHeight return real sizes.
            GUI.waitForImage(i);
            
            double ratioH = 0;
            double ratioW = 0;
            
            // A scale at or below 0 means fit: the smaller ratio wins. A 200x100 box and a 400x100
            // image give 0.5, so the image becomes 200x50, moved down by 25 to centre it.
            if (nScale <= 0)
            {
                ratioH = nHeight / (double)i.getHeight(pnl);
                ratioW = nWidth / (double)i.getWidth(pnl);

                if (ratioH <= ratioW)
                    nScale = ratioH;
                else
                    nScale = ratioW;
            }
            
            double nNewWidth  = (int)(i.getWidth(pnl) * nScale);
            double nNewHeight = (int)(i.getHeight(pnl) * nScale);
            
            x += (nWidth-nNewWidth)/2; // center horiz.
            y += (nHeight-nNewHeight)/2; // center vertical.
            
            // An image scaled to zero width or height is skipped.
            if (nNewWidth == 0 || nNewHeight == 0)
        	return;
            
            JLabel lbl = new JLabel();
            lbl.setIcon(new ImageIcon(i.getScaledInstance((int)nNewWidth, (int)nNewHeight, Image.SCALE_FAST)));
            lbl.setLocation((int)(nX+x), (int)(nY+y));
            lbl.setSize((int)nNewWidth, (int)nNewHeight);
            pnl.add(lbl, 0);
        }
        
        else if (obj != null)
            System.out.println("UNKNOWN IMAGE TYPE: "+obj);
    }
}
