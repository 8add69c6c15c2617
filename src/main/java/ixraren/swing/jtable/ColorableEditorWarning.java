/*
 * Holds a cell value with an optional tooltip, colors and font, and fills in defaults when those
 * are unset: black text, a yellow background and a bold italic 12-point Monospaced font. Its text
 * form is the wrapped value's toString, or an empty string when the value is null.
 */
package ixraren.swing.jtable;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;

/**
 * Specialized editor marker used to render a cell in a warning color
 */

public class ColorableEditorWarning implements ColorableEditorMarker
{
	Object		o				= null;
	String		strToolTip	= null;
	Color color			= null;
	Color colorFG		= null;
	Font			font		 = null;

	public Border getBorder(){
		return null;
	}
	public void setRendererBG(Color c){
		color = c;
	}
	public void setRendererFG(Color c){
		colorFG = c;
	}

	public String getToolTipText()
	{
		return strToolTip;
	}
	
	public String toString()
	{
		if (getValue() == null)
			return "";
		return getValue().toString();
	}

	public ColorableEditorWarning()
	{
	}

	public ColorableEditorWarning( Object oValue )
	{
		o = oValue;
	}

	public ColorableEditorWarning( Object oValue, String strToolTip )
	{
		this.o = oValue;
		this.strToolTip = strToolTip;
	}
	
	   
	public void setToolTipText( String strToolTip )
	{
		this.strToolTip = strToolTip;
	}
	
	/** Returns the whole object associated with the cell
	*/
	public Object getValue(){
		return o;
	}
	public void setValue( Object o ){
		this.o = o;
	}

	public Color getRendererFG()
	{
		if (colorFG == null)
			return Color.black;
		return colorFG;
	}

	/**
	 * bEditable is not consulted, so editable and read-only cells get the same background.
	 */
	public Color getRendererBG( boolean bEditable )
	{
		if (color == null)
			return Color.yellow;
		return color;
	}
	public void setRendererFont( Font font )
	{
		this.font = font;
	}
	public Font getRendererFont(){
		// The default font is created on first use and kept in the field, so later calls return
		// that same instance until setRendererFont replaces it.
		if (font == null)
			font = new Font("Monospaced", Font.BOLD | Font.ITALIC, 12);
		return font;
	}


}
