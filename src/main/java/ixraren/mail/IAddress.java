/*
 * Adds name, company, fax and routing lookups, plus XML output under a role, to the shared address
 * contract.
 */
package ixraren.mail;

public interface IAddress extends norian.email.IAddress {
	public String getFullName();
	public String getCompanyName();
	public String getEMail();
	public String getFAX();
	public String getRouting(String strMethod);
	
	public void getXML(StringBuffer sb, String strRole);
}
