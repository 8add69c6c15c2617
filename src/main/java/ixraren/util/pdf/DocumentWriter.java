/*
 * Writes a PDF to a file in stages: flush writes and frees each object that is not a catalog part,
 * and close writes the rest, then the xref table and trailer, and closes the stream. Object
 * numbers from nNextObjectID run on across flushes, and v keeps each number's ten-digit byte
 * offset for the xref.
 */
package ixraren.util.pdf;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class DocumentWriter extends Document {

	CounterFileStream cfs;
	int nNextObjectID = 1;
	Vector v = new Vector();
	
	/**
	 * The implicit Document() call has already set the version and built the catalog and its pages
	 * nodes, so init can write the header at once.
	 */
	public DocumentWriter(String str) throws IOException {
		cfs = new CounterFileStream(str);
		init();
	}

	public DocumentWriter(File file) throws IOException {
		cfs = new CounterFileStream(file);
		init();
	}
	
	void init() throws IOException {
		cfs.writeln(getVersion());
		cfs.writeln("%\u00e2\u00e3\u00cf\u00d3");
	}


	//write and release all nodes that are not catalog parts
	public void flush() throws IOException {
		int nIndex;
		for (nIndex = 0;nIndex < vObjects.size();nIndex++) {
			PDFObject o = (PDFObject) vObjects.elementAt(nIndex);
			if (!o.isWritten()) {
				// Every unwritten object gets its number before anything is written, catalog parts
				// included, so each object keeps one number for the whole file.
				o.setID(nNextObjectID);
				o.setWritten(true);
				nNextObjectID++;
			}
		}
		// Index 0 stays unused, matching the free xref entry, so IDs 1 to nNextObjectID-1 fit.
		v.setSize(nNextObjectID);
		for (nIndex = 0;nIndex < vObjects.size();nIndex++) {
			PDFObject o = (PDFObject) vObjects.elementAt(nIndex);			
			if (!o.isCatalogPart()) {
				try {
					int n = Integer.parseInt(o.getID());
					v.set(n,nfAddress.format(cfs.getCount()));
				} catch (Exception ex) {
					System.out.println(ex.toString());	
				}
				o.write(cfs);			
			}
		}		

		for (nIndex = 0;nIndex < vObjects.size();nIndex++) {
			PDFObject o = (PDFObject) vObjects.elementAt(nIndex);			
			if (!o.isCatalogPart()) { 
				// Stepping the index back after a removal keeps the next object from being
				// skipped.
				vObjects.remove(nIndex);
				o.freeAll();
				nIndex--;
			}
		}		

	}
	
	
	//write all remaining nodes, the xref table and the trailer, then close the stream
	public void close() throws IOException {
		int nIndex;
		for (nIndex = 0;nIndex < vObjects.size();nIndex++) {
			PDFObject o = (PDFObject) vObjects.elementAt(nIndex);
			if (!o.isWritten()) {
				o.setID(nNextObjectID);
				o.setWritten(true);
				nNextObjectID++;
			}
		}
		v.setSize(nNextObjectID);
		for (nIndex = 0;nIndex < vObjects.size();nIndex++) {
			PDFObject o = (PDFObject) vObjects.elementAt(nIndex);			
			try {
				int n = Integer.parseInt(o.getID());
				v.set(n,nfAddress.format(cfs.getCount()));
			} catch (Exception ex) {
			}
			o.write(cfs);			
		}		
		for (nIndex = 0;nIndex < vObjects.size();nIndex++) {
			PDFObject o = (PDFObject) vObjects.elementAt(nIndex);			
			o.freeAll();
		}		
		//output xref stuff
		int nStartXREF = cfs.getCount();
		cfs.writeln("xref");
		// The count includes entry 0: after three objects nNextObjectID is 4, so this line reads 0
		// 4.
		cfs.writeln("0 " + v.size());		
		cfs.writeln("0000000000 65535 f ");
		for (nIndex = 1;nIndex < v.size();nIndex++) {
			cfs.write((String) v.elementAt(nIndex));
			cfs.writeln(" 00000 n ");
		}
		trailer.setSize(v.size());
		trailer.setStartXREF(nStartXREF);
		trailer.write(cfs);		
		cfs.close();
	}
	
	public void write(String str) throws IOException {
		
	}
	
	public void write(File str) throws IOException {
		
	}
	
	public void write(CounterFileStream cfs) throws IOException {
		
	}

}
