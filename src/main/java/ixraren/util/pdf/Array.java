/*
 * Parses a PDF array from the Tokenizer into DictionaryObject elements, with nested arrays and
 * dictionaries parsed by recursion. It also deep-copies, resolves references against a table and
 * writes the array back as text. Runs of numbers are read with a two-token lookahead, so that a
 * trailing object number and generation followed by the reference token become one Reference.
 */
package ixraren.util.pdf;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class Array implements DictionaryObject {
	Vector vArray = new Vector();
	public Array(Tokenizer tok) throws IOException {
		// Steps past the array-start token where the caller left the tokenizer.
		tok.nextToken(0);
		
		// On exit the tokenizer rests on the end token, and the caller steps past it, as the
		// nested case below does.
		while (tok.getToken() != Tokenizer.BODY_ARRAY_END && tok.getToken() != Tokenizer.PARSE_ERROR) {
			switch (tok.getToken()) {
				case Tokenizer.BODY_NUMBER : {
					String strN1 = tok.getTokenString();
					tok.nextToken(0);
					if (tok.getToken() == Tokenizer.BODY_NUMBER) {
						String strN2 = tok.getTokenString();
						tok.nextToken(0);
						// Slides a two-number window: tokens 1 2 3 R give Number 1, then
						// Reference(2, 3); 1 2 3 with no R gives three Numbers.
						while (tok.getToken() == Tokenizer.BODY_NUMBER) {
							vArray.addElement(new Number(strN1));
							strN1 = strN2;
							strN2 = tok.getTokenString();
							tok.nextToken(0);
						}
						if (tok.getToken() == Tokenizer.BODY_REFERENCE) {
							vArray.addElement(new Reference(strN1, strN2));
							tok.nextToken(0);
						} else {
							vArray.addElement(new Number(strN1));
							vArray.addElement(new Number(strN2));
						}
					} else {
						vArray.addElement(new Number(strN1));
					}
					// The lookahead has already advanced the tokenizer, so no further nextToken is
					// needed here.
					continue;
				}
				case Tokenizer.BODY_ARRAY_START : {
					// The nested parse stops on its own end token, which the next call steps over.
					vArray.addElement(new Array(tok));
					tok.nextToken(0);
					continue;
				}
				case Tokenizer.BODY_DICTIONARY_START : {
					vArray.addElement(new Dictionary(tok));
					tok.nextToken(0);
					continue;
				}
				case Tokenizer.BODY_NAME : {
					vArray.addElement(new Name(tok));
					tok.nextToken(0);
					continue;
				}
				case Tokenizer.BODY_STRING : {
					vArray.addElement(new PDFString(tok));
					tok.nextToken(0);
					continue;
				}
				case Tokenizer.TRAILER_ID_PART : {
					vArray.addElement(new IDElement(tok));
					tok.nextToken(0);
					continue;
				}
				case Tokenizer.BODY_BOOLEAN : {
					vArray.addElement(new Boolean(tok));
					tok.nextToken(0);
					continue;
				}
				case Tokenizer.BODY_NULL : {
					vArray.addElement(new Null());
					tok.nextToken(0);
					continue;
				}
				// An unknown token is printed and skipped, and parsing goes on.
				default : {
					System.out.println("Discarding: ");
					tok.print();
					tok.nextToken(0);
				}
			}
		}
	}

	public Array() {
	}

	/**
	 * Deep copy: each element supplies its own copy through the factory.
	 */
	public DictionaryObject newCopy(NewCopyFactory ncf) {
		Array o = new Array();
		for (int nIndex = 0; nIndex < vArray.size(); nIndex++)
			o.addElement(getElement(nIndex).newCopy(ncf));
		return o;
	}

	/**
	 * Appends copies of this array's elements to o and returns o; this array is unchanged.
	 */
	public DictionaryObject merge(Array o, NewCopyFactory ncf) {
		for (int nIndex = 0; nIndex < vArray.size(); nIndex++)
			o.addElement(getElement(nIndex).newCopy(ncf));
		return o;
	}

	public int size() {
		return vArray.size();
	}

	public DictionaryObject getElement(int n) {
		return (DictionaryObject) vArray.elementAt(n);
	}

	public void remove(int n) {
		vArray.remove(n);
	}

	public void insert(int n, DictionaryObject o) {
		vArray.insertElementAt(o, n);
	}

	public void addElement(DictionaryObject o) {
		vArray.addElement(o);
	}

	/**
	 * Recurses into nested arrays and dictionaries and resolves references; other elements need
	 * nothing.
	 */
	public void resolveReferences(Hashtable h) {
		for (int nIndex = 0; nIndex < vArray.size(); nIndex++) {
			if (vArray.elementAt(nIndex) instanceof Array) {
				Array o = (Array) vArray.elementAt(nIndex);
				o.resolveReferences(h);
			} else if (vArray.elementAt(nIndex) instanceof Dictionary) {
				Dictionary o = (Dictionary) vArray.elementAt(nIndex);
				o.resolveReferences(h);
			} else if (vArray.elementAt(nIndex) instanceof Reference) {
				Reference o = (Reference) vArray.elementAt(nIndex);
				o.resolveReferences(h);
			} 
		}
	}

	/**
	 * Compact form "[a b]" followed by a line end; write instead pads the brackets.
	 */
	public void writeln(CounterFileStream cfs) throws IOException {
		cfs.write("[");
		for (int nIndex = 0; nIndex < vArray.size(); nIndex++) {
			if (nIndex > 0)
				cfs.write(" ");
			getElement(nIndex).write(cfs);
		}
		cfs.writeln("]");
	}

	/**
	 * A reference to an array object is written as that array's elements: reference 5 0 R to [3 4]
	 * gives "[ 3 4  ]".
	 */
	public void write(CounterFileStream cfs) throws IOException {
		cfs.write("[ ");
		for (int nIndex = 0; nIndex < vArray.size(); nIndex++) {
			if (nIndex > 0)
				cfs.write(" ");
			boolean bWritten = false;
			if (getElement(nIndex) instanceof Reference) {
				Reference ref = (Reference) getElement(nIndex);
				PDFObject obj = ref.getObject();
				if (obj.isArray()) {
					bWritten = true;
					for (int nIndex2=0; nIndex2<obj.array.vArray.size(); nIndex2++) {
						obj.array.getElement(nIndex2).write(cfs);
						cfs.write(" ");
					}
				}
			}
			if (!bWritten)
				getElement(nIndex).write(cfs);
		}
		cfs.write(" ]");
	}
}
