/*
 * Keeps named string preferences in memory, reads and writes them through a PreferencesIO, and
 * copies values to and from Swing components. Each value sits in hash under its given name and in
 * hashUC under the upper-cased name, and every getter reads hashUC, so lookups ignore case.
 * Changes are queued as pending writes in hashNew and pending removals in hsDelete; save hands
 * these to the IO object and then empties them. load should run before any reads, because it fills
 * hashUC from what the IO put into hash. Booleans are stored as "Y" or "N" and numbers as decimal
 * text.
 */
package ixraren.util;

import ixraren.swing.GUI;
import ixraren.swing.LabeledFTTimeframeCombo;

import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;

import norian.util.DateUtil;

/*
Load, save and access a preferences file
*/
public class PreferencesObject {
  /**
   * Values keyed by the exact name used when set or loaded; this is the table the IO loads into
   * and receives on save.
   */
  java.util.Hashtable hash = new java.util.Hashtable();
  // Same values keyed by upper-cased name, for case-insensitive lookups
  java.util.Hashtable hashUC = new java.util.Hashtable();
  // Values changed since the last save
  java.util.Hashtable hashNew = new java.util.Hashtable();
  // Names removed since the last save
  java.util.HashSet hsDelete = new java.util.HashSet();
  /**
   * Does the actual file reading and writing; setFileName and getFileName pass straight through to
   * it.
   */
  PreferencesIO io = new PreferencesIO();
  public void setIO(PreferencesIO ioP) { io=ioP; }
  public PreferencesIO getIO() { return io; }

  public void load() {
    io.load(hash);
    Enumeration e = hash.keys();
    while (e.hasMoreElements()) {
      String strKey = (String)e.nextElement();
      // Copies each loaded entry under its upper-cased name so the case-insensitive getters can
      // find it. hsDelete is then emptied because the file now matches.
      hashUC.put(strKey.toUpperCase(),hash.get(strKey));
    }
    hsDelete.clear();
  }

  public void save() {
    // When PREFERENCES_READ_ONLY is stored as "Y", nothing is written and the pending changes stay
    // queued.
    if (get("PREFERENCES_READ_ONLY",false)) {
      System.out.println("PREFERENCES_READ_ONLY: Preferences not saved");
    } else {
      io.save(hsDelete,hashNew,hash);
      // The queues are cleared only after io.save returns, so an exception thrown by the save
      // leaves them intact.
      hsDelete.clear();
      hashNew.clear();
    }
  }

  /**
   * Returns a shallow copy, so callers who add or remove keys do not change the stored
   * preferences.
   */
  public java.util.Hashtable getHashtable() { return (java.util.Hashtable)hash.clone(); }
  public void reset() {
    hash.clear();
    hashUC.clear();
    hashNew.clear();
    hsDelete.clear();
  }

  public void setFileName(String strName) { io.setFileName(strName); }
  public String getFileName() { return io.getFileName(); }

  /**
   * Removes the name from every table and queues it for deletion, so the next save drops it.
   */
  public void clear(String strName) { hsDelete.add(strName); hash.remove(strName);hashUC.remove(strName.toUpperCase()); hashNew.remove(strName); }

  public void set(String strName, String strValue) {
    if (strValue==null) {
      hsDelete.add(strName);
      hash.remove(strName);
      hashUC.remove(strName.toUpperCase());
      hashNew.remove(strName);
    } else {
      hsDelete.remove(strName);
      // The new value is compared with the current one, found case-insensitively. For example,
      // setting "10" over a stored "10" changes nothing and queues no write.
      String strOld = get(strName);
      if ((strOld == null) || (!strValue.equals(strOld))) {
        hash.put(strName,strValue);
        hashUC.put(strName.toUpperCase(),strValue);
        hashNew.put(strName,strValue);
      }
    }
  }
  public void set(String strName, int intValue) {
    hsDelete.remove(strName);
    String str = "" + intValue;
    set(strName,str);
  }
  public void set(String strName, double doubleValue) {
    hsDelete.remove(strName);
    String str = "" + doubleValue;
    set(strName,str);
  }
  public String get(String key) {
    return (String)hashUC.get(key.toUpperCase());
  }
  public String get(String key, String strDefault) {
    String strRet = (String)hashUC.get(key.toUpperCase());
    if (strRet==null) strRet = strDefault;
    return strRet;
  }
  public int get(String key, int nDefault) {
    int nRet = nDefault;
    String strRet = (String)hashUC.get(key.toUpperCase());
    // When the name is missing, parseInt receives null; text such as "abc" fails to parse. Both
    // cases land in the catch and return the default, while "12" returns 12.
    try {
      nRet = Integer.parseInt(strRet);
    } catch (Exception e) {};
    return nRet;
  }
  public double get(String key, double nDefault) {
    double nRet = nDefault;
    String strRet = (String)hashUC.get(key.toUpperCase());
    try {
      nRet = Double.parseDouble(strRet);
    } catch (Exception e) {};
    return nRet;
  }

  // Combos
  public void set(String key, JComboBox cmb) {
    // An empty selection removes the preference rather than storing a blank.
    if (cmb.getSelectedItem()==null) {
      set(key, (String)null);
    } else {
      set(key,cmb.getSelectedItem().toString());
    }
  }
  public void get(String key, JDialog dlg) {
    // Each stored dimension falls back to the dialog's current value, so a missing .width keeps
    // the present width while a stored .height still applies.
    dlg.setSize(get(key + ".width", dlg.getWidth()), get(key + ".height", dlg.getHeight()));
    dlg.setLocation(get(key + ".X", dlg.getLocation().x), get(key + ".Y", dlg.getLocation().y));
    GUI.makeOnScreen(dlg);
  }
  public void set(String key, JDialog dlg) {
    set(key + ".width", dlg.getWidth());
    set(key + ".height", dlg.getHeight());
    set(key + ".X", dlg.getLocation().x);
    set(key + ".Y", dlg.getLocation().y);
  }
  public void get(String key, JFrame dlg) {
    dlg.setSize(get(key + ".width", dlg.getWidth()), get(key + ".height", dlg.getHeight()));
    // Frames restore size and maximized state but no location. Maximizing is skipped when os.name
    // is exactly "Mac OS X".
    if (get(key + ".MAX", false)) if (!System.getProperty("os.name").equals("Mac OS X"))
      dlg.setExtendedState(JFrame.MAXIMIZED_BOTH);
    GUI.makeOnScreen(dlg);
  }
  /**
   * Stores size, plus whether both maximized bits are set, as "Y" or "N" through the boolean
   * setter.
   */
  public void set(String key, JFrame dlg) {
    set(key + ".width", dlg.getWidth());
    set(key + ".height", dlg.getHeight());
    set(key + ".MAX",((dlg.getExtendedState()&JFrame.MAXIMIZED_BOTH) > 0));
  }

  public void set(String key,  LabeledFTTimeframeCombo cmb) {
    set(key + ".From", cmb.getValueFrom());
    set(key + ".To", cmb.getValueTo());
  }
  public void get(String key, LabeledFTTimeframeCombo cmb) {
    cmb.setValue(get(key + ".From", ""),get(key + ".To", ""));
  }
  public void get(String key, JComboBox cmb) {
    // The key variable now holds the stored value. Items are compared by their text, as set
    // stores it, and with no break the last matching item stays selected.
    key = get(key);
    if (key != null) {
      for (int nIndex = 0; nIndex < cmb.getItemCount(); nIndex++) {
        if (cmb.getItemAt(nIndex) != null)
          if (cmb.getItemAt(nIndex).toString().equals(key))
            cmb.setSelectedIndex(nIndex);
      }
    }
  }

  /**
   * The default is used only when the name is absent. A value that matches no item leaves the
   * selection unchanged, and as in the two-argument form the last matching item wins.
   */
  public void get(String key, JComboBox cmb, String strDefault) {
    key = get(key, strDefault);
    if (key != null) {
      for (int nIndex = 0; nIndex < cmb.getItemCount(); nIndex++) {
        if (cmb.getItemAt(nIndex) != null)
          if (cmb.getItemAt(nIndex).toString().equals(key))
            cmb.setSelectedIndex(nIndex);
      }
    }
  }

  // Checkboxes
  public void set(String key,  JCheckBox cb) {
    // The toggle-button, radio-button, menu-item and boolean setters below use the same "Y"/"N"
    // encoding.
    if (cb.isSelected())
      set(key, "Y");
    else
      set(key, "N");

  }
  public void set(String key,  JToggleButton cb) {
      if (cb.isSelected())
        set(key, "Y");
      else
        set(key, "N");
  }

  public void set(String key,  JSpinner cb) {
    Object o = cb.getValue();
    // Only Integer spinner values are stored. Any other type, or null, is reported on standard
    // output and the stored value is left unchanged.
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
  /**
   * The default is turned into "Y" or "N" first, so an absent name selects the box only when b is
   * true. Any stored value other than "Y" clears the box.
   */
  public void get(String key, JCheckBox cb, boolean b) {
    key = get(key, b ? "Y" : "N");
    cb.setSelected(key != null && key.equals("Y"));
  }
  public void get(String key, JToggleButton cb) {
    key = get(key);
    cb.setSelected(key != null && key.equals("Y"));
  }
  public void get(String key, JToggleButton cb, boolean b) {
    key = get(key, (b ? "Y" : "N"));
    cb.setSelected(key != null && key.equals("Y"));
  }

  /**
   * The match is case-sensitive, so a stored "y" reads as false. b applies only when the name is
   * absent.
   */
  public boolean get(String key, boolean b) {
    key = get(key);
    if (key != null) return key.equals("Y");
    else return b;
  }

  public void get(String strP, JRadioButton cb) {
    String str = get(strP);

    boolean bRequired = str != null && str.equals("Y");
    // Calls setSelected only when the state differs, so a button already in the right state is
    // left alone.
    if (cb.isSelected()!=bRequired)
      cb.setSelected(bRequired);
  }

  /**
   * This getter can only select. When the stored or default value is not "Y", the button keeps its
   * current state.
   */
  public void get(String key, JRadioButton cb,boolean b) {
    key = get(key, b ? "Y" : "N");
    if (key != null && key.equals("Y")) cb.setSelected(true);
  }
  /**
   * An absent or non-numeric value sets the spinner to 0.
   */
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

  public java.util.Date get(String key, java.util.Date date) {
    // Parses with DateUtil's database-standard form, which set also writes; when that yields null,
    // the given date is returned.
    java.util.Date dateR = DateUtil.parseToDatabaseStandard(get(key));
    if (dateR==null) dateR = date;
    return dateR;
  }
  public void set(String key, java.util.Date date) {
    set(key,DateUtil.getDatabaseStandard(date));
  }
}
