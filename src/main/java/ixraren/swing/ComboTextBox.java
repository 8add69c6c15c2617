/*
 * Text field that acts as a type-ahead combo box. After a key press with more than one character
 * already typed, adjustPopup fills a popup with items from the LabeledComboTextBoxListener jel and
 * arms the first one that starts with the text. Up and Down move the armed item, Enter clicks it,
 * and MIActionListener writes the choice back and moves focus on. The selection is read back by
 * matching the text, ignoring case, against each model item's Dual code or toString. No popup
 * appears until setModel or setMenuListener supplies jel.
 */
package ixraren.swing;

import ixraren.util.Dual;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

public class ComboTextBox extends Field
{
  /**
   * Set when focus returns from the field itself; cleared by any key press.
   */
  boolean bMCHack = false;
  /**
   * Gates showNow; set by typing or by refocusing from the field itself, cleared on permanent
   * focus loss.
   */
  boolean bEnabled = false;
  /**
   * When true, Enter with no visible popup moves focus to the next component.
   */
  boolean bEnterNext = false;
  /**
   * adjustPopup shows nothing until getPopupDelay milliseconds after this time; at its initial 0
   * the difference is the whole current time in milliseconds.
   */
  long nStart = 0;
  JPopupMenu popup;
  ComboBoxModel model;
  LabeledComboTextBoxListener jel = null;
  Rectangle rectCell = null;

  public void setEnterNext(boolean b)
  {
    bEnterNext = b;
  }
  public boolean getEnterNext()
  {
    return bEnterNext;
  }
  public void setMenuListener(LabeledComboTextBoxListener jel)
  {
    this.jel = jel;
  }
  /**
   * Shows the value with the caret at the start and nothing selected.
   */
  public void setValue(String strValue)
  {
    setText(strValue);
    setSelectionStart(0);
    setSelectionEnd(0);
  }
  public String getValue()
  {
    return getText();
  }
  /**
   * Trims surrounding blanks and selects all text so typing replaces it, e.g. " AB " becomes "AB"
   * selected 0 to 2; errors are ignored.
   */
  void this_focusGained(FocusEvent e)
  {
    
    try
    {
      String strOriginal = getText();
      String strTrimmed = strOriginal.trim();
      if (strTrimmed.length() != strOriginal.length())
        setText(strTrimmed);
      setSelectionStart(0);
      setSelectionEnd(getText().length());
    }
    catch (Exception e1)
    {
    }
    if (e.getOppositeComponent() == this)
    {
      try
      {
        setSelectionStart(0);
        setSelectionEnd(getText().length());
        bMCHack = true;
      }
      catch (Exception e1)
      {
      }
      bEnabled = true;
    }
  }
  void this_focusLost(FocusEvent e)
  {
    if (getSelectedItem() == null)
      setText("");

    // A temporary focus loss keeps the popup; a permanent one hides, disarms and drops it and
    // blocks showNow until re-enabled.
    if (popup != null && !e.isTemporary())
    {
      popup.setVisible(false);
      popup.setEnabled(false);
      disarm();
      popup = null;
      bEnabled = false;
    }
  }
  /**
   * Rebuilds the popup for the current text, still under the ten-item cap, but only once bEnabled
   * is set.
   */
  public void showNow()
  {
      if (bEnabled)
      {
        disarm();
        adjustPopup(getText(), false);
        bEnabled = true;
      }
  }
  /**
   * Requires a popup; fires each armed item, which runs its MIActionListener, and assumes every
   * sub-element is a JMenuItem.
   */
  public void acceptSelected()
  {
    // clicks the currently armed popup entry
    MenuElement[] me = popup.getSubElements();
    for (int nIndex = 0; nIndex < me.length; nIndex++)
    {
      JMenuItem mi = (JMenuItem) me[nIndex];
      if (mi.isArmed())
        mi.doClick();
    }
  }
  void this_keyPressed(KeyEvent e)
  {
    if (hasFocus())
    {
      bMCHack = false;
      if (e.getKeyCode() == KeyEvent.VK_ENTER)
      {
        // Clearing the key code and char keeps later handlers from seeing this Enter.
        if (popup != null && popup.isVisible())
        {
          acceptSelected();
          e.setKeyCode(0);
          e.setKeyChar((char) 0);
        }
        else if (bEnterNext)
        {
          transferFocus();
          e.setKeyCode(0);
          e.setKeyChar((char) 0);
        }
      }
      else if (e.getKeyCode() == KeyEvent.VK_DOWN)
      {
        if (popup != null && popup.isVisible())
        {
          // Moves the arm to the next item; the loop stops before the last index, so an armed last
          // item stays armed, e.g. with items 0 to 4 and 2 armed, 3 becomes armed.
          for (int nIndex = 0; nIndex < popup.getComponentCount() - 1; nIndex++)
          {
            if (popup.getComponentAtIndex(nIndex) instanceof JMenuItem)
            {
              JMenuItem mi = (JMenuItem) popup.getComponentAtIndex(nIndex);
              if (mi.isArmed())
              {
                mi.setArmed(false);
                mi = (JMenuItem) popup.getComponentAtIndex(nIndex + 1);
                mi.setArmed(true);
                break;
              }
            }
          }
          e.setKeyCode(0);
          return;
        }
      }
      else if (e.getKeyCode() == KeyEvent.VK_UP)
      {
        if (popup != null && popup.isVisible())
        {
          // Mirror of Down; the loop ends at index 1, so an armed first item stays armed.
          for (int nIndex = popup.getComponentCount() - 1; nIndex > 0; nIndex--)
          {
            if (popup.getComponentAtIndex(nIndex) instanceof JMenuItem)
            {
              JMenuItem mi = (JMenuItem) popup.getComponentAtIndex(nIndex);
              if (mi.isArmed())
              {
                mi.setArmed(false);
                mi = (JMenuItem) popup.getComponentAtIndex(nIndex - 1);
                mi.setArmed(true);
                break;
              }
            }
          }
          e.setKeyCode(0);
          return;
        }
      }
      else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      {
        if (popup != null)
          popup.setVisible(false);
      }
      else if (e.getKeyCode() == KeyEvent.VK_SPACE)
      {
        e.setKeyCode(0);
      }
      else
      {
        // keyPressed runs before the key changes the text, so typing "abc" passes this test at the
        // third key, and the deferred adjustPopup then sees "abc".
        if (getText().length() > 1)
        {
          bEnabled = true;
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              adjustPopup(getText(), false);
            }
          });
        }
      }
    }
  }
  /**
   * Remembers one model item; a click sets the text from jel.selected, hides and disarms the
   * popup, then moves focus to the next component after the current event.
   */
  public class MIActionListener implements ActionListener
  {
    Object oItem = null;
    MIActionListener(Object o)
    {
      oItem = o;
    }
    public void actionPerformed(ActionEvent e)
    {
      if (popup != null && popup.getComponentCount() > 0)
      {
        setText(jel.selected(oItem)); 
        popup.setVisible(false);
        requestFocus();
        disarm();

        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            nextFocus();
          }
        });
      }
    }
  }
  /**
   * Replaces any listener set by setMenuListener, so a custom listener must be set after the
   * model.
   */
  public void setModel(ComboBoxModel model)
  {
    this.model = model;
    jel = new LabeledComboTextBoxModel(model);
  }
  public ComboBoxModel getModel()
  {
    return model;
  }
  /**
   * Shows the item's Dual code, or its toString for other items.
   */
  public void setSelectedIndex(int n)
  {
    if (model.getElementAt(n) instanceof Dual)
    {
      Dual dual = (Dual) model.getElementAt(n);
      setText(dual.getCode());
    }
    else
      setText(model.getElementAt(n).toString());
  }
  public Object getItemAt(int n)
  {
    return model.getElementAt(n);
  }
  /**
   * Returns the first index whose Dual code or toString equals the text ignoring case, e.g. "abc"
   * matches "ABC"; -1 when nothing matches or there is no listener.
   */
  public int getSelectedIndex()
  {
    if (jel != null)
    {
      ComboBoxModel model = jel.getModel("");
      String strItem = getText();
      for (int nIndex = 0; nIndex < model.getSize(); nIndex++)
      {
        String strThis = null;
        if (model.getElementAt(nIndex) instanceof Dual)
        {
          Dual dual = (Dual) model.getElementAt(nIndex);
          strThis = dual.getCode();
        }
        else
          strThis = model.getElementAt(nIndex).toString();
        if (strThis != null && strItem.compareToIgnoreCase(strThis) == 0)
          return nIndex;
      }
    }
    return -1;
  }
  /**
   * Same matching as getSelectedIndex, but returns the model item, or the typed text itself when
   * nothing matches.
   */
  public Object getSelectedItem()
  {
    String strItem = getText();
    if (jel != null)
    {
      ComboBoxModel model = jel.getModel("");
      for (int nIndex = 0; nIndex < model.getSize(); nIndex++)
      {
        String strThis = null;
        if (model.getElementAt(nIndex) instanceof Dual)
        {
          Dual dual = (Dual) model.getElementAt(nIndex);
          strThis = dual.getCode();
        }
        else
          strThis = model.getElementAt(nIndex).toString();

        if (strThis != null && strItem.compareToIgnoreCase(strThis) == 0)
          return model.getElementAt(nIndex);
      }
    }
    return strItem;
  }
  /**
   * str selects the model and labels the items, while the item to arm is chosen against the
   * field's current text; the method returns without showing anything when there is no listener or
   * the delay has not passed.
   */
  void adjustPopup(String str, boolean bNoLimit)
  {
    JMenuItem menuSelected = null;
    String strValue = getText().toUpperCase();
    boolean bFoundOne = false;
    if (popup != null)
    {
      popup.setVisible(false);
      popup.removeAll();
    }
    else
      popup = new JPopupMenu();
    if (jel == null)
      return;
    long nDifftime = System.currentTimeMillis() - nStart;
    if (nDifftime < jel.getPopupDelay())
    {
      return;
    }
    // Uses the listener's model for str; the field's model stays as set.
    ComboBoxModel model = jel.getModel(str);
    if (model != null && model.getSize() > 0)
    {
      for (int nIndex = 0; nIndex < model.getSize(); nIndex++)
      {
        Object o = model.getElementAt(nIndex);
        if (o != null)
        {
          JMenuItem menuItem = jel.createMenuItem(o, str);
          if (menuItem != null)
          {
            menuItem.addActionListener(new MIActionListener(o));
            popup.add(menuItem);
            bFoundOne = true;
            // Arms the first label that starts with the uppercased text, e.g. typing "ne" arms
            // "NEW YORK" ahead of later matches.
            if (menuSelected == null && menuItem.getText().toUpperCase().startsWith(strValue))
              menuSelected = menuItem;
          }
          // With an empty filter and bNoLimit false, reaching an eleventh entry clears the popup
          // and stops adding items.
          if (!bNoLimit && str.length() == 0 && popup.countComponents() > 10)
          {
            popup.removeAll();
            break;
          }
        }
      }
    }
    if (bFoundOne)
    {
      rectCell = getBounds();
      // A non-focusable popup plus requestFocus keeps keystrokes going to the field. show takes
      // coordinates relative to the field, so the popup opens just below it.
      popup.setFocusable(false);
      popup.show(this, 0, (int) rectCell.getHeight());
      if (menuSelected != null)
        menuSelected.setArmed(true);
      requestFocus();
    }
  }
  /**
   * Unarms every menu item and hides the popup but keeps its items.
   */
  void disarm()
  {
    if (popup != null)
    {
      for (int nIndex = 0; nIndex < popup.getComponentCount(); nIndex++)
      {
        if (popup.getComponent(nIndex) instanceof JMenuItem)
        {
          JMenuItem menuItem = (JMenuItem) popup.getComponent(nIndex);
          menuItem.setArmed(false);
        }
      }
      popup.setVisible(false);
    }
  }
  /**
   * Wires the key and focus handlers; a failure is printed, not thrown.
   */
  public ComboTextBox()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception
  {
    this.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        this_keyPressed(e);
      }
    });
    this.addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent e)
      {
        this_focusGained(e);
      }
      public void focusLost(FocusEvent e)
      {
        this_focusLost(e);
      }
    });
  }
}
