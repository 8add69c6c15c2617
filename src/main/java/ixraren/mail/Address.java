/*
 * Holds one mail party: full name, e-mail, fax, role, company and a table from routing method to
 * code. It can be built empty, from the bracketed text that toString produces, or from an XML node
 * whose child tags are matched by name ignoring case; getXML writes the same tags back. The text
 * form carries only name, e-mail and fax, so company, role and routing are lost on a round trip
 * through toString and the String constructor.
 */
package ixraren.mail;

import ixraren.util.StringExtras;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import norian.xml.doc.IXMLNode;

public class Address implements IAddress
{
	String strFullName;
	String strEMail;
	String strFAX;
	String strRole;
	String strCompanyName;
	
	/**
	 * Null or blank fields are skipped, so an address holding only an e-mail prints as just the
	 * bracketed e-mail with no name.
	 */
	public String toString() {
		String str = "";
		if(!StringExtras.isBlankNULL(strFullName)) str += strFullName;
		if(!StringExtras.isBlankNULL(strEMail)) str += "[" + strEMail + "]";
		if(!StringExtras.isBlankNULL(strFAX)) str += "[" + strFAX + "]";
		return str;
	}
	public Address() {
		super();
	}
	
	/**
	 * Splits on both '[' and ']' and lets setValue sort each piece by content, not position, so a
	 * later piece of the same kind overwrites an earlier one.
	 */
	public Address(String str) {
		super();
		StringTokenizer st = new StringTokenizer(str, "[]");
		while(st.hasMoreTokens()) {
			setValue(st.nextToken());
		}
	}
	
	/**
	 * Util.get falls back to the passed current value only for a null node, so each matched tag
	 * replaces its field, even with a null value; repeated Routing tags each add their pairs.
	 */
	public Address(IXMLNode nodeP) {
		super();
		if(nodeP != null && nodeP.getChildren() != null) {
			for(IXMLNode node : nodeP.getChildren()) {
				if(node.getNodeName() != null) {
					String strName = node.getNodeName();
					if(strName.compareToIgnoreCase("FullName") == 0) {
						setFullName(Util.get(node, getFullName()));
					} else if(strName.compareToIgnoreCase("CompanyName") == 0) {
						setCompanyName(Util.get(node, getCompanyName()));
					} else if(strName.compareToIgnoreCase("EMail") == 0) {
						setEMail(Util.get(node,  getEMail()));
					} else if(strName.compareToIgnoreCase("FAX") == 0) {
						setFAX(Util.get(node,  getFAX()));
					} else if(strName.compareToIgnoreCase("Role") == 0) {
						setRole(Util.get(node,  getRole()));
					} else if(strName.compareToIgnoreCase("Routing") == 0) {
						getRouting(node);
					}
				}
			}
		}
	}
	/**
	 * Pairs each Code with the latest Method before it: a new Method drops any pending Code, and a
	 * stored pair clears both. So Method A, Code 1, Code 2 stores only A with 1.
	 */
	void getRouting(IXMLNode nodeP) {
		if(nodeP != null && nodeP.getChildren() != null) {
			// Method and Code arrive as separate sibling nodes, so they are kept across iterations
			String strMethod = null;
			String strCode = null;
			for(IXMLNode node : nodeP.getChildren()) {
				if(node != null && node.getNodeName() != null) {
					String strName = node.getNodeName();
					if(strName.compareToIgnoreCase("Method") == 0) {
						strMethod = Util.get(node, (String)null);
						strCode = null;
					}
					if(strName.compareToIgnoreCase("Code") == 0) {
						strCode = Util.get(node, (String)null);
					if(strCode != null && strMethod != null) {
							setRouting(strMethod, strCode);
							strMethod = null;
							strCode = null;
						}
					}
					
				}
			}
		}
	}
	/**
	 * '@' is tested first, so a piece with both '@' and '#' counts as e-mail. A name made only of
	 * digits lands in FAX, and null is ignored.
	 */
	public void setValue(String str) {
		if(str != null) {
			if(str.contains("@")) {
				strEMail = str;
			} else if(str.contains("#") || isPhoneNumber(str)) {
				strFAX = str;
			} else {
				strFullName = str;
			}
		}
	}
	
	/**
	 * Only digits, '-', '(', ')', '+', '.' and spaces pass, so "+1 (555) 123.4567" is a number. An
	 * empty string returns true.
	 */
	public boolean isPhoneNumber(String str) {
		boolean isPhone = true;
		for(int nIndex=0; nIndex < str.length(); nIndex++) {
			char ch = str.charAt(nIndex);
			if(Character.isDigit(ch)) {
				continue;
			} else if(ch == '-') {
				continue;
			} else if(ch == '(') {
				continue;
			} else if(ch == ')') {
				continue;
			} else if(ch == '+' || ch == '.' || ch == ' ') {
				continue;
			} else {
				isPhone = false;
				break;
			}
		}
		return isPhone;
	}
	
	/**
	 * The Role tag takes the strRole argument, not the field; routing entries come out in
	 * Hashtable key order, which is not insertion order.
	 */
	public void getXML(StringBuffer sb, String strRole) {
		Util.startTag(sb,  "Address");
		Util.addTag(sb, "FullName", strFullName);
		Util.addTag(sb, "CompanyName", strCompanyName);
		Util.addTag(sb, "EMail", strEMail);
		Util.addTag(sb, "FAX", strFAX);
		Util.addTag(sb, "Role", strRole);
		if(hRouting != null) {
			Enumeration e = hRouting.keys();
			while(e.hasMoreElements()) {
				String strMethod = (String) e.nextElement();
				Util.startTag(sb,  "Routing");
					Util.addTag(sb, "Method", strMethod);
					Util.addTag(sb, "Code", (String) hRouting.get(strMethod));
				Util.endTag(sb, "Routing");
			}
		}
		
		Util.endTag(sb,  "Address");
	}
	public void setFullName(String str) {
		strFullName = str;
	}

	public String getFullName() {
		return strFullName;
	}
	public String getFirstName() {
		return null;
	}
	public String getLastName() {
		return null;
	}
	public void setCompanyName(String str) {
		strCompanyName = str;
	}
	public String getCompanyName() {
		return strCompanyName;
	}
	
	public void setRole(String str) { strRole = str; }
	public String getRole() { return strRole; }
	
	/**
	 * Created on the first setRouting and null until then, which getRouting and getXML check;
	 * Hashtable.put throws on a null method or code.
	 */
	Hashtable hRouting = null;
	
	public void setRouting(String strMethod, String strCode) {
		if(hRouting == null) hRouting = new Hashtable();
		hRouting.put(strMethod, strCode);
	}
	public String getRouting(String strMethod) {
		if(hRouting != null) return (String) hRouting.get(strMethod);
		else return null;
	}
	
	public void setEMail(String str) {
		strEMail = str;
	}
	public String getEMail() {
		return strEMail;
	}
	public void setFAX(String str) {
		strFAX = str;
	}
	public String getFAX() {
		return strFAX;
	}
	public boolean isValidEmailAddress() {
		return norian.email.Util.isValidEmailAddress(getEMail());
	}
}
