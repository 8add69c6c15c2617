/*
 * Wraps a cell value together with a tool tip, alt text for icons, and renderer colours and font,
 * for the table renderers to read. The getters return the stored fields, and getRendererBG chooses
 * the background from whether the cell is editable.
 */
package ixraren.swing.jtable;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.border.Border;

public class ImageEditorData
  implements ColorableEditorMarker {
  Object o = null;
  String strToolTip = null;
  Color color = null;

  public Border getBorder() {
    return null;
  }

  public void setRendererBG(Color color) {
    this.color = color;
  }

  public String getToolTipText() {
    return strToolTip;
  }

  public String getAltText() {
    return strAltText;
  }

  public void setAltText(String altText) {
    strAltText = altText;
  }
  /**
   * Shows the alt text in place of an icon when alt text is set, otherwise the value's own text,
   * and an empty string for a null value.
   */
  public String toString() {
    if (getValue() == null) {
      return "";
    }
    if (getValue() instanceof Icon && getAltText() != null) {
      return getAltText();
    }
    return getValue().toString();
  }
  String strAltText = null;

  public ImageEditorData() {
  }

  public ImageEditorData(Object oValue) {
    o = oValue;
  }

  public ImageEditorData(Object oValue, String strToolTip) {
    o = oValue;
    this.strToolTip = strToolTip;
  }

  public void setToolTipText(String strToolTip) {
    this.strToolTip = strToolTip;
  }

  public Object getValue() {
    return o;
  }

  public void setValue(Object o) {
    this.o = o;
  }

  public Color getRendererFG() {
    return Color.black;
  }
  /**
   * Editable cells get null; read-only cells get the colour set by setRendererBG, or white if none
   * was set.
   */
  public Color getRendererBG(boolean bEditable) {
    if (bEditable) {
      return null;
    }
    if (color == null) {
      return Color.white;
    }
    return color;
  }
  Font font = new Font("Dialog", Font.PLAIN, 12);
  public Font getRendererFont() {
    return font;
  }

}
