/*
 * Keeps a PDF boolean's token text as read and writes it back unchanged; since it is never
 * modified, newCopy returns the same instance.
 */
package ixraren.util.pdf;

import java.io.IOException;
import java.util.Hashtable;

public class Boolean implements DictionaryObject {
	String str;
	public Boolean(Tokenizer tok) throws IOException {
		str = tok.getTokenString();
	}
	public DictionaryObject newCopy(NewCopyFactory ncf) {
		return this;
	}
	public void resolveReferences(Hashtable h) {
	}
	public void write(CounterFileStream cfs) throws IOException {
		cfs.write(str);
	}
}
