/*
 * Holds string preferences in one table that can be turned into an XML string and rebuilt from
 * one. Keys match exactly, case included. The typed getters fall back to a caller default when a
 * value is absent or does not parse. The Swing overloads copy component state into and out of the
 * table, with booleans stored as "Y" or "N".
 */
package ixraren.util;

import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import ixraren.swing.LabeledFTTimeframeCombo;

/*
Preferences kept in a string containing XML
*/
public class PreferencesXML {
  java.util.Hashtable hash = new java.util.Hashtable();
  /**
   * Dates are written and parsed with this pattern, whose time parts are separated by dots. Being
   * static, it is shared by every instance.
   */
  static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
  public Enumeration keys() { return hash.keys(); }
  public PreferencesXML() {
  }
  public PreferencesXML(String xml) {
    setXML(xml);
  }

  public String getXML() {
    // Hashtable here is ixraren.util.Hashtable from this package, not java.util.Hashtable.
    return Hashtable.getXML(hash);
  }
  public void setXML(String xml) {
    try {
      // Input that StringExtras.isBlankNULL accepts is skipped. Any exception from parsing is
      // swallowed, so the caller sees no error.
      if (!StringExtras.isBlankNULL(xml))
        Hashtable.getXML(hash,xml);
    } catch (Exception e) {}
  }

  /**
   * Holds at most one listener; adding a listener replaces any earlier one.
   */
  ActionListener listener;
  public void addActionListener(ActionListener listener) {
    this.listener=listener;
  }
  public void removeActionLister(ActionListener listener) {
    // The listener is cleared only when the same object is passed in.
    if (this.listener==listener) this.listener = null;
  }
  public void reset() { hash.clear(); }
  public void clear(String strName) {  hash.remove(strName); }

  public void set(String strName, String strValue) {
    // A null name is ignored, and a null value removes the entry.
    if (strName == null)
      return;

    if (strValue == null)
      hash.remove(strName);
    else
      hash.put(strName,strValue);
  }
  /**
   * Stored as decimal text; for example, 42 becomes "42".
   */
  public void set(String strName, int intValue) {
    hash.put(strName,""+intValue);
  }
  public String get(String key) {
    // A null key returns null here instead of reaching Hashtable.get.
    if (key == null) return null;
    return (String)hash.get(key);
  }
  public String get(String key, String strDefault) {
    String strRet = (String)hash.get(key);
    if (strRet==null) strRet = strDefault;
    return strRet;
  }
  public int get(String key, int nDefault) {
    int nRet = nDefault;
    String strRet = (String)hash.get(key);
    try {
      nRet = Integer.parseInt(strRet);
    } catch (Exception e) {};
    return nRet;
  }
  public java.util.Date get(String key, java.util.Date date) {
    java.util.Date dateRet = date;
    String strRet = (String)hash.get(key);
    try {
      // A missing value, or text that does not fit the sdf pattern, makes parse throw, and the
      // given date is returned.
      dateRet = PreferencesXML.sdf.parse(strRet);
    } catch (Exception e) {};
    return dateRet;
  }
  public void set(String key, java.util.Date date) {
    hash.put(key,PreferencesXML.sdf.format(date));
  }
  
  public double get(String key, double nDefault) {
    double nRet = nDefault;
    String strRet = (String)hash.get(key);
    try {
      nRet = Double.parseDouble(strRet);
    } catch (Exception e) {};
    return nRet;
  }

  // Combos
  public void set(String key, JComboBox cmb) {
    if (cmb.getSelectedItem()==null) {
      set(key, (String)null);
    } else {
      set(key,cmb.getSelectedItem().toString());
    }
  }
  public void get(String key, JDialog dlg) {
    dlg.setSize(get(key + ".width", dlg.getWidth()), get(key + ".height", dlg.getHeight()));
    dlg.setLocation(get(key + ".X", dlg.getLocation().x), get(key + ".Y", dlg.getLocation().y));
  }
  public void set(String key, JDialog dlg) {
    set(key + ".width", dlg.getWidth());
    set(key + ".height", dlg.getHeight());
    set(key + ".X", dlg.getLocation().x);
    set(key + ".Y", dlg.getLocation().y);
  }
  /**
   * Frames here store location along with size, and have no maximized state.
   */
  public void get(String key, JFrame dlg) {
    dlg.setSize(get(key + ".width", dlg.getWidth()), get(key + ".height", dlg.getHeight()));
    dlg.setLocation(get(key + ".X", dlg.getLocation().x), get(key + ".Y", dlg.getLocation().y));
  }
  public void set(String key, JFrame dlg) {
    set(key + ".width", dlg.getWidth());
    set(key + ".height", dlg.getHeight());
    set(key + ".X", dlg.getLocation().x);
    set(key + ".Y", dlg.getLocation().y);
  }

  public void set(String key,  LabeledFTTimeframeCombo cmb) {
    set(key + ".From", cmb.getValueFrom());
    set(key + ".To", cmb.getValueTo());
  }
  public void get(String key, LabeledFTTimeframeCombo cmb) {
    cmb.setValue(get(key + ".From", ""),get(key + ".To", ""));
  }
  public void get(String key, JComboBox cmb) {
    key = get(key);
    if (key != null) {
      for (int nIndex = 0; nIndex < cmb.getItemCount(); nIndex++) {
        String strT = null;
        // Items are compared by their text, which is how set(String, JComboBox) stores them.
        if (cmb.getItemAt(nIndex) instanceof String) {
          strT = (String)cmb.getItemAt(nIndex);
        } else if (cmb.getItemAt(nIndex) != null) {
          strT = cmb.getItemAt(nIndex).toString();
        }
        if (strT != null)
          if (strT.equals(key)) {
            cmb.setSelectedIndex(nIndex);
            // Stops at the first item whose text equals the stored value.
            break;
          }
      }
    }
  }

  public void get(String key, JComboBox cmb, String strDefault) {
    key = get(key, strDefault);
    if (key != null) {
      for (int nIndex = 0; nIndex < cmb.getItemCount(); nIndex++) {
        String strT = null;
        if (cmb.getItemAt(nIndex) instanceof String) {
          strT = (String)cmb.getItemAt(nIndex);
        } else if (cmb.getItemAt(nIndex) != null) {
          strT = cmb.getItemAt(nIndex).toString();
        }
        // There is no break here, so when several items share the same text, the last match ends
        // up selected.
        if (strT != null)
          if (strT.equals(key))
            cmb.setSelectedIndex(nIndex);
      }
    }
  }

  // Checkboxes
  public void set(String key,  JCheckBox cb) {
    if (cb.isSelected())
      set(key, "Y");
    else
      set(key, "N");

  }

  public void set(String key,  JTextField tf) {
    set(key, tf.getText());
  }
  /**
   * An absent name empties the field.
   */
  public void get(String key, JTextField tf) {
    tf.setText(get(key,""));
  }

  public void set(String key,  JSpinner cb) {
    Object o = cb.getValue();
    if (o instanceof Integer) {
        Integer i = (Integer) (o);
        set(key,i.intValue());
    } else if (o==null) {
        System.out.println("UNKNOWN SPINNER TYPE: NULL");
    } else {
        System.out.println("UNKNOWN SPINNER TYPE: " + o.getClass().getName());
    }
  }

  public void set(String key,  boolean cb) {
    if (cb)
      set(key, "Y");
    else
      set(key, "N");

  }
  public void set(String key,  JRadioButton cb) {
    if (cb.isSelected())
      set(key, "Y");
    else
      set(key, "N");
  }
  public void set(String key,  JCheckBoxMenuItem cb) {
    if (cb.isSelected())
      set(key, "Y");
    else
      set(key, "N");

  }
  public void get(String key, JCheckBox cb) {
    key = get(key);
    cb.setSelected(key != null && key.equals("Y"));
  }
  public void get(String key, JCheckBox cb, boolean b) {
    key = get(key, b ? "Y" : "N");
    cb.setSelected(key != null && key.equals("Y"));
  }

  public boolean get(String key, boolean b) {
    key = get(key);
    if (key != null) return key.equals("Y");
    else return b;
  }

  public void get(String key, JRadioButton cb) {
    key = get(key);
    boolean bRequired = key != null && key.equals("Y");
    if (cb.isSelected()!=bRequired)
      cb.setSelected(bRequired);
  }

  /**
   * Unlike the two-argument form, this always calls setSelected, so it clears the button when the
   * stored or default value is not "Y".
   */
  public void get(String key, JRadioButton cb,boolean b) {
    key = get(key, b ? "Y" : "N");
    cb.setSelected(key != null && key.equals("Y"));
  }
  public void get(String key, JSpinner cb) {
    cb.setValue(get(key,0));
  }
  public void get(String key, JSpinner cb, int nDefault) {
    cb.setValue(get(key,nDefault));
  }
  public void get(String key, JCheckBoxMenuItem cb) {
    key = get(key);
    cb.setSelected(key != null && key.equals("Y"));
  }

  /**
   * Round-trips a string of non-ASCII characters between A and Z through getXML and the XML
   * constructor. It then prints the XML, both strings and whether they are equal, which checks
   * that the encoding keeps such characters.
   */
  public static void main(String[] args) {
    try {
      String strTest = "A\u00f9\u00fb\u00fc\u00ff\u20ac\u00e0\u00e2\u00e6\u00e7\u00e9\u00e8\u00ea\u00eb\u00ef\u00ee\u00f4\u0153Z";
      PreferencesXML xml = new PreferencesXML();
      xml.set("Test",strTest);
      String strXML = xml.getXML();
      PreferencesXML xmlCopy = new PreferencesXML(strXML);
      String strTest2 = xmlCopy.get("Test");
      System.out.println("XML: " + strXML);
      System.out.println("Original: " + strTest);
      System.out.println("Stored: " + strTest2);
      boolean bMatch = strTest.equals(strTest2);
      System.out.println("Matched: " + bMatch);
    } catch (Exception ex) {
      // Any exception during the round trip is passed to Debug's shared instance for logging.
      Debug.getInstance().log(ex);
    }
  }
}
