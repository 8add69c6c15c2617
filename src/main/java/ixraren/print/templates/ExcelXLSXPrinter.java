/*
 * Renders template documents into an Apache POI XLSX workbook instead of drawing on a page,
 * placing text fields into cells and images into drawing anchors derived from template
 * coordinates. The constructor opens the output stream and workbook, and they stay open until save
 * writes and closes them, so save must follow all printing. setPage measures header and footer and
 * calls newPage, which creates and names a sheet only while the document's page number is still
 * zero and then prints the header; setDocument and save print the pending footer. printField maps
 * x to one of nine columns via CELL_SPAN and y to a row via getRow, whose per-line row cache
 * startLine clears. Workbook fonts and cell styles are cached by a formatting key so equal formats
 * share one object.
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

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelXLSXPrinter extends Printer {
	/**
	 * CELL_SPAN template units of x make one column, and x-derived columns are clamped to index
	 * CELL_COUNT-1, while getRow pre-creates cells 0 through CELL_COUNT. ROW_SPAN units of y share
	 * one row, so y 10 to 14 land in the same row.
	 */
	public static final int CELL_COUNT = 9;
	public static final int CELL_SPAN = 44;
	public static final int ROW_SPAN = 5;
	
	/**
	 * Indexes into Excel's built-in number formats, applied to the styles of currency, percent and
	 * date fields.
	 */
	public static final short DOLLAR_FORMAT = 8;
	public static final short PERCENT_FORMAT = 10;
	public static final short DATE_FORMAT = 15;

	
	/**
	 * True only while this printer owns the stream it opened; save checks it to decide whether to
	 * write and close.
	 */
	boolean bMyFile = false;
	
	int nHeader;
	int nFooter;
	int nContentWindow;
	int nContentWindowEnd;
	int nY = -1;
	int nX;
	int nLine;
	boolean bInHeaderFooter = false;
	boolean bOddPage = true;
	boolean bFrontAndBack = true;
	boolean bSuppressHF = false;
	
	int nPageCount = 0;
	
	FileOutputStream fos;
	XSSFWorkbook wb;
	XSSFSheet sheet;
	
	/**
	 * Rows of the current line keyed by their y bucket as a string; startLine clears it so each
	 * template line appends fresh rows.
	 */
	Hashtable hRow = new Hashtable();
	
	public ExcelXLSXPrinter( File file ) throws IOException {
		fos = new FileOutputStream(file);
		wb = new XSSFWorkbook();
		bMyFile = true;

	}
	
	public boolean isActive() {
		return true;
	}
	
	public int getPagesPrinted() {
		return nPageCount;
	}
	
	public Graphics getGraphics() {
		return null;
	}
	
	Hashtable hColor = new Hashtable();
	/**
	 * Caches one Color per RGB int so repeated lookups return the same instance.
	 */
	public Color getColor( int n ) {
		Integer i = new Integer(n);
		Color color =(Color)hColor.get(i);
		if ( color == null) {
			color = new Color(n);
			hColor.put(i, color);
		}
		return color;
	}
	
	int nInTable = 0;
	int nCell = 0;
	public void startTable(String strName) {
		nCell = 0;
	}
	public void endTable() {
		
	}
	public void startTableRow() {}
	public void endTableRow() {}
	public void startTableCell(int nWidth) {
		nCell++;
	}
	public void endTableCell() {
	}

	
	/**
	 * The first document is only attached. For each later one the previous document's footer
	 * prints first; with front-and-back output on an even page a blank page without header or
	 * footer is added, and then the new document is attached.
	 */
	public void setDocument(Document doc) throws Exception {
		if ( document == null) {
			super.setDocument(doc);
			
			Date date = new Date();
			
			if ( bMyFile ) {
			}
		} else {
			// The previous document's footer closes its sheet.
			endPageI();
			endPage();
				if ( !bOddPage && bFrontAndBack ) {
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
	 * Prints the last document's footer. The workbook is written and closed only when this printer opened
	 * the file. Clearing bMyFile means a second call no longer writes.
	 */
	public void save() throws IOException {
		endPageI();
		
		if ( bMyFile ) {
			wb.write(fos);
			fos.close();
			fos = null;
			wb = null;
			bMyFile = false;
		}
	}
	
	public void setFrontAndBack( boolean b ) {
		bFrontAndBack = b;
	}
	
	public boolean getFrontAndBack() {
		return bFrontAndBack;
	}
	
	public void setPage( Page page ) {
		super.setPage(page);

		if ( page.getHeader() != null) {
			nHeader = page.getHeader().getHeight(this);
		} else {
			nHeader = 0;
		}
		if ( page.getFooter() != null) {
			nFooter = page.getFooter().getHeight(this);
		} else {
			nFooter = 0;
		}
		
		// Body space is page height minus header, footer and top margin; nContentWindowEnd is
		// where the footer begins, measured from the page top.
		nContentWindow = page.getHeight() - nHeader - nFooter - page.getTopMargin();
		nContentWindowEnd = page.getHeight() - nFooter;
		
		// A page starts as soon as the page is set, so a document must already be attached,
		// because newPage reads its page number.
		newPage();
	}
	
	public void endPage() {
		bInHeaderFooter = true;
		bInHeaderFooter = false;
	}
	
	void endPageI() {
		bInHeaderFooter = true;
		if ( page != null && page.getFooter() != null)
		page.getFooter().print(this);
		bInHeaderFooter = false;
	}
	
	public void addBlankPage() {
		
	}
	
	/**
	 * Lower-cased sheet names already used; Excel treats sheet names case-insensitively, so a
	 * title that repeats one leaves the new sheet with its default name.
	 */
	HashSet hs = new HashSet();
	public void newPage() {
		// only the first page of a document gets its own sheet
		if ( document.nPageNumber == 0) {
		
		nPageCount++;
		
		document.incrementPageNumber();
		
		sheet = wb.createSheet();
		
		Object oTitle = getDocument().getData("TITLE");
		if ( oTitle != null) {
			String strTitle = oTitle.toString();
			// Strips the characters Excel forbids in sheet names and cuts to its 31-character
			// limit, so a 40-character title keeps its first 31.
			strTitle = StringExtras.removeChars(strTitle, "./:;\\[?*]");
			if ( strTitle.length() > 31) strTitle = strTitle.substring(0,31);
			if ( !StringExtras.isBlankNULL(strTitle) && !hs.contains(strTitle.toLowerCase())) {
				wb.setSheetName(wb.getNumberOfSheets()-1, strTitle);
				hs.add(strTitle.toLowerCase());
			}
		}

		bInHeaderFooter = true;
		if ( !bOddPage && bFrontAndBack) {
			// On even pages of double-sided output the right margin serves as the horizontal
			// offset.
			nX = page.getRightMargin();
		} else {
			nX = page.getLeftMargin();
		}
		nY = page.getTopMargin();
		
		if ( !bSuppressHF && page.getHeader() != null)
			page.getHeader().print(this);
		
		nY = nContentWindowEnd;
		
		if ( !bSuppressHF && page.getFooter() != null) {
		}
		// After the header prints from the top margin, nY is left at header height plus top
		// margin, where body lines start; the footer itself prints later in endPageI.
		nY = nHeader + page.getTopMargin();
		
		bInHeaderFooter = false;
		}
	}
	
	/**
	 * Only records the line number and forgets the cached rows; it never breaks a page, so it
	 * always returns false.
	 */
	public boolean startLine( int nLine) {
		boolean bNewPage = false;
		this.nLine = nLine;

		hRow.clear();
	
		return bNewPage;
		
	}
	
	/**
	 * Rows are appended after every row the sheet already has, in the order first requested, not
	 * sorted by y: within one line y=12 and y=14 both give bucket 2 and share a row, while y=15
	 * gives bucket 3 and the next new row.
	 */
	XSSFRow getRow(int n) {
		n /= ROW_SPAN;
		
		XSSFRow row = (XSSFRow)hRow.get(""+n);
		
		if ( row == null) {
			row = sheet.createRow(sheet.getPhysicalNumberOfRows());
			for ( int nCell=0; nCell<= CELL_COUNT; nCell++) {
				XSSFCell cell = row.createCell(nCell);
			}
	
			hRow.put(""+n, row);
		}
		
		return row;
	}
	
	public boolean endLine() {
		boolean bNewPage = false;
		return bNewPage;
	}
	
	Hashtable h = new Hashtable();
	/**
	 * Builds the AWT font that getMetrics and getFontMetrics measure text with, mapping template
	 * font codes through Constants.
	 */
	Font getFont( int nFont, int nFontSize, int nFontStyle ) {
		String strKey = nFont + ":" + nFontSize + ":" + nFontStyle;
		Font font = (Font)h.get(strKey);
		if ( font == null) {
			font = new Font( Constants.getJavaFont(nFont), Constants.getJavaFontStyle(nFontStyle), nFontSize);
		}
		
		return font;
	}
	
	Hashtable hStyle = new Hashtable();
	
	Hashtable hFont = new Hashtable();
	/**
	 * Creates one workbook font per key, so repeated fields share it. Any style but italic, bold
	 * and bold italic is plain.
	 */
	XSSFFont getXSSFFontFont( int nFont, int nFontSize, int nFontStyle ) {
		String strKey = "|"+nFont + "|" + nFontSize + "|"+nFontStyle;
		XSSFFont font = (XSSFFont)hFont.get(strKey);
		if ( font == null) {
			font = wb.createFont();
			font.setFontHeightInPoints((short)nFontSize);
			switch ( nFontStyle ) {
			case Constants.nItalic: 
				font.setItalic(true); 
				break;
			// No break here: bold italic sets italic, then falls into the bold case.
			case Constants.nBoldItalic:
				font.setItalic(true);
			case Constants.nBold:
				font.setBold(true);
				break;
			default:
				break;
			}

			hFont.put(strKey, font);
		}
		return font;
	}
	
	int nLastY = -1;
	/**
	 * The "ss" hint gives an explicit column or "hide" to drop the field, "ssy" overrides y, and
	 * "ssf" set to date or text forces how the value is stored and formatted.
	 */
	public void printField(String strName, boolean bEven, int x, int y, int nHeight, int nWidth, int nHAlign, int nVAlign, boolean bLineWrap, int nFont,
			int nFontSize, int nFontStyle, boolean bDownSizeFont, String strHint, int nColor, String str, String strLink) {
		
		int nCell = getIntHint(strHint, "ss");
		boolean bNeedStyle = true;
		boolean bIsNumber = BDMath.convert(str) != null;
		
	    String strHideHint = getHint(strHint, "ss");
	    if ( StringExtras.isEqualNULL(strHideHint, "hide")) return;
	    
		// Style cache key; it includes the whole hint, and currency or percent markers are
		// appended below, so fields differing in any of these get separate styles.
		String strKey = "|"+nHAlign + "|" + nVAlign + "|" + bLineWrap + "|" + nFont + "|" + nFontSize + "|" + nFontStyle + "|" + bDownSizeFont
			+ "|"  + strHint;
		
		
		int ssry = getIntHint(strHint, "ssy");
		if ( ssry >=0 ) y = ssry;
		
		
		// Without an explicit column, a field at x 0 is placed by alignment: right-aligned uses
		// its width as x, centred uses half its width when wider than 100. Example: x=100 gives
		// column 100/44 = 2; x=400 gives 9, clamped to 8.
		if ( nCell < 0) {
		if ( x == 0) {
			switch ( nHAlign ) {
			case Constants.nHLeft:		x=0; break;
			case Constants.nHRight:		x=nWidth; break;
			case Constants.nHCenter: if ( nWidth > 100) x=nWidth/2; break;
			default: break;
			}
		}
		
		nCell = x / CELL_SPAN;
		if ( nCell >= CELL_COUNT) nCell = CELL_COUNT - 1;
		
		}
		
		XSSFCell cell = getRow(y).getCell(nCell);
				 
		// Reached when an explicit "ss" column lies past the existing cells; cells are added from
		// the row's last cell number up to the wanted one.
		if ( cell == null) {
			XSSFRow row = getRow(y);
			for ( int nCellAdd = row.getLastCellNum(); nCellAdd <= nCell; nCellAdd++ ) {
				XSSFCell cellAdd = row.createCell(nCellAdd);
			}
			cell = getRow(y).getCell(nCell);
		}
		
		// a cell already holding text keeps its style and gets the new text appended
		try {
			String strCurrent = cell.getStringCellValue();
			if ( !StringExtras.isBlankNULL(strCurrent)) {
				bNeedStyle = false;
				str = strCurrent + " " + str;
			}
		}
		catch (Exception nfe) {
			double nCurrent = cell.getNumericCellValue();
			bNeedStyle = false;
			str = nCurrent + " " + str;
		}
		
		
		if ( StringExtras.isEqualNULL(getHint(strHint, "ssf"), "date")) {
			// Text containing a semicolon is kept as text; otherwise a successfully parsed date is
			// stored as a real date value and anything unparsable as its raw text.
			if ( str == null || str.indexOf(";") < 0) {
			Date date = DateUtil.parseDate(str);
			if ( date != null)
				cell.setCellValue(date);
			else
				cell.setCellValue(str);
			} else {
				cell.setCellValue(str);
			}
		}
		else 
		if ( StringExtras.isNumber(str) && !StringExtras.isEqualNULL(getHint(strHint, "ssf"),"text")) {
			BigDecimal bd = StringExtras.getNumber(str);
			if ( str.indexOf("$") >= 0)
				strKey += "|$";
			// The parsed number is divided by 100 so Excel stores the fraction, e.g. a parsed 12.5
			// becomes 0.125 under the percent format.
			if ( str.indexOf("%") >= 0) {
				strKey += "|%";
				bd = new BigDecimal(bd.doubleValue() / 100.0);
			}
			if ( bd != null) {
				cell.setCellValue(bd.doubleValue());
			} else {
				System.out.println("Bad number (Excel printer): " + str);
				cell.setCellValue(str);
			}
			
		} else {
			cell.setCellValue(str);
		}
		
		
		if ( bNeedStyle) {
		CellStyle style = (CellStyle)hStyle.get(strKey);
		// A style is built once per key, and its font and alignment are set only then; later
		// fields with the same key reuse the cached style unchanged.
		if ( hStyle.get(strKey) == null) {
			if ( StringExtras.isEqualNULL(getHint(strHint, "ssf"), "text")) {
				DataFormat df = wb.createDataFormat();
				style = wb.createCellStyle();
				style.setDataFormat(df.getFormat("@"));
			
			} else
			if ( StringExtras.isEqualNULL(getHint(strHint, "ssf"), "date")) {
				style = wb.createCellStyle();
				
				XSSFDataFormat df = wb.createDataFormat();
				style.setDataFormat(df.getFormat("dd-MMM-yy"));
				// This later call replaces the format string just set, so the built-in DATE_FORMAT
				// index is what the style keeps.
				style.setDataFormat(DATE_FORMAT);
				
			} else {
			
				if ( strKey.contains("$")) {
					style = wb.createCellStyle();
					style.setDataFormat(DOLLAR_FORMAT);
				} else
				if ( strKey.contains("%")) {
					style = wb.createCellStyle();
					style.setDataFormat(PERCENT_FORMAT);
				} else {
					style = wb.createCellStyle();
				}
			}
			
			hStyle.put(strKey, style);
			
			XSSFFont font = getXSSFFontFont(nFont, nFontSize, nFontStyle);
			style.setFont(font);
			
			switch ( nHAlign ) {
			case Constants.nHLeft:		
				style.setAlignment(HorizontalAlignment.LEFT); 
				break;
			case Constants.nHCenter: 
				style.setAlignment(HorizontalAlignment.CENTER);
				break;
			case Constants.nHRight:
				style.setAlignment(HorizontalAlignment.RIGHT); 
				break;
			default:
				break;
			}
		}
		
		cell.setCellStyle(style);
		}
	}
	
	/**
	 * Coordinates are used unscaled: density 1.0, and getWidth and getHeight return their input.
	 */
	public double getDrawDensity() {
		return 1.0;
	}
	
	public void setX( int n) {
		nX = n;
	}
	
	/**
	 * Turns an element-relative x into page space by adding the offset set by setX or newPage.
	 */
	public int getX( int n ) {
		return n + nX;
	}
	
	public void setY( int n ) {
		nY = n;
	}
	
	public int getY( int n) {
		return n + nY ;
	}
	
	public int getWidth( int n ) {
		return n;
	}
	
	public int getHeight( int n ) {
		return n;
	}

	public void setClip( int x, int y, int nHeight, int nWidth) {}
	public void resetClip() {}
	public void printRectangle( int x, int y, int nHeight, int nWidth, int nColor) {}
	public void printFill( int x, int y, int nHeight, int nWidth, boolean bTransparent, int nColor) {}
	
	/**
	 * Adapts AWT FontMetrics to Printer.Metrics, reporting widths one character at a time.
	 */
	public class Metrics extends Printer.Metrics {
		FontMetrics fm;
		Metrics( FontMetrics fm ) {
			this.fm = fm;
		}
		public int getWidth( char ch ) {
			return fm.charWidth(ch);
		}
	}
	public Printer.Metrics getMetrics( int nFont, int nFontSize, int nFontStyle ) {
		return new Metrics(Toolkit.getDefaultToolkit().getFontMetrics(getFont(nFont, nFontSize, nFontStyle)));
	}
	public FontMetrics getFontMetrics( int nFont, int nFontSize, int nFontStyle ) {
		return Toolkit.getDefaultToolkit().getFontMetrics(getFont(nFont, nFontSize, nFontStyle));
	}
	/**
	 * Renders a Code 128 set B barcode without human-readable text into a temporary JPEG, deletes
	 * the file after reading its bytes and passes them to printImage centred with scale 0; any
	 * failure is only printed.
	 */
	public void printBarcode( String str, int x, int y, int nHeight, int nWidth, int nRotate) {
		try {
		net.sourceforge.barbecue.Barcode barcode = BarcodeFactory.createCode128B(str);
		barcode.setDrawingText(false);

		File file = ixraren.io.File.createTempFile("barcode", ".jpg");
		BarcodeImageHandler.saveJPEG(barcode, file);
		byte[] bytes = ixraren.io.File.getBytes(file);
		
		file.delete();
		printImage(bytes, x, y, nHeight, nWidth, 0.0, nRotate, Constants.nHCenter, "");
		} catch (Exception ex) { 
			ex.printStackTrace();
		}
	}
	
	public void printImage( Object obj, double x, double y, double nHeight, double nWidth, double nScale, int nRotate, int nHAlign, String strHint ) {
		// Images hinted as hidden for spreadsheets are skipped, like printField's "hide" hint.
		if ( strHint != null && strHint.contains("ss=hide") ) return;
		
		if ( obj instanceof RenderedImage ) {
			try {
				// A RenderedImage is round-tripped through a temporary JPEG so the code below
				// deals only with JPEG bytes; a write failure is logged and the image dropped.
				File file = ixraren.io.File.createTempFile("scanned", ".jpg");
			
				ImageIO.write((RenderedImage)obj, "jpg", file);
				obj = ixraren.io.File.getBytes(file);
				
				file.delete();
			} catch (Exception ex) {
				Debug.log(ex);
				return;
			}
		}
		
		if ( obj instanceof byte[]) {
			byte[] b = (byte[])obj;
			// Byte arrays starting with the PDF header "%PDF-" are skipped, since the bytes are
			// embedded as JPEG; arrays of 10 bytes or fewer are not tested.
			boolean bIsPDF = b.length > 10 ? b[0]=='%' && b[1]=='P' && b[2]=='D' && b[3]=='F' && b[4]=='-' : false;
			if ( bIsPDF) {
				return;
			}
			Dimension d = JPEG.getSize(b);
			if ( d == null) return;
			
			double ratioH =  nHeight / d.getHeight();
			double ratioW =  nWidth  / d.getWidth();
		
			int nNewWidth, nNewHeight;
			double ratio;
			// scale the image to fit the target box, keeping its aspect ratio
			if (ratioH < ratioW){
				
				// The smaller ratio scales both sides: a 50x50 image in a box 100 high and 200
				// wide gives ratioH 2 and ratioW 4, so it becomes 100x100.
				nNewWidth = (int)(d.getWidth()  * ratioH);
				nNewHeight = (int)(d.getHeight() * ratioH);
				ratio = ratioW;
				
			}else if (ratioH > ratioW){
				
				nNewWidth = (int)(d.getWidth()  * ratioW);
				nNewHeight = (int)(d.getHeight() * ratioW);
				ratio = ratioH;
				
			} else {
				
				nNewHeight = (int)nHeight;
				nNewWidth = (int)nWidth;
				ratio = ratioW;
				
			}
			
            int nPicture = wb.addPicture(b, XSSFWorkbook.PICTURE_TYPE_JPEG);
            CreationHelper helper = wb.getCreationHelper();
            XSSFDrawing drawing = sheet.createDrawingPatriarch();
            // Set top-left corner and the size of the picture
            ClientAnchor anchor = helper.createClientAnchor();
              
            int nCell = getIntHint(strHint, "ss");
    	    boolean bNeedStyle = true;

    	    
    		int ssry = getIntHint(strHint, "ssy");
    		// The row is counted from the sheet's current end: with an "ssy" hint that many rows
    		// below it, otherwise the first row after it.
    		if ( ssry > Printer.BAD_INTEGER ) {
    			y = ssry;
    			y += sheet.getPhysicalNumberOfRows();
    		} else {
    			y = sheet.getPhysicalNumberOfRows();
    		}
    	    if ( y < 0) y = 0;
    	    
			if ( nCell < 0) {
			
			
			nCell = (int)(x / CELL_SPAN);
			if ( nCell >= CELL_COUNT) nCell = CELL_COUNT - 1;
			
			}

            anchor.setCol1(nCell);
            anchor.setRow1((int)y);

			// The anchor spans one column per 65 units of width and one row per 19 of height, so a
			// 130 by 57 box covers 2 columns and 3 rows; the scaled pixel size goes into the end
			// offsets.
			int nCS = (int)nWidth/65;
			int nRS = (int)nHeight/19;

            anchor.setCol2(nCell + nCS);
            anchor.setRow2((int)y + nRS);

            anchor.setDx1(0);
            anchor.setDx2(nNewWidth);
            anchor.setDy1(0);
            anchor.setDy2(nNewHeight);

            Picture pict = drawing.createPicture(anchor, nPicture);
 
            // resize rescales the picture from its own size by ratioW times 7 and sets a new end
            // corner, so the end values above hold only until here.
            pict.resize(ratioW * 1.4 * 5);
            
		}
		else if ( obj instanceof java.awt.Image ) {
			// Other image kinds are not embedded, only reported on standard output.
			System.out.println("IMAGE: NOT SUPPORTED");
		} else
		if ( obj != null ) {
			System.out.println("UNKNOWN IMAGE TYPE: " + obj);
		}
	}
	
}
