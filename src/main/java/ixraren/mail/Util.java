/*
 * Static helpers that append XML tags to a StringBuffer and read typed values from IXMLNode with
 * fallbacks. Writers skip a tag whose value is null, or blank for text, except the int form, which
 * always writes. Readers return the given default for a null node, and the int and date readers
 * also return it when parsing fails.
 */
package ixraren.mail;

import ixraren.util.Internet;
import ixraren.util.StringExtras;

import java.math.BigDecimal;
import java.util.Date;

import norian.util.DateUtil;
import norian.xml.doc.IXMLNode;

public class Util {
	public static void startTag(StringBuffer sb, String strTag) {
		sb.append("<");
		sb.append(strTag);
		sb.append(">\n");
	}
	public static void endTag(StringBuffer sb, String strTag) {
		sb.append("</");
		sb.append(strTag);
		sb.append(">\n");
	}
	public static void addTag(StringBuffer sb, String strTag) {
		sb.append("<");
		sb.append(strTag);
		sb.append("/>\n");
	}
	/**
	 * Text passes through Internet.normalize before writing; every tag ends with a newline.
	 */
	public static void addTag(StringBuffer sb, String strTag, String strData) {
		if(!StringExtras.isBlankNULL(strData)) {
			sb.append("<");
			sb.append(strTag);
			sb.append(">");
			sb.append(Internet.normalize(strData));
			sb.append("</");
			sb.append(strTag);
			sb.append(">\n");
		}
	}
	public static void addTag(StringBuffer sb, String strTag, byte[] bytes) {
		if(bytes != null) {
			sb.append("<");
			sb.append(strTag);
			sb.append(">");
			sb.append(Internet.normalizeByte(bytes));
			sb.append("</");
			sb.append(strTag);
			sb.append(">\n");
		}
	}
	public static void addTag(StringBuffer sb, String strTag, Date date) {
		if(date != null) {
			sb.append("<");
			sb.append(strTag);
			sb.append(">");
			sb.append(Internet.normalizeDate(date));
			sb.append("</");
			sb.append(strTag);
			sb.append(">\n");
		}
	}
	public static void addTag(StringBuffer sb, String strTag, BigDecimal bd) {
		if(bd != null) {
			sb.append("<");
			sb.append(strTag);
			sb.append(">");
			sb.append(bd.toString());
			sb.append("</");
			sb.append(strTag);
			sb.append(">\n");
		}
	}
	/**
	 * Always written, so 0 still produces a tag.
	 */
	public static void addTag(StringBuffer sb, String strTag, int nValue) {
		sb.append("<");
		sb.append(strTag);
		sb.append(">");
		sb.append("" + nValue);
		sb.append("</");
		sb.append(strTag);
		sb.append(">\n");
	}
	/**
	 * A null node, null value or non-numeric text all reach the catch and give nDefault.
	 */
	public static int get(IXMLNode node, int nDefault) {
		try {
			return Integer.parseInt(node.getNodeValue());
		} catch (Exception ex) {
			return nDefault;
		}
	}
	public static BigDecimal get(IXMLNode node, BigDecimal bdDefault) {
		BigDecimal bd = bdDefault;
		if(node != null) {
			bd = node.getNodeBigDecimalValue();
		}
		return bd;
	}
	public static byte[] get(IXMLNode node, byte[] bytes) {
		byte[] b = bytes;
		if(node != null) {
			b = Internet.getByte(node.getNodeValue());
		}
		return b;
	}
	/**
	 * Returns the node's value even when that value is null; the default is used only for a null
	 * node.
	 */
	public static String get(IXMLNode node, String strDefault) {
		String str = strDefault;
		if(node != null) {
			str = node.getNodeValue();
		}
		return str;
	}
	/**
	 * Tries Internet.getDate first, then DateUtil.parseDate when that gives null; if both fail or
	 * throw, the passed date comes back.
	 */
	public static Date get(IXMLNode node, Date dateDate) {
		String str = node.getNodeValue();
		try {
			Date datePD = null;
			datePD = Internet.getDate(str);
			if(datePD == null) datePD = DateUtil.parseDate(str);
			if(datePD != null) {
				dateDate = datePD;
			}
		} catch (Exception ex) {
		}
		return dateDate;
	}

}
