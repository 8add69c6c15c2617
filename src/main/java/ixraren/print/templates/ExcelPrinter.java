/*
 * Renders a printed document into an Excel workbook through Apache POI HSSF, giving each document
 * one sheet and placing text fields, images and barcodes on a coarse grid of cells. Printer
 * coordinates map to that grid by dividing x by CELL_SPAN, capped at column CELL_COUNT - 1, and y
 * by ROW_SPAN. Rows are created on demand and cached per line in hRow, so fields printed on the
 * same line share POI rows. Text that lands in an occupied cell is appended to what is already
 * there. Cell styles and fonts are cached under keys built from their formatting arguments, and
 * save() prints the last footer and then writes and closes the workbook.
 */
package ixraren.print.templates;

import ixraren.math.BDMath;
import ixraren.util.Debug;
import ixraren.util.JPEG;
import ixraren.util.StringExtras;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import net.sourceforge.barbecue.BarcodeFactory;
import net.sourceforge.barbecue.BarcodeImageHandler;

import norian.util.DateUtil;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Picture;

///////////////////////////////////////////////////////////////////////////////
public class ExcelPrinter extends Printer {
    /**
     * Number of field columns: getRow creates cells 0 through CELL_COUNT, and computed columns are
     * capped at CELL_COUNT - 1, which is 8.
     */
    public static final int CELL_COUNT = 9;
    /**
     * Horizontal printer units per column; for example x = 100 gives column 100 / 44 = 2.
     */
    public static final int CELL_SPAN = 44;
    /**
     * Vertical printer units per row key; for example y = 12 gives key 12 / 5 = 2.
     */
    public static final int ROW_SPAN = 5;
    /**
     * Data format indices passed directly to setDataFormat for currency, percent and date cells in
     * printField.
     */
    public static final short DOLLAR_FORMAT = 8;
    public static final short PERCENT_FORMAT = 10;
    public static final short DATE_FORMAT = 15;
    
    /**
     * Set once the constructor has opened the stream; save writes only while it is set and then
     * clears it, so a second save writes nothing.
     */
    boolean bMyFile = false;

    int nHeader;
    int nFooter;
    int nContentWindow;
    int nContentWindowEnd;
    /**
     * Stays -1 until setPage runs newPage and positions it.
     */
    int nY = -1;
    int nX;
    int nLine;

    boolean bInHeaderFooter = false;
    boolean bOddPage = true;    // bOddPage true (odd => front when bFrontAndBack true)
    boolean bFrontAndBack = true;
    boolean bSuppressHF = false;

    int nPageCount = 0;

    FileOutputStream fos;
    HSSFWorkbook wb;
    HSSFSheet sheet;

    /**
     * Maps a row key, y / ROW_SPAN as a string, to the POI row created for it during the current
     * line; startLine empties it.
     */
    Hashtable hRow = new Hashtable();

    //=======================================================//
    public ExcelPrinter(File file) throws IOException {
        fos = new FileOutputStream(file);
        wb = new HSSFWorkbook();
        
        bMyFile = true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    //=======================================================//
    @Override
    public int getPagesPrinted() {
        return nPageCount;
    }

    //=======================================================//
    @Override
    public Graphics getGraphics() {
        return null;
    }

    /**
     * Caches one Color per packed RGB value so repeated lookups reuse the same object.
     */
    Hashtable hColor = new Hashtable();
    //=======================================================//
    public Color getColor(int color) {
        Integer key = Integer.valueOf(color);
        Color c = (Color)hColor.get(key);
        if (c == null) {
            c = new Color(color);
            hColor.put(key, c);
        }
        return c;
    }

    //=======================================================//

    int nInTable = 0;
    /**
     * Counts the cells started since the last startTable; printField uses its own local of the
     * same name instead.
     */
    int nCell = 0;
    //=======================================================//
    @Override
    public void startTable(String strStyle) {
        nCell = 0;
    }
    //=======================================================//
    @Override
    public void endTable() {
    }

    //=======================================================//
    @Override
    public void startTableRow() {
    }
    //=======================================================//
    @Override
    public void endTableRow() {
    }

    //=======================================================//
    @Override
    public void startTableCell(int nWidth) {
        nCell++;
    }
    //=======================================================//
    @Override
    public void endTableCell() {
    }

    //=======================================================//
    @Override
    public void setDocument(Document d) throws Exception {
        // For the first document the document is only stored; for later ones the previous footer
        // is printed and, on an even page with front and back on, a padding page without header or
        // footer is added before switching.
        if (document == null) {
            super.setDocument(d);
            new Date();
            if (bMyFile) {
            }
        }
        else {
            // The previous document's footer closes its sheet.
            endPageI();
            endPage();
            if (!bOddPage && bFrontAndBack) {
                bSuppressHF = true;
                newPage();
                startLine(1);
                bSuppressHF = false;
                endPage();
            }

            super.setDocument(d);
        }
    }

    //=======================================================//
    @Override
    public void save() throws IOException {
        // The last document's footer is printed here, before the workbook is written.
        endPageI();

        if (bMyFile) {
            wb.write(fos);
            fos.close();
            fos = null;
            wb = null;
            bMyFile = false;
        }
    }

    //=======================================================//
    @Override
    public void setFrontAndBack(boolean b) {
        bFrontAndBack = b;
    }
    //=======================================================//
    @Override
    public boolean getFrontAndBack() {
        return bFrontAndBack;
    }

    //=======================================================//
    @Override
    public void setPage(Page p) {
        // Header and footer heights are measured with this printer before the content window is
        // derived; for example page height 1000, header 50, footer 30 and top margin 20 give
        // nContentWindow 900 and nContentWindowEnd 970.
        super.setPage(p);
        if (p.getHeader() != null) {
            nHeader = p.getHeader().getHeight(this);
        }
        else {
            nHeader = 0;
        }
        if (p.getFooter() != null) {
            nFooter = p.getFooter().getHeight(this);
        }
        else {
            nFooter = 0;
        }
        nContentWindow = p.getHeight() - nHeader - nFooter - p.getTopMargin();
        nContentWindowEnd = p.getHeight() - nFooter;

        // Opening the first page here means setPage must run before any field is printed, since it
        // creates the sheet.
        newPage();
    }

    //=======================================================//
    @Override
    public void endPage() {
        // Only toggles the flag; footers are printed by endPageI, which setDocument and save call.
        bInHeaderFooter = true;
        bInHeaderFooter = false;
    }

    //=======================================================//
    void endPageI() {
        // Prints the current page's footer through this printer, so its fields pass through
        // printField with bInHeaderFooter set.
        bInHeaderFooter = true;
        if (page != null && page.getFooter() != null) {
            page.getFooter().print(this);
        }
        bInHeaderFooter = false;
    }

    //=======================================================//
    @Override
    public void addBlankPage() {
    }

    /**
     * Lower-cased sheet titles already used, so a second sheet with the same title, ignoring case,
     * keeps POI's default name.
     */
    HashSet hs = new HashSet();
    //=======================================================//
    public void newPage() {
        // A sheet is created only while the document's page number is 0; incrementing it here
        // makes later calls for the same document do nothing.
        if (document.nPageNumber == 0) {
            nPageCount++;
            document.incrementPageNumber();
            sheet = wb.createSheet();

            Object oTitle = getDocument().getData("TITLE");
            if (oTitle != null) {
                String strTitle = oTitle.toString();
                // Excel rejects these characters in sheet names and limits names to 31 characters,
                // so the title is stripped and cut first; a blank result keeps the default name.
                strTitle = StringExtras.removeChars(strTitle, "./:;\\[?*]");
                if (strTitle.length() > 31)
                    strTitle = strTitle.substring(0, 31);
                if (!StringExtras.isBlankNULL(strTitle) && !hs.contains(strTitle.toLowerCase())) {
                    wb.setSheetName(wb.getNumberOfSheets() - 1, strTitle);
                    hs.add(strTitle.toLowerCase());
                }
            }
            
            bInHeaderFooter = true;
            // With front-and-back printing, even pages start from the right margin instead of the
            // left.
            if (!bOddPage && bFrontAndBack)
                nX = page.getRightMargin();
            else
                nX = page.getLeftMargin();
            nY = page.getTopMargin();
            if (!bSuppressHF && page.getHeader() != null)
                page.getHeader().print(this);
            nY = nContentWindowEnd;
            if (!bSuppressHF && page.getFooter() != null) {
                // the footer is printed by endPageI()
            }
            // After the header, content starts just below it.
            nY = nHeader + page.getTopMargin();
            bInHeaderFooter = false;
        }
    }

    //=======================================================//
    @Override
    public boolean startLine(int lineHeight) {
        // Clearing hRow means fields on the new line get freshly appended rows even when their y
        // gives a row key used on the previous line.
        boolean bNewPage = false;
        nLine = lineHeight;
        hRow.clear(); // re-map to POI rows into this HTML row
        return bNewPage;
    }
    /**
     * Example: y = 12 gives key 2; if no row is cached for it, a new row is appended at index
     * getPhysicalNumberOfRows, below every existing row, with cells 0 through 9 created.
     */
    HSSFRow getRow(int y) {
    	y = y / ROW_SPAN;
    	HSSFRow row = (HSSFRow) hRow.get("" + y);
    	if (row == null) {
    		row = sheet.createRow(sheet.getPhysicalNumberOfRows());

    		for (int nCell = 0; nCell <= CELL_COUNT; nCell++) {
    			row.createCell(nCell);
    		}
    		hRow.put("" + y, row);
    	}
    	return row;
    }
    //=======================================================//
    @Override
    public boolean endLine() {
        boolean bNewPage = false;
        return bNewPage;
    }

    /**
     * Intended as a cache of AWT fonts keyed by font, size and style; getFont reads it.
     */
    Hashtable h = new Hashtable();
    //=======================================================//
    Font getFont(int nFont, int fontSize, int fontStyle) {
        // Builds the AWT font that getMetrics and getFontMetrics use for text measurement.
        String strKey = nFont + ":" + fontSize + ":" + fontStyle;
        Font font = (Font)h.get(strKey);
        if (font == null) {
            font = new Font(Constants.getJavaFont(nFont),
                    Constants.getJavaFontStyle(fontStyle),
                    fontSize);
        }
        return font;
    }


    Hashtable hStyle = new Hashtable();
    Hashtable hFont = new Hashtable();
    //=======================================================//
    HSSFFont getHSSFFontFont(int font, int fontSize, int fontStyle) {
        // Fonts are cached per font, size and style so each combination creates one workbook font.
        String strKey = "|" + font + "|" + fontSize + "|" + fontStyle;
        HSSFFont ssfFont = (HSSFFont)hFont.get(strKey);
        if (ssfFont == null) {
            ssfFont = wb.createFont();
			ssfFont.setFontHeightInPoints((short) fontSize);
			// Any style but italic, bold and bold italic is plain.
			switch (fontStyle) {
				case Constants.nItalic:
					ssfFont.setItalic(true);
	                break;
				// Falls through to the bold case, so bold italic sets both italic and bold.
				case Constants.nBoldItalic:
					ssfFont.setItalic(true);
				case Constants.nBold:
					ssfFont.setBold(true);
	                break;
				default:
			}
            hFont.put(strKey, ssfFont);
        }
        return ssfFont;
    }

    //=======================================================//
    int nLastY = -1;
    //=======================================================//

    @Override
    public void printField(String strName, boolean bEven, int x,
            int y,
            int height,
            int width,
            int hAlign,
            int vAlign,
            boolean bWrap,
            int nFont,
            int fontSize,
            int fontStyle,
            boolean bDownSizeFont,
            String strHint,
            int nColor,
            String txt, String strLink) {
    	// An ss hint gives an explicit column; a negative result means no column was given and one
    	// is derived from x.
    	int nCell = getIntHint(strHint, "ss"); // explicit column from the hint
    	boolean bNeedStyle = true;
    	if (BDMath.convert(txt) != null) {
    		int abc = 1; 
    	}
    	// A field whose ss hint is "hide" is left out of the spreadsheet entirely.
    	String strHideHint = getHint(strHint, "ss");
    	if (StringExtras.isEqualNULL(strHideHint, "hide")) { return; }

    	// Style cache key; "|$" or "|%" is appended later for currency or percent text so those
    	// get their own styles.
    	String strKey = "|" + hAlign + "|" + vAlign + "|" + bWrap + "|" + nFont + "|" + fontSize + "|" + fontStyle +
                             "|" + bDownSizeFont + "|" + strHint;

    	// An ssy hint of zero or more replaces the printer's y before the row key is computed.
    	int ssry = getIntHint(strHint, "ssy");
    	if (ssry >= 0) { y = ssry; }

    	if (nCell < 0) {
	    	// A field at x = 0 is placed by its alignment: right-aligned uses its width, and
	    	// centered uses half its width only when that width exceeds 100; for example centered
	    	// width 200 gives x = 100, which is column 2.
	    	if (x == 0) {
				switch (hAlign) {
					case Constants.nHLeft:
						x = 0;
						break;
					case Constants.nHRight:
						x = width;
						break;
					case Constants.nHCenter:
						if (width > 100) {
							x = width / 2;
						}
						break;
					default:
				}
	    	}

	        	nCell = x / CELL_SPAN;
	        	if (nCell >= CELL_COUNT) { // note: this does NOT enforce one line per row
	        		nCell = CELL_COUNT - 1;
	        	}
    	}

        // An explicit ss column past the pre-created cells gives a null cell, so the missing cells
        // are added from getLastCellNum up to that column.
        HSSFCell cell = getRow(y).getCell(nCell);

        if (cell == null) {
        	HSSFRow row = getRow(y);
        	for (int nCellAdd = row.getLastCellNum(); nCellAdd <= nCell; nCellAdd++) {
        		row.createCell(nCellAdd);
        	}
            cell = getRow(y).getCell(nCell);
        }

         // A non-blank string already in the cell is prepended, and the cell keeps its existing
         // style; reading a numeric cell as a string throws, so the catch prepends the number
         // instead, for example 5.0 and "kg" give "5.0 kg".
         try {
        	 String strCurrent = cell.getStringCellValue();
        	 if (!StringExtras.isBlankNULL(strCurrent)) {
        		 bNeedStyle = false;
        		 txt = strCurrent + " " + txt;
        	 }
         } catch (Exception nfe) {
        	 double nCurrent = cell.getNumericCellValue();
    		 bNeedStyle = false;
    		 txt = nCurrent + " " + txt;
         }

    	// With the date hint, text containing ';' is stored as a string, and other text is stored
    	// as a date when DateUtil can parse it, otherwise as the string.
    	if (StringExtras.isEqualNULL(getHint(strHint, "ssf"), "date")) {
    		if (txt != null && txt.indexOf(";") >= 0) {
    			cell.setCellValue(txt);
    		} else {
	    		Date date = DateUtil.parseDate(txt);
	    		if (date != null) {
	    			cell.setCellValue(date);
				} else {
					cell.setCellValue(txt);
				}
    		}
		} else if (StringExtras.isNumber(txt) && 
		        !StringExtras.isEqualNULL(getHint(strHint, "ssf"), "text")) {
			BigDecimal bd = StringExtras.getNumber(txt);
			if (txt.indexOf("$") >= 0) {
				strKey += "|$";
			}
			if (txt.indexOf("%") >= 0) {
				strKey += "|%";
				bd = new BigDecimal(bd.doubleValue() / 100);
			}
			if (bd != null) {
				cell.setCellValue(bd.doubleValue());
			} else {
				System.out.println("Bad number (Excel printer): " + txt);
				cell.setCellValue(txt);
			}
		} else {
        	cell.setCellValue(txt);
        }
        
        // Style is applied only when the cell was empty before, so a merged cell keeps the style
        // of its first field.
        if (bNeedStyle) {
	        CellStyle cs = (CellStyle) hStyle.get(strKey);
	
	        // A style is created once per key and reused afterwards.
	        if (hStyle.get(strKey) == null) {
	        	if (StringExtras.isEqualNULL(getHint(strHint, "ssf"), "text")) { // text format
                    final DataFormat df = wb.createDataFormat();
	        		cs = wb.createCellStyle();
                    cs.setDataFormat(df.getFormat("@"));
	        	} else if (StringExtras.isEqualNULL(getHint(strHint, "ssf"), "date")) {
	        		cs = wb.createCellStyle();
	        		HSSFDataFormat dfo = wb.createDataFormat();
	        		cs.setDataFormat(dfo.getFormat("dd-MMM-yy"));
	        		// This replaces the format set on the line above, so date cells end up with
	        		// DATE_FORMAT.
	        		cs.setDataFormat(DATE_FORMAT);
	
	
	           } else if (strKey.contains("$")) {
	        	   cs = wb.createCellStyle();
	        	   cs.setDataFormat(DOLLAR_FORMAT);
	           } else if (strKey.contains("%")) {
	        	   cs = wb.createCellStyle();
	        	   cs.setDataFormat(PERCENT_FORMAT);
	           } else {
	        	   cs = wb.createCellStyle();
	           }
	            
	        	// The style is cached before its font and alignment are set; as the same object,
	        	// it receives them as well.
	        	hStyle.put(strKey, cs);
	
	        	HSSFFont font = getHSSFFontFont(nFont, fontSize, fontStyle);
	            cs.setFont(font);
	
	            // Any alignment other than left, right or center keeps the style's default
	            // alignment.
	            switch (hAlign) {
					case Constants.nHLeft:
						cs.setAlignment(HorizontalAlignment.LEFT);
						break;
					case Constants.nHRight:
	                    cs.setAlignment(HorizontalAlignment.RIGHT);
	                    break;
					case Constants.nHCenter:
					    cs.setAlignment(HorizontalAlignment.CENTER);
					    break;
					default:
						break;
	            }
	        }
	
            cell.setCellStyle(cs);
        }
    }

    //=======================================================//
    @Override
    public double getDrawDensity() {
        // Printer coordinates are used unscaled.
        return 1;
    }

    //=======================================================//
    @Override
    public void setX(int x) {
        nX = x;
    }
    //=======================================================//
    @Override
    public int getX(int x) {
        // Offsets a coordinate by the current page origin, nX here and nY in getY.
        return x + nX;
    }
    //=======================================================//
    @Override
    public void setY(int y) {
        nY = y;
    }
    //=======================================================//
    @Override
    public int getY(int y) {
        return y + nY;
    }

    //=======================================================//
    @Override
    public int getWidth(int width) {
        return width;
    }

    //=======================================================//
    @Override
    public int getHeight(int height) {
        return height;
    }

    //=======================================================//
    @Override
    public void setClip(int x, int y, int height, int width) {
    }

    //=======================================================//
    @Override
    public void resetClip() {
    }

    //=======================================================//
    @Override
    public void printRectangle(int x, int y, int height, int width, int color) {
    }

    //=======================================================//
    @Override
    public void printFill(int x, int y, int height, int width, boolean bTransparent, int color) {
    }

    //=======================================================//
    public class Metrics extends Printer.Metrics {
        /**
         * Measures character widths with AWT font metrics for layout.
         */
        FontMetrics fm;

        Metrics(FontMetrics fm) {
            this.fm = fm;
        }

        @Override
        public int getWidth(char ch) {
            return fm.charWidth(ch);
        }
    }

    //=======================================================//
    @Override
    public Printer.Metrics getMetrics(int nFont, int fontSize, int fontStyle) {
        // Measurement builds an AWT font from the same font, size and style numbers that
        // getHSSFFontFont uses.
        return new Metrics(Toolkit.getDefaultToolkit().getFontMetrics(getFont(nFont, fontSize, fontStyle)));
    }

    //=======================================================//
    public FontMetrics getFontMetrics(int nFont, int fontSize, int fontStyle) {
        return Toolkit.getDefaultToolkit().getFontMetrics(getFont(nFont, fontSize, fontStyle));
    }

    //=======================================================//
    @Override
    public void printBarcode(String strBarcode,
            int x,
            int y,
            int height,
            int width,
            int rotate) {
            // The barcode is drawn as Code 128B without text, saved to a temporary JPEG, read
            // back, and the file deleted before the bytes go to printImage centered with no hint;
            // any failure prints its stack trace and places nothing.
            try {
                net.sourceforge.barbecue.Barcode barcode = BarcodeFactory.createCode128B(strBarcode);
                barcode.setDrawingText(false);

                File file = ixraren.io.File.createTempFile("barcode", ".jpg");
                BarcodeImageHandler.saveJPEG(barcode, file);
                byte[] bytes = ixraren.io.File.getBytes(file);
                file.delete();
                printImage(bytes, x, y, height, width, 0, rotate, Constants.nHCenter, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    //=======================================================//
    @Override
    public void printImage(Object o,
            double x,
            double y,
            double height,
            double width,
            double scale,
            int rotate,
            int hAlign,
            String strHint) {
        // The hide hint is matched here as a plain substring of the hint.
        if (strHint != null && strHint.contains("ss=hide")) { return; }
        
        // A rendered image is converted to JPEG bytes through a temporary file; if conversion
        // fails, the error is logged and nothing is placed.
        if (o instanceof RenderedImage) {
            try {
                File file = ixraren.io.File.createTempFile("scanned", ".jpg");
                ImageIO.write((RenderedImage) o, "jpg", file);
                o = ixraren.io.File.getBytes(file);
                file.delete();
            } catch (Exception e) {
            	Debug.log(e);
            	return;
            }
        }


        if (o instanceof byte[]) {
            byte[] bytes = (byte[]) o;
            // Bytes starting with "%PDF-" are treated as a PDF and are not placed.
            boolean bIsPDF = bytes.length > 10
                && bytes[0] == '%'
                && bytes[0+1] == 'P'
                && bytes[0+2] == 'D'
                && bytes[0+3] == 'F'
                && bytes[0+4] == '-';

            if (bIsPDF)
            {
                return;
            } else {
                    Dimension d = JPEG.getSize(bytes);
                    // Bytes whose size JPEG.getSize cannot read are skipped.
                    if (d == null) { return; }

                    // The image is scaled by the smaller of the two ratios to fit the box; for
                    // example a 200 x 100 image in a box 200 wide and 50 high gives ratioH 0.5 and
                    // ratioW 1.0, so the new size is 100 x 50.
                    double ratioH = height / d.getHeight();
                    double ratioW = width / d.getWidth();
                    double ratio;
                    int nNewWidth;
                    int nNewHeight;
                    if (ratioH < ratioW) {
                        ratio = ratioW;
                        nNewWidth = (int) (d.getWidth() * ratioH);
                        nNewHeight = (int) (d.getHeight() * ratioH);
                    } else if (ratioH > ratioW) {
                        ratio = ratioH;
                        nNewWidth = (int) (d.getWidth() * ratioW);
                        nNewHeight = (int) (d.getHeight() * ratioW);
                    } else {
                        ratio = ratioW;
                        nNewHeight = (int) height;
                        nNewWidth = (int) width;
                    }


					int nPicture = wb.addPicture(bytes, org.apache.poi.ss.usermodel.Workbook.PICTURE_TYPE_JPEG);
					CreationHelper helper = wb.getCreationHelper();
	
					// Each picture gets its drawing patriarch from createDrawingPatriarch, called
					// for every image placed.
					HSSFPatriarch drawing = sheet.createDrawingPatriarch();
					ClientAnchor anchor = helper.createClientAnchor();
					
					int nCell = getIntHint(strHint, "ss"); // explicit column from the hint
					boolean bNeedStyle = true;
					int ssry = getIntHint(strHint, "ssy");
					// An ssy hint above BAD_INTEGER is offset by the rows already on the sheet. Without
					// one the picture anchors at the first row after them, below existing content.
					if (ssry > BAD_INTEGER) { y = ssry; y += sheet.getPhysicalNumberOfRows(); } else { y = sheet.getPhysicalNumberOfRows(); }
					// A negative row is clamped to the top row.
					if (y < 0) { y = 0; }
			    	if (nCell < 0) {
			        	// Without an ss hint, the column comes from x exactly as for text fields,
			        	// capped at CELL_COUNT - 1.
			        	nCell = (int) (x / CELL_SPAN);
			        	if (nCell >= CELL_COUNT) { // note: this does NOT enforce one line per row
			        		nCell = CELL_COUNT - 1;
			        	}
			       }
					anchor.setCol1(nCell);
					anchor.setRow1((int) y);

					// The anchor spans one column per 65 units of width and one row per 19 units
					// of height; for example width 200 and height 50 span 3 columns and 2 rows.
					int nCS = (((int) width) / 65);
					int nRS = (((int) height) / 19);

					anchor.setCol2(nCell + nCS);
					anchor.setRow2((int) y + nRS);

					anchor.setDx1(0);
					// The end offsets within the last anchor cells are the scaled image size
					// computed above.
					anchor.setDx2(nNewWidth);
					anchor.setDy1(0);
					anchor.setDy2(nNewHeight);
					
					Picture pict = drawing.createPicture(anchor, nPicture);
					// Resize scales the picture relative to its own size by ratioW times 1.4 times
					// ROW_SPAN; for example ratioW 1.0 gives a factor of 7.0.
					pict.resize(ratioW * 1.4 * ROW_SPAN);
            }
        } else
        if (o instanceof java.awt.Image) {
            // A plain AWT image is not converted; only a message is printed and nothing is placed.
            System.out.println("IMAGE: NOT SUPPORTED");
        } else
        if (o != null) {
            System.out.println("UNKNOWN IMAGE TYPE: " + o);
        }
    }
}
