package ixraren.edi;

import java.io.IOException;
import java.util.Date;

public class GS {
	String strFrom;
	String strTo;
	String strDate;
	String strTime;
	String strControlNumber = "1";

	/**
	 * Reads sender, receiver, date, time and control number from elements 2 to 6, then moves past
	 * the GS line.
	 */
	public GS(Tokenizer tok) throws IOException {
		strFrom = tok.get(2);
		strTo = tok.get(3);
		strDate = tok.get(4);
		strTime = tok.get(5);
		strControlNumber = tok.get(6);
		tok.nextLine();
	}

	/**
	 * The group of a new interchange.
	 */
	public GS(String strFrom, String strTo, Date dtDate) {
		this.strFrom = strFrom;
		this.strTo = strTo;
		setDate(dtDate);
	}
	
	/**
	 * Copies all fields, so later setters on either object do not affect the other.
	 */
	public GS(GS gs) {
		strFrom = gs.strFrom;
		strTo = gs.strTo;
		strDate = gs.strDate;
		strTime = gs.strTime;
		strControlNumber = gs.strControlNumber;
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
		strTime = Constants.getInstance().getStringFromDate(dtDate, "HHmm");
	}

	public void getDataStream(DataStreamWriter dsw) {
		dsw.tok("GS");
		dsw.tok("PO");
		dsw.tok(strFrom);
		dsw.tok(strTo);
		dsw.tok(strDate);
		dsw.tok(strTime);
		dsw.tok(strControlNumber);
		dsw.tok("X");
		dsw.tok("003020");
		dsw.endl();
	}
}
