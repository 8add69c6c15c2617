package ixraren.swing;

import ixraren.swing.dnd.TableTransferHandler;
import ixraren.swing.jtable.AdderEditor;
import ixraren.swing.jtable.ButtonEditor;
import ixraren.swing.jtable.CenterTextEditor;
import ixraren.swing.jtable.CheckEditor;
import ixraren.swing.jtable.ColorEditor;
import ixraren.swing.jtable.ComboCenterTextEditor;
import ixraren.swing.jtable.ComboEditor;
import ixraren.swing.jtable.ComboEditorListener;
import ixraren.swing.jtable.ComboListEditor;
import ixraren.swing.jtable.ComboTextEditor;
import ixraren.swing.jtable.CurrencyEditor;
import ixraren.swing.jtable.CurrencyMultiplierEditor;
import ixraren.swing.jtable.DateEditor;
import ixraren.swing.jtable.DateTimeEditor;
import ixraren.swing.jtable.DebitCurrencyEditor;
import ixraren.swing.jtable.EditableComboEditor;
import ixraren.swing.jtable.FontEditor;
import ixraren.swing.jtable.ImageEditor;
import ixraren.swing.jtable.IntegerEditor;
import ixraren.swing.jtable.LargeTextEditor;
import ixraren.swing.jtable.NumberEditor;
import ixraren.swing.jtable.PasswordEditor;
import ixraren.swing.jtable.PercentEditor;
import ixraren.swing.jtable.RightTextEditor;
import ixraren.swing.jtable.TableCopyPaste;
import ixraren.swing.jtable.TextEditor;
import ixraren.swing.jtable.TextEditorUC;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Common GUI utilities
 * 
 *
 */
public class GUI
{
	/**
	 * Are we in GUI mode
	 */
	static boolean bIsGUI = true;
	
	/**
	 * Set if we are running as a GUI.
	 * 
	 * If we are not running as a gui, then we run in 'batch'
	 * where no dialogue boxes nor printouts are made.
	 * 
	 * If not GUI then we reset any parents classes which need to know.
	 * 
	 * @param b
	 */
	public static void setGUI(boolean b)
	{
		bIsGUI = b;
		
		// Leaving GUI mode puts Message into batch mode. Calling this again with true does not
		// take Message out of batch mode.
		if (!GUI.isGUI())
		{
			Message.setBatch(true);
		}
	}
	
	/**
	 * Are we in GUI mode?
	 * 
	 * @return
	 */
	public static boolean isGUI()
	{
		return bIsGUI;
	}
	
	/**
	 * Add an ESC key listener to a JDialog
	 */
	public static void addESCListener(JDialog dlg)
	{
		// WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever child of the dialog has focus.
		dlg.getRootPane().registerKeyboardAction(
				new ESCListener(dlg),
				KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0), 
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	/****************************************************************************
	 * Is this component on the selected tab?
	 ****************************************************************************/
	boolean isOnSelectedTab(Component ctr, Component cmp)
	{
		boolean b = false;
		
		if (ctr == cmp)
		{
			b = true;
		}
		else 
		{
			if (ctr instanceof JTabbedPane)
			{
				JTabbedPane tabs = (JTabbedPane)ctr;
				
				// For a tabbed pane only the selected tab is searched, so anything on a hidden tab
				// reports false. With nested panes, every pane on the path must have the right tab
				// selected.
				b=isOnSelectedTab(
						tabs.getSelectedComponent(),
						cmp );
			}
			else if (ctr instanceof Container)
			{
				Container ctrP = (Container)ctr;

				// Ask all of our children if any of them are on the selected tab
				//
				for (Component cmpC : ctrP.getComponents())
				{
					b=isOnSelectedTab(cmpC, cmp);
					
					// Once true we are done.
					//
					if (b == true) return b;
				}
			}
		}
		
		// Not on the selected tab
		//
		return b;
	}

	/**
	 * adds a Copy/Paste menu onto the component
	 * @param tf
	 */
	public static void addCopyPasteMenu(JTextField tf) {
		new FieldCopyPaste(tf);
	}
	

	/**
	 * adds a Copy/Paste menu onto the text area
	 */
	public static void addCopyPasteMenu(JTextArea tf) {
		new AreaCopyPaste(tf);
	}
	
	/**
	 * adds a Copy/Paste menu onto the editor pane
	 */
	public static void addCopyPasteMenu(JEditorPane tf) {
		new EditorPaneCopyPaste(tf);
	}
	
	/**
	 * add an enter key focus listener.
	 * 
	 * If you press 'enter' the focus should go on to the next
	 * component. Such as if you are in a TextField.
	 * 
	 * @param cmp to add keyboard actions to
	 */
	public static void addEnterKeyFocus(Component cmp)
	{
		@SuppressWarnings("unchecked")
		Set set = cmp.getFocusTraversalKeys(
			KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);

		// The set returned by getFocusTraversalKeys cannot be modified, so it is copied before
		// Enter is added. The existing forward keys, such as Tab, are kept alongside Enter.
		set = new HashSet(set);
		set.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, 0));
		cmp.setFocusTraversalKeys(
		    KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
		    set);	
	}
	/**
	 * Add an ESC key listener to a JDialog
	 */
	public static void addESCListener(JDialog dlg, JButton btn)
	{
		dlg.getRootPane().registerKeyboardAction(
				new ESCListener(dlg, btn),
				KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0), 
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	
	/**
	 * Set the background color of what tab this component is on.
	 */
	public static JTabbedPane setTabBackground(
			Component cmp, Color color)
	{
		// cmpLast ends up as the ancestor directly below the tabbed pane. That is the tab's
		// content component, and getComponentAt is matched against it.
		Component cmpLast = cmp;

		JTabbedPane tabs = null;
		
		// Walk upwards until we hit a JTabbed Pane
		//
		cmp = cmp.getParent();
		while (cmp != null)
		{
			if (cmp instanceof JTabbedPane)
			{
				tabs = (JTabbedPane)cmp;
				
				break;
			}
			
			cmpLast = cmp;
			
			cmp = cmp.getParent();
		}
		
		if (tabs != null)
		{
			// Find the tab index from the component
			//
			for (int nIndex=0; nIndex < tabs.getTabCount(); nIndex++)
			{
				if (tabs.getComponentAt(nIndex) == cmpLast)
				{
					// Found!
					//
					tabs.setBackgroundAt(nIndex, color);
						
					break;
				}
			}
		}
		
		// Returns null when there is no enclosing tabbed pane. It returns the pane even if no tab
		// matched, in which case nothing is changed.
		return tabs;
	}
	
	/**
	 * Set the title of this tab the component is on
	 */
	public static JTabbedPane setTabTitle(
			Component cmp, String str)
	{
		Component cmpLast = cmp;

		JTabbedPane tabs = null;
		
		// Walk upwards until we hit a JTabbed Pane
		//
		cmp = cmp.getParent();
		while (cmp != null)
		{
			if (cmp instanceof JTabbedPane)
			{
				tabs = (JTabbedPane)cmp;
				
				break;
			}
			
			cmpLast = cmp;
			
			cmp = cmp.getParent();
		}
		
		if (tabs != null)
		{
			// Find the tab index from the component
			//
			for (int nIndex=0; nIndex < tabs.getTabCount(); nIndex++)
			{
				if (tabs.getComponentAt(nIndex) == cmpLast)
				{
					// Found!
					//
					tabs.setTitleAt(nIndex, str);
						
					break;
				}
			}
		}
		
		return tabs;
	}
	/*******************************************************************************
	 * Set the cell in the table to edit/select
	 *******************************************************************************/
	public static void setCell(JTable tableDetail, int nR, int nC)
	{
	
		tableDetail.clearSelection();
		// clearSelection drops any earlier multi-cell selection before the single cell is chosen.
		// setEditingRow only records the row; it does not start an edit.
		tableDetail.changeSelection(nR, nC, false, false);
		tableDetail.getSelectionModel().setAnchorSelectionIndex(0);
		
		tableDetail.setEditingColumn(nC);
		tableDetail.setEditingRow(nR);
		
		// Sanity tests
		//
		if (nR >= 0)
		{
			// Negative indices skip the explicit interval and leave whatever changeSelection
			// produced.
			tableDetail.setRowSelectionInterval(nR, nR);
		}
		
		if (nC >= 0)
		{
			tableDetail.setColumnSelectionInterval(nC, nC);
		}
	}
	
	/**
	 * Make this component enabled/disabled.
	 * 
	 * If this is a field/area/editorPane then set Editable/Enabled
	 * 
	 * @param cmp
	 * @param bEnabled
	 */
	public static void setComponentEnabled(Container cmp, boolean bEnabled)
	{
		// Any type not listed here is left unchanged; its children are still handled by the
		// recursive callers.
		if (cmp instanceof JCheckBox)
		{
			JCheckBox ctrl = (JCheckBox)cmp;
			
			ctrl.setEnabled(bEnabled);
		}
		else if (cmp instanceof JComboBox)
		{
			JComboBox ctrl = (JComboBox)cmp;
			
			ctrl.setEnabled(bEnabled);
		}
		else if (cmp instanceof JButton)
		{
			JButton ctrl = (JButton)cmp;
			
			ctrl.setEnabled(bEnabled);
		}
		else if (cmp instanceof JList)
		{
			JList ctrl = (JList)cmp;
			
			ctrl.setEnabled(bEnabled);
		}
		else if (cmp instanceof JMenuItem)
		{
			JMenuItem ctrl = (JMenuItem)cmp;
			
			ctrl.setEnabled(bEnabled);
		}
		else if (cmp instanceof JRadioButton)
		{
			JRadioButton ctrl = (JRadioButton)cmp;
			
			ctrl.setEnabled(bEnabled);
		}
		else if (cmp instanceof JRadioButtonMenuItem)
		{
			JRadioButtonMenuItem ctrl = (JRadioButtonMenuItem)cmp;
			
			ctrl.setEnabled(bEnabled);
		}
		else if (cmp instanceof JSlider)
		{
			JSlider ctrl = (JSlider)cmp;
			
			ctrl.setEnabled(bEnabled);
		}
		else if (cmp instanceof JTable)
		{
			JTable ctrl = (JTable)cmp;
			
			ctrl.setEnabled(bEnabled);
		}
		else if (cmp instanceof JTable)
		{
			JTable ctrl = (JTable)cmp;
			
			ctrl.setEnabled(bEnabled);
		}
		else if (cmp instanceof JTextArea)
		{
			JTextArea ctrl = (JTextArea)cmp;
			
			// Text components are also made read-only, so that re-enabling restores both editing
			// and enabled state.
			ctrl.setEditable(bEnabled);
			ctrl.setEnabled(bEnabled);
		}
		else if (cmp instanceof JEditorPane)
		{
			JEditorPane ctrl = (JEditorPane)cmp;
			
			ctrl.setEditable(bEnabled);
			ctrl.setEnabled(bEnabled);
		}
		else if (cmp instanceof JTextField)
		{
			JTextField ctrl = (JTextField)cmp;
			
			ctrl.setEditable(bEnabled);
			ctrl.setEnabled(bEnabled);
		}
		else if (cmp instanceof JTree)
		{
			JTree ctrl = (JTree)cmp;
			
			ctrl.setEditable(bEnabled);
			ctrl.setEnabled(bEnabled);
		}
	}

	/****************************************************************************
	 * Enable/disable the component and collect for it's children
	 ****************************************************************************/
	public static void setEnabled(Container cmp, boolean bEnabled)
	{
		// A component marked EnableProtection is skipped along with its whole subtree, so nothing
		// beneath it is enabled or disabled.
		if (!(cmp instanceof EnableProtection))
		{
			if (cmp != null)
			{
				// Handle certain components which need to be handled specially,
			
				setComponentEnabled(cmp, bEnabled);
	
				// Collect for the children
				//
				for (int nIndex = 0; nIndex < cmp.getComponentCount(); nIndex++)
				{
					setEnabled((Container) cmp.getComponent(nIndex), bEnabled);
				}
			}
		}
	}

	/****************************************************************************
	 * Enable/disable the component and collect for it's children
	 * 
	 * @param cmp to set the enabled (and it's children)
	 * @param bEnabled setting
	 * @param cmpSkip component to skip
	 ****************************************************************************/
	public static void setEnabled(Container cmp, boolean bEnabled, Component cmpSkip)
	{
		// The skipped component's children are not visited either.
		if (cmp != cmpSkip)
		if (!(cmp instanceof EnableProtection))
		{
			setComponentEnabled(cmp, bEnabled);

			// Collect for the children
			//
			for (int nIndex=0; nIndex < cmp.getComponentCount(); nIndex++)
			{
				setEnabled((Container)cmp.getComponent(nIndex), bEnabled, cmpSkip);
			}
		}
	}
	
	/**
	 * Add the set of JTable editors
	 */
	public static void addEditors(JTable table, ComboEditorListener jeb)
	{
		// The base editors are installed first; the combo editors added below are then tied to the
		// listener supplied here.
		GUI.addEditors(table);
		
		// JComboBox editor
		//
		Object ed;
		ed = new ComboEditor(jeb);
		// Each editor is registered under its own class and also serves as that class's renderer.
		// A column whose model class is this editor's class uses this one shared instance for
		// every cell.
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		// JEditableCombo editor
		//
		ed = new EditableComboEditor(jeb);
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		// JCombo as text
		//
		ed = new ComboTextEditor(jeb);
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		// JCombo as center text
		//
		ed = new ComboCenterTextEditor(jeb);
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);

		// JCombo as List text
		//
		ed = new ComboListEditor(jeb);
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
	}
	
	/**
	 * Add the set of JTable editors
	 */
	public static void addEditors(
			JTable table, 
			Vector vJEB)
	{
		// Same registration as the single-listener version, with the editors given the whole
		// vector instead.
		GUI.addEditors(table);
		
		// JComboBox editor
		//
		Object ed;
		ed = new ComboEditor(vJEB);
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		// JEditableCombo editor
		//
		ed = new EditableComboEditor(vJEB);
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		// JCombo as text
		//
		ed = new ComboTextEditor(vJEB);
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		// JCombo as center text
		//
		ed = new ComboCenterTextEditor(vJEB);
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);

		// JCombo as List text
		//
		ed = new ComboListEditor(vJEB);
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
	}
	
	/**
	 * Add the set of JTable editors
	 */
	public static void addEditors(JTable table)
	{
		// A later registration for the same class replaces an earlier one on this table.
		Object ed;

		// We need to add all our renderers
		//
		ed = new IntegerEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		ed = new CurrencyEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);

		ed = new DebitCurrencyEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		ed = new NumberEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		ed = new TextEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		ed = new TextEditorUC();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		ed = new PasswordEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		ed = new CenterTextEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);

		ed = new RightTextEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		ed = new LargeTextEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		ed = new PercentEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		ed = new DateEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);

		ed = new DateTimeEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);

		ed = new CheckEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);

		ed = new AdderEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		ed = new CurrencyMultiplierEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
	
		ed = new ImageEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);

		
		ed = new ColorEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		ed = new FontEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);

		ed = new FontEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);

		// Add the button which only shows an editor
		// and performs an action
		//		
		ed = new ButtonEditor();
		table.setDefaultEditor(ed.getClass(), (TableCellEditor)ed);
		table.setDefaultRenderer(ed.getClass(), (TableCellRenderer)ed);
		
		// Add copy and paste support
		//
		new TableCopyPaste(table);
		
		table.setDragEnabled(true);
		table.setTransferHandler(new TableTransferHandler());		
	}
	
	/**
	 * Set the cursor to be wait cursor for 
	 * JFrame and JDialog
	 * 
	 * Walks up the components (parents) from comp
	 * to the nearest JFrame or JDialog.
	 */
	static Cursor csrWait = new Cursor(Cursor.WAIT_CURSOR);
	public static void setWaitCursors(Component comp)
	{
		Component compThis = null;
		
		compThis = comp;

		while (compThis != null)
		{
			// Try Frame/Dialog first
			//
			if (compThis instanceof JFrame)
			{
				// Only the nearest JFrame or JDialog gets the cursor. With neither above comp,
				// nothing changes.
				compThis.setCursor(csrWait);
				
				return;
			} 
			else if (compThis instanceof JDialog)
			{
				compThis.setCursor(csrWait);
				
				return;
			}		
			
			// Move up the component stack
			//
			compThis = compThis.getParent();			
		}
	}
	
	/**
	 * Set the cursor to be the default cursor for 
	 * JFrame and JDialog
	 * 
	 * Walks up the components (parents) from comp
	 * to the nearest JFrame or JDialog.
	 */
	static Cursor csrDefault = Cursor.getDefaultCursor();
	public static void setDefaultCursors(Component comp)
	{
		Component compThis = null;
		
		compThis = comp;
		
		while (compThis != null)
		{
			// Try Frame/Dialog first
			//
			if (compThis instanceof JFrame)
			{
				compThis.setCursor(csrDefault);
				
				return;
			}
			else if (compThis instanceof JDialog)
			{
				compThis.setCursor(csrDefault);
				
				return;
			}
			
			// Move up the component stack
			//
			compThis = compThis.getParent();			
		}
		
		// If we didn't find a JDialog/JFrame parent
		// then set ourselves too
		//
		comp.setCursor(csrDefault);		
	}
		
	/**
	 * Print the component and each of its parents to stdout.
	 * 
	 * @param comp
	 */
	public static void dumpParents(Component comp)
	{
		Component compThis = null;
		
		compThis = comp;
		
		while (compThis != null)
		{
			System.out.println(compThis.getClass().getName()+" - "+compThis.getName()+" ("+compThis.getBounds().toString()+")");
			
			compThis = compThis.getParent();			
		}
	}
	
	/**
	 * Dispose of the JDialog of JFrame above 'cmp'
	 */
	public static void disposeof(Component cmp)
	{
		if (GUI.locateJDialog(cmp) != null)
		{
			JDialog dlg = GUI.locateJDialog(cmp);
			
			dlg.dispose();
		}
		else if (GUI.locateJFrame(cmp) != null)
		{
			JFrame dlg = GUI.locateJFrame(cmp);
			
			dlg.dispose();
		}
		
	}
	
	/**
	 * Locate the JFrame owning the JDialog
	 * 
	 * Keep walking the owners until we find a JFrame
	 * 
	 * @param dlg
	 * @return
	 */
	public static JFrame locateJFrameOwner(JDialog dlg)
	{
		Window win;
		
		// Keep trying unit we find JFrame
		//
		while (dlg != null)
		{
			win = dlg.getOwner();
			
			if (win instanceof JFrame)
			{
				// Found it!
				//
				return (JFrame)win;
			}
			else if (win instanceof JDialog)
			{
				// ME should never be my own owner !!
				//
				if (win == dlg)
				{
					System.out.println("ME is OWNER");
					
					break;
				}
				
				// Keep trying
				//
				dlg = (JDialog)win;
			}
			else
			{
				// The owner chain ended at something other than a JFrame or JDialog, or at no
				// owner at all, so null is returned.
				break;
			}
		}
		
		return null;
	}
	
	/**
	 * Locate the JFrame
	 * 
	 * Walk the hierarchy until we find the frame
	 * 
	 * @param comp
	 * @return
	 */
	public static JFrame locateJFrame(Component comp)
	{
		while (comp != null)
		{
			// The walk continues through getParent(), which for a window is its owner, so a
			// component inside a dialog returns the frame that owns that dialog.
			if (comp instanceof JFrame)
			{
				return (JFrame)comp;
			}
			
			comp = comp.getParent();
		}
		
		return null;
	}
	
	/**
	 * Locate any component by name
	 * 
	 * walking up to the top of the hierarchy and then searching down from there.
	 * 
	 * If it can't be found return null.
	 * 
	 * @param cmp
	 * @param strName
	 * @return
	 */
	public static Component locate(Component cmp, String strName)
	{
		// Climbs to the root first, so any named component in the same window can be found
		// whatever its starting point. cmp must not be null.
		while (cmp.getParent() != null)
		{
			cmp = cmp.getParent();
		}
		
		return locateI(cmp, strName);
	}
	
	/**
	 * Locate the Component
	 */
	public static Component locateI(Component cmp, String strName)
	{
		// A component without a name never matches. The search is depth-first in child order, so
		// if two components share a name, the first one met is returned.
		String strTest = cmp.getName();
		
		if (strTest != null)
		{
			if (strTest.equals(strName))
			{
				return cmp;
			}
		}
		
		if (cmp instanceof Container)
		{
			Container ctr = (Container)cmp;
		
			// Map all the sub components as well
			//
			for (int nIndex=0; nIndex < ctr.getComponentCount(); nIndex++)
			{
				if (ctr.getComponent(nIndex) != null)
				{
					Component cmpT =  locateI(ctr.getComponent(nIndex), strName);
					
					if (cmpT != null) return cmpT;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Locate the JViewPort
	 * 
	 * Walk the hierarchy until we find the JViewport
	 * 
	 * @param comp
	 * @return
	 */
	public static JViewport locateJViewport(Component comp)
	{
		while (comp != null)
		{
			if (comp instanceof JViewport)
			{
				return (JViewport)comp;
			}
			
			comp = comp.getParent();
		}
		
		return null;
	}
	
	/**
	 * Get the viewport adjustment in the TABLE scroller
	 * 
	 * @param comp
	 * @return
	 */
	public static int getViewPointY(Component comp)
	{
		int n;
		
		JViewport port = locateJViewport(comp);
		
		// No enclosing viewport means no adjustment.
		if (port == null) return 0;
		
		// Adds the viewport's y within its scroll pane to the scroll pane's y within its own
		// parent; only these two levels count. For example, a viewport at 20 in a scroll pane at
		// 50 gives 70.
		n = port.getLocation().y + port.getParent().getLocation().y;
		
		return n;
	}
	
	/**
	 * Locate the JDialog
	 * 
	 * Walk the hierarchy until we find the dialog
	 * 
	 * @param comp
	 * @return
	 */
	public static JDialog locateJDialog(Component comp)
	{
		while (comp != null)
		{
			if (comp instanceof JDialog)
			{
				return (JDialog)comp;
			}
			
			comp = comp.getParent();
		}
		
		return null;
	}
	
	/****************************************************************************
	 * static method to center the JDialog on a JFrame
	 ****************************************************************************/
	public static void centerWindowOnWindow(Component target, Component parent)
	{
		Component parentWindow = null;
		Component targetWindow = null;
		// Stays false unless a JDialog or JFrame is found above target, and then no window is ever
		// maximised.
		boolean bResizeable = false;
		
		// Hunt UP the hierarchy until we find the JFrame or JDialog
		//
		while (parent != null)
		{
			parentWindow = parent;
			
			// Stops at the first JDialog or JFrame above parent; that window is the one centred
			// against.
			if (parentWindow instanceof JDialog)
			{
				break;
			}
			
			if (parentWindow instanceof JFrame)
			{
				break;
			}
			
			// Hunt up the chain
			//
			parent = parent.getParent();
		}
		
		// Get window's resizability
		//
		while (target != null)
		{
			targetWindow = target;
			
			if (targetWindow instanceof JDialog)
			{
                                JDialog dlg = (JDialog)targetWindow;
				bResizeable = dlg.isResizable();
				
				break;
			}
			
			if (targetWindow instanceof JFrame)
			{
                                JFrame dlg = (JFrame)targetWindow;
				bResizeable = dlg.isResizable();
				
				break;
			}
			
			// Hunt up the chain
			//
			target = target.getParent();
		}
		
		// If we can't find the parent then
		// center on the screen
		//
		if (parentWindow == null)
		{
			// parentWindow stays null only when parent was passed in as null. In every other case
			// it is the last ancestor visited, even if no JDialog or JFrame was found above it.
			centerWindowOnScreen(target);
			
			return;
		}
		
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();      
                int nZX = 0;
                int nZY = 0;
                
                // Use the bounds of the parent's screen
                //
    		if (parentWindow.getGraphicsConfiguration() != null)
    		{
			if (parentWindow.getGraphicsConfiguration().getDevice() != null)
			{
				if (parentWindow.getGraphicsConfiguration().getDevice().getDefaultConfiguration() != null)
				{
					Rectangle r = parentWindow.getGraphicsConfiguration().getDevice().getDefaultConfiguration().getBounds();
					
					if (r != null)
					{
						screenSize = r.getSize();
						
						// The parent's screen may not start at 0,0 on a multi-monitor desktop, so
						// its origin is kept here and the clamping below is done in that screen's
						// local coordinates. For example, with a screen at x=1920, a parent at
						// x=1950 that is 400 wide and a target 800 wide, x = 1950 + (400-800)/2 =
						// 1750. Taking off 1920 gives -170, which is clamped to 0, and adding 1920
						// back puts the target at the screen's left edge.
						nZX = r.x;
						nZY = r.y;
					}
				}
			}
		}
		
                // If we don't fit the screen and we are resizeable..
		// make the window as large as the screen
		//
		if (((targetWindow.getWidth() > screenSize.getWidth()) ||
		     (targetWindow.getHeight() > screenSize.getHeight()))
			&& (bResizeable == true))
		{
			GUI.maxWindowOnScreen(targetWindow);
		}
		else
		{
			// The windows aren't too big for the screen
			//
			int x      = parentWindow.getX() + ((parentWindow.getWidth() - targetWindow.getWidth()) / 2);
			int y      = parentWindow.getY() + ((parentWindow.getHeight() - targetWindow.getHeight()) / 2);

	                // Zero on screen
	                //
	                x -= nZX;
	                y -= nZY;
	                
			// The x < 0 test comes first, so a window wider than the screen always ends up at the
			// left edge rather than being pushed off to the left.
			if (x < 0)
			{
				x = 0;
			}
			else if ((x + targetWindow.getWidth()) > screenSize.getWidth())
			{
				x = (int)screenSize.getWidth()-targetWindow.getWidth();				
			}
			
			if (y < 0)
			{
				y = 0;
			}
			else if ((y + targetWindow.getHeight()) > screenSize.getHeight())
			{
				y = (int)screenSize.getHeight()-targetWindow.getHeight();
			}
			
	                // Add the offset back
	                //
	                x += nZX;
	                y += nZY;
	                
			// Set the location
			//
			targetWindow.setLocation(x, y);
		}
	}
	
	/**
	 * Make a window (JDialog, JFrame, etc) as large as possible on the screen
	 * 
	 * @param target
	 */
	public static void maxWindowOnScreen_old(Component target)
	{
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Insets insets = java.awt.Toolkit.getDefaultToolkit().
        	getScreenInsets(ge.getDefaultScreenDevice().getDefaultConfiguration());

		// Get the size of the screen minus the insets
		//
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();  
        screenSize.setSize(	screenSize.getWidth()-insets.left-insets.right,
        					screenSize.getHeight()-insets.top-insets.bottom);
        
        Component targetWindow = null;
        
		// Hunt UP the hierarchy until we find the JDialog
		//
		while (target != null)
		{
			targetWindow = target;
			
			if (targetWindow instanceof JDialog)
			{
				break;
			}
			
			// Hunt up the chain
			//
			target = target.getParent();
		}
        
        // Move the window to the top left.
        //
    	targetWindow.setLocation(insets.left, insets.top);
    	
        // Max size for window
        //
    	targetWindow.setSize(screenSize.width, screenSize.height);
	}
	

	/*
	 * Make a window (JDialog, JFrame, etc) as large as possible on the screen
	 * 
	 * @param target
	 */

	public static void maxWindowOnScreen(Component target)
	{
		GraphicsConfiguration gc = target.getGraphicsConfiguration();
		// The screen is taken from the component that was passed in, before the walk up, so the
		// window fills whichever device it is on. For example, a device at (1920,0) sized
		// 1920x1080 with a 40 pixel bottom inset gives a location of (1920,0) and a size of
		// 1920x1040.
		Rectangle rDev = gc.getBounds();
		
		Insets iDev = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		
        Component targetWindow = null;
        
		// Hunt UP the hierarchy until we find the JDialog
		//
		while (target != null)
		{
			targetWindow = target;
			
			if (targetWindow instanceof JDialog)
			{
				// Only a JDialog ends the walk early. For anything else the walk runs to the top
				// of the chain, and the topmost ancestor is the one resized.
				break;
			}
			
			// Hunt up the chain
			//
			target = target.getParent();
		}
        
        // Move the window to the top left.
        //
    	targetWindow.setLocation(rDev.x+iDev.left, rDev.y+iDev.top);
    	
        // Max size for window
        //
    	targetWindow.setSize(rDev.width-iDev.left-iDev.right, rDev.height-iDev.top-iDev.bottom);		
	}
	
	/****************************************************************************
	 * Make sure a dialog is on the current default gc.
	 * 
	 * This is to prevent the window from being lost out on top of mars without the user's
	 * knowledge.
	 * 
	 * @param dlg
	 ****************************************************************************
	 */
	public static void makeOnScreen(Window dlg)
	{
		GraphicsConfiguration gc = dlg.getGraphicsConfiguration();
		
		if (gc == null)
		{
			// Falls back to the primary screen when the window reports no configuration.
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			gc = ge.getDefaultScreenDevice().getDefaultConfiguration();
		}
		
		Rectangle rDevice = gc.getBounds();
		
		Rectangle rDialog = dlg.getBounds();
		
		// The window is moved only when it lies entirely off this device. A window that is partly
		// visible is left alone, and a moved window keeps its size and goes to the device's
		// top-left corner.
		if (!rDevice.intersects(rDialog))
		{
			dlg.setLocation(rDevice.getLocation());
		}
	}
	
	/**
	 * Locate the top level window - ie. JDialog, JFrame or JWindow
	 * 
	 * @param target
	 * @return
	 */
	static Component getTop(Component target)
	{
		while (target != null)
		{
			// Returns null when none of these window types is above target.
			if ((target instanceof JDialog) || (target instanceof JFrame) || (target instanceof JWindow))
			{
				break;
			}
			
			target = target.getParent();
		}
		
		return target;		
	}

	/**
	 * Aligns the two windows vertically
	 * 
	 * @param cmpTop
	 * @param cmpBottom
	 */
	public static void splitWindowsVertically(Component cmpTop, Component cmpBottom)
	{
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Insets insets = java.awt.Toolkit.getDefaultToolkit().
        	getScreenInsets(ge.getDefaultScreenDevice().getDefaultConfiguration());

		// Get the size of the screen minus the insets
		//
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();  
        screenSize.setSize(	screenSize.getWidth()-insets.left-insets.right,
        					screenSize.getHeight()-insets.top-insets.bottom);

        cmpTop = getTop(cmpTop);
        cmpBottom = getTop(cmpBottom);
        
        // getTop returns null when no JDialog, JFrame or JWindow is above a component, and then
        // neither window is moved.
        if ((cmpTop != null) && (cmpBottom != null))
        {
        	// Top component is top half
        	//
        	cmpTop.setLocation(insets.left, insets.top);
        	cmpTop.setSize((int)screenSize.getWidth(), (int)screenSize.getHeight()/2);
        	
        	// Bottom component is bottom half
            //
        	cmpBottom.setLocation(insets.left, insets.top + (int)screenSize.getHeight()/2);
        	cmpBottom.setSize((int)screenSize.getWidth(), (int)screenSize.getHeight()/2);
        	
        	final Component cmpTopP;
        	
        	final Component cmpBottomP;
        	
        	cmpTopP = cmpTop;
        	cmpBottomP = cmpBottom;
        	
        	// Revalidate the two compoents to be sure
        	//
        	SwingUtilities.invokeLater(
                    new Runnable() 
                    {
                        public void run() 
                        {
                            cmpTopP.validate();
                            cmpBottomP.validate();
                        }
                    });        		
        }		
	}

	
	/**
	 * Aligns the two windows vertically
	 * 
	 * @param cmpTop
	 * @param cmpBottom
	 * @param dPercent fraction of the screen height for the top window
	 */
	public static void splitWindowsVertically(
			Component cmpTop, 
			Component cmpBottom,
			double dPercent)
	{
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Insets insets = java.awt.Toolkit.getDefaultToolkit().
        	getScreenInsets(ge.getDefaultScreenDevice().getDefaultConfiguration());

		// Get the size of the screen minus the insets
		//
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();  
        screenSize.setSize(	screenSize.getWidth()-insets.left-insets.right,
        					screenSize.getHeight()-insets.top-insets.bottom);

        cmpTop = getTop(cmpTop);
        cmpBottom = getTop(cmpBottom);
        
        if ((cmpTop != null) && (cmpBottom != null))
        {
        	// Top component takes dPercent of the height
        	//
        	cmpTop.setLocation(insets.left, insets.top);
        	// dPercent is a fraction of the usable height. For example, 0.3 of 1040 gives nH=312,
        	// so the bottom window is placed 312 below the top inset and is 728 high.
        	int nH = (int)(screenSize.getHeight()*dPercent);
        	cmpTop.setSize((int)screenSize.getWidth(), nH);
        	
        	// Bottom component takes the rest
            //
        	cmpBottom.setLocation(insets.left, insets.top + nH);
        	cmpBottom.setSize((int)screenSize.getWidth(), (int)screenSize.getHeight()-nH);
        	
        	final Component cmpTopP;
        	
        	final Component cmpBottomP;
        	
        	cmpTopP = cmpTop;
        	cmpBottomP = cmpBottom;
        	
        	// Revalidate the two compoents to be sure
        	//
        	SwingUtilities.invokeLater(
                    new Runnable() 
                    {
                        public void run() 
                        {
                            cmpTopP.validate();
                            cmpBottomP.validate();
                        }
                    });
        	
        }		
	}

	
	/**
	 * Aligns the two windows horizontally side-by-side
	 * 
	 * @param cmpLeft
	 * @param cmpRight
	 */
	public static void splitWindowsHorizontally(Component cmpLeft, Component cmpRight)
	{
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Insets insets = java.awt.Toolkit.getDefaultToolkit().
        	getScreenInsets(ge.getDefaultScreenDevice().getDefaultConfiguration());

		// Get the size of the screen minus the insets
		//
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();  
        screenSize.setSize(	screenSize.getWidth()-insets.left-insets.right,
        					screenSize.getHeight()-insets.top-insets.bottom);

        cmpLeft = getTop(cmpLeft);
        cmpRight = getTop(cmpRight);
        
        if ((cmpLeft != null) && (cmpRight != null))
        {
        	// Left component is on left half
        	//
        	cmpLeft.setLocation(insets.left, insets.top);
        	// For example, a usable width of 1920 gives two windows 960 wide, the right one
        	// starting 960 right of the left inset.
        	cmpLeft.setSize((int)screenSize.getWidth()/2, (int)screenSize.getHeight());
        	
        	// Right comonent is on right half
            //
        	cmpRight.setLocation(insets.left + (int)screenSize.getWidth()/2, insets.top);
        	cmpRight.setSize((int)screenSize.getWidth()/2, (int)screenSize.getHeight());
        }		
	}

	
	/****************************************************************************
	 * static method to center the JDialog on the screen
	 ****************************************************************************/
	public static void centerWindowOnScreen(Component target)
	{
		// Get the size of the screen
		//
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();  
        Component targetWindow = null;
        
		// Hunt UP the hierarchy until we find the JFrame, JDialog or JWindow
		//
		while (target != null)
		{
			targetWindow = target;
			
			if (targetWindow instanceof JDialog)
			{
				break;
			}
			
			if (targetWindow instanceof JFrame)
			{
				break;
			}
			
			if (targetWindow instanceof JWindow)
			{
				break;
			}
			
			// Hunt up the chain
			//
			target = target.getParent();
		}
		
		// Center the window
	    //
        Dimension frameSize = targetWindow.getSize();

        // The size is clamped only for working out the position; the window itself is not resized.
        // A window larger than the screen is placed at 0.
        if (frameSize.height > screenSize.height) 
        {
        	frameSize.height = screenSize.height;
        }
        
        if (frameSize.width > screenSize.width) 
        {
        	frameSize.width = screenSize.width;
        }
        
        // Uses the primary screen's full size with no insets. For example, 800x600 on 1920x1080
        // gives (560,240).
        targetWindow.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	}
	
	public static final int POS_CENTER      = 0;
	public static final int POS_LOWER_RIGHT = 1;
	public static final int POS_LOWER_LEFT  = 2;
	public static final int POS_TOP_RIGHT   = 3;
	public static final int POS_TOP_LEFT    = 4;
	
	/**
	 * Position the dialog according to 'nPosition'
	 * 
	 * POS_CENTER -Center on screen
	 * POS_LOWER_RIGHT
	 * POS_LOWER_LEFT
	 * POS_TOP_RIGHT
	 * POS_TOP_LEFT
	 * 
	 * @param target
	 * @param nPosition
	 */
	public static void positionWindow(Component target, int nPosition)
	{
		// Get the size of the screen
		//
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();  
        Component targetWindow = null;
        
		// Hunt UP the hierarchy until we find the JFrame, JDialog or JWindow
		//
		while (target != null)
		{
			targetWindow = target;
			
			if (targetWindow instanceof JDialog)
			{
				break;
			}
			
			if (targetWindow instanceof JFrame)
			{
				break;
			}
			
			if (targetWindow instanceof JWindow)
			{
				break;
			}
			
			// Hunt up the chain
			//
			target = target.getParent();
		}
		
		// Limit the window size to the screen
	    //
        Dimension frameSize = targetWindow.getSize();

        // As in centerWindowOnScreen, the clamp affects only the position. Corners are measured
        // against the whole primary screen, ignoring taskbars.
        if (frameSize.height > screenSize.height) 
        {
        	frameSize.height = screenSize.height;
        }
        
        if (frameSize.width > screenSize.width) 
        {
        	frameSize.width = screenSize.width;
        }
        
        switch (nPosition)
        {
        case POS_CENTER:
        	targetWindow.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        	break;
        	
        case POS_LOWER_RIGHT:
        	targetWindow.setLocation(screenSize.width - frameSize.width, screenSize.height - frameSize.height);
        	break;
        case POS_LOWER_LEFT:
        	targetWindow.setLocation(0, screenSize.height - frameSize.height);
        	break;
        	
        case POS_TOP_RIGHT:
        	targetWindow.setLocation(screenSize.width - frameSize.width, 0);
        	break;
        case POS_TOP_LEFT:
        	targetWindow.setLocation(0, 0);
        	break;
        	
        // An unknown position leaves the window where it is.
        default:
        	break;
        }
	}
	
	/********************************************************************************
	*	WAIT 										
	*********************************************************************************
	*/
	
	/**
	 * Handle to LABEL for image waiting
	 */
	public static JLabel lblWait = null;

	/**
	 * Wait for the image to be read in
	 */
	public static void waitForImage(Image image)
	{
		if (lblWait == null)
		{
			// Created on first use and then shared by every later call.
			lblWait = new JLabel();
		}
		
		waitForImage(lblWait, image);
	}
	
	/**
	 * Wait for the image to be read in
	 */
	public static void waitForImage(Component comp, Image image)
	{
		// The component serves only as the image observer the tracker needs, so the shared label
		// works when the caller has none.
		MediaTracker tracker = new MediaTracker(comp);
		
		tracker.addImage(image, 0);
		
		try 
		{
			// Blocks the calling thread until the image has loaded or failed. Interruption and
			// errors are ignored, so a return does not mean the image loaded.
			tracker.waitForID(0);
		} 
		catch (Exception e){}
	}
	
	/**
	 * REPAINT ENTIRE DIALOG - Particularly the TOP LEVEL
	 * 
	 * Runs until you hit the JFrame or JDialog then just turns
	 * to repaint the entire window.
	 * 
	 * @param comp
	 */
	public static void repaintMyFrame(Component comp)
	{
		while (comp != null)
		{
			// Repaints the whole window once one is found. Nothing is repainted if comp is not
			// inside a JFrame or JDialog.
			if (comp instanceof JFrame)
			{
				comp.repaint();
				
				break;
			}
			else if (comp instanceof JDialog)
			{
				comp.repaint();
				
				break;
			}
			
			comp = comp.getParent();
		}		
	}
	
	/****************************************************************************
	 * Position a window to the top right and extending to the bottom of the screen.
	 ****************************************************************************/
	public static void positionHelpWindow(Component target, int nWidth)
	{
		// Get the size of the screen
		//
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();  
        Component targetWindow = null;
        
		// Hunt UP the hierarchy until we find the JFrame, JDialog or JWindow
		//
		while (target != null)
		{
			targetWindow = target;
			
			if (targetWindow instanceof JDialog)
			{
				break;
			}
			
			if (targetWindow instanceof JFrame)
			{
				break;
			}
			
			if (targetWindow instanceof JWindow)
			{
				break;
			}
			
			// Hunt up the chain
			//
			target = target.getParent();
		}
		
		// Leave 20 pixels free at the bottom of the screen
		//
		targetWindow.setSize(nWidth, screenSize.height-20);
		
		// Position at the top right of the screen
		//
        Dimension frameSize = targetWindow.getSize();

        if (frameSize.height > screenSize.height) 
        {
        	frameSize.height = screenSize.height;
        }
        
        if (frameSize.width > screenSize.width) 
        {
        	frameSize.width = screenSize.width;
        }

    	targetWindow.setLocation(screenSize.width - frameSize.width, 0);
	}
	
	/**
	 * Bring the 'cmp' component to the front of it's tab.
	 * 
	 * @param container
	 * @param cmp
	 */
	public static boolean bringToFront(Container container, Component cmp)
	{
		boolean bFound = false;
		
		// Is it a Tabbed pane?
		//
		if (container instanceof JTabbedPane)
		{
			JTabbedPane tabs = (JTabbedPane)container;
			
			// For each of the tabs in the list
			//
			for (Component cmpChild : tabs.getComponents())
			{
				// Is the comp component the component youare looking for?.
				//
				if (cmpChild == cmp)
				{
					// Make this component selected
					//
					tabs.setSelectedComponent(cmpChild);
					
					return true;
				}
				else if (cmpChild instanceof Container) 
				{
					// As the recursion unwinds, each tabbed pane on the path selects the child
					// that holds cmp, so every nested pane ends up showing it.
					bFound = bringToFront((Container)cmpChild, cmp);
					
					// And make sure everyone otu the hierarchy is also on top
					//
					if (bFound) 
					{
						// Make this component selected
						//
						tabs.setSelectedComponent(cmpChild);
						
						break;
					}
				}
			}
		}
		else
		{
			// All other components
			//			
			for (Component cmpChild : container.getComponents())
			{
				// Is the comp component the component youare looking for?.
				//
				if (cmpChild == cmp)
				{
					// Outside tabbed panes the search only reports whether cmp was found; nothing
					// is selected.
					return true;
				}
				else if (cmpChild instanceof Container) 
				{
					bFound = bringToFront((Container)cmpChild, cmp);
					
					if (bFound) break;
				}
			}
		}
		
		
		return bFound;
	}

	/**
	 * Add the standard scroll settings.
	 * 
	 * @param sp
	 */
	public static void setStandardScroll(JScrollPane sp)
	{
		// Unit steps are 15 pixels vertically and 30 horizontally, and a block step is 100 pixels
		// in both directions.
		sp.getVerticalScrollBar().setUnitIncrement(15);
        sp.getVerticalScrollBar().setBlockIncrement(100);
        sp.getHorizontalScrollBar().setUnitIncrement(30);
        sp.getHorizontalScrollBar().setBlockIncrement(100);
	}

	/**
	 * Locate a tab if it is in this hierachy
	 * 
	 * @param cmp
	 * @return
	 */
	public static JTabbedPane locateTabs(Component cmp)
	{
		JTabbedPane tbRET = null;
		

		// The component itself is checked before its children, and the first JTabbedPane found
		// depth-first is returned. Panes nested inside it are not looked at.
		if (cmp instanceof JTabbedPane)
		{
			tbRET = (JTabbedPane)cmp;
		}
		else if (cmp instanceof Container)
		{
			// Walk each child to find it
			//
			Container ctr = (Container)cmp;
			
			for (Component cmpC : ctr.getComponents())
			{
				JTabbedPane tb = locateTabs(cmpC);
				
				if (tb != null)
				{
					tbRET = tb;
					
					break;
				}
			}
		}
		
		return tbRET;
	}
}
