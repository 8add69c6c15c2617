/*
 * Swaps in an upper-casing TextValidationDocument after TextEditor has installed its plain one.
 */
package ixraren.swing.jtable;

/**
 * A TextEditor whose document upper-cases everything typed or loaded into it.
 */
public class TextEditorUC extends TextEditor
{
	public TextEditorUC()
	{
		super();
		doc = new TextValidationDocument(this, true);
		setDocument(doc);
	}
}
