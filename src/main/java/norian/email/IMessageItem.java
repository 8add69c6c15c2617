/*
 * A tree of message parts: getItems gives an item's children and getContent its own data, so
 * callers walk the tree recursively. Every method declares Exception, so each call needs handling.
 */
package norian.email;

import java.util.List;

/**
 * One part of a read message: a message, a container of parts or a single part such as an
 * attachment. getItems lists the parts held directly inside it, empty for a single part.
 */
public interface IMessageItem
{
	public List<IMessageItem> getItems() throws Exception;
	public String getContentType() throws Exception;
	/**
	 * bAsText true gives a text part as a String. Otherwise, and for items that hold no text, the
	 * content comes in the form the reader keeps it: a File for mail read from a .eml, a byte[]
	 * for an Outlook attachment. Null when the item has no content of its own.
	 */
	public Object getContent(boolean bAsText) throws Exception;
	/**
	 * The file name of the part, null when it has none.
	 */
	public String getFileName() throws Exception;
}
