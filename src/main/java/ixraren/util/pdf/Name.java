/*
 * Holds a PDF name as trimmed text and writes it back as is; it returns itself from newCopy.
 */
package ixraren.util.pdf;

import java.io.IOException;
import java.util.Hashtable;

public class Name implements DictionaryObject {

	String str;

	public DictionaryObject newCopy(NewCopyFactory ncf) {
		return this;
	}

	public String toString() {
		return str;	
	}
	
	/**
	 * Equal to a String or a Name with the same text; hashCode uses that same text, so the two
	 * agree.
	 */
	public boolean equals(Object o) {
		if (o instanceof String) {
			return str.equals(o); 
		} else
		if (o instanceof Name) {
			return str.equals(o.toString());
		} else {
			return false; 	
		}
	}
	
	/**
	 * returns hashcode
	 */
	public int hashCode() {
		return str.hashCode();	
	}

	
	/**
	 * Surrounding whitespace is trimmed, so ' /Type' and '/Type' make the same name.
	 */
	public Name(String str) {
		this.str = str.trim();
	}
	
	//compare string equality
	public boolean equals(String str) {
		return (this.str.equals(str));	
	}

	public Name(Tokenizer tok) throws IOException {
		str = tok.getTokenString().trim();		
	}	
	
	public void resolveReferences(Hashtable h) {		
	}
	
	public void write(CounterFileStream cfs) throws IOException {
		cfs.write(str);
	}
	
	

}
