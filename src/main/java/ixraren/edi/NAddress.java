/*
 * Holds one party address of an 850, read from an N1 record and the N2, N3 and N4 records after
 * it, and written back as N1, N3 and N4 segments. The parsing constructor consumes lines from a
 * shared Tokenizer and stops at the first record it does not handle, leaving that line current for
 * the caller. The qualifier constants are the codes that getKindString turns into labels.
 */
package ixraren.edi;

import java.io.IOException;

public class NAddress {
	static public final String NADDR_BS = "BS";
	static public final String NADDR_BT = "BT";
	static public final String NADDR_BY = "BY";
	static public final String NADDR_EN = "EN";
	static public final String NADDR_SE = "SE";
	static public final String NADDR_ST = "ST";
	static public final String COUNTRY_CAN = "CAN";
	static public final String COUNTRY_MEX = "MEX";
	static public final String COUNTRY_USA = "USA";
 
	String strAddressType;
	String strCompanyName;
	String strLine1;
	String strLine2;
	String strCity;
	String strState;
	String strZip;
	String strCountry;
	
	/**
	 * A null qualifier gives "Not Defined", and a code other than the six constants is echoed
	 * after "Not Defined: ".
	 */
	public String getKindString() {
		if (strAddressType == null) {
			return("Not Defined");
		} else if (strAddressType.equals(NADDR_BS)) {
			return("Bill and Ship To");
		} else if (strAddressType.equals(NADDR_BT)) {
			return("Bill-to-Party");
		} else if (strAddressType.equals(NADDR_BY)) {
			return("Buying Party (Purchaser)");
		} else if (strAddressType.equals(NADDR_EN)) {
			return("End User");
		} else if (strAddressType.equals(NADDR_SE)) {
			return("Selling Party");
		} else if (strAddressType.equals(NADDR_ST)) {
			return("Ship To");
		}
		return("Not Defined: " + strAddressType);
	}
	
	public String getAddressType() {
		return(strAddressType);
	}
	
	public void setAddressType(String addressType) {
		strAddressType = addressType;
	}

	public String getCompanyName() {
		return(strCompanyName);
	}
	
	public void setCompanyName(String strCompanyName) {
		this.strCompanyName = strCompanyName;
	}
	
	public String getLine1() {
		return(strLine1);
	}
	
	public void setLine1(String strLine1) {
		this.strLine1 = strLine1;
	}
	
	public String getLine2() {
		return(strLine2);
	}

	public void setLine2(String strLine2) {
		this.strLine2 = strLine2;
	}
	
	public String getCity() {
		return(strCity);
	}

	public void setCity(String strCity) {
		this.strCity = strCity;
	}
	
	public String getState() {
		return(strState);
	}

	public void setState(String strState) {
		this.strState = strState;
	}
	
	public String getZip() {
		return(strZip);
	}

	public void setZip(String strZip) {
		this.strZip = strZip;
	}

	public String getCountry() {
		return(strCountry);
	}

	public void setCountry(String strCountry) {
		this.strCountry = strCountry;
	}

	/**
	 * The N1 line is optional. Without it, the type and company stay null and the loop starts at
	 * the current line.
	 */
	public NAddress(Tokenizer tok) throws IOException {
		if (tok.get(0).equals("N1")) {
			strAddressType = tok.get(1);
			strCompanyName = tok.get(2);
			tok.nextLine();
		}
		while (tok.hasMore()) {
			if (tok.get(0).equals("N2")) {
				strLine1 = tok.get(1);
				tok.nextLine();
			} else if (tok.get(0).equals("N3")) {
				if (strLine1 == null) {
					strLine1 = tok.get(1);
				} else {
					strLine2 = tok.get(1);
				}
				tok.nextLine();
			} else if (tok.get(0).equals("N4")) {
				strCity = tok.get(1);
				strState = tok.get(2);
				strZip = tok.get(3);
				strCountry = tok.get(4);
				tok.nextLine();
			} else {
				break;
			}
		}
	}

	/**
	 * N1, N3 and N4 are always written, even with null fields. Each address line goes out as its
	 * own N3, line 2 only when there is one.
	 */
	public void getDataStream(DataStreamWriter dsw) {
		dsw.tok("N1");
		dsw.tok(strAddressType);
		dsw.tok(strCompanyName);
		dsw.endl();
		
		dsw.tok("N3");
		dsw.tok(strLine1);
		dsw.endl();

		if (strLine2 != null) {
			dsw.tok("N3");
			dsw.tok(strLine2);
			dsw.endl();
		}

		dsw.tok("N4");
		dsw.tok(strCity);
		dsw.tok(strState);
		dsw.tok(strZip);
		dsw.tok(strCountry);
		dsw.endl();
	}
}
