/*
 * Models one line item of an 850: the PO1 record with up to ten qualifier and part-number pairs,
 * plus the PID, AMT, MAN, SAC, SCH and LIN records after it. Values are kept as element text, and
 * getters convert them through the Constants singleton. The parsing constructor consumes Tokenizer
 * lines until it meets a record it does not handle. getDataStream writes the item back and splits
 * the joined SCH/LIN notes into segments again.
 */
package ixraren.edi;

import ixraren.util.StringExtras;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.StringTokenizer;

public class ST850Line {
/* PO1 */
	public static final String PQ_BG = "BG";
	public static final String PQ_BK = "BK";
	public static final String PQ_CA = "CA";
	public static final String PQ_CG = "CG";
	public static final String PQ_CT = "CT";
	public static final String PQ_EA = "EA";
	public static final String PQ_FT = "FT";
	public static final String PQ_HU = "HU";
	public static final String PQ_KG = "KG";
	public static final String PQ_KT = "KT";
	public static final String PQ_LB = "LB";
	public static final String PQ_MR = "MR";
	public static final String PQ_PC = "PC";
	public static final String PQ_PK = "PK";
	public static final String PQ_RE = "RE";
	public static final String PQ_RL = "RL";
	public static final String PQ_SH = "SH";
	public static final String PQ_SO = "SO";
	public static final String PQ_TH = "TH";
	
	public static final String UQ_HF = "HF";
	public static final String UQ_HP = "HP";
	public static final String UQ_NC = "NC";
	public static final String UQ_PE = "PE";
	public static final String UQ_PF = "PF";
	public static final String UQ_PP = "PP";
	public static final String UQ_TF = "TF";
	public static final String UQ_TP = "TP";
	public static final String UQ_UM = "UM";
	
	public static final String PART_BP = "BP";
	public static final String PART_CB = "CB";
	public static final String PART_EN = "EN";
	public static final String PART_RK = "RK";
	public static final String PART_U2 = "U2";
	public static final String PART_UD = "UD";
	public static final String PART_UI = "UI";
	public static final String PART_UK = "UK";
	public static final String PART_UP = "UP";
	public static final String PART_VC = "VC";
	public static final String PART_VP = "VP";
	
	public static final String MARK_S = "S";
	public static final String MARK_PB = "PB";
	
	String strLineNumber;
	String strQuantity;
	String strPQ;
	String strUnitPrice;
	String strUQ;
	/**
	 * Slot i holds the qualifier and number from PO1 elements 6+2i and 7+2i, so slots 0 to 9 cover
	 * elements 6 to 25. An index outside 0 to 9 throws ArrayIndexOutOfBoundsException in the
	 * indexed setters and getters.
	 */
	String[] strPartNumberQualifier = new String[10];
	String[] strPartNumber = new String[10];

/* PID */
	String strDescription;
	
/* AMT */
	String strCommCode;
	String strCommission;
	
/* MAN */
	String strMarkType;
	String strMark;
	
/* LIN */
	String strLINNotes;
	
/* SAC */
	String strSACAllowanceCharge;
	/**
	 * Together with the allowance/charge field, these hold SAC elements 1 to 7 and element 15.
	 * getDataStream writes them back at the same positions.
	 */
	String strSACServicePromotion;
	String strSACAgencyQualCode;
	String strSACAgencyServProvidr;
	String strSACAmount;
	String strSACAllowCharge;
	String strSACPercent;
	String strSACDescription;
	
	public String getLINNotes() {
		return(strLINNotes);
	}
	
	public void setDescription(String strDescription) {
		this.strDescription = strDescription;
	}
	
	public String getDescription() {
		return(strDescription);
	}
	
	public void setCommCode(String strCommCode) {
		this.strCommCode = strCommCode;
	}
	
	public String getCommCode() {
		return(strCommCode);
	}
	
	public void setMark(String strType, String strMark) {
		strMarkType = strType;
		this.strMark = strMark;
	}
	
	public String getMark() {
		return(strMark);
	}
	
	public String getMarkType() {
		return(strMarkType);
	}
	
	public void setPartNumber(int nIndex, String strPartNumber) {
		this.strPartNumber[nIndex] = strPartNumber;
	}
	
	public String getPartNumber(int nIndex) {
		return(strPartNumber[nIndex]);
	}
	
	public void setPartNumber(String strPartNumber) {
		this.strPartNumber[0] = strPartNumber;
	}
	
	public String getPartNumber() {
		return(strPartNumber[0]);
	}
	
	/**
	 * Returns the number in the first slot, counting from 0, whose qualifier equals the code, or
	 * null if no slot matches. A null qualifier slot is passed over.
	 */
	public String getPartNumberByQualifier(String strQualifier) {
		for (int nIndex = 0; nIndex < 10; nIndex++) {
			if (strPartNumberQualifier[nIndex] != null && strPartNumberQualifier[nIndex].equals(strQualifier)) {
				return(strPartNumber[nIndex]);
			}
		}
		return(null);
	}
	
	public void setPartNumberQualifier(int nIndex, String strPartNumberQualifier) {
		this.strPartNumberQualifier[nIndex] = strPartNumberQualifier;
	}
	
	public String getPartNumberQualifier(int nIndex) {
		return(strPartNumberQualifier[nIndex]);
	}
	
	public void setPartNumberQualifier(String strPartNumberQualifier) {
		this.strPartNumberQualifier[0] = strPartNumberQualifier;
	}
	
	public String getPartNumberQualifier() {
		return(strPartNumberQualifier[0]);
	}
	
	public void setCommission(BigDecimal bdCommission) {
		strCommission = Constants.getInstance().getCurrency(bdCommission);
	}
	
	public BigDecimal getCommission() {
		return(Constants.getInstance().getCurrency(strCommission));
	}
	
	/**
	 * The price is stored via BigDecimal.toString and read back as the same decimal.
	 */
	public void setUnitPrice(BigDecimal bdUnitPrice) {
		strUnitPrice = Constants.getInstance().getCurrency(bdUnitPrice);
	}
	
	public BigDecimal getUnitPrice() {
		return(Constants.getInstance().getCurrency(strUnitPrice));
	}
	
	/**
	 * Multiplies the parsed unit price by the integer quantity. For example, a price of 2.50 and
	 * quantity text "4.9" give 2.50 × 4 = 10.00. A missing quantity counts as 0, and a missing
	 * price falls back to bd0.
	 */
	public BigDecimal getExtendedPrice() {
		BigDecimal bdUP = getUnitPrice();
		BigDecimal bdQ = new BigDecimal(getQuantity());
		if (bdUP != null && bdQ != null) {
			return(bdUP.multiply(bdQ));
		} else {
			return(null);
		}
	}
	
	public void setPartQuantity(String strPartQuantity) {
		strPQ = strPartQuantity;
	}
	
	public String getPartQuantity() {
		return(strPQ);
	}
	
	public void setUnitQuantity(String strUnitQuantity) {
		strUQ = strUnitQuantity;
	}
	
	public String getUnitQuantity() {
		return(strUQ);
	}
	
	public void setQuantity(int nQuantity) {
		strQuantity = "" + nQuantity;
	}
	
	public int getQuantity() {
		return(Constants.getInstance().getInteger(strQuantity));
	}
	
	public void setLineNumber(int nLineNumber) {
		strLineNumber = "" + nLineNumber;
	}

	public void setLineNumber(String strLineNumber) {
		this.strLineNumber = strLineNumber;
	}

	public String getLineNumberString() {
		return(strLineNumber);
	}

	public int getLineNumber() {
		return(Constants.getInstance().getInteger(strLineNumber));
	}

	/**
	 * The PO1 line is optional. When it is present, element 5 is skipped and elements 6 to 25 fill
	 * the ten part slots.
	 */
	public ST850Line(Tokenizer tok) throws IOException {
		if (tok.get(0).equals("PO1")) {
			strLineNumber = tok.get(1);
			strQuantity = tok.get(2);
			strPQ = tok.get(3);
			strUnitPrice = tok.get(4);
			/* from element 6 on: qualifier / part number pairs */
			for (int nIndex = 0; nIndex < 10; nIndex++) {
				strPartNumberQualifier[nIndex] = tok.get(6+(nIndex * 2));
				strPartNumber[nIndex] = tok.get(7+(nIndex * 2));
			}
			tok.nextLine();
		}
		while (tok.hasMore()) {
			if (tok.get(0).equals("PID")) {
				// Only free-form PID, with code F, is accepted. Any other code aborts the whole
				// parse with an IOException.
				if (tok.get(1).equals("F")) {
					/* start a new description line after a full stop, a blank part or a capitalised word */
					String strADD = tok.get(5);
					// After "Steel bracket." any part starts a new line. After "Steel", the part
					// "Blue paint" starts one because it is longer than two characters and begins
					// with an upper-case then a lower-case letter, while "ABC" stays on the same
					// line.
					if (strDescription != null
					&& (strDescription.endsWith(".")
					|| StringExtras.isBlankNULL(strADD)
					|| (strADD.length() > 2
					&& Character.isUpperCase(strADD.charAt(0))
					&& Character.isLowerCase(strADD.charAt(1))))) {
						strDescription += "\n";
					}
					strDescription = StringExtras.concat(strDescription, strADD);
					tok.nextLine();
				} else {
					throw new IOException("Bad edi 850 line PID code: " + tok.get(1));
				}
			} else if (tok.get(0).equals("AMT")) {
				strCommCode = tok.get(1);
				strCommission = tok.get(2);
				tok.nextLine();
			} else if (tok.get(0).equals("MAN")) {
				strMarkType = tok.get(1);
				strMark = tok.get(2);
				tok.nextLine();
			} else if (tok.get(0).equals("SAC")) {
				strSACAllowanceCharge = tok.get(1);
				strSACServicePromotion = tok.get(2);
				strSACAgencyQualCode = tok.get(3);
				strSACAgencyServProvidr = tok.get(4);
				strSACAmount = tok.get(5);
				strSACAllowCharge = tok.get(6);
				strSACPercent = tok.get(7);
				/*8 = condition indicator*/
				/*9 = multiple price quantity*/
				/*10&11 = look at 9*/
				/*12 = amount qualifier*/
				/*13 = multiple price amount*/
				/*14 = look at 13*/
				strSACDescription = tok.get(15);
				tok.nextLine();
			} else if (tok.get(0).equals("SCH")) {
				// An SCH becomes the note "quantity unit phrase on date". Code 106 in element 5
				// adds "Required by", 069 adds "promised for delivery", and any other code adds
				// nothing, which leaves two spaces before "on".
				String strAdd = tok.get(1) + " " + tok.get(2) + " ";
				if (tok.get(5).equals("106")) {
					strAdd += "Required by";
				} else if (tok.get(5).equals("069")) {
					strAdd += "promised for delivery";
				}
				strAdd += " on " + tok.get(6);
				strLINNotes = StringExtras.concatNL(strLINNotes, strAdd);
				tok.nextLine();
			} else if (tok.get(0).equals("LIN")) {
				// A LIN becomes the element 3 id, followed by "  qualifier=value" for the pairs at
				// elements 4–5 and 6–7 whose qualifier is not empty. For example, id 123 with pair
				// VP, 9 gives "123  VP=9".
				String strLIN = "";
				strLIN += tok.get(3);
				if (!tok.get(4).equals("")) {
					strLIN += "  " + tok.get(4) + "=" + tok.get(5);
				}
				if (!tok.get(6).equals("")) {
					strLIN += "  " + tok.get(6) + "=" + tok.get(7);
				}
				strLINNotes = StringExtras.concatNL(strLINNotes, strLIN);
				tok.nextLine();
			} else {
				break;
			}
		}
	}
	
	/**
	 * PO1, PID, AMT, MAN, SAC and the notes as SCH and LIN segments are written. Element 5 is left
	 * empty. Unit quantity is not emitted.
	 */
	public void getDataStream(DataStreamWriter dsw) {
		dsw.tok("PO1");
		dsw.tok(strLineNumber);
		dsw.tok(strQuantity);
		dsw.tok(strPQ);
		dsw.tok(strUnitPrice);
		// Element 5 stays empty, so the pairs start again at element 6, where the parser reads
		// them. A slot with a null qualifier is skipped, and later pairs move up.
		dsw.tok("");
		for (int nIndex = 0; nIndex < 10; nIndex++) {
			if (strPartNumberQualifier[nIndex] != null) {
				dsw.tok(strPartNumberQualifier[nIndex]);
				dsw.tok(strPartNumber[nIndex]);
			}
		}
		dsw.endl();
		
		if (strDescription != null) {
			// Each newline-separated part of the description becomes its own PID F segment, with
			// the text in element 5 as the parser expects.
			StringTokenizer st = new StringTokenizer(strDescription, "\n");
			while (st.hasMoreElements()) {
				dsw.tok("PID");
				dsw.tok("F");
				dsw.tok("");
				dsw.tok("");
				dsw.tok("");
				dsw.tok(st.nextToken());
				dsw.endl();
			}
		}

		if (strCommission != null) {
			dsw.tok("AMT");
			dsw.tok(strCommCode);
			dsw.tok(strCommission);
			dsw.endl();
		}

		if (strMark != null) {
			dsw.tok("MAN");
			dsw.tok(strMarkType);
			dsw.tok(strMark);
			dsw.endl();
		}

		if (strLINNotes != null) {
			// Each note line goes back into the segment it was read from: an SCH note is
			// "quantity unit phrase on date", any other line is a LIN id with its "  q=v" pairs.
			StringTokenizer st = new StringTokenizer(strLINNotes, "\n");
			while (st.hasMoreElements()) {
				String strNote = st.nextToken();
				String[] astr = strNote.split(" ", 3);
				// The note is split at its first two spaces, and it counts as SCH only when the
				// rest is a known phrase, or nothing, followed by " on ". For example, "10 EA
				// Required by on " plus a date writes 10, EA, two empty elements, code 106 and the
				// date. An empty phrase writes an empty code.
				if (astr.length == 3 && astr[2].matches("(Required by|promised for delivery|) on .*")) {
					dsw.tok("SCH");
					dsw.tok(astr[0]);
					dsw.tok(astr[1]);
					dsw.tok("");
					dsw.tok("");
					dsw.tok(astr[2].startsWith("R") ? "106" : astr[2].startsWith("p") ? "069" : "");
					dsw.tok(astr[2].substring(astr[2].indexOf(" on ") + 4));
				} else {
					// Any other note is split on double spaces. The first piece goes to element 3,
					// and each "q=v" piece becomes two elements through splitL and splitR on "=",
					// so "123  VP=9" writes LIN, two empty elements, 123, VP, 9.
					astr = strNote.split("  ");
					dsw.tok("LIN");
					dsw.tok("");
					dsw.tok("");
					dsw.tok(astr[0]);
					for (int nIndex = 1; nIndex < astr.length; nIndex++) {
						dsw.tok(StringExtras.splitL(astr[nIndex], "="));
						dsw.tok(StringExtras.splitR(astr[nIndex], "="));
					}
				}
				dsw.endl();
			}
		}
		
		// SAC is written for every line, with null fields as empty elements. Elements 8 to 14 stay
		// empty so that the description lands in element 15.
		dsw.tok("SAC");
		dsw.tok(strSACAllowanceCharge);
		dsw.tok(strSACServicePromotion);
		dsw.tok(strSACAgencyQualCode);
		dsw.tok(strSACAgencyServProvidr);
		dsw.tok(strSACAmount);
		dsw.tok(strSACAllowCharge);
		dsw.tok(strSACPercent);
		dsw.tok("");
		dsw.tok("");
		dsw.tok("");
		dsw.tok("");
		dsw.tok("");
		dsw.tok("");
		dsw.tok("");
		dsw.tok(strSACDescription);
		dsw.endl();
	}
}
