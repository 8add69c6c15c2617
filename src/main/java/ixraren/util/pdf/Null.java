/*
 * Represents the PDF null value; having no state, it returns itself from newCopy and always writes
 * the keyword null.
 */
package ixraren.util.pdf;

import java.io.IOException;
import java.util.Hashtable;

public class Null implements DictionaryObject {

	public Null() {
	}
	
	
	public DictionaryObject newCopy(NewCopyFactory ncf) {
		return this;	
	}
	
	public void resolveReferences(Hashtable h) {		
	}
	
	public void write(CounterFileStream cfs) throws IOException {
		cfs.write("null");
	}
	
	

}
