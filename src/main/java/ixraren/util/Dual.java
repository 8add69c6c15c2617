/*
 * Declares a code string paired with a description string.
 */
package ixraren.util;

public interface Dual
{
	public String getCode();
	public String getDescription();
}
