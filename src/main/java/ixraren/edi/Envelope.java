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
	String strDate;
	GS gs;
	
	/* transaction generation constructor */

	public Envelope(String strFrom, String strTo, Date dtDate) {
		this.strFrom = strFrom;
		this.strTo = strTo;
		setDate(dtDate);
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
	 * The first line is the interchange header: sender is element 6, receiver 8 and date 9. After
	 * it, GS, ST and GE records are handled until GE, and any other record aborts with an
	 * IOException.
	 */
	void parse(Tokenizer tok) throws IOException {
		tok.nextLine();
		strFrom = tok.get(6);
		strTo = tok.get(8);
		strDate = tok.get(9);
		tok.nextLine();
		while (tok.hasMore()) {
			if (tok.get(0).equals("GS")) {
				gs = new GS(tok);
			} else if (tok.get(0).equals("ST")) {
				if (tok.get(1).equals("850")) {
					vTransactions.addElement(new STD850(this, tok));
				}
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
		return(Constants.getInstance().getDateFromString(strDate));
	}
	
	/**
	 * Stored as yyyyMMdd text. A null date stores an empty string, which getDate turns back into
	 * null.
	 */
	public void setDate(Date dtDate) {
		strDate = Constants.getInstance().getStringFromDate(dtDate);
	}
	
	/**
	 * Sender and receiver are cut to 15 characters, and transactions are numbered from 1 in list
	 * order. The group header is written only when one was parsed, because the generating
	 * constructor never sets it.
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
		dsw.tok(0, "060627"); // XXX
		dsw.tok(0, "1155"); // XXX
		dsw.tok(0, "U");
		dsw.tok(0, "00200");
		dsw.tok(0, "000000001"); // XXX
		dsw.tok(0, "0");
		dsw.tok(0, "P");
		dsw.tok(0, ">~");
		dsw.endl();
		if (gs != null) {
			gs.getDataStream(dsw);
		}
		for (int nIndex = 0; nIndex < countTransactions(); nIndex++) {
			getTransaction(nIndex).getDataStream(dsw, nIndex + 1);
		}
		return(dsw.toString());
	}
}
