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
	
	/**
	 * Null or unparseable text yields null rather than an exception.
	 */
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
	 * Falls back to a double parse truncated toward zero, so "12.7" gives 12. Null or unparseable
	 * text gives 0.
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
			bdPrice = new BigDecimal(strPrice.trim());
			// Text without a decimal point is scaled by bdP100. Null or unparseable text becomes
			// bd0.
			if (strPrice.indexOf(".") < 0) {
				bdPrice = bdPrice.multiply(ixraren.math.Constants.bdP100);
			}
		} catch (Exception ex) {
			bdPrice = ixraren.math.Constants.bd0;
		}
		return(bdPrice);
	}

	public String getCurrency(BigDecimal bdCurrency) {
		return(bdCurrency.toString());
	}
}
