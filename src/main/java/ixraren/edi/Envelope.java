package ixraren.edi;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.Vector;

public class Envelope {
	Vector vTransactions = new Vector();
	String strFrom;
	String strTo;
	/**
	 * The interchange date and time as ISA09 and ISA10 hold them, yyMMddHHmm.
	 */
	String strDate;
	String strControlNumber = "1";
	GS gs;
	static final String ISA_DATE = "yyMMddHHmm";
	
	/* transaction generation constructor */

	public Envelope(String strFrom, String strTo, Date dtDate) {
		this.strFrom = strFrom;
		this.strTo = strTo;
		setDate(dtDate);
		gs = new GS(strFrom, strTo, dtDate);
	}

	public GS getGroupHeader() {
		return(gs);
	}

	/* parsing constructors */
	
	public Envelope(String strFile, String strDelim) throws IOException {
		Tokenizer tok = new Tokenizer(strFile, strDelim);
		parse(tok);
	}
	
	public Envelope(File fEnvelope, String strDelim) throws IOException {
		Tokenizer tok = new Tokenizer(fEnvelope, strDelim);
		parse(tok);
	}
	
	public Envelope(byte[] baEnvelope, String strDelim) throws IOException {
		// The bytes are decoded with the platform default charset.
		BufferedReader br = new BufferedReader(new StringReader(new String(baEnvelope)));
		Tokenizer tok = new Tokenizer(br, strDelim);
		parse(tok);
	}

	public Envelope(BufferedReader br, String strDelim) throws IOException {
		Tokenizer tok = new Tokenizer(br, strDelim);
		parse(tok);
	}

	/**
	 * The first line is the interchange header: sender is element 6, receiver 8, date and time 9
	 * and 10, control number 13. After it, GS, ST and GE records are handled until GE, and any
	 * other record, or a transaction other than 850, aborts with an IOException.
	 */
	void parse(Tokenizer tok) throws IOException {
		tok.nextLine();
		strFrom = tok.get(6);
		strTo = tok.get(8);
		strDate = tok.get(9) + tok.get(10);
		strControlNumber = tok.get(13);
		tok.nextLine();
		while (tok.hasMore()) {
			if (tok.get(0).equals("GS")) {
				gs = new GS(tok);
			} else if (tok.get(0).equals("ST")) {
				vTransactions.addElement(new STD850(this, tok));
			} else if (tok.get(0).equals("GE")) {
				// The line after GE is consumed and parsing stops, so nothing past it is read.
				tok.nextLine();
				break;
			} else {
				throw new IOException("Unknown EDI record: " + tok.get(0));
			}
		}
	}
	
	public int countTransactions() {
		return(vTransactions.size());
	}
	
	public ST getTransaction(int nIndex) {
		return((ST)vTransactions.get(nIndex));
	}

	public void add(ST st) {
		vTransactions.addElement(st);
	}
	
	public void remove(ST st) {
		vTransactions.remove(st);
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
		return(Constants.getInstance().getDateFromString(strDate, ISA_DATE));
	}
	
	/**
	 * Stored to the minute. A null date stores an empty string, which getDate turns back into
	 * null.
	 */
	public void setDate(Date dtDate) {
		strDate = Constants.getInstance().getStringFromDate(dtDate, ISA_DATE);
	}
	
	/**
	 * Sender and receiver are cut to 15 characters, and transactions are numbered from 1 in list
	 * order. The group, when there is one, is closed with GE and the interchange with IEA.
	 */
	public String getDataStream(String strTok, String strENDC) {
		DataStreamWriter dsw = new DataStreamWriter(strTok, strENDC);
		dsw.tok(0, "ISA");
		dsw.tok(0, "00");
		dsw.tok(0, "          ");
		dsw.tok(0, "00");
		dsw.tok(0, "          ");
		dsw.tok(0, "ZZ");
		dsw.tok(15, strFrom);
		dsw.tok(0, "12");
		dsw.tok(15, strTo);
		dsw.tok(0, Constants.getInstance().getStringFromDate(getDate(), "yyMMdd"));
		dsw.tok(0, Constants.getInstance().getStringFromDate(getDate(), "HHmm"));
		dsw.tok(0, "U");
		dsw.tok(0, "00200");
		String strISA13 = ("000000000" + strControlNumber);
		strISA13 = strISA13.substring(strISA13.length() - 9);
		dsw.tok(0, strISA13);
		dsw.tok(0, "0");
		dsw.tok(0, "P");
		dsw.tok(0, ">");
		dsw.endl();
		if (gs != null) {
			gs.getDataStream(dsw);
		}
		for (int nIndex = 0; nIndex < countTransactions(); nIndex++) {
			getTransaction(nIndex).getDataStream(dsw, nIndex + 1);
		}
		if (gs != null) {
			dsw.tok("GE");
			dsw.tok("" + countTransactions());
			dsw.tok(gs.strControlNumber);
			dsw.endl();
		}
		dsw.tok("IEA");
		dsw.tok("1");
		dsw.tok(strISA13);
		dsw.endl();
		return(dsw.toString());
	}
}
