package ixraren.edi;

import java.io.IOException;
import java.util.Date;

public class GS {
	String strFrom;
	String strTo;
	String strDate;

	/**
	 * Reads sender, receiver and date from elements 2, 3 and 4, then moves past the GS line.
	 */
	public GS(Tokenizer tok) throws IOException {
		strFrom = tok.get(2);
		strTo = tok.get(3);
		strDate = tok.get(4);
		tok.nextLine();
	}
	
	/**
	 * Copies all three fields, so later setters on either object do not affect the other.
	 */
	public GS(GS gs) {
		strFrom = gs.strFrom;
		strTo = gs.strTo;
		strDate = gs.strDate;
	}

	public String getFrom() {
		return(strFrom);
	}
	
	public void setFrom(String strFrom) {
		this.strFrom = strFrom;
	}
	
	public String getTo() {
		return(strTo);
	}
	
	public void setTo(String strTo) {
		this.strTo = strTo;
	}
	
	public Date getDate() {
		return(Constants.getInstance().getDateFromString(strDate));
	}
	
	public void setDate(Date dtDate) {
		strDate = Constants.getInstance().getStringFromDate(dtDate);
	}

	/**
	 * The date and time written here are fixed values, not strDate.
	 */
	public void getDataStream(DataStreamWriter dsw) {
		dsw.tok("GS");
		dsw.tok("PO");
		dsw.tok(strFrom);
		dsw.tok(strTo);
		dsw.tok("060627"); // XXX
		dsw.tok("1155"); // XXX
		dsw.tok("2");
		dsw.tok("X");
		dsw.tok("003020~");
		dsw.endl();
	}
}
