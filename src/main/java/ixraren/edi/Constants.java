/*
 * A single shared instance that converts between the text of EDI elements and Java values: dates
 * in yyyyMMdd or a caller's pattern, integers and BigDecimal amounts. The conversions fall back
 * instead of throwing: an unparseable date gives null, a null date gives an empty string and bad
 * integer text gives 0.
 */
package ixraren.edi;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Constants {
	static Constants single = new Constants();
	public static Constants getInstance() {
		return(single);
	}
	private Constants() { }
	
	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	
	public Date getDateFromString(String strDate) {
		try {
			return(sdf.parse(strDate));
		} catch (Exception ex) {
			return(null);
		}
	}
	
	public String getStringFromDate(Date dtDate) {
		if (dtDate == null) {
			return("");
		}
		return(sdf.format(dtDate));
	}

	/**
	 * As above, in the given pattern, e.g. "yyMMdd" for the interchange header's date.
	 */
	public Date getDateFromString(String strDate, String strPattern) {
		try {
			return(new SimpleDateFormat(strPattern).parse(strDate));
		} catch (Exception ex) {
			return(null);
		}
	}

	public String getStringFromDate(Date dtDate, String strPattern) {
		if (dtDate == null) {
			return("");
		}
		return(new SimpleDateFormat(strPattern).format(dtDate));
	}

	/**
	 * Tries an int first, then a double cut toward zero. So " 42 " gives 42, "3.9" gives 3, and
	 * null or "abc" gives 0, because each failure is caught and nReturn keeps its 0.
	 */
	public int getInteger(String strInteger) {
		int nReturn = 0;
		try {
			nReturn = Integer.parseInt(strInteger.trim());
		} catch (Exception ex) {
			try {
				nReturn = (int)Double.parseDouble(strInteger.trim());
			} catch (Exception ex2) { }
		}
		return(nReturn);
	}

	public BigDecimal getCurrency(String strPrice) {
		BigDecimal bdPrice;
		try {
			// X12 amounts are decimal numbers, so "5" is 5. Null or unparseable text becomes bd0.
			bdPrice = new BigDecimal(strPrice.trim());
		} catch (Exception ex) {
			bdPrice = ixraren.math.Constants.bd0;
		}
		return(bdPrice);
	}

	public String getCurrency(BigDecimal bdCurrency) {
		return(bdCurrency.toString());
	}
}
