/*
 * Keeps one token's text as a dictionary value and writes it back unchanged; having no references
 * or mutable state, it returns itself from newCopy.
 */
package ixraren.util.pdf;

import java.io.IOException;
import java.util.Hashtable;

public class IDElement implements DictionaryObject {

	//any string
	String str;

	public IDElement(String str) {
		this.str = str;
	}

	public DictionaryObject newCopy(NewCopyFactory ncf) {
		return this;
	}


	public IDElement(Tokenizer tok) throws IOException {
		str = tok.getTokenString();		
	}	
	
	public void resolveReferences(Hashtable h) {		
	}
	
	public void write(CounterFileStream cfs) throws IOException {
		cfs.write(str);
	}
	
	

}
