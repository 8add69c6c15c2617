/*
 * Persists messages and per-instance method settings held as XML text.
 */
package ixraren.mail;

public interface MessageDataStore {
	public boolean save(IMessage message);
	public void saveMethodSettings(String strMethodInstance, String strName, String strUserName, String strXML);
	public String getMethodSettings(String strMethodInstance);
}
