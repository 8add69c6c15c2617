package ixraren.util.pdf;

import java.util.Hashtable;
import java.util.Vector;

public class NewCopyFactory {

	Hashtable h = new Hashtable();
	Vector v;

	/**
	 * Each existing object is mapped to itself, so those objects are reused instead of copied.
	 */
	public NewCopyFactory(Vector v) {
		this.v = v;
		for (int nIndex = 0;nIndex < v.size();nIndex++) {
			h.put(v.elementAt(nIndex), v.elementAt(nIndex));	
		}
	}

	/**
	 * make a new copy, or returns old.  Does not guarantee references
	 */
	public PDFObject newCopy(PDFObject o) {
		PDFObject oNew = (PDFObject) h.get(o);
		if (oNew == null) {
			oNew = o.newCopy(this);
			// Later requests for the same source object return this copy, which is also appended
			// to the shared vector.
			h.put(o, oNew);	
			v.addElement(oNew);
		}
		return oNew;
	}

}
