/*
 * Models one 850 purchase order transaction set, from ST to SE. The constructor reads segment
 * after segment from a Tokenizer into plain fields, a reference table, an address table and lists
 * of lines and contacts, stopping after SE and throwing on any segment it does not handle.
 * getDocument fills the STD850.xml print template from that state, and getDataStream writes the
 * state back as segments through a DataStreamWriter, putting each value at the element position
 * the parser reads it from. Between parsing and output, callers can read or change the order
 * through the getters and setters.
 */
package ixraren.edi;

import ixraren.print.Styles;
import ixraren.print.templates.Document;
import ixraren.print.templates.DynamicTable;
import ixraren.print.templates.XMLDocument;
import ixraren.sql.DBObject;
import ixraren.util.StringExtras;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class STD850 extends ST {
	/**
	 * Each type code is an index into astrTypes, so TYPE_BK through TYPE_SA must stay in the same
	 * order as that array; getType returns TYPE_UNKNOWN for a null or unlisted BEG02.
	 */
	public static final int TYPE_UNKNOWN				= -1;
	public static final int TYPE_BK					= 0;
	public static final int TYPE_CF					= 1;
	public static final int TYPE_DS					= 2;
	public static final int TYPE_EO					= 3;
	public static final int TYPE_NE					= 4;
	public static final int TYPE_NS					= 5;
	public static final int TYPE_PR					= 6;
	public static final int TYPE_RL					= 7;
	public static final int TYPE_RO					= 8;
	public static final int TYPE_SA					= 9;

	public static String[] astrTypes = { "BK", "CF", "DS", "EO", "NE", "NS", "PR",
		"RL", "RO", "SA" };

	public static final String REF_CO = "CO";
	public static final String REF_DG = "DG";
	public static final String REF_PD = "PD";
	public static final String REF_PR = "PR";
	public static final String REF_R1 = "R1";
	public static final String REF_SE = "SE";
		
	/**
	 * FOB_UNKNOWN matches no case in getDataStream, so it is written as an FOB segment with no
	 * code.
	 */
	public static final int FOB_UNKNOWN = 0;
	public static final int FOB_CC = 1; 	// collect
	public static final int FOB_PC = 2; 	// prepaid and collect
	public static final int FOB_PP = 3; 	// prepaid
	public static final int FOB_PU = 4; 	// pick up

	/**
	 * BEG01 to BEG05, kept as the raw strings from the segment; getType, getRelease and getDate
	 * interpret them on each call.
	 */
	String strPurpose;
	String strPOType;
	String strPONumber;
	String strRelease;
	String strDate;
	
	int nFOB = FOB_UNKNOWN;
	
	/**
	 * Each field joins the element 5 text of every PKG, MAN or TD4 segment in arrival order, with
	 * single spaces between them.
	 */
	String strPackaging;
	String strMarks;
	String strCallAhead;
	
	String strTermsTypeCode;		// ITD01
	String strTermsBasisDate;	// ITD02
	String strTermsPercent;		// ITD03
	String strTermsDiscountDays;	// ITD05
	String strTermsNetDays;		// ITD07		

	String strPONotes;			// concatenated from PID05
	
	String strTD5RoutingSequence;
	String strTD5TransportationMethod;
	String strTD5Routing;

	/**
	 * REF02 is keyed by REF01, and each NAddress is keyed by its address type. A repeated key
	 * keeps only the last segment, and Hashtable enumeration has no fixed order, so REF and N1
	 * output order can differ from input order.
	 */
	Hashtable hRef = new Hashtable();
	Hashtable hAddress = new Hashtable();
	Vector vLines = new Vector();
	Vector vContacts = new Vector();
	
	public String getPONotes() { return strPONotes; }
	public void setPONotes(String s) { strPONotes = s; }
	
	public int getContactCount() { return vContacts.size(); }
	public STD850PER getContact(int i) {
		return (STD850PER) vContacts.get(i);
	}
	
	public void addLine(ST850Line line) {
		vLines.addElement(line);
	}
	public int getLineCount() { return vLines.size(); }
	public ST850Line getLine(int n) { return (ST850Line) vLines.get(n); }
	public void remove(ST850Line line) {
		vLines.remove(line);
	}
	
	public void setReference(String strEDIType, String strUserCode) {
		hRef.put(strEDIType, strUserCode);
	}
	public String getReference(String strEDIType) {
		return (String) hRef.get(strEDIType);
	}
	
	public void setPackaging(String strPackaging) {
		this.strPackaging = strPackaging;
	}
	public String getPackaging() { return strPackaging; }

	public void setCallAhead(String strCallAhead) {
		this.strCallAhead = strCallAhead;
	}
	public String getCallAhead() { return strCallAhead; }

	public void setMarks(String strMarks) {
		this.strMarks = strMarks;
	}
	public String getMarks() { return strMarks; }
	
	public void add(NAddress address) {
		this.hAddress.put(address.getAddressType(), address);
	}
	public NAddress getAddress(String strAddressType) {
		return (NAddress) hAddress.get(strAddressType);
	}
	
	/**
	 * parse an 850 packet, from ST to SE
	 */
	public STD850(Envelope env, Tokenizer tok) throws IOException {
		super(env, tok);
		
		// Every branch must move the tokenizer past the current segment, either with nextLine or
		// through the constructor or helper that reads it, or the loop would see the same segment
		// again. The loop also ends when the input runs out with no SE.
		while (tok.hasMore()) {
			if (tok.get(0).equals("BEG")) {
				strPurpose = tok.get(1);
				strPOType = tok.get(2);
				strPONumber = tok.get(3);
				strRelease = tok.get(4);
				strDate = tok.get(5);
				tok.nextLine();
				
			} else if (tok.get(0).equals("REF")) {
				// A repeated REF qualifier overwrites the earlier value.
				hRef.put(tok.get(1), tok.get(2));
				tok.nextLine();
				
			} else if (tok.get(0).equals("FOB")) {
				// An unrecognised code is only printed, and nFOB keeps its previous value, which
				// is FOB_UNKNOWN if no earlier FOB matched.
				String fob = tok.get(1);
				if (fob.equals("CC")) nFOB = FOB_CC;
				else if (fob.equals("PC")) nFOB = FOB_PC;
				else if (fob.equals("PP")) nFOB = FOB_PP;
				else if (fob.equals("PU")) nFOB = FOB_PU;
				else System.out.println("Unknown FOB: " + fob);
				
				tok.nextLine();
				
			} else if(tok.get(0).equals("PKG")) {
				// For example, PKG segments with element 5 "A" and then "B" leave strPackaging as
				// "A B".
				if(strPackaging == null) 			
					strPackaging = tok.get(5);
				else
					strPackaging += " " + tok.get(5);
				tok.nextLine();
				
			} else if (tok.get(0).equals("MAN")) {
				if (strMarks == null)
					strMarks = tok.get(5);
				else
					strMarks += " " + tok.get(5);													
				tok.nextLine();

			} else if (tok.get(0).equals("TD4")) {
				if (strCallAhead == null)
					strCallAhead = tok.get(5);
				else
					strCallAhead += " " + tok.get(5);
				tok.nextLine();
				
			} else if (tok.get(0).equals("N1")) {
				add(new NAddress(tok));
				
			} else if (tok.get(0).equals("PID")) {
				this.strPONotes = StringExtras.concatNL(this.strPONotes, tok.get(5));
				tok.nextLine();
				
			} else if(tok.get(0).equals("PO1")) {
				addLine(new ST850Line(tok));
				
			} else if (tok.get(0).equals("ITD")) {
				itd(tok);
				
			} else if (tok.get(0).equals("TD5")) {
				td5(tok);

			} else if (tok.get(0).equals("PER")) {
				vContacts.add(new STD850PER(tok));
				
			} else if (tok.get(0).equals("SSS")) {
				// SSS, DTM, CTT and PWK are accepted but only echoed to standard output. Nothing
				// from them is stored, so getDataStream writes only an empty CTT.
				System.out.println(tok.getCurrentLine());
				tok.nextLine();
				
			} else if (tok.get(0).equals("DTM")) {
	 			System.out.println(tok.getCurrentLine());
				tok.nextLine();
				
			} else if (tok.get(0).equals("CTT")) {
	 			System.out.println(tok.getCurrentLine());
				tok.nextLine();
				
			} else if (tok.get(0).equals("PWK")) {
	 			System.out.println(tok.getCurrentLine());
				tok.nextLine();
				
			} else if (tok.get(0).equals("SE")) {
				// SE is consumed, which leaves the tokenizer on the line after this transaction
				// set for the caller.
				tok.nextLine();
				break;
				
			} else {
				throw new IOException("Unknown EDI record: " +
						tok.get(0));
			}
		}
	}

	/**
	 * Elements 4 and 6 are not read. A missing element is stored as the empty string that
	 * Tokenizer.get returns, and a later ITD replaces every value.
	 */
	void itd(Tokenizer tok) throws IOException {
		this.strTermsTypeCode = tok.get(1);		// ITD01
		this.strTermsBasisDate = tok.get(2);	// ITD02
		this.strTermsPercent = tok.get(3);		// ITD03
		this.strTermsDiscountDays = tok.get(5);	// ITD05
		this.strTermsNetDays = tok.get(7);		// ITD07		
		tok.nextLine();

	}

	/**
	 * Only elements 1, 4 and 5 are kept; getDataStream writes empty elements 2 and 3 so the
	 * positions line up again.
	 */
	void td5(Tokenizer tok) throws IOException {
		this.strTD5RoutingSequence = tok.get(1);
		this.strTD5TransportationMethod = tok.get(4);
		this.strTD5Routing = tok.get(5);		
		tok.nextLine();
	}

	
	/**
	 * A null purpose is neither an original ("00") nor a confirmation ("06").
	 */
	public boolean isOriginal() {
		return strPurpose != null && strPurpose.equals("00");
	}
	public void setOriginal() {
		strPurpose = "00";
	}

	public boolean isConfirmation() {
		return strPurpose != null && strPurpose.equals("06");
	}
	public void setConfirmation() {
		strPurpose = "06";
	}

	/**
	 * Lines whose extended price is null are skipped. Rounding happens only once, on the sum, so
	 * 10.005 plus 1.00 gives 11.005 and then 11.01.
	 */
	public BigDecimal getTotalPrice() {
		BigDecimal bd = ixraren.math.Constants.bd0;
		for (int n=0; n<getLineCount(); n++) {
			BigDecimal bdE = getLine(n).getExtendedPrice();
			if (bdE != null) {
				bd = bd.add(bdE);
			}
		}
		return bd.setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * The index of the match is the type, so "NE" gives 4, which is TYPE_NE.
	 */
	public int getType() {
		if (strPOType != null) {
			for (int n=0; n<astrTypes.length; n++) {
				if (astrTypes[n].equals(strPOType))
					return n;
			}
		}
		return TYPE_UNKNOWN;
	}
	/**
	 * Only 0 to 9 are accepted; TYPE_UNKNOWN (-1) would throw ArrayIndexOutOfBoundsException.
	 */
	public void setType(int type) {
		this.strPOType = astrTypes[type];
	}
	
	public String getPONumber() { return strPONumber; }
	public void setPONumber(String s) { strPONumber = s; }
	
	/**
	 * Any parse failure gives 0, whether the value is null, empty or non-numeric. For example,
	 * "03" gives 3 and "" gives 0.
	 */
	public int getRelease() {
		try {
			return Integer.parseInt(strRelease);
		} catch (Exception e) { }
		return 0;	
	}
	public void setRelease(int nRelease) {
		this.strRelease = "" + nRelease;
	}
	
	public Date getDate() {
		return Constants.getInstance().
			getDateFromString(strDate);
	}
	public void setDate(Date date) {
		this.strDate = Constants.getInstance().
			getStringFromDate(date);
	}
	
	/**
	 * Column indexes into the BOM table built in getDocument; COLS is their count.
	 */
	public static final int COL_QTY = 0;
	public static final int COL_PART = 1;
	public static final int COL_DESCRIPTION = 2;
	public static final int COL_NET_PRICE = 3;
	public static final int COL_MARK = 4;
	public static final int COL_COMMISSION = 5;
	public static final int COL_EXTENDED = 6;
	public static final int COL_NOTES = 7;
	public static final int COLS = 8;

	/**
	 * Parses the STD850.xml template and fills only the first document it yields. Each setData key
	 * has to match a field the template expects.
	 */
	public Document getDocument() throws Exception {
		Styles styles = Styles.getInstance();
		Document[] adoc = XMLDocument.parse(DOC.getStringResource("STD850.xml"));
		
		Document doc = adoc[0];
		doc.setData("today", styles.DFormat(DBObject.getDBTime(null)));
		// Without an envelope, the Routing field is left unset.
		if (env != null) {
			doc.setData("Routing", "From: " +
					env.getFrom() + "   To: " + env.getTo());
		}
		
		// The table gets one row per stored address, in Hashtable order.
		DynamicTable dtAddrs = new DynamicTable(9);
		dtAddrs.setHeader(0, "Name");
		dtAddrs.setHeader(1, "Line1");
		dtAddrs.setHeader(2, "Line2");
		dtAddrs.setHeader(3, "City");
		dtAddrs.setHeader(4, "State");
		dtAddrs.setHeader(5, "Zip");
		dtAddrs.setHeader(6, "County");
		dtAddrs.setHeader(7, "Country");
		dtAddrs.setHeader(8, "Kind");
		Enumeration e = hAddress.keys();
		while (e.hasMoreElements()) {
			dtAddrs.addRow();
			NAddress addr = (NAddress) hAddress.get(e.nextElement());
			
			dtAddrs.set(0, addr.getCompanyName());
			dtAddrs.set(1, addr.getLine1());
			dtAddrs.set(2, addr.getLine2());
			dtAddrs.set(3, addr.getCity());
			dtAddrs.set(4, addr.getState());
			dtAddrs.set(5, addr.getZip());
			dtAddrs.set(7, addr.getCountry());
			dtAddrs.set(8, addr.getKindString());
		}
		doc.setData("Addresses", dtAddrs);
		
		doc.setData("PONumber", getPONumber());
		doc.setData("PODate", styles.DFormat(getDate()));
		doc.setData("Release", "" + getRelease());

		// Packaging text is printed as part of the notes, not as a field of its own.
		String strPONotes = getPONotes();
		strPONotes = StringExtras.concatNL(strPONotes, getPackaging());
		doc.setData("PONotes", strPONotes);

		doc.setData("TotalPrice", styles.CFormat(getTotalPrice()));
		
		DynamicTable dt = new DynamicTable(COLS);
		dt.setHeader(COL_QTY, "QTY");
		dt.setHeader(COL_PART, "PART");
		dt.setHeader(COL_DESCRIPTION, "Description");
		dt.setHeader(COL_NET_PRICE, "NetPrice");
		dt.setHeader(COL_MARK, "Mark");
		dt.setHeader(COL_COMMISSION, "Commission");
		dt.setHeader(COL_EXTENDED, "Extended");
		dt.setHeader(COL_NOTES, "Notes");

		for (int nRow=0; nRow<getLineCount(); nRow++) {
			ST850Line line = getLine(nRow);

			dt.addRow();

			dt.set(COL_QTY, "" + line.getQuantity());
			// A blank or null part number is shown as "-".
			if(StringExtras.isBlankNULL(line.getPartNumber())) {
				dt.set(COL_PART, "-");
			} else { 
				dt.set(COL_PART, line.getPartNumber());
			} 
			dt.set(COL_DESCRIPTION, line.getDescription());
			dt.set(COL_NET_PRICE, styles.CFormat(line.getUnitPrice()));
			
			// The Mark cell stays empty unless the line has a non-blank mark.
			if (!StringExtras.isBlankNULL(line.getMark())) {
				dt.set(COL_MARK, "Mark: " + line.getMark());
			}

			dt.set(COL_COMMISSION, styles.CFormat(line.getCommission()));

			dt.set(COL_EXTENDED, styles.CFormat(line.getExtendedPrice()));

			dt.set(COL_NOTES, line.getLINNotes());
		}

		doc.setData("BOM", dt);
		
		return doc;
	}

	/**
	 * Segments are written in a fixed order that differs from input order. This still round-trips,
	 * because the parser accepts segments in any order. nCount is the control number repeated in
	 * ST and SE.
	 */
	public void getDataStream(DataStreamWriter dsw, int nCount) {
		// The loop count is reset first so that the count written in SE covers only this
		// transaction set.
		dsw.resetLoopCount();

		dsw.tok("ST");
		dsw.tok("850");
		dsw.tok("" + nCount);
		dsw.endl();
		
		dsw.tok("BEG");
		dsw.tok(this.strPurpose);
		dsw.tok(this.strPOType);
		dsw.tok(this.strPONumber);
		dsw.tok(this.strRelease);
		dsw.tok(this.strDate);
		dsw.endl();

		Enumeration eRef = hRef.keys();
		while (eRef.hasMoreElements()) {
			String strRef = (String) eRef.nextElement();
			dsw.tok("REF");
			dsw.tok(strRef);
			dsw.tok((String) hRef.get(strRef));
			dsw.endl();
		}
		
		for (int n=0; n<vContacts.size(); n++) {
			STD850PER per = (STD850PER) vContacts.get(n);
			per.getDataStream(dsw);
		}
		
		// An FOB segment is always written, even when no FOB was parsed.
		dsw.tok("FOB");
		switch (nFOB) {
		case FOB_CC: dsw.tok("CC"); break;
		case FOB_PC: dsw.tok("PC"); break;
		case FOB_PP: dsw.tok("PP"); break;
		case FOB_PU: dsw.tok("PU"); break;
		}
		dsw.endl();

		// The same elements itd reads: 1, 2, 3, 5 and 7.
		dsw.tok("ITD");
		dsw.tok(this.strTermsTypeCode);
		dsw.tok(this.strTermsBasisDate);
		dsw.tok(this.strTermsPercent);
		dsw.tok("");
		dsw.tok(this.strTermsDiscountDays);
		dsw.tok("");
		dsw.tok(this.strTermsNetDays);
		dsw.endl();
		
		if (this.strPONotes != null) {
			// StringTokenizer skips empty tokens, so a blank line in the notes produces no PID
			// segment.
			StringTokenizer st = new StringTokenizer(this.strPONotes, "\n");

			// one PID segment per line of notes, free form (F) with the text in element 5
			while(st.hasMoreElements()) {
				dsw.tok("PID");
				dsw.tok("F");
				dsw.tok("");
				dsw.tok("");
				dsw.tok("");
				dsw.tok(st.nextToken());
				dsw.endl();
			}
		}

		// PKG, MAN and TD4 carry their text in element 5, where the parse reads it.
		String[] astrSeg = { "PKG", "MAN", "TD4" };
		String[] astrText = { strPackaging, strMarks, strCallAhead };
		for (int n=0; n<astrSeg.length; n++) {
			// A null text writes no segment. Text that was joined from several parsed segments
			// goes out as one segment.
			if (astrText[n] != null) {
				dsw.tok(astrSeg[n]);
				dsw.tok("");
				dsw.tok("");
				dsw.tok("");
				dsw.tok("");
				dsw.tok(astrText[n]);
				dsw.endl();
			}
		}

		// TD5 is written even when none was parsed, with its fields null.
		dsw.tok("TD5");
		dsw.tok(this.strTD5RoutingSequence);
		dsw.tok("");
		dsw.tok("");
		dsw.tok(this.strTD5TransportationMethod);
		dsw.tok(this.strTD5Routing);
		dsw.endl();

		Enumeration e = hAddress.keys();
		while (e.hasMoreElements()) {
			NAddress addr = (NAddress) hAddress.get(e.nextElement());
			addr.getDataStream(dsw);
		}
		
		for (int n=0; n<getLineCount(); n++) {
			getLine(n).getDataStream(dsw);
		}
		
		dsw.tok("CTT");
		dsw.endl();
		
		// SE carries the loop count since the reset above and the same nCount written in ST.
		dsw.tok("SE");
		dsw.tok("" + dsw.getLoopCount());
		dsw.tok("" + nCount);
		dsw.endl();
	}
}
