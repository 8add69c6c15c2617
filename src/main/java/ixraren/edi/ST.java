/*
 * Base for one transaction set inside an Envelope. The constructor accepts only an ST record whose
 * element 1 is 850, keeps element 2 as the control number and moves past the line. Subclasses
 * write the body through getDataStream.
 */
package ixraren.edi;

import ixraren.print.templates.Document;

import java.io.IOException;

public abstract class ST {
	Envelope env;
	String strControlNumber;

	public ST(Envelope env, Tokenizer tok) throws IOException {
		this.env = env;
		
		/* tok.get(0) = "ST" */
		if (tok.get(1).equals("850")) {
			strControlNumber = tok.get(2);
			tok.nextLine();
		} else {
			throw new IOException("Bad EDI record: ST");
		}
	}
	
	/**
	 * Control number text that is not an integer reads as 0.
	 */
	public int getControlNumber() {
		int nReturn = 0;
		try {
			nReturn = Integer.parseInt(strControlNumber);
		} catch (Exception ex) { }
		return(nReturn);
	}
	
	public void setControlNumber(int nControlNumber) {
		strControlNumber = "" + nControlNumber;
	}
	
	public Document getDocument() throws Exception {
		return(null);
	}
	
	public abstract void getDataStream(DataStreamWriter dsw, int nTransactionNumber);
}
