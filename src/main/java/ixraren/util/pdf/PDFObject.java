/*
 * Base for the PDF's indirect objects: it holds the object number, the generation and the body
 * parts (number, name, array, dictionary, stream), and writes them back as an "n g obj ... endobj"
 * block. newPDFObject parses one object from the tokenizer and picks a subclass by its /Type.
 * resolveReferences, newCopy and write then walk the same parts.
 */
package ixraren.util.pdf;

import java.io.IOException;
import java.util.Hashtable;

public class PDFObject {

	String strID;
	String strVersion;

	Number number;
	Name name;
	Array array;
	Dictionary dictionary;
	Stream stream;

	/**
	 * True only for an object whose sole part is an array; freeAll leaves such objects intact.
	 */
	public boolean isArray() {
		return (number == null && name == null
				&& array != null
				&& dictionary == null
				&& stream == null);
	}

	public void freeAll() {
		if (!isArray()) {
			number = null;
			name = null;
			array = null;
			if (dictionary != null) {
				dictionary.freeAll();
			}
			dictionary = null;
			if (stream != null) {
				stream.freeAll();
			}
			stream = null;
		}
	}

	public boolean isCatalogPart() {
		return false;
	}

	boolean bWritten = false;

	void setWritten(boolean b) {
		bWritten = b;
	}

	boolean isWritten() {
		return bWritten;
	}

	/**
	 * The copy has no id or version, so it needs setID before getIDV gives a real id. Parts are
	 * copied through ncf, and the class becomes plain PDFObject unless a subclass overrides this.
	 */
	public PDFObject newCopy(
			NewCopyFactory ncf) {

		return new PDFObject(
				(String) null,
				(String) null,
				(Number) (number == null
						? null
						: number
								.newCopy(
										ncf)),
				(Name) (name == null
						? null
						: name.newCopy(
								ncf)),
				(Array) (array == null
						? null
						: array.newCopy(
								ncf)),
				(Dictionary) (dictionary == null
						? null
						: dictionary
								.newCopy(
										ncf)),
				stream == null
						? null
						: stream.newCopy());
	}

	public String getID() {
		return strID;
	}

	/**
	 * Numbers the object and always uses generation 0.
	 */
	public void setID(int n) {
		strID = "" + n;
		strVersion = "0";
	}

	public String getIDV() {
		return strID + " " + strVersion;
	}

	public String getName() {
		return "(none)";
	}

	public PDFObject(String strID,
			String strVersion, Number number,
			Name name, Array array,
			Dictionary dictionary,
			Stream stream) {
		this.strID = strID;
		this.strVersion = strVersion;
		this.number = number;
		this.name = name;
		this.array = array;
		this.dictionary = dictionary;
		this.stream = stream;
	}

	/**
	 * Expects the tokenizer on the object number and reads "n g obj". It then reads an optional
	 * number, name, dictionary, array and stream in that order, and leaves the token after the
	 * last part current, normally endobj. A missing obj or endobj is printed and parsing goes on.
	 * "12 0 obj << /Type /Page >> endobj" gives an OPage with id 12, version 0.
	 */
	public static PDFObject newPDFObject(
			Tokenizer tok)
			throws IOException {
		String strID = null;
		String strVersion = null;
		Number number = null;
		Name name = null;
		Array array = null;
		Dictionary dictionary = null;
		Stream stream = null;
		strID = tok.getTokenString();
		tok.nextToken(0);
		strVersion = tok.getTokenString();
		tok.nextToken(0);
		if (tok.getToken() == Tokenizer.BODY_OBJ) {
			tok.nextToken(0);
			if (tok.getToken() == Tokenizer.BODY_NUMBER) {
				number = new Number(
						tok.getTokenString());
				tok.nextToken(0);
			}
			if (tok.getToken() == Tokenizer.BODY_NAME) {
				name = new Name(
						tok.getTokenString());
				tok.nextToken(0);
			}
			if (tok.getToken() == Tokenizer.BODY_DICTIONARY_START) {
				dictionary = new Dictionary(
						tok);
				tok.nextToken(0);
			}
			if (tok.getToken() == Tokenizer.BODY_ARRAY_START) {
				array = new Array(tok);
				tok.nextToken(0);
			}
			if (tok.getToken() == Tokenizer.BODY_STREAM) {
				stream = new Stream(tok);
				tok.nextToken(0);
			}

			if (tok.getToken() != Tokenizer.BODY_OBJ_END) {
				System.out.println(
						"Expected ENDOBJ:");
				tok.print();
			}
		} else {
			System.out.println(
					"Expected OBJ:");
			tok.print();
		}
		// OPage.merge can turn a /Type name into an array; such an array counts by its first
		// element. A /Type of any other kind fails the cast.
		Name nameType = null;
		if (dictionary != null) {
			if (dictionary.getKey(
					"/Type") instanceof Array) {
				Array arrayT = (Array) dictionary
						.getKey("/Type");
				if (arrayT.size() > 0) {
					nameType = (Name) arrayT
							.getElement(0);
				}
			} else {
				nameType = (Name) dictionary
						.getKey("/Type");
			}
		}

		if (nameType == null) {
			return new PDFObject(strID,
					strVersion, number,
					name, array, dictionary,
					stream);
		} else if (nameType.equals(
				"/Catalog")) {
			return new OCatalog(strID,
					strVersion, number,
					name, array, dictionary,
					stream);
		} else if (nameType.equals("/Pages")) {
			return new OPages(strID,
					strVersion, number,
					name, array, dictionary,
					stream);
		} else if (nameType.equals("/Page")) {
			return new OPage(strID,
					strVersion, number,
					name, array, dictionary,
					stream);
		} else if (nameType.equals("/Info")) {
			return new OInfo(strID,
					strVersion, number,
					name, array, dictionary,
					stream);
		} else {
			return new PDFObject(strID,
					strVersion, number,
					name, array, dictionary,
					stream);
		}
	}

	/**
	 * Only the array and dictionary are walked.
	 */
	void resolveReferences(Hashtable h) {
		if (array != null) {
			array.resolveReferences(h);
		}
		if (dictionary != null) {
			dictionary.resolveReferences(h);
		}
	}

	/**
	 * Writes at most one part: an array comes before a dictionary, and a stream is written only
	 * after a dictionary. Name and number are used only when neither is present.
	 */
	public void write(CounterFileStream cfs)
			throws IOException {
		cfs.write(getIDV());
		cfs.writeln(" obj");
		if (array != null) {
			array.writeln(cfs);
		} else if (dictionary != null) {
			dictionary.writeln(cfs);
			if (stream != null) {
				stream.write(cfs);
			}
		} else if (name != null) {
			name.write(cfs);
			cfs.writeln("");
		} else if (number != null) {
			number.write(cfs);
			cfs.writeln("");
		}
		cfs.writeln("endobj");
	}

	/**
	 * Subclasses with a stream report its size here, and OLength writes that value as its body.
	 */
	public int getStreamLength() {
		return 0;
	}
}
