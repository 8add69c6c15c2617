/*
 * Declares two string getters, one primary and one secondary.
 */
package ixraren.util;

public interface DictionaryEntry
{
	public String getPrimary();
	public String getSecondary();
}
