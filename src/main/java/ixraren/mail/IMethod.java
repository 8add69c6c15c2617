/*
 * A delivery channel that reports which message parts it sends, sends a message with an int
 * result, takes settings as XML and may receive into a store.
 */
package ixraren.mail;

import java.awt.Component;

public interface IMethod
{
	public void setXML(String strXML);
	public String getMethodInstance();
	public String getMethodName();

	public boolean sendsSubject();
	public boolean sendsTo();
	public boolean sendsMessage();
	public boolean sendsAttachment();
	
	public int send(Component cmpParent, IMessage msg);
	
	public void configure(Component cmpParent, MessageDataStore msgDB);
	
	public boolean canReceive();
	public void doReceive(Component cmpParent, MessageDataStore msgDB);
}
