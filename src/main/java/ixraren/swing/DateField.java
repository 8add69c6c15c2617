/*
 * A Swing panel for entering a date as MM/dd/yyyy text, with an optional checkbox that shows or
 * hides the text field to stand for no date, and a "..." button that opens a day picker. Values
 * enter through setValue, which parses strings with DateUtil and the year window, formats dates
 * into the field, and shows other objects via toString. They leave through getValue, getDateValue
 * and getCalendarValue, which reparse the text and rewrite it in canonical form. The first value
 * that parses becomes the baseline isDirty compares against. Losing focus runs validateDate with
 * warnings, which may show a dialog and then notifies the registered action listeners.
 */
package ixraren.swing;

import ixraren.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import norian.util.DateUtil;

public class DateField extends JPanel {
  boolean bAllowNull = false;
  /**
   * Static, so every DateField and the static format method share one formatter.
   */
  static SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
  /**
   * Baseline for isDirty; it holds a Calendar when set here, and isDirty also accepts a Date.
   */
  Object oOriginal = null;
  boolean bWarnIfNotThisYear = true;
  /**
   * Passed as the second argument to DateUtil.parseDate in setValue and getDateValue.
   */
  int nYearWindow = 15;
  /**
   * When true, Enter moves focus to the next component; see field_keyPressed.
   */
  boolean bEnterNext = false;
  public void setEnterNext(boolean b) {
    bEnterNext = b;
  }
  public boolean getEnterNext() {
    return bEnterNext;
  }
  public void addCaretListener(CaretListener l) {
    tf.addCaretListener(l);
  }
  public void setYearWindow(int n) {
    nYearWindow = n;
  }

  public int getYearWindow() {
    return nYearWindow;
  }

  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JCheckBox cbNull = new JCheckBox();
  JPanel pnlField = new JPanel();
  JTextField tf = new JTextField();
  BorderLayout borderLayout2 = new BorderLayout();
  JButton cmdDialog = new JButton();

  public JTextField getTF() {
    return tf;
  }

  /**
   * Routed to the inner text field, so the listener sees keys typed into the date.
   */
  public void addKeyListener(KeyListener l) {
    tf.addKeyListener(l);
  }
  /**
   * Any non-Date argument, null included, formats the current date instead.
   */
  public static String format(Object value) {
    Date date;
    if (value instanceof Date)
      date = (Date)value;
    else
      date = new Date();
    return sdf.format(date);
  }

  /**
   * The checkbox starts hidden, so null is refused until setAllowNull(true); an exception from
   * jbInit is only printed.
   */
  public DateField() {
    try {
      jbInit();
      tf.setDisabledTextColor(Color.black);
      GUI.addCopyPasteMenu(tf);
      cbNull.setVisible(false);
      bAllowNull = false;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  public void setWarnIfNotThisYear(boolean b) {
    bWarnIfNotThisYear = b;
  }
  public boolean getWarnIfNotThisYear() {
    return bWarnIfNotThisYear;
  }
  /**
   * Compares the current calendar with oOriginal, turning a Date original into a Calendar first;
   * when no original exists yet but a value does, that value is adopted as the original and false
   * is returned.
   */
  public boolean isDirty() {
    GregorianCalendar cal = getCalendarValue();
    Calendar calOriginal = null;
    if (oOriginal instanceof Date) {
      calOriginal = GregorianCalendar.getInstance();
      calOriginal.setTime((Date) oOriginal);
    }
    if (oOriginal instanceof Calendar)
      calOriginal = (Calendar) oOriginal;

    if (cal == null && calOriginal == null) {
      return false;
    }
    else if (cal == null) {
      return true;
    }
    else if (calOriginal == null) {
      if (cal == null) {
        oOriginal = GregorianCalendar.getInstance();
      }
      else {
        oOriginal = cal;
      }
      return false;
    }

    // check
    if (!cal.equals(calOriginal)) {
      return true;
    }

    return false;
  }

  /**
   * Stops recursion: validateDate calls getCalendarValue, which calls validateDate again, and the
   * nested call skips the checks and fires no listeners.
   */
  boolean bInTest = false;
  /**
   * Year difference from the last check; a dialog appears only when the difference changes, and it
   * starts at 0 so a date in the current year never warns.
   */
  int nLastDiffError = 0;
  /**
   * Set only after a dialog has been shown, and nothing here resets it, so each field warns at
   * most once.
   */
  boolean bWasWarned = false;
  /**
   * bWarnUser enables the range checks and dialogs, and bFireListeners enables notification, which
   * happens only on the outermost call.
   */
  void validateDate(boolean bWarnUser, boolean bFireListeners) {
    boolean bListeners = false;
    if (!bInTest) {
      bInTest = true;
      GregorianCalendar cal = getCalendarValue();
      // warn only once
      if (bWarnUser && cal != null && !bWasWarned && tf.isVisible()) {
        GregorianCalendar calNow = (GregorianCalendar) GregorianCalendar.
            getInstance();
        // A date two years ahead gives 2; one from three years ago gives -3.
        int nYearDiff = cal.get(Calendar.YEAR) - calNow.get(Calendar.YEAR);
        int nYearDiffABS = nYearDiff;
        if (nYearDiffABS < 0) {
          nYearDiffABS = -nYearDiffABS;
        }
        // More than 100 years away counts as a bad parse, and the original is restored; a Calendar
        // original is turned into a Date because setValue has no Calendar branch and would show it
        // via toString.
        if (nYearDiffABS > 100) {
          // reject parse
          setValue(this.oOriginal instanceof Calendar
                   ? ((Calendar) this.oOriginal).getTime() : this.oOriginal);
        }

        if (bWarnIfNotThisYear && this.isVisible()) {
          if (nYearDiff != nLastDiffError) {
            if (nYearDiff > 0) { // then date is future
              // Two or more years ahead always warns; exactly one year ahead warns only when
              // DateUtil.withinDays(90, ...) holds for the date and now.
              if (nYearDiff > 1 ||
                  DateUtil.withinDays(90, cal.getTime(), calNow.getTime())) {
                // The dialog is posted to run after the current focus event finishes, so
                // bWasWarned becomes true only once it has been shown.
                SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                    DateFieldMessage.msg(DateField.this, "Not this year!",
                                         "Please note that the date is in the future");
                    bWasWarned = true;
                  }
                });
              }
            }
            else if (nYearDiff < 0 && nYearDiff < -1) {
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  DateFieldMessage.msg(DateField.this, "Not this year!",
                                       "Please note that the date is in the past");
                  bWasWarned = true;
                }
              });
            }
          }
          // Recorded even when no dialog was shown, so a repeat check with the same difference
          // stays quiet.
          nLastDiffError = nYearDiff;
        }
      }
      bListeners = true;
      bInTest = false;
    }
    if (bListeners && bFireListeners) {
      this.fireListeners();
    }

  }

  /**
   * The checkbox is the only way to return to null, so it is shown exactly when null is allowed.
   */
  public void setAllowNull(boolean b) {
    cbNull.setVisible(b);
    bAllowNull = b;
  }
  public boolean getAllowNull() {
    return bAllowNull;
  }

  /**
   * The value goes through setValue while bAllowNull is still false, so a null string shows
   * today's date.
   */
  public DateField(String strCaption, String strValue) {
    try {
      jbInit();
      GUI.addCopyPasteMenu(tf);
      setValue(strValue);
      cbNull.setVisible(false);
      bAllowNull = false;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public DateField(String strCaption) {

    try {
      jbInit();
      GUI.addCopyPasteMenu(tf);
      cbNull.setVisible(false);
      bAllowNull = false;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets the field from null, a String, a Date, a timestamp class matched by name, or any other
   * object, and records the first parsed value as the baseline.
   */
  public void setValue(Object strValue) {
    if (strValue == null) {
      if (bAllowNull) {
        // With non-blank text the field is hidden and unchecked, so getDateValue returns null;
        // blank text leaves the panel as it is.
        if (!StringExtras.isBlankNULL(tf.getText())) {
          pnlField.setVisible(false);
          cbNull.setSelected(false);
        }
      }
      else {
        // Null is refused, so today's date is shown instead.
        setValueI(new Date());
      }
    }
    else if (strValue instanceof String) {
      Date dt = DateUtil.parseDate( (String) strValue, nYearWindow);
      // A string that does not parse leaves the field unchanged.
      if (dt != null) {
        setValueI(new Date(dt.getTime()));
      }
    }
    else if (

        strValue.getClass().getName().equals("com.sybase.jdbc2.tds.SybTimestamp")
        || strValue instanceof Date) {
      // Showing and checking the field marks the value as present.
      pnlField.setVisible(true);
      cbNull.setSelected(true);
      Date dt = (Date) strValue;
      setValueI(new Date(dt.getTime()));
    }
    else {
      // obscure method of showing invalid object
      pnlField.setVisible(true);
      cbNull.setSelected(true);
      // Shown as raw text, which getDateValue will later try to parse.
      tf.setText(strValue.toString());
    }
    // the first date set is the original that isDirty compares with
    if (oOriginal == null) {
      // Only set while still null, so later setValue calls keep the baseline; if this text does
      // not parse it stays null and the next call tries again.
      oOriginal = getCalendarValue();
    }
  }
  // set value internal
  void setValueI(Date date) {
    if (date == null) {
      tf.setText("");
    }
    else {
      tf.setText(sdf.format(date));
    }

  }

  // returns the date value, or null when the field is unchecked
  public Object getValue() {
    if (pnlField.isVisible()) {
      // Text in a visible field counts as a value, even when the checkbox is hidden.
      if (tf.getText().length() > 0) {
        cbNull.setSelected(true);
      }
    }

        validateDate(false, false);
    // Empty text in a never-checked box yields null.
    if (cbNull.isSelected()) {
      return getDateValue();
    }
    else {
      return null;
    }
  }

  public Date getDateValue() {
    // A hidden field means no date, whatever its text holds.
    if (!pnlField.isVisible())
      return null;
    if (pnlField.isVisible()) {
      if (tf.getText().length() > 0) {
        cbNull.setSelected(true);
      }
    }
        validateDate(false, false);
    // When null is allowed, an unchecked box means no date.
    if (bAllowNull && !cbNull.isSelected()) {
      return null;
    }
    else {
      Date o = null;
      try {
        String str = tf.getText();
        // Any exception from parsing or formatting is swallowed, leaving the text as typed and
        // returning what parseDate produced, or null if it threw.
        o = DateUtil.parseDate(str, nYearWindow);

        // make sure new formatted string is same as output
        // in case of data entry error
        String strNew = sdf.format(o);
        // Typed text is normalized, so a one-digit month gains a leading zero.
        if (!strNew.equals(str)) {
          tf.setText(strNew);
        }

      }
      catch (Exception e) {
      }
      return o;
    }
  }

  /**
   * Wraps getDateValue in a calendar in the default zone, or returns null when the field is hidden
   * or empty.
   */
  public GregorianCalendar getCalendarValue() {
    validateDate(false, false);
    if (pnlField.isVisible()) {
      Date date = getDateValue();
      if (date != null) {
        GregorianCalendar g = (GregorianCalendar) GregorianCalendar.getInstance();
        g.setTime(date);
        return g;
      }
      else {
        return null;
      }
    }
    else {
      return null;
    }
  }

  public void setColumns(int nColumns) {
    tf.setColumns(nColumns);
    // Relays out the panel so the new width takes effect.
    validate();
  }

  public void setFieldFont(Font font) {
    if (font != null) {
      tf.setFont(font);
    }
  }

  public Font getFieldFont() {
    return tf.getFont();
  }

  public int getColumns() {
    return tf.getColumns();
  }

  public void requestFocus() {
    tf.requestFocus();
  }

  // For any property which has a get, is and set function will apply to
  // the contained fields

  public void setEnabled(boolean b) {
    tf.setEnabled(b);
    tf.setEditable(b);
    cbNull.setEnabled(b);
    cmdDialog.setEnabled(b);
  }

  public void setOpaque(boolean b) {
    super.setOpaque(b);
    // Field initializers run after the JPanel constructor, so tf is null during any call made
    // while the superclass is being constructed.
    if (tf != null) {
      tf.setOpaque(b);
      jPanel1.setOpaque(b);
      pnlField.setOpaque(b);
    }

  }

  public void setEditable(boolean b) {
    tf.setEditable(b);
    cbNull.setEnabled(b);
    cmdDialog.setEnabled(b);
    cmdDialog.setEnabled(b);
  }

  public void setFocusable(boolean b) {
    tf.setFocusable(b);
    cbNull.setFocusable(b);
    cmdDialog.setFocusable(b);
  }

  public boolean isEditable() {
    return tf.isEditable();
  }

  public void setMargin(Insets insets) {
    tf.setMargin(insets);
  }

  public void setBackground(Color color) {
    if (tf != null) {
      tf.setBackground(color);
    }
  }

  public void setToolTipText(String str) {
    if (tf!= null) {
      tf.setToolTipText(str);
    }
  }

  public boolean isEnabled() {
    return tf.isEnabled();
  }

  /**
   * Action listeners, called in order by fireListeners with id 1 and command "Date".
   */
  Vector v = new Vector();
  public void addActionListener(ActionListener l) {
    v.add(l);
  }
  public void removeActionListener(ActionListener l) {
    v.remove(l);
  }

  /**
   * Layout: the checkbox sits east of a panel holding the text field with the "..." button at its
   * right.
   */
  private void jbInit() throws Exception {
    this.setLayout(flowLayout1);
    jPanel1.setLayout(borderLayout1);

    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    cbNull.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cbNull_actionPerformed(e);
      }
    });
    tf.setAlignmentX((float) 0.0);
    tf.setAlignmentY((float) 0.0);
    // Fixed preferred size, which setColumns can override through the text field.
    tf.setPreferredSize(new Dimension(121, 21));
    tf.setHorizontalAlignment(JTextField.RIGHT);
    tf.addCaretListener(new CaretListener() {
      public void caretUpdate(CaretEvent e) {
        field_caretUpdate(e);
      }
    });
    tf.addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        field_componentShown(e);
      }
    });
    tf.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        field_keyPressed(e);
      }
    });
    tf.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        field_propertyChange(e);
      }
    });
    tf.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        field_focusGained(e);
      }

      public void focusLost(FocusEvent e) {
        field_focusLost(e);
      }
    });
    pnlField.setLayout(borderLayout2);
    cmdDialog.setMaximumSize(new Dimension(21, 21));
    cmdDialog.setMinimumSize(new Dimension(21, 21));
    cmdDialog.setPreferredSize(new Dimension(21, 21));
    cmdDialog.setMargin(new Insets(0, 0, 0, 0));
    cmdDialog.setText("...");
    cmdDialog.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdDialog_actionPerformed(e);
      }
    });
    this.add(jPanel1, null);
    jPanel1.add(cbNull, BorderLayout.EAST);
    jPanel1.add(pnlField, BorderLayout.CENTER);
    pnlField.add(tf, BorderLayout.CENTER);
    pnlField.add(cmdDialog, BorderLayout.EAST);
  }

  public void addFocusListener(FocusListener l) {
    if (tf != null)
      tf.addFocusListener(l);
  }
  public void removeFocusListener(FocusListener l) {
    if (tf != null)
      tf.removeFocusListener(l);
  }

  // notifies the registered action listeners
  void fireListeners() {
    for (int nIndex=0; nIndex<v.size(); nIndex++) {
      ActionListener l = (ActionListener)v.get(nIndex);
      l.actionPerformed(new ActionEvent(this, 1, "Date"));
    }
  }

  void cbNull_actionPerformed(ActionEvent e) {
    // Unchecking hides the field, which makes getDateValue return null.
    pnlField.setVisible(cbNull.isSelected());
    if (pnlField.isVisible())
      tf.requestFocus();
  }

  boolean bMCHack = false;
  void field_focusGained(FocusEvent e) {
    // Temporary focus changes, such as from a popup, are skipped; selection waits until the focus
    // change completes.
    if (!e.isTemporary()) {
      try {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            tf.selectAll();
          }
        });
        bMCHack = true;
      }
      catch (Exception e1) {}
    }
  }

  void cmdDialog_actionPerformed(ActionEvent e) {
    // The picker's result goes through setValue, so a null result follows the null rules.
    if (tf.isEditable()) {
      setValue(TimeframeComboPickDay.activate(this, getDateValue()));
    }
    tf.requestFocus();
  }

  void field_focusLost(FocusEvent e) {
    // Only a permanent focus loss validates, warns and notifies listeners.
    if (!e.isTemporary()) {
      validateDate(true, true);
    }
  }

  void field_propertyChange(PropertyChangeEvent e) {
    // Property changes are ignored until the field has first been shown.
    if (bSetup) {
      validateDate(false, false);
    }
  }

  void field_keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER && bEnterNext) {
      // The key code and char are cleared so later handlers of this event do not see Enter.
      tf.transferFocus();
      e.setKeyCode(0);
      e.setKeyChar((char) 0);
    }
  }

  boolean bSetup = false;
  void field_componentShown(ComponentEvent e) {
    // Deferred so that changes fired while the component is being shown are not validated.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        bSetup = true;
      }
    });
  }

  /**
   * Registered in jbInit but takes no action.
   */
  void field_caretUpdate(CaretEvent e) {
  }
}
