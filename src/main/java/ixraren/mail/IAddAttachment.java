/*
 * Returns an attachment object for a given parent component.
 */
package ixraren.mail;

import java.awt.Component;

public interface IAddAttachment {
	public Object getAttachment(Component cmpParent);
}
