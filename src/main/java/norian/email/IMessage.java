package norian.email;

/**
 * A whole message as read from a file; its items are the parts of the message.
 */
public interface IMessage extends IMessageItem
{
}
