/*
 * Indirect object whose body is the stream length of c, read from c only when written.
 */
package ixraren.util.pdf;

import java.io.IOException;

public class OLength extends PDFObject {

	PDFObject c;

	public OLength(PDFObject c) {
		super(null, null, null, null, null, new Dictionary(), null);
		this.c = c;
	}
	
	
	/**
	 * The copy still measures the same c.
	 */
	public PDFObject newCopy(NewCopyFactory ncf)
	{
		return new OLength(c);
	}

	public void write(CounterFileStream cfs)
			throws IOException {
		cfs.write(getIDV());
		cfs.writeln(" obj");
		cfs.writeln(""
				+ c.getStreamLength());
		cfs.writeln("endobj");
	}
}
