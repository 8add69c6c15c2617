/*
 * Represents the document catalog and reaches the page tree through its /Pages entry, which may be
 * one reference or an array of references to pages nodes. The blank-document constructor builds a
 * two-level tree: a root pages node with one child node that carries the default media box. New
 * pages go to whatever getOPages finds, and the page list and media box are read back through the
 * same lookup.
 */
package ixraren.util.pdf;

import java.util.Vector;

/**
 * contains information about objects that appear in a catolg 
 */
public class OCatalog extends PDFObject { 
	
	/**
	 * Both pages nodes are appended to the caller's object list, root first, so they are written
	 * with the document.
	 */
	public OCatalog(Vector v) {
		super(null,null,null,null,null, new Dictionary(), null);
		// /Type /Catalog
		dictionary.setKey("/Type", "/Catalog");
		//create pages object
		OPages pgs = new OPages();
		v.addElement(pgs);
		dictionary.setKey("/Pages",new Reference(pgs));
		
		OPages pgs2 = new OPages();
		v.addElement(pgs2);
		Array a = new Array();
		a.addElement(new Reference(pgs2));		
		pgs.dictionary.setKey("/Kids",a);
		pgs2.dictionary.setKey("/Parent", new Reference(pgs));
		
		pgs2.dictionary.setKey("/MediaBox", "[ 0.0 0.0 612.0 792.0 ]");

		
	}
	
	
	public void setID(int n) {	
		super.setID(n);
	}

	/**
	 * As a catalog part it is kept in memory by DocumentWriter.flush and written only by close.
	 */
	public boolean isCatalogPart() {
		return true;	
	}

	public OCatalog(String strID, String strVersion, Number number, Name name,
			Array array, Dictionary dictionary,Stream stream) {
		super(strID, strVersion, number, name, array, dictionary, stream);
	}
	
	/**
	 * Does nothing when /Pages leads to no pages node.
	 */
	void addPage(OPage o) {
		OPages ol = getOPages();
		if (ol != null) {
			ol.addPage(o);
		}
	}
	
	
	
	//return the MediaBox object or KEY object
	public DictionaryObject getMediaBox() {
		// The catalog's own /MediaBox wins; otherwise the first child of the root pages node
		// supplies it, as the constructor set up.
		if (dictionary.getKey("/MediaBox") != null) {
			return dictionary.getKey("/MediaBox");		
		} else {
			OPages ol = getLeafPages();
			if (ol != null) {
				return ol.dictionary.getKey("/MediaBox");
			}
		}
		return null;
		
	}
	
	//get the OPages object
	public OPages getOPages() {
		// With an array, only its first element is looked at.
		DictionaryObject obj = dictionary.getKey("/Pages");
		if (obj instanceof Reference) {
			Reference ref = (Reference) obj;
			if (ref.getObject() instanceof OPages) {
				return (OPages) ref.getObject();	
			}			
		} else 
		if (obj instanceof Array) {
			Array a = (Array) obj;
			Reference ref = (Reference) a.getElement(0);
			if (ref.getObject() instanceof OPages) {
				return (OPages) ref.getObject();	
			}			
		}
		return null;		
	}

	
	//get the first child OPages object of the OPages object
	public OPages getLeafPages() {
		OPages op = getOPages();
		DictionaryObject obj = op.dictionary.getKey("/Kids");
		if (obj instanceof Reference) {
			Reference ref = (Reference) obj;
			if (ref.getObject() instanceof OPages) {
				return (OPages) ref.getObject();	
			}			
		} else 
		if (obj instanceof Array) {
			Array a = (Array) obj;
			Reference ref = (Reference) a.getElement(0);
			if (ref.getObject() instanceof OPages) {
				return (OPages) ref.getObject();	
			}			
		}
		return null;		
	}

	

	
	//get all the pages in the document
	public OPage[] getPages() {		
		// Returns null when /Pages is absent or leads to no pages node; with an array, the page
		// lists of each pages node are joined in order, so nodes with 2 and 3 pages give 5.
		OPage[] oReturn = null;
		DictionaryObject obj = dictionary.getKey("/Pages");
		
		if (obj instanceof Reference) {
			Reference ref = (Reference) obj;
			if (ref.getObject() instanceof OPages) {		
				OPages pages = (OPages) ref.getObject();
				oReturn = pages.getPages();
			}			
		} else 
		if (obj instanceof Array) {
			Array a = (Array) obj;
			for (int nIndex = 0;nIndex < a.size();nIndex++) {
				Reference ref = (Reference) a.getElement(nIndex);
				if (ref.getObject() instanceof OPages) {		
					OPages pages = (OPages) ref.getObject();
					OPage[] oMorePages = pages.getPages();
					if (oReturn == null) {
						oReturn = oMorePages;
					} else {
						OPage[] oNewReturn = new OPage[oReturn.length + oMorePages.length]; 
						System.arraycopy(oReturn,0,oNewReturn,0,oReturn.length);
						System.arraycopy(oMorePages,0,oNewReturn,oReturn.length,oMorePages.length);
						oReturn = oNewReturn;
					}
				}
			}			
			return oReturn;
		}

		return oReturn;
	}
	

}
