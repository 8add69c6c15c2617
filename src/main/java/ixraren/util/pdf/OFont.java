package ixraren.util.pdf;

import java.awt.Font;

/**
 * PDF font object.  Access to the font name is provided by getName(), since it is already generated and internal to this class.  
 * 
 * This resource instance is always a resource.  Always has a unique name
 */
public class OFont extends PDFObject {
		
	//generate a name concat of : /F0 
	String strName = UniqueNameGenerator.newName("/F");
	
	/**
	 * Fonts are never released by DocumentWriter.flush and are written once at close.
	 */
	public boolean isCatalogPart() {
		return true;	
	}
	
	/**
	 * Maps the Java font to a standard Type1 base font by a substring of its name. Courier or
	 * Monospaced is checked first, then Times, Symbol and ZapfDingbats, and anything else becomes
	 * Helvetica.
	 */
	public OFont(Font font) {		
		super(null,null,null,null,null, new Dictionary(), null);

		//figure out font info based off of java font object		
		
		dictionary.setKey("/Type", "/Font");
		dictionary.setKey("/Subtype", "/Type1");
		// /Name holds the same generated value that getName returns.
		dictionary.setKey("/Name", strName);
		String strFontBase = "Helvetica";

		String strJavaFontName = font.getFontName();
		if (strJavaFontName.indexOf("Courier") >= 0 || strJavaFontName.indexOf("Monospaced") >= 0) {
			// Bold and italic together is tested first, because either flag alone would also
			// match.
			if (font.isBold() && font.isItalic()) {
				dictionary.setKey("/BaseFont", "/Courier-BoldOblique");
			} else 
			if (font.isItalic()) {
				dictionary.setKey("/BaseFont", "/Courier-Oblique");
			} else 
			if (font.isBold()) {
				dictionary.setKey("/BaseFont", "/Courier-Bold");
			} else {
				dictionary.setKey("/BaseFont", "/Courier");
			}											
		} else
		if (strJavaFontName.indexOf("Times") >= 0) {
			if (font.isBold() && font.isItalic()) {
				dictionary.setKey("/BaseFont", "/Times-BoldItalic");
			} else 
			if (font.isItalic()) {
				dictionary.setKey("/BaseFont", "/Times-Italic");
			} else 
			if (font.isBold()) {
				dictionary.setKey("/BaseFont", "/Times-Bold");
			} else {
				dictionary.setKey("/BaseFont", "/Times-Roman");
			}											
		} else 
		if (strJavaFontName.indexOf("Symbol") >= 0) {
			dictionary.setKey("/BaseFont", "/Symbol");			
		} else 
		if (strJavaFontName.indexOf("ZapfDingbats") >= 0) {
			dictionary.setKey("/BaseFont", "/ZapfDingbats");			
		} else {
			if (font.isBold() && font.isItalic()) {
				dictionary.setKey("/BaseFont", "/Helvetica-BoldOblique");
			} else 
			if (font.isItalic()) {
				dictionary.setKey("/BaseFont", "/Helvetica-Oblique");
			} else 
			if (font.isBold()) {
				dictionary.setKey("/BaseFont", "/Helvetica-Bold");
			} else {
				dictionary.setKey("/BaseFont", "/Helvetica");
			}						
		}			
		// Every font gets WinAnsiEncoding, whatever its base font: text is written one byte a
		// character, the character's Latin-1 code, which WinAnsi shares.
		dictionary.setKey("/Encoding", "/WinAnsiEncoding");		
	}
	
	public String getName() {
		return strName;	
	}

}
