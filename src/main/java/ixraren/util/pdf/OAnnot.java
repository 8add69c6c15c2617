/*
 * Builds a widget annotation dictionary for a text field at the given rectangle.
 */
package ixraren.util.pdf;

public class OAnnot extends PDFObject {

	/**
	 * Shared by all instances and bumped once per annotation, so field names run AN0, AN1 and on.
	 */
	static int n = 0;
	//dictionary contructor
	public OAnnot(int nX1, int nY1, int nX2, int nY2) {
		super(null,null,null,null,null, new Dictionary(), null);
		dictionary.setKey("/Type", "/Annot");
		dictionary.setKey("/Subtype", "/Widget");
		Array a = new Array();
		a.addElement(new Number(nX1));
		a.addElement(new Number(nY1));
		a.addElement(new Number(nX2));
		a.addElement(new Number(nY2));
		dictionary.setKey("/Rect",a);
		dictionary.setKey("/FT", "/Tx");
		dictionary.setKey("/DA", "(/Helv 9 Tf 0 g)");
		dictionary.setKey("/T", "(AN" + n + ")");
		dictionary.setKey("/F", "4");		
		n++;
	}


	
	
}
