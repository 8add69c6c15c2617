/*
 * Gives an Item the IMessage type; reading and walking come from Item unchanged.
 */
package norian.email.mw.JavaMail;

import jakarta.mail.Part;
import norian.email.IMessage;

/**
 * A read message, the top item or one attached to another message.
 */
class Message extends Item implements IMessage
{
	Message(Part part)
	{
		super(part);
	}
}
