/*
 * Returns an address for a parent component, optionally for a named role.
 */
package ixraren.mail;

import java.awt.Component;

public interface IAddressLookup {
	IAddress getAddress(Component cmpParent);
	IAddress getAddress(Component cmpParent, String strRole);
}
