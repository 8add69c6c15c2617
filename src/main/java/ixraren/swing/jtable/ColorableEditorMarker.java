/*
 * Wraps a cell value with the border, tooltip, colours and font that renderers use; editors unwrap
 * it with getValue.
 */
package ixraren.swing.jtable;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;

public interface ColorableEditorMarker
{
	public Object	getValue();
	public void 	setValue(Object o);
	public Border	getBorder();
	public String	getToolTipText();
	public Color	getRendererFG();
	public Color	getRendererBG(boolean bEditable);
	public Font	getRendererFont();
}
