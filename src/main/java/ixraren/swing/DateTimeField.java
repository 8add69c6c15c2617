/*
 * Provides a date-and-time entry panel built from a formatted text field driven by the inner
 * formatter, a "..." button that opens a day picker, and an optional checkbox marking whether any
 * value is present. Typed text is tried against four patterns in order, and text that matches none
 * keeps the stored value. Every getter first runs validateDate, which compares the value with
 * oOriginal, resets dates more than 100 years away, and warns about dates far from the current
 * year. On permanent focus loss, a changed value also notifies the ActionListeners held in v. The
 * null checkbox counts only while it is visible, and setAllowNull controls that.
 */
package ixraren.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import norian.util.DateUtil;

/**
 * Implements a date time entry field.
 */
public class DateTimeField extends JPanel
{
  /**
   * When true, a null value hides the field panel instead of being replaced by the current time.
   */
  boolean bAllowNull = false;

  /**
   * These formats are shared by every instance and SimpleDateFormat is not thread-safe, so calls
   * must not overlap across threads. parseDate tries them in order, and format uses only the
   * first, so output always has slashes and a four-digit year.
   */
  static SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
  static SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yy hh:mm a");
  static SimpleDateFormat sdf3 = new SimpleDateFormat("MMddyyyy hh:mm a");
  static SimpleDateFormat sdf4 = new SimpleDateFormat("MMddyy hh:mm a");

  /**
   * Baseline for isDirty, either a Date or a Calendar. While it is null, the first isDirty call
   * adopts the current value as the baseline.
   */
  Object oOriginal = null;
  /**
   * true turns on the alert box
   */
  boolean bWarnIfNotThisYear = true;
  /**
   * When true, Enter moves focus to the next component instead of reaching the field.
   */
  boolean bEnterNext = false;

  public DateTimeField()
  {
    try
    {
      jbInit();
      cbNull.setVisible(false);
      bAllowNull = false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setWarnIfNotThisYear(boolean b)
  {
    bWarnIfNotThisYear = b;
  }

  public boolean setWarnIfNotThisYear()
  {
    return bWarnIfNotThisYear;
  }

  /**
   * This function returns true if the value of this control differs from the recorded original value.
   *
   * @return boolean returns true if the data has been changed, false otherwise.
   */
  public boolean isDirty()
  {
    // getCalendarValue itself calls validateDate, which calls isDirty again; bInTest stops that
    // from recursing.
    GregorianCalendar cal = getCalendarValue();
    Calendar calOriginal = null;
    if (oOriginal instanceof Date)
    {
      calOriginal = GregorianCalendar.getInstance();
      calOriginal.setTime((Date) oOriginal);
    }
    if (oOriginal instanceof Calendar)
    {
      calOriginal = (Calendar) oOriginal;
    }
    if (cal == null && calOriginal == null) // both are null
    {
      return false;
    }
    if (cal == null) // one must not be null!
    {
      return true;
    }
    // Example: with oOriginal null and the field holding 01/05/2024, this returns false and stores
    // that calendar, so later calls compare against it.
    if (calOriginal == null)
    {
      if (cal == null)
      {
        oOriginal = GregorianCalendar.getInstance();
      }
      else
      {
        oOriginal = cal;
      }
      return false;
    }
    // Calendar.equals compares calendar settings such as time zone as well as the instant.
    return !cal.equals(calOriginal); // both have data
  }

  /**
   * Reentrancy guard for validateDate. Set while the check runs, so the nested getter calls skip
   * it.
   */
  boolean bInTest = false;
  /**
   * Year offset seen by the last warning check. It starts at 0, so current-year dates never warn,
   * and the same offset is not warned about twice in a row.
   */
  int nLastDiffError = 0;

  void validateDate(boolean bFireListeners)
  {
    boolean bListeners = false;
    if (bInTest == false)
    {
      bInTest = true;
      if (isDirty())
      {
        GregorianCalendar cal = getCalendarValue();
        if (cal != null)
        {
          GregorianCalendar calNow = (GregorianCalendar) GregorianCalendar.getInstance();
          // Only calendar years are compared, so a date on 31 December against today's 1 January
          // gives an offset of 1.
          int nYearDiff = cal.get(Calendar.YEAR) - calNow.get(Calendar.YEAR);
          int nYearDiffABS = nYearDiff;
          if (nYearDiffABS < 0)
          {
            nYearDiffABS = -nYearDiffABS;
          }
          // More than 100 years away, the value is put back to oOriginal, converted to a Date when
          // it is a Calendar. The warning below still uses the year read before the reset.
          if (nYearDiffABS > 100)
          {
            setValue(oOriginal instanceof Calendar ? ((Calendar) oOriginal).getTime() : oOriginal);
          }
          // Messages are posted with invokeLater, so they appear after the current event finishes.
          if (bWarnIfNotThisYear && isVisible())
          {
            if (nYearDiff != nLastDiffError)
            {
              if (nYearDiff > 0)
              {
                // Two or more years ahead always warns. Exactly next year warns only when
                // DateUtil.withinDays(90, ...) is true for the entered date and now.
                if (nYearDiff > 1 || DateUtil.withinDays(90, cal.getTime(), calNow.getTime()))
                {
                  SwingUtilities.invokeLater(new Runnable()
                  {
                    public void run()
                    {
                      Message.msg(DateTimeField.this, "Not this year!", "Please note that the date is in the future");
                    }
                  });
                }
              }
              else
              if (nYearDiff < 0)
              {
                // Past dates warn only from two years back. Entered in 2024, a 2023 date is silent
                // and a 2022 date warns.
                if (nYearDiff < -1)
                {
                  SwingUtilities.invokeLater(new Runnable()
                  {
                    public void run()
                    {
                      Message.msg(DateTimeField.this, "Not this year!", "Please note that the date is in the past");
                    }
                  });
                }
              }
            }
            // Recorded even when no message was shown, so a repeat of the same offset stays silent
            // until a different one is seen.
            nLastDiffError = nYearDiff;
          }
        }
        // Set whenever the value differs from oOriginal. Because oOriginal is not updated here,
        // each focus loss fires again while the value stays different.
        bListeners = true;
      }
      bInTest = false;
    }
    // Fired outside the guard, so listeners that read the value run the check again normally.
    if (bListeners && bFireListeners)
    {
      fireListeners();
    }
  }

  /**
   * Hiding the checkbox makes every getter ignore its ticked state.
   */
  public void setAllowNull(boolean b)
  {
    cbNull.setVisible(b);
    bAllowNull = b;
  }

  public boolean getAllowNull()
  {
    return bAllowNull;
  }

  public DateTimeField(String strCaption, String strValue)
  {
    try
    {
      jbInit();
      setValue(strValue);
      cbNull.setVisible(false);
      bAllowNull = false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public DateTimeField(String strCaption)
  {
    try
    {
      jbInit();
      cbNull.setVisible(false);
      bAllowNull = false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The Date, Sybase and other branches each tick the checkbox and show the field panel, marking
   * the value present. For text input, only a successful parse does that.
   */
  public void setValue(Object strValue)
  {
    if (strValue == null)
    {
      if (bAllowNull)
      {
        pnlField.setVisible(false);
        cbNull.setSelected(false);
      }
      else
      {
        // Without null support, null becomes the current time.
        field.setValue(new Date());
      }
    }
    else
    if (strValue instanceof String)
    {
      // Text that does not parse leaves the value as it was, as in DateField.
      Date dt = parseDate((String) strValue);
      if (dt != null)
      {
        pnlField.setVisible(true);
        cbNull.setSelected(true);
        field.setValue(new Date(dt.getTime()));
      }
    }
    else
    if (strValue.getClass().getName().equals("com.sybase.jdbc2.tds.SybTimestamp"))
    {
      pnlField.setVisible(true);
      cbNull.setSelected(true);
      Date dt = (Date) strValue;
      field.setValue(new Date(dt.getTime()));
    }
    else
    {
      // Any other object goes to the field unchanged; the formatter shows non-Date values as the
      // current time.
      pnlField.setVisible(true);
      cbNull.setSelected(true);
      field.setValue(strValue);
    }
  }

  /**
   * A Calendar held by the field is returned as a Date; anything else is returned as it is.
   */
  public Object getValue()
  {
    validateDate(false);
    // As in getDateValue, the checkbox counts only while it is visible.
    if (!cbNull.isVisible() || cbNull.isSelected())
    {
      Object o = field.getValue();
      if (o instanceof Calendar)
      {
        Calendar cal = (Calendar) o;
        o = cal.getTime();
      }
      return o;
    }
    else
    {
      return null;
    }
  }

  public Date getDateValue()
  {
    validateDate(false);
    if (cbNull.isVisible())
    {
      if (cbNull.isSelected() == false)
      {
        return null;
      }
    }
    Object o = field.getValue();
    if (o instanceof GregorianCalendar)
    {
      GregorianCalendar g = (GregorianCalendar) o;
      return g.getTime();
    }
    else
    if (o instanceof Date)
    {
      return (Date) o;
    }
    else
    {
      return null;
    }
  }

  /**
   * A Date is wrapped in a new GregorianCalendar in the default zone; a GregorianCalendar held by
   * the field is returned as that object.
   */
  public GregorianCalendar getCalendarValue()
  {
    validateDate(false);
    if (cbNull.isVisible())
    {
      if (cbNull.isSelected() == false)
      {
        return null;
      }
    }
    Object o = field.getValue();
    if (o instanceof GregorianCalendar)
    {
      return (GregorianCalendar) o;
    }
    else
    if (o instanceof Date)
    {
      Date date = (Date) o;
      GregorianCalendar g = (GregorianCalendar) GregorianCalendar.getInstance();
      g.setTime(date);
      return g;
    }
    else
    {
      return null;
    }
  }

  /**
   * Bound to the enclosing field, so parsing and formatting go through parseDate and format.
   */
  public class formatter extends JFormattedTextField.AbstractFormatter
  {
    public Object stringToValue(String text)
    {
      Date date = parseDate(text);
      if (date == null)
      {
        // Text that does not parse keeps the value the field already holds.
        return getFormattedTextField() == null ? null : getFormattedTextField().getValue();
      }
      return date;
    }

    /**
     * Formats with the first pattern, so any non-Date value displays as the current time.
     */
    public String valueToString(Object value)
    {
      return format(value);
    }

  }

  /**
   * The first pattern that parses wins. Example: "01/05/24 03:30 PM" matches the four-digit-year
   * pattern with year 24, which the adjustment turns into 2024, so the later patterns are not
   * reached.
   */
  public Date parseDate(String text)
  {
    try
    {
      Date date = sdf.parse(text);
      Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      // Years below 100 get 2000 added, so 24 becomes 2024 and 99 becomes 2099.
      if (cal.get(Calendar.YEAR) < 100)
      {
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 2000);
      }
      return cal.getTime();
    }
    catch (ParseException ex)
    {
      try
      {
        Date date = sdf2.parse(text);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (cal.get(Calendar.YEAR) < 100)
        {
          cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 2000);
        }
        return cal.getTime();
      }
      catch (ParseException ex1)
      {
        try
        {
          // Covers digits without slashes, such as "01052024 03:30 PM".
          Date date = sdf3.parse(text);
          Calendar cal = Calendar.getInstance();
          cal.setTime(date);
          if (cal.get(Calendar.YEAR) < 100)
          {
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 2000);
          }
          return cal.getTime();
        }
        catch (ParseException ex2)
        {
          try
          {
            Date date = sdf4.parse(text);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            if (cal.get(Calendar.YEAR) < 100)
            {
              cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 2000);
            }
            return cal.getTime();
          }
          catch (ParseException ex3)
          {
            // null means no pattern matched; callers treat it as no change.
            return null;
          }
        }
      }
    }
  }

  /**
   * Any value that is not a Date, null and Calendar included, formats as the current time.
   */
  public static String format(Object value)
  {
    Date date;
    if (value instanceof Date)
    {
      date = (Date) value;
    }
    else
    {
      date = new Date();
    }
    return sdf.format(date);
  }

  public void setColumns(int nColumns)
  {
    field.setColumns(nColumns);
    validate();
  }

  public int getColumns()
  {
    return field.getColumns();
  }

  public void setEnterNext(boolean b)
  {
    bEnterNext = b;
  }

  public boolean getEnterNext()
  {
    return bEnterNext;
  }

  public void requestFocus()
  {
    field.requestFocus();
  }

  /**
   * Also sets editability, and disables the checkbox and picker button with the field.
   */
  public void setEnabled(boolean b)
  {
    field.setEnabled(b);
    field.setEditable(b);
    cbNull.setEnabled(b);
    cmdDialog.setEnabled(b);
  }

  /**
   * This can run while the JPanel constructor installs defaults, before the field initializers, so
   * field may still be null.
   */
  public void setOpaque(boolean b)
  {
    super.setOpaque(b);
    if (field != null)
    {
      field.setOpaque(b);
      jPanel1.setOpaque(b);
      pnlField.setOpaque(b);
    }
  }

  public void setEditable(boolean b)
  {
    field.setEditable(b);
    cbNull.setEnabled(b);
    cmdDialog.setEnabled(b);
  }

  public void setFocusable(boolean b)
  {
    field.setFocusable(b);
    cbNull.setFocusable(b);
    cmdDialog.setFocusable(b);
  }

  public boolean isEditable()
  {
    return field.isEditable();
  }

  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JCheckBox cbNull = new JCheckBox();
  JPanel pnlField = new JPanel();
  JFormattedTextField field = new JFormattedTextField(new formatter());
  BorderLayout borderLayout2 = new BorderLayout();
  JButton cmdDialog = new JButton();

  /**
   * Listeners are kept in v and called in insertion order with id 1 and command "Date"; adding one
   * twice calls it twice.
   */
  public void addActionListener(ActionListener l)
  {
    v.add(l);
  }

  public void removeActionListener(ActionListener l)
  {
    v.remove(l);
  }

  private void jbInit() throws Exception
  {
    this.setLayout(flowLayout1);
    jPanel1.setLayout(borderLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    cbNull.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cbNull_actionPerformed(e);
      }
    });
    field.setAlignmentX( (float) 0.0);
    field.setAlignmentY( (float) 0.0);
    field.setPreferredSize(new Dimension(121, 21));
    field.addComponentListener(new java.awt.event.ComponentAdapter()
    {
      public void componentShown(ComponentEvent e)
      {
        field_componentShown(e);
      }
    });
    field.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        field_keyPressed(e);
      }
    });
    field.addPropertyChangeListener(new java.beans.PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {
        field_propertyChange(e);
      }
    });
    field.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusGained(FocusEvent e)
      {
        field_focusGained(e);
      }

      public void focusLost(FocusEvent e)
      {
        field_focusLost(e);
      }
    });
    pnlField.setLayout(borderLayout2);
    cmdDialog.setMaximumSize(new Dimension(21, 21));
    cmdDialog.setMinimumSize(new Dimension(21, 21));
    cmdDialog.setPreferredSize(new Dimension(21, 21));
    cmdDialog.setMargin(new Insets(0, 0, 0, 0));
    cmdDialog.setText("...");
    cmdDialog.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cmdDialog_actionPerformed(e);
      }
    });
    this.add(jPanel1, null);
    jPanel1.add(cbNull, BorderLayout.EAST);
    jPanel1.add(pnlField, BorderLayout.CENTER);
    pnlField.add(field, BorderLayout.CENTER);
    pnlField.add(cmdDialog, BorderLayout.EAST);
  }

  public void addFocusListener(FocusListener l)
  {
    if (field != null)
    {
      field.addFocusListener(l);
    }
  }

  public void removeFocusListener(FocusListener l)
  {
    if (field != null)
    {
      field.removeFocusListener(l);
    }
  }

  Vector v = new Vector();

  void fireListeners()
  {
    for (int nIndex = 0; nIndex < v.size(); nIndex++)
    {
      ActionListener l = (ActionListener) v.get(nIndex);
      l.actionPerformed(new ActionEvent(this, 1, "Date"));
    }
  }

  /**
   * Ticked shows the field panel and unticked hides it, matching the null state the getters
   * report.
   */
  void cbNull_actionPerformed(ActionEvent e)
  {
    pnlField.setVisible(cbNull.isSelected());
  }

  boolean bMCHack = false;

  /**
   * Temporary focus changes are ignored. selectAll is deferred so it runs after the current focus
   * event.
   */
  void field_focusGained(FocusEvent e)
  {
    if (e.isTemporary() == false)
    {
      try
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            field.selectAll();
          }
        });
        bMCHack = true;
      }
      catch (Exception e1)
      {
      }
    }
  }

  /**
   * Passes the current date, or null when unticked, to the picker and feeds the result through
   * setValue, so a null result follows the null rules there.
   */
  void cmdDialog_actionPerformed(ActionEvent e)
  {
    setValue(TimeframeComboPickDay.activate(this, getDateValue()));
    field.requestFocus();
  }

  /**
   * Only a permanent focus loss validates and may notify listeners.
   */
  void field_focusLost(FocusEvent e)
  {
    if (e.isTemporary() == false)
    {
      validateDate(true);
    }
  }

  /**
   * Ignored until bSetup is set, so values set before the field is first shown trigger no checks
   * or warnings.
   */
  void field_propertyChange(PropertyChangeEvent e)
  {
    if (bSetup)
    {
      validateDate(false);
    }
  }

  /**
   * Zeroing the key code and char keeps later handlers from acting on the Enter.
   */
  void field_keyPressed(KeyEvent e)
  {
    if (bEnterNext && e.getKeyCode() == e.VK_ENTER)
    {
      field.transferFocus();
      e.setKeyCode(0);
      e.setKeyChar('\0');
    }
  }

  boolean bSetup = false;

  /**
   * bSetup becomes true on a later event-queue pass after the field is first shown.
   */
  void field_componentShown(ComponentEvent e)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        bSetup = true;
      }
    });
  }

}
