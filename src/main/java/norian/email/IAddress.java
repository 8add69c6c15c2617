/*
 * Read-only view of a contact: separate name parts plus a validity test of its e-mail.
 */
package norian.email;

/**
 * The base of an e-mail address: the parts of the name and the e-mail itself, which can be
 * checked.
 */
public interface IAddress
{
	public String getFirstName();
	public String getLastName();
	public boolean isValidEmailAddress();
}
