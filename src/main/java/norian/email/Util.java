/*
 * Sorts strings met in mail handling. isValidEmailAddress parses with Jakarta Mail's strict
 * InternetAddress and accepts only a bare address. The two content-type tests reduce a MIME type
 * to its lower-case base through getBaseType and compare that with fixed names.
 */
package norian.email;

import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;

public class Util
{
	/**
	 * A single plain address such as "name@example.com", checked by the rules of RFC 822. A
	 * name around it ("Name <name@example.com>") or a list is not an e-mail address.
	 */
	public static boolean isValidEmailAddress(String strEMail)
	{
		if(strEMail == null)
		{
			return false;
		}
		try
		{
			InternetAddress address = new InternetAddress(strEMail, true);
			address.validate();
			return address.getPersonal() == null && strEMail.trim().equals(address.getAddress());
		}
		catch(AddressException ex)
		{
			return false;
		}
	}

	public static boolean isPDFContentType(String strType)
	{
		String strBase = getBaseType(strType);
		return strBase.equals("application/pdf") || strBase.equals("application/x-pdf");
	}

	/**
	 * The Excel 97 to 2003 types and their macro variants, and the Office Open XML spreadsheets.
	 */
	public static boolean isExcelContentType(String strType)
	{
		String strBase = getBaseType(strType);
		// Because getBaseType lower-cases the type, a mixed-case Office name such as
		// application/vnd.ms-excel.sheet.macroEnabled.12 still matches these lower-case prefixes.
		return strBase.startsWith("application/vnd.ms-excel") ||
			strBase.startsWith("application/vnd.openxmlformats-officedocument.spreadsheetml.") ||
			strBase.equals("application/x-excel") ||
			strBase.equals("application/x-msexcel");
	}

	/**
	 * The type without its parameters, in lower case; "" for null.
	 */
	static String getBaseType(String strType)
	{
		if(strType == null)
		{
			return "";
		}
		int nIndex = strType.indexOf(';');
		if(nIndex >= 0)
		{
			strType = strType.substring(0, nIndex);
		}
		return strType.trim().toLowerCase();
	}
}
