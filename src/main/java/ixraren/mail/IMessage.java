/*
 * Describes a message that can be addressed, given a subject, body and attachments, dated, tied to
 * a sending method and confirmed. IMethod.send takes such a message, and confirm records an
 * outcome as one of the CONFIRM codes.
 */
package ixraren.mail;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

/**
 * Interface of a Message
 */
public interface IMessage
{
	/**
	 * Confirmation codes used by getConfirmationType and confirm; CONFIRM_NOT_SENT is the only
	 * negative one.
	 */
	public static final int CONFIRM_NOT_SENT = -1;
	public static final int CONFIRM_NONE = 0;
	public static final int CONFIRM_RECEIVED = 1;
	public static final int CONFIRM_STOREANDFORWARD = 2;
	public static final int CONFIRM_LANDED = 3;
	
	/**
	 * Values for the nHint argument of getMessage.
	 */
	public static final int HINT_NONE = 0;
	public static final int HINT_COVER_LETTER = 1;
	
	public boolean canReply();
	public IMessage reply(Component cmpParent) throws Exception;
	public boolean wasSent();
	public int getConfirmationType();
	
	public void addTo(IAddress address);
	public void setToList(IAddress[] addresses);
	public IAddress[] getToList();
	public void setFrom(IAddress address);
	public IAddress getFrom();
	public void setSubject(String strSubject);
	public String getSubject();
	
	public void setMessage(String strMessage);
	public String getTransactionSignature();
	public void setTransactionSignature(String strSignature);
	public String getMessage(int nHint, boolean bForSend);
	
	public void setDateSent(Date dateSent);
	public Date getDateSent();
	public void setDateReceived(Date dateReceived);
	public Date getDateReceived();

	public void setMethod(String strMethod);
	public String getMethod();
	public void setMethodInstance(String strMethodInstance);
	public String getMethodInstance();
	
	public void addAttachment(Object objAttachment);
	public boolean removeAttachment(Object objAttachment);
	public Vector getAttachments();
	/**
	 * nIndex names a position in the list from getAttachments.
	 */
	public File getAttachmentFile(Component cmpParent, int nIndex, boolean bForSend) throws IOException;
	public int getAttachmentCount();
	
	public void confirm(Component cmpParent, IMethod method, int nConfirmType);
}
