/*
 * Wraps a cell value with a tooltip and with renderer colours and a font for struck-out display.
 * The foreground and the font have defaults. The border is always null, and the background stays
 * null until set, whatever the editability.
 */
package ixraren.swing.jtable;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;

import javax.swing.border.Border;

public class ColorableEditorStrikeout implements ColorableEditorMarker
{
	Object		o  =null;
	String		strToolTip=null;
	Color				color=null;
	Color				colorFG=null;
	Font				font=null;

	@Override
	public Border getBorder(){ return null; }

	public void setRendererBG(Color c){ color = c; }
	public void setRendererFG(Color c){ colorFG = c; }

	@Override
	public String getToolTipText(){ return strToolTip; }

	@Override
	public String toString() {
		// A null value shows as an empty string.
		if( getValue()==null ) return "";
		return getValue().toString();
	}

	public ColorableEditorStrikeout(){}
	public ColorableEditorStrikeout(Object oValue){ o = oValue; }
	public ColorableEditorStrikeout(Object oValue,String strToolTip){
		o = oValue;
		this.strToolTip = strToolTip;
	}

	public void setToolTipText( String strToolTip ){
		this.strToolTip = strToolTip;
	}

	@Override
	public Object getValue(){ return o; }
	@Override
	public void		 setValue(Object o){ this.o = o; }

	@Override
	public Color	getRendererFG(){
		// Falls back to a new dark orange Color on each call until a foreground is set.
		if( colorFG==null )
			return new Color(196,98,0); // dark orange
		return colorFG;
	}

	@Override
	public Color	getRendererBG(boolean bEditable){ return color; }

	public void setRendererFont(Font font){ this.font = font; }

	@Override
	public Font	getRendererFont(){
		// The default font carries the strike itself, so any label drawing with it strikes out.
		if( font==null )
			font = new Font("Monospaced",Font.ITALIC+Font.PLAIN,12).deriveFont(
				java.util.Collections.singletonMap(TextAttribute.STRIKETHROUGH,TextAttribute.STRIKETHROUGH_ON));
		return font;
	}
}
