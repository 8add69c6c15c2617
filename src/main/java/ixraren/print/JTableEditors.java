/*
 * Turns a cell value into the display text for a given table editor class. getEditorRepresentation
 * picks a formatting rule by comparing the editor class against known editor classes, and it
 * delegates number, currency, date and percent formatting to the shared Styles instance.
 * isCurrency groups the two currency editors so both get the same rule.
 */
package ixraren.print;

import ixraren.math.Constants;
import ixraren.swing.jtable.AdderEditor;
import ixraren.swing.jtable.ButtonEditor;
import ixraren.swing.jtable.CenterTextEditor;
import ixraren.swing.jtable.CheckEditor;
import ixraren.swing.jtable.ComboEditor;
import ixraren.swing.jtable.ComboTextEditor;
import ixraren.swing.jtable.CurrencyEditor;
import ixraren.swing.jtable.CurrencyMultiplierEditor;
import ixraren.swing.jtable.DateEditor;
import ixraren.swing.jtable.IntegerEditor;
import ixraren.swing.jtable.LargeTextEditor;
import ixraren.swing.jtable.NumberEditor;
import ixraren.swing.jtable.PercentEditor;
import ixraren.swing.jtable.RightTextEditor;
import ixraren.swing.jtable.TextEditor;

import java.math.BigDecimal;
import java.util.Date;

public class JTableEditors {

  protected static Styles styles = Styles.getInstance();

  public static String getEditorRepresentation(Class cEditor, Object obj){

    // Null becomes an empty string for every editor.
    if (obj == null) obj = "";
    else {
      if (cEditor == ButtonEditor.class
          || cEditor == CheckEditor.class
          || cEditor == ComboEditor.class
          || cEditor == ComboTextEditor.class
          || cEditor == LargeTextEditor.class
          || cEditor == TextEditor.class
          || cEditor == CenterTextEditor.class
          || cEditor == RightTextEditor.class
          ){
        return obj.toString();
      }

      // Numeric editors show a value equal to Constants.bd0 by compareTo as an empty cell, so
      // scale differences such as 0 versus 0.00 don't matter; non-BigDecimal values fall back to
      // toString.
      if (isCurrency(cEditor)){
        if (obj instanceof BigDecimal){
          BigDecimal bd = (BigDecimal) obj;
          if (bd.compareTo(Constants.bd0) != 0)
            return styles.CFormat((BigDecimal) obj);
          else
            return "";
        }
        return obj.toString();
      }

      if (cEditor == DateEditor.class){
        if (obj instanceof Date) return styles.DFormat((Date) obj);
        return obj.toString();
      }

      if (cEditor == IntegerEditor.class
        || cEditor == NumberEditor.class
        || cEditor == AdderEditor.class) {
        if (obj instanceof BigDecimal){
          BigDecimal bd = (BigDecimal) obj;
          if (bd.compareTo(Constants.bd0) != 0)
            return styles.NFormat((BigDecimal) obj);
          else
            return "";
        }
        return obj.toString();
      }

      // The value is multiplied by Constants.bdP100 before P2Format, which then applies the
      // percent scaling of a percent NumberFormat.
      if (cEditor == PercentEditor.class) {
        if (obj instanceof BigDecimal){
          BigDecimal bd = (BigDecimal) obj;
          if (bd.compareTo(Constants.bd0) != 0)
            return styles.P2Format(Constants.bdP100.multiply((BigDecimal) obj));
          else
            return "";
        }
        return obj.toString();
      }


    }
    // Editor classes not listed above, and the null case, end here with plain toString.
    return obj.toString();

  }

  public static boolean isCurrency(Class cEditor) {

    if (cEditor == CurrencyEditor.class
        || cEditor == CurrencyMultiplierEditor.class) {
      return true;
    }
    return false;
  }

}
