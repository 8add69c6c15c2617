/*
 * Holds the document information dictionary, storing each text or date field as a PDFString under
 * its key and reading it back as that value's text, or null when the key is absent.
 */
package ixraren.util.pdf;

import java.util.Date;

/**
 * contains information about objects that appear in a catalog  
 */
public class OInfo extends PDFObject { 
	
	/**
	 * As a catalog part it is kept by DocumentWriter.flush until close writes it.
	 */
	public boolean isCatalogPart() {
		return true;	
	}

	/**
	 * Wraps an existing dictionary, as Document.getInfo does when the /Info object read from a
	 * file is not already an OInfo.
	 */
	public OInfo(String strID, String strVersion, Number number, Name name,
			Array array, Dictionary dictionary,Stream stream) {
		super(strID, strVersion, number, name, array, dictionary, stream);
	}

	/**
	 * Starts with an empty dictionary; Document.getInfo adds it to the objects and links it to the
	 * trailer.
	 */
	public OInfo() {
		super(null,null,null,null,null, new Dictionary(), null);
	}


	//sets the author
	public void setAuthor(String str) {
		// Setting a field replaces any earlier value under the same key.
		dictionary.setKey("/Author", new PDFString(str));	
	}


	public String getAuthor() {
		DictionaryObject o = dictionary.getKey("/Author");
		if (o == null) {
			return null;			
		}
		return o.toString();		
	}
	
	/**
	 * Dates are stored through PDFString's Date constructor; the getter returns that value's text,
	 * not a Date.
	 */
	public void setCreationDate(Date d) {
		dictionary.setKey("/CreationDate", new PDFString(d));
	}

	public String getCreationDate() {
		DictionaryObject o = dictionary.getKey("/CreationDate");
		if (o == null) {
			return null;			
		}
		return o.toString();		
	}

	public void setModDate(Date d) {
		dictionary.setKey("/ModDate", new PDFString(d));
	}

	public String getModDate() {
		DictionaryObject o = dictionary.getKey("/ModDate");
		if (o == null) {
			return null;			
		}
		return o.toString();		
	}

	public void setCreator(String str) {
		dictionary.setKey("/Creator", new PDFString(str));	
	}


	public String getCreator() {
		DictionaryObject o = dictionary.getKey("/Creator");
		if (o == null) {
			return null;			
		}
		return o.toString();		
	}

	public void setProducer(String str) {
		dictionary.setKey("/Producer", new PDFString(str));	
	}


	public String getProducer() {
		DictionaryObject o = dictionary.getKey("/Producer");
		if (o == null) {
			return null;			
		}
		return o.toString();		
	}

	public void setTitle(String str) {
		dictionary.setKey("/Title", new PDFString(str));	
	}


	public String getTitle() {
		DictionaryObject o = dictionary.getKey("/Title");
		if (o == null) {
			return null;			
		}
		return o.toString();		
	}

	public void setSubject(String str) {
		dictionary.setKey("/Subject", new PDFString(str));	
	}


	public String getSubject() {
		DictionaryObject o = dictionary.getKey("/Subject");
		if (o == null) {
			return null;			
		}
		return o.toString();		
	}

	public void setKeywords(String str) {
		dictionary.setKey("/Keywords", new PDFString(str));	
	}


	/**
	 * Like the other getters, gives null rather than an empty string when the key is missing.
	 */
	public String getKeywords() {
		DictionaryObject o = dictionary.getKey("/Keywords");
		if (o == null) {
			return null;			
		}
		return o.toString();		
	}

}
