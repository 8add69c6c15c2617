/*
 * Keeps a number as its text and writes that text back unchanged, so a parsed value keeps its
 * form; it returns itself from newCopy.
 */
package ixraren.util.pdf;

import java.io.IOException;
import java.util.Hashtable;

public class Number implements DictionaryObject {

	String str;

	public String toString() {
		return str;
	}

	public DictionaryObject newCopy(NewCopyFactory ncf) {
		return this;
	}


	public Number(String str) {
		this.str = str;
	}
	
	public Number(int n) {
		str = "" + n;	
	}

	/**
	 * Uses Java's double text, so 612 gives 612.0.
	 */
	public Number(double n) {
		str = "" + n;	
	}	

	public Number(Tokenizer tok) throws IOException {
		str = tok.getTokenString();		
	}	
	
	public void resolveReferences(Hashtable h) {		
	}
	
	public void write(CounterFileStream cfs) throws IOException {
		cfs.write(str);
	}
	
	

}
