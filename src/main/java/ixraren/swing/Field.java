/*
 * Installs an inner PlainDocument that reads the outer field's flags on every insert, so the
 * setters take effect without rebuilding the document.
 */
package ixraren.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field that can force upper case and cap its length. Both apply to text inserted after they
 * are set; text already in the field stays as it is.
 */
public class Field extends JTextField
{
	boolean bUpperCase = false;
	/**
	 * Zero or less means no limit.
	 */
	int nMaxCharacterLength = -1;

	public Field()
	{
		setDocument(new FieldDocument());
	}

	public void setUpperCase(boolean b) { bUpperCase = b; }
	public boolean getUpperCase() { return bUpperCase; }

	public void setMaxCharacterLength(int n) { nMaxCharacterLength = n; }
	public int getMaxCharadcterLength() { return nMaxCharacterLength; }

	class FieldDocument extends PlainDocument
	{
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
		{
			if (str == null)
				return;
			// Case is changed before the length cut, so the cut counts the upper-cased text, which
			// can be longer: "ß" becomes "SS".
			if (bUpperCase)
				str = str.toUpperCase();
			if (nMaxCharacterLength > 0)
			{
				// Only what still fits is kept, e.g. limit 10, 8 held, "abcde" adds "ab".
				int nRoom = nMaxCharacterLength - getLength();
				// No room also covers a field that was already longer than a limit set afterwards;
				// such inserts are dropped whole.
				if (nRoom <= 0)
					return;
				if (str.length() > nRoom)
					str = str.substring(0, nRoom);
			}
			super.insertString(offs, str, a);
		}
	}
}
