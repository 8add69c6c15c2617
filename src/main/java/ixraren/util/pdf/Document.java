package ixraren.util.pdf;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * in memory (freezedried) representation of a PDF document
 * 
 */
public class Document {
	
	/**
	 * Offsets in the cross-reference table are zero-padded to ten digits, so byte offset 1234 is
	 * written as 0000001234.
	 */
	public static final NumberFormat nfAddress = new DecimalFormat("0000000000");
	public static final NumberFormat nfTarget = new DecimalFormat("00000");
	String strVersion;
	Trailer trailer;
	/**
	 * All objects in output order. write numbers them from 1 by their position in this vector.
	 */
	Vector vObjects = new Vector();
	PageResources res = null;

	/**
	 * Document Constructor.  Accepts a PDF document as a byte[]
	 */
	public Document(byte b[]) throws IOException {
		parse(new Tokenizer(b));
	}		

	/**
	 * Document Constructor.  Accepts a PDF document as a filename
	 */
	public Document(String str) throws IOException {
		parse(new Tokenizer(str));
	}

	/**
	 * Document Constructor.  Accepts a PDF document as a File
	 */
	public Document(File str) throws IOException {
		parse(new Tokenizer(str));
	}

	/**
	 * creates a new blank page and adds it to the catalog
	 */
	public OPage newPage() {
		OPage op = new OPage(getPageResources());
		op.doc = this;
		vObjects.addElement(op);
		getCatalog().addPage(op);
		return op;
	}

	/**
	 * copies a page (and the objects it refers to) into this document.
	 * The media and crop boxes are taken from the old page, or else from its parent pages node.
	 */
	public OPage copy(OPage oOld) {
		// The factory is seeded with this document's objects, so anything already here is reused
		// and new copies are appended to vObjects.
		OPage o = (OPage) oOld.newCopy(new NewCopyFactory(vObjects));
		o.doc = this;
		vObjects.addElement(o);
		getCatalog().addPage(o);
		// Defaults to 612 by 792 points. The parent pages node's boxes override these, and the old
		// page's own boxes are applied last, so they win.
		o.dictionary.setKey("/MediaBox", "[0.0 0.0 612.0 792.0]");
		o.dictionary.setKey("/CropBox", "[0.0 0.0 612.0 792.0]");
		if (oOld.dictionary.getKey("/Parent") instanceof Reference) {
			Reference ref = (Reference) oOld.dictionary.getKey("/Parent");
			if (ref.getObject() instanceof OPages) {
				OPages pgs = (OPages) ref.getObject();
				if (pgs.dictionary.getKey("/MediaBox") != null) {
					o.dictionary.setKey("/MediaBox", pgs.dictionary.getKey("/MediaBox"));
				}
				if (pgs.dictionary.getKey("/CropBox") != null) {
					o.dictionary.setKey("/CropBox", pgs.dictionary.getKey("/CropBox"));
				}
			}
		}
		if (oOld.dictionary.getKey("/MediaBox") != null) {
			o.dictionary.setKey("/MediaBox", oOld.dictionary.getKey("/MediaBox"));
		}
		if (oOld.dictionary.getKey("/CropBox") != null) {
			o.dictionary.setKey("/CropBox", oOld.dictionary.getKey("/CropBox"));
		}
		return o;
	}
	
	/**
	 * new blank document
	 */
	public Document() {
		strVersion = "%PDF-1.3";
		// The catalog constructor adds the page tree nodes to vObjects before the catalog is
		// added, so the catalog follows them in object order.
		OCatalog catalog = new OCatalog(vObjects);
		vObjects.addElement(catalog);
		trailer = new Trailer(catalog);
	}

	/**
	 * Document Constructor.  Accepts a PDF document as a StringBuffer
	 */
	public Document(StringBuffer sb) throws IOException {
		parse(new Tokenizer(sb));
	}
	
	
	/**
	 * parse document
	 */
	void parse(Tokenizer tok) throws IOException {
		try {
			Hashtable h = new Hashtable();
			while (tok.nextToken(0) != Tokenizer.SECTION_EOF) {
				// object begin
				if (tok.getSection() == Tokenizer.SECTION_BODY &&
					tok.getToken() == Tokenizer.BODY_NUMBER) {	
					PDFObject o = PDFObject.newPDFObject(tok);
					// For a repeated object ID the first object read is kept and later ones are
					// reported and dropped.
					if (h.get(o.getIDV()) != null) {
						System.out.println("DUPLICATE OBJECT: " + o.getIDV());		
					} else {	
						h.put(o.getIDV(),o);
						vObjects.addElement(o);
						if (o instanceof OPage) {
							((OPage) o).doc = this;
						}
					}
				} else
				// comment: skipped
				if (tok.getSection() == Tokenizer.SECTION_BODY &&
					tok.getToken() == Tokenizer.BODY_COMMENT) {
				} else
				// document version
				if (tok.getSection() == Tokenizer.SECTION_HEADER &&
					tok.getToken() == Tokenizer.HDR_VERSION) {
					strVersion = tok.getTokenString();		
				} else
				// xref
				if (tok.getSection() == Tokenizer.SECTION_XREF) {
				} else
				// trailer begin
				if (tok.getSection() == Tokenizer.SECTION_BODY &&
					tok.getToken() == Tokenizer.TRAILER_TRAILER) {
					trailer = new Trailer(tok);	
				} else {
					//ignore					
					System.out.println("Discarding: ");
					tok.print();		
				}				
			}
			
			//perform reference resolution		
			
			int nIndex;
			// References are resolved only after every object is read, because an object may refer
			// to one that appears later in the input.
			for (nIndex = 0;nIndex < vObjects.size();nIndex++) {
				PDFObject o = (PDFObject) vObjects.elementAt(nIndex);
				o.resolveReferences(h);
			}
			if (trailer != null) {
				trailer.resolveReferences(h);
			}					
			
		} catch (IOException ex) {
			// On a read error the tokenizer is closed, errors from closing are ignored, and the
			// original exception is rethrown.
			try {
				tok.close();
			} catch (Exception ex1) {	
			}
			throw ex;			
		}
	}			


	//return document version
	public String getVersion() {
		return strVersion;
	}

	//write the output document to a file 
	public void write(String str) throws IOException {
		write(new CounterFileStream(str));	
	}
	
	//write the output document to a file 
	public void write(File str) throws IOException {
		CounterFileStream cfs = new CounterFileStream(str); 
		write(cfs);
		cfs.close();	
	}
	
	//write the output document to a file 
	public void write(CounterFileStream cfs) throws IOException {
		Hashtable h = new Hashtable();
		StringBuffer sb = new StringBuffer();
		int nIndex;
		for (nIndex = 0;nIndex < vObjects.size();nIndex++) {
			PDFObject o = (PDFObject) vObjects.elementAt(nIndex);
			// IDs are reassigned on every write as position plus one, so xref entry k points at
			// object k.
			o.setID(nIndex + 1);
		}		
		cfs.writeln(getVersion());
		cfs.writeln("%\u00e2\u00e3\u00cf\u00d3");
		for (nIndex = 0;nIndex < vObjects.size();nIndex++) {
			PDFObject o = (PDFObject) vObjects.elementAt(nIndex);			
			// The offset is taken before the object is written. Ten digits, " 00000 n" and CR LF
			// make each entry 20 bytes.
			sb.append(nfAddress.format(cfs.getCount()));
			sb.append(" 00000 n\r");			
			sb.append("\n");			
			o.write(cfs);			
		}		
		// startxref must be the offset where the "xref" keyword begins.
		int nStartXREF = cfs.getCount();
		cfs.writeln("xref");
		// One more than the object count because entry 0 is the free entry written below. Three
		// objects give "0 4".
		int nXREFCount = vObjects.size() + 1;
		cfs.writeln("0 " + nXREFCount);		
		cfs.writeln("0000000000 65535 f ");
		cfs.write(sb.toString());
		trailer.setSize(nXREFCount);
		trailer.setStartXREF(nStartXREF);
		trailer.write(cfs);		
		cfs.close();		
	}


	/**
	 * This removes all /Rotate objects in the document.  This normalizes a document from different rotations.
	 */
	public void removeAllRotations() {
		OPage[] pgs = getCatalog().getPages();
		for (int nIndex = 0;nIndex < pgs.length;nIndex++) {
			pgs[nIndex].removeAllRotations();	
		}
	}
	
	/**
	 * get number of objects in the document
	 */
	public int getObjectCount() {
		return vObjects.size();	
	}
	
	/**
	 * get an object from the document.  Should by a PDFObject 
	 */
	public PDFObject getObject(int n) {
		return (PDFObject) vObjects.elementAt(n);	
	}

	//retrieves or creates the resource utility manager
	public PageResources getPageResources() {
		// Created lazily and shared by every page made through newPage.
		if (res == null) {
			res = new PageResources(vObjects);	
		}		
		return res;
	}

	//return the global document information dictionary.  If dict does not exist, creates one.
	public OInfo getInfo() {		
		OInfo o = null;
		// /Info must be absent or a Reference. When it is absent, a new info object is added and
		// linked from the trailer.
		Reference ref = (Reference) trailer.dictionary.getKey("/Info");
		if (ref == null) {
			o = new OInfo();
			//link info object to trailer		
			trailer.dictionary.setKey("/Info", new Reference(o));			
			vObjects.addElement(o);										
		} else if (ref.getObject() instanceof OInfo) {
			o = (OInfo) ref.getObject();	
		} else {
			// An info dictionary read from a file need not say /Type /Info; its dictionary is used.
			o = new OInfo(null, null, null, null, null, ref.getObject().dictionary, null);
		}		
		return o;		
	}
	
	
	//return the document catalog, or null if there is none
	public OCatalog getCatalog() {		
		int nIndex;
		// Linear scan that returns the first OCatalog in object order.
		for (nIndex = 0;nIndex < getObjectCount();nIndex++) {
			if (getObject(nIndex) instanceof OCatalog) {
				return (OCatalog) getObject(nIndex);	
			}
		}		
		return null;		
	}
	
	
}
