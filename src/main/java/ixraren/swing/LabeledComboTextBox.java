/*
 * A captioned text field with an icon button that offers a popup of suggestions taken from a
 * LabeledComboTextBoxListener. Typing or pressing the icon calls adjustPopup. adjustPopup asks the
 * listener for a model, builds one menu item per entry the listener accepts, shows the popup under
 * the field and arms the first item that matches the field as a prefix. The arrow keys move the
 * armed item, Enter clicks it through acceptSelected, and each item's MIActionListener writes the
 * listener's selected() text into the field and moves focus on. The handlers share popup, bEnabled
 * and jel, and no popup appears until setModel or setMenuListener has supplied a listener.
 */
package ixraren.swing;

import ixraren.util.Dual;
import ixraren.util.StringExtras;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretListener;

public class LabeledComboTextBox extends JPanel
{
	/**
	 * Set when the field gains focus from this panel itself, and cleared on every key press
	 * handled in the field.
	 */
	boolean bMCHack = false;
	JLabel lblPopup = new JLabel();
	/**
	 * bEnabled gates showNow: typing, the icon press or focus coming from the panel sets it, and a
	 * permanent focus loss clears it. bEnterNext makes Enter move focus onward when no popup is
	 * showing.
	 */
	boolean bEnabled = false, bEnterNext = false;
	/**
	 * adjustPopup compares this with System.currentTimeMillis() and builds the popup only once
	 * getPopupDelay() milliseconds have passed since it.
	 */
	long nStart = 0;
	ComboBoxModel model ;
	/**
	 * setModel replaces this with a LabeledComboTextBoxModel, so a listener given to
	 * setMenuListener after setModel is the one that stays in use.
	 */
	LabeledComboTextBoxListener jel = null;
	Rectangle rectCell = null;

	public void setEnterNext(boolean b)
	{
		bEnterNext=b;
	}
	public boolean getEnterNext()
	{
		return(bEnterNext);
	}

	FlowLayout flowLayout1 = new FlowLayout();
	/**
	 * adjustPopup reuses this popup, and a permanent focus loss sets it back to null; null means
	 * no popup has been built since then.
	 */
	JPopupMenu popup = null;
	Box box1;
	JLabel label = new JLabel();
	JTextField field = new JTextField();
	public void setMenuListener(LabeledComboTextBoxListener jel)
	{
		this.jel = jel;
	}
	//Construct the panel
	public LabeledComboTextBox()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public LabeledComboTextBox(String strCaption, String strValue)
	{
		try
		{
			jbInit();
			label.setText(strCaption);
			field.setText(strValue);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public LabeledComboTextBox(String strCaption)
	{
		try
		{
			jbInit();
			label.setText(strCaption);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public void setCaption (String strCaption)
	{
		label.setText(strCaption);
	}
	public String getCaption()
	{
		return(label.getText());
	}
	/**
	 * Collapsing the selection to position 0 keeps a newly set value from showing as highlighted.
	 */
	public void setValue (String strValue)
	{
		field.setText(strValue);
        field.setSelectionStart(0);
        field.setSelectionEnd(0);
	}
	public String getValue()
	{
		return(field.getText());
	}
	public void setColumns(int nColumns)
	{
		field.setColumns(nColumns);
		this.validate();
	}
	public int getColumns()
	{
		return(field.getColumns());
	}
	/**
	 * Only the label's minimum width changes, and its current height is kept; getCaptionWidth
	 * reports the laid-out width, which can differ.
	 */
	public void setCaptionWidth (int nWidth)
	{
		label.setMinimumSize(new Dimension (nWidth,label.getHeight()));
		this.validate();
	}
	public int getCaptionWidth ()
	{
		return(label.getWidth());
	}
	public void requestFocus()
	{
		field.requestFocus();
	}
	/**
	 * Editable is switched along with enabled, so lblPopup_mousePressed refuses the icon press on
	 * a disabled box.
	 */
	public void setEnabled (boolean b)
	{
		field.setEnabled(b);
        field.setEditable(b);
	}
	public boolean isEnabled()
	{
		return(field.isEnabled());
	}
	public void addActionListener (ActionListener l)
	{
		field.addActionListener(l);
	}
	public void removeActionListener (ActionListener l)
	{
		field.removeActionListener(l);
	}
	public void addCaretListener (CaretListener l)
	{
		field.addCaretListener(l);
	}
	public void removeCaretListener (CaretListener l)
	{
		field.removeCaretListener(l);
	}
	//Component initialization
	private void jbInit() throws Exception
	{
	    box1 = Box.createHorizontalBox();
		this.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		flowLayout1.setHgap(0);
		flowLayout1.setVgap(0);
		label.setForeground(Color.black);
		label.setText("label");

		// Keeps disabled text black instead of the look-and-feel's disabled colour.
		field.setDisabledTextColor(Color.black);
		field.setColumns(20);
		field.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				field_keyPressed(e);
			}
		});
		field.addFocusListener(new FocusAdapter()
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
		lblPopup.setBorder(BorderFactory.createEtchedBorder());
		lblPopup.setIcon(new ImageIcon(LabeledComboTextBox.class.getResource("LabeledComboTextBox.GIF")));
		lblPopup.setText("");
		lblPopup.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				lblPopup_mousePressed(e);
			}
		});
		add(box1, null);
		box1.add(label, null);
		box1.add(field, null);
		box1.add(lblPopup, null);
	}
	/**
	 * Trims surrounding blanks and selects the whole text, so typing replaces it. When focus
	 * arrives from this panel itself, it also enables showNow.
	 */
	void field_focusGained(FocusEvent e)
	{
		try
		{
			String str = field.getText();
            String strTrimmed = str.trim();
            if (strTrimmed.length() != str.length())
            {
                field.setText(strTrimmed);
            }
            field.setSelectionStart(0);
            field.setSelectionEnd(field.getText().length());
		}
		catch(Exception ex)
		{
		}
		if (e.getOppositeComponent() == this)
		{
			try
			{
				field.setSelectionStart(0);
				field.setSelectionEnd(field.getText().length());
				bMCHack = true;
			}
			catch(Exception ex)
			{
			}
			bEnabled = true;
		}
	}

	/**
	 * Sends listeners to the field instead of the panel. field is null if this runs during the
	 * JPanel constructor, because field initializers run after it.
	 */
	public  void addFocusListener(FocusListener l)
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
    /**
     * A temporary loss, such as switching to another window, keeps the popup. A permanent loss
     * hides, disarms and discards it and disables showNow.
     */
    void field_focusLost(FocusEvent e)
    {
            if (getSelectedItem() == null) {field.setText("");}
            if (popup != null && !e.isTemporary())
			{
						popup.setVisible(false);
						popup.setEnabled(false);
						disarm();
						popup = null;
						bEnabled = false;
			}
	}
	public JTextField getTF()
	{
		return(field);
	}
	/**
	 * Rebuilds the popup for the current text only after typing, the icon or focus from the panel
	 * has enabled it; disarm hides the old popup first.
	 */
	public void showNow()
	{
		if (bEnabled)
		{
			disarm();
			adjustPopup (field.getText(),false);
			bEnabled = true;
		}
	}
	/**
	 * Clicking an armed item fires its MIActionListener; this needs a popup to have been built.
	 */
	public void acceptSelected()
	{
		MenuElement [] me = popup.getSubElements();
		for (int nIndex=0;nIndex<me.length;nIndex++)
		{
			JMenuItem mi = (JMenuItem) me[nIndex];
			if (mi.isArmed())
			{
				mi.doClick();
			}
		}

	}

    void field_keyPressed(KeyEvent e)
    {
		if (field.hasFocus())
		{
			bMCHack = false;

			// Enter with a visible popup accepts the armed item; otherwise, with bEnterNext set,
			// it moves focus. In both cases the key code and char are cleared, so the event no
			// longer reads as Enter to later handlers.
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				if (popup != null && popup.isVisible())
				{
					acceptSelected();
					e.setKeyCode(0);
					e.setKeyChar('\0');
				}
				else
				if (bEnterNext)
				{
					 this.field.transferFocus();
					e.setKeyCode(0);
					e.setKeyChar('\0');
				}
			}
			else if (e.getKeyCode()== KeyEvent.VK_DOWN)
			{
				if (popup != null && popup.isVisible())
				{
					// Moves the arm one item down, e.g. with three items and item 0 armed, item 1
					// becomes armed. The loop stops one short of the last component, so an armed
					// last item stays armed, and nothing moves when no item is armed.
					for (int nIndex=0;nIndex <popup.getComponentCount()-1;nIndex++)
					{
						if (popup.getComponentAtIndex(nIndex) instanceof JMenuItem)
						{
							JMenuItem mi = (JMenuItem) popup.getComponentAtIndex(nIndex);
							if (mi.isArmed())
							{
								mi.setArmed(false);
								mi = (JMenuItem) popup.getComponentAtIndex(nIndex+1);
								mi.setArmed(true);
								break;
							}
						}
					}
					e.setKeyCode(0);
					return;
				}
			}
			else if (e.getKeyCode()== KeyEvent.VK_UP)
			{
				if (popup != null && popup.isVisible())
				{

					// Walks from the last component down to index 1 and moves the arm to the
					// previous component, so an armed first item stays armed.
					for (int nIndex=popup.getComponentCount()-1;nIndex >0;nIndex--)
					{
						if (popup.getComponentAtIndex(nIndex) instanceof JMenuItem)
						{
							JMenuItem mi = (JMenuItem) popup.getComponentAtIndex(nIndex);
							if (mi.isArmed())
							{
								mi.setArmed(false);
								mi = (JMenuItem) popup.getComponentAtIndex(nIndex-1);
								mi.setArmed(true);
								break;
							}
						}
					}
					e.setKeyCode(0);
					return;
				}
			}
			else if (e.getKeyCode()== KeyEvent.VK_ESCAPE)
			{
				if (popup != null)
				{
					// Only hides the popup; its items stay until the next rebuild.
					popup.setVisible(false);
				}
			}
			else if (e.getKeyCode()== KeyEvent.VK_SPACE)
			{
				// space bar pressed, we don't want to activate the popup menu
				e.setKeyCode(0);
			}
			// No popup for string length less than two
			else if (field.getText().length() > 1)
			{
				bEnabled = true;
				// keyPressed runs before the typed character reaches the text, so the length test
				// sees the earlier text: typing "a", "b", "c" first opens the popup on "c".
				// invokeLater defers the rebuild until the text includes that character.
				SwingUtilities.invokeLater(
					new Runnable()
					{
						public void run()
						{
							adjustPopup (field.getText(),false);
						}
					}
				);
			}
		}
	}
	void lblPopup_mousePressed(MouseEvent e)
    {
		if (field.isEnabled() && field.isEditable())
		{
			field.requestFocus();
			bEnabled = true;
			// An empty filter with bNoLimit true lists every entry and skips the ten-item cap.
			adjustPopup ("",true);
		}
	}

	/**
	 * adjustPopup creates one per menu item, and it keeps that item's model entry.
	 */
	public class MIActionListener implements ActionListener
	{
		Object oItem = null;
		MIActionListener(Object o)
		{
			oItem=o;
		}
		public void actionPerformed(ActionEvent e)
		{
			// Writes jel.selected's text into the field and hides the popup, then moves focus to
			// the next component after the current event finishes.
			if (popup != null && LabeledComboTextBox.this.popup.getComponentCount() > 0)
			{
				field.setText(jel.selected (oItem));
				popup.setVisible(false);
				field.requestFocus();
				disarm();
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						field.nextFocus();
					}
				});
			}
		}
	}
	public void setModel (ComboBoxModel model)
	{
		this.model = model;
		// Wraps the model in the default listener, replacing any listener set through
		// setMenuListener.
		this.jel = new LabeledComboTextBoxModel(model);
	}
	public ComboBoxModel getModel ()
	{
		return(model);
	}
	/**
	 * Reads the model from setModel, not jel's, and shows a Dual's code or else the entry's
	 * toString.
	 */
	public void setSelectedIndex (int n)
	{
		if (model.getElementAt(n) instanceof Dual)
		{
			Dual dual = (Dual) model.getElementAt(n);
			field.setText (dual.getCode());
		}
		else
		{
			field.setText(model.getElementAt(n).toString());
		}
	}
	public Object getItemAt(int n)
	{
		return(model.getElementAt(n));
	}
	/**
	 * Compares the field text case-insensitively with each entry of jel.getModel(""), using a
	 * Dual's code or else toString. Returns the first matching index, or -1 when nothing matches
	 * or no listener is set.
	 */
	public int getSelectedIndex ()
	{
		if (jel != null)
		{
			ComboBoxModel model = jel.getModel ("");
			String strItem = field.getText();
			for (int nIndex=0;nIndex<model.getSize();nIndex++)
			{
				String strThis = null;
				if (model.getElementAt(nIndex) instanceof Dual)
				{
					Dual dual = (Dual) model.getElementAt(nIndex);
					strThis = dual.getCode();
				}
				else
				{
					strThis = model.getElementAt(nIndex).toString();
				}
				if (strThis != null && strItem.compareToIgnoreCase(strThis) == 0)
				{
					return(nIndex);
				}
			}
		}
		return(-1);
	}
	/**
	 * Matches like getSelectedIndex, but skips blank non-Dual entries and returns the entry
	 * itself. E.g. text "ny" returns an entry whose toString is "NY", while text "zz" with no
	 * match returns "zz".
	 */
	public Object getSelectedItem ()
	{
		String strItem = field.getText();
		if (jel != null)
		{
			ComboBoxModel model = jel.getModel ("");
			for (int nIndex=0;nIndex<model.getSize();nIndex++)
			{
				String strThis = null;
				if (model.getElementAt(nIndex) instanceof Dual)
				{
					Dual dual = (Dual) model.getElementAt(nIndex);
					strThis = dual.getCode();
				}
				else
				{
					strThis = model.getElementAt(nIndex).toString();
					if (StringExtras.isBlankNULL(strThis)) {continue;}		
				}
				if (strThis != null && strItem.compareToIgnoreCase(strThis) == 0)
				{
					return(model.getElementAt(nIndex));
				}
			}
		}
		// No matching item: return the text as typed
		return strItem;
	}
	/**
	 * Rebuilds the popup from jel.getModel(str); the model set through setModel stays as set.
	 * bNoLimit lifts the ten-item cap on an empty filter.
	 */
	void adjustPopup(String str, boolean bNoLimit)
	{
		// The first item whose upper-cased text starts with the upper-cased field text is armed
		// later, e.g. field "ab" arms an item "Abc".
		JMenuItem menuSelected = null;
		String strValue = field.getText().toUpperCase();
		boolean bFoundOne = false;
		// The single popup is emptied before refilling, so items from the last build are dropped.
		if (popup != null)
		{
			popup.setVisible(false);
			popup.removeAll();
		}
		else
		{
			popup = new JPopupMenu();
		}
		// With no listener, or inside the delay, the emptied popup stays hidden.
		if (jel == null) {return;}
		long nDifftime = System.currentTimeMillis() - nStart;
		if (nDifftime < jel.getPopupDelay())
		{
			return;
		}
		ComboBoxModel model = jel.getModel (str);
		if (model != null && model.getSize() > 0)
		{
			for (int nIndex=0;nIndex<model.getSize();nIndex++)
			{
				Object o= model.getElementAt(nIndex);
				if (o != null)
				{
					JMenuItem menu = jel.createMenuItem (o,str);
					if (menu != null)
					{
						menu.addActionListener(new MIActionListener(o));
						popup.add (menu);
						bFoundOne = true;
						if ((menuSelected == null) && (menu.getText().toUpperCase().startsWith(strValue)))
						{
							menuSelected = menu;
						}
					}
					// With an empty filter and no bNoLimit, the eleventh item empties the popup
					// and stops the loop, so e.g. 15 entries yield no items.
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
			rectCell = field.getBounds();
			// The popup is not focusable, so the field keeps keyboard focus and arrow keys still
			// reach field_keyPressed.
			popup.setFocusable(false);
			// Coordinates are relative to the field: the popup opens just below it.
			popup.show (field,0,(int) rectCell.getHeight());
			if (menuSelected != null)
			{
				menuSelected.setArmed(true);
			}
			field.requestFocus();
		}
	}
	/**
	 * Clears the arm on every item and hides the popup without removing its items.
	 */
	void disarm()
	{
		if (popup != null)
		{
			for (int nIndex=0;nIndex<popup.getComponentCount();nIndex++)
			{
				if (popup.getComponent(nIndex) instanceof JMenuItem)
				{
					JMenuItem menu = (JMenuItem) popup.getComponent(nIndex);
					menu.setArmed(false);
				}
			}
			popup.setVisible(false);
		}
	}
}
