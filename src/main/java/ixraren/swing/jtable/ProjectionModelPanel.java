/*
 * Builds a two-list Swing editor for choosing which columns of a wrapped table model to show, and
 * in what order. init reads the column names of the ProjectionModel's wrapped model. It puts the
 * currently projected names, in projection order, in the left list and the remaining names,
 * sorted, in the right list. Buttons and double-clicks move names between the two
 * DefaultListModels or reorder the left one. getSelection reads the left list back as the new
 * order, while getOriginalSelection keeps the order init found, and init must run first because it
 * also attaches the list models to the lists.
 */
package ixraren.swing.jtable;

import ixraren.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ProjectionModelPanel extends JPanel {
	
	/**
	 * Any exception from building the layout is only printed, so the panel may be left partly
	 * built.
	 */
	public ProjectionModelPanel() {
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null until init has run; afterwards it holds the projected column names in their
	 * original order.
	 */
	public String[] getOriginalSelection() {
		return strOriginalSelection;
	}
	String[] strOriginalSelection = null;
	
	/**
	 * The two title arguments replace the default label texts; the left list gets strCol1Title and
	 * the right list gets strCol2Title.
	 */
	public void init(ProjectionModel model, String strCol1Title, String strCol2Title) {
		ProjectionModelDialog dlg = null;
		String[] strNewSelection = null;
		
		// this contains all unique possible columns
		Vector v = new Vector();
		for (int nIndex = 0; nIndex < model.model.getColumnCount(); nIndex++) {
			String str = model.model.getColumnName(nIndex);
			// Names for which StringExtras.isBlankNULL is true are never offered in either list.
			if (!StringExtras.isBlankNULL(str)) {
				v.addElement(str);
			}
		}
		String[] strAll = new String[v.size()];
		for (int nIndex = 0; nIndex < strAll.length; nIndex++) {
			strAll[nIndex] = (String) v.get(nIndex);
		}
		
		// parse out all that are already selected
		strOriginalSelection = new String[model.getColumnCount()];
		for (int nIndex = 0; nIndex < strOriginalSelection.length; nIndex++) {
			// Each projected name is looked up through aColumns in the wrapped model, and every
			// equal entry in strAll is nulled. For example, with columns A,B,C,D and aColumns
			// [2,0], the selection becomes [C,A] and strAll becomes [null,B,null,D].
			strOriginalSelection[nIndex] = model.model.getColumnName(model.aColumns[nIndex]);
			for (int nIndex2 = 0; nIndex2 < strAll.length; nIndex2++) {
				if (strAll[nIndex2] != null) {
					if (strAll[nIndex2].equals(strOriginalSelection[nIndex])) {
						strAll[nIndex2] = null;
					}
				}
			}
		}
		
		// update titles
		lblCol1.setText(strCol1Title);
		lblCol2.setText(strCol2Title);

		// setup listboxes
		listAvailable.setModel(modelAvailable);
		listSelected.setModel(modelSelected);

		// fill in available
		int nConsolidate = 0;
		// Two passes are used: the first counts the non-null names so the array can be sized
		// exactly, and the second copies them in.
		for (int nIndex = 0; nIndex < strAll.length; nIndex++) {
			if (strAll[nIndex] != null) {
				nConsolidate++;
			}
		}
		String[] strConsolidate = new String[nConsolidate];
		
		nConsolidate = 0;
		for (int nIndex = 0; nIndex < strAll.length; nIndex++) {
			if (strAll[nIndex] != null) {
				strConsolidate[nConsolidate++] = strAll[nIndex];
			}
		}
		// Only the available names are sorted. The selected list keeps projection order, so in the
		// example it shows C,A while the other list shows B,D.
		Arrays.sort(strConsolidate);
		
		for (int nIndex = 0; nIndex < strConsolidate.length; nIndex++) {
			modelAvailable.addElement(strConsolidate[nIndex]);
		}
		
		// fill in selection
		for (int nIndex = 0; nIndex < strOriginalSelection.length; nIndex++) {
			// The list models are added to, not cleared, so each call appends to whatever they
			// already hold.
			modelSelected.addElement(strOriginalSelection[nIndex]);
		}
	}
	
	DefaultListModel modelAvailable = new DefaultListModel();
	DefaultListModel modelSelected = new DefaultListModel();
	Box box3;
	Box box1;
	JPanel jPanel7 = new JPanel();
	JScrollPane spSelected = new JScrollPane();
	JPanel jPanel3 = new JPanel();
	JButton cmdUp = new JButton();
	JList listSelected = new JList();
	JLabel lblCol1 = new JLabel();
	JButton cmdDown = new JButton();
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane spAvailable = new JScrollPane();
	JPanel jPanel5 = new JPanel();
	JLabel lblCol2 = new JLabel();
	JList listAvailable = new JList();
	BorderLayout borderLayout2 = new BorderLayout();
	JButton cmdRemoveAll = new JButton();
	JPanel jPanel6 = new JPanel();
	JButton cmdAdd = new JButton();
	JPanel jPanel4 = new JPanel();
	JButton cmdAddAll = new JButton();
	FlowLayout flowLayout2 = new FlowLayout();
	JButton cmdRemove = new JButton();
	GridLayout gridLayout1 = new GridLayout();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel1 = new JLabel();
	
	/**
	 * The layout is a horizontal box with the selected panel and its button column first and the
	 * available panel after it. This places "<" and "<<" as moves from the right list into the
	 * left one.
	 */
	private void jbInit() throws Exception {
		box3 = Box.createHorizontalBox();
		box1 = Box.createHorizontalBox();
		jPanel3.setLayout(borderLayout1);
		cmdUp.setMargin(new Insets(0, 0, 0, 0));
		cmdUp.setText("Up");
		cmdUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmdUp_actionPerformed(e);
			}
		});
		listSelected.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listSelected.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				listSelected_mouseClicked(e);
			}
		});
		lblCol1.setText("  Show  ...  ");
		cmdDown.setMargin(new Insets(0, 0, 0, 0));
		cmdDown.setText("Down");
		cmdDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmdDown_actionPerformed(e);
			}
		});
		jPanel5.setLayout(borderLayout2);
		lblCol2.setText("  Available  ...  ");
		listAvailable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				listAvailable_mouseClicked(e);
			}
		});
		cmdRemoveAll.setToolTipText("Remove All");
		cmdRemoveAll.setMargin(new Insets(0, 0, 0, 0));
		cmdRemoveAll.setText(">>");
		cmdRemoveAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmdRemoveAll_actionPerformed(e);
			}
		});
		jPanel6.setLayout(gridLayout1);
		cmdAdd.setToolTipText("Add Selected");
		cmdAdd.setMargin(new Insets(0, 0, 0, 0));
		cmdAdd.setText("<");
		cmdAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmdAdd_actionPerformed(e);
			}
		});
		jPanel4.setLayout(flowLayout2);
		cmdAddAll.setToolTipText("Add All");
		cmdAddAll.setMargin(new Insets(0, 0, 0, 0));
		cmdAddAll.setText("<<");
		cmdAddAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmdAddAll_actionPerformed(e);
			}
		});
		cmdRemove.setToolTipText("Remove Selected");
		cmdRemove.setMargin(new Insets(0, 0, 0, 0));
		cmdRemove.setText(">");
		cmdRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmdRemove_actionPerformed(e);
			}
		});
		// The six single-column rows hold a blank label, the two add buttons, another blank label
		// and the two remove buttons, so the blank labels act as spacers.
		gridLayout1.setRows(6);
		gridLayout1.setColumns(1);
		jLabel2.setText(" ");
		jLabel1.setText(" ");
		box1.add(box3, null);
		box1.add(jPanel5, null);
		jPanel5.add(lblCol2, BorderLayout.NORTH);
		jPanel5.add(spAvailable, BorderLayout.CENTER);
		spAvailable.setViewportView(listAvailable);
		box3.add(jPanel3, null);
		jPanel3.add(lblCol1, BorderLayout.NORTH);
		jPanel3.add(jPanel7, BorderLayout.SOUTH);
		jPanel7.add(cmdUp, null);
		jPanel7.add(cmdDown, null);
		jPanel3.add(spSelected, BorderLayout.CENTER);
		box3.add(jPanel4, null);
		jPanel4.add(jPanel6, null);
		jPanel6.add(jLabel2, null);
		jPanel6.add(cmdAdd, null);
		jPanel6.add(cmdAddAll, null);
		jPanel6.add(jLabel1, null);
		jPanel6.add(cmdRemove, null);
		jPanel6.add(cmdRemoveAll, null);
		spSelected.setViewportView(listSelected);
		add(box1, null);
	}
	
	/**
	 * Does nothing when no row is selected. The moved name goes to the end of the left list, after
	 * any names already there.
	 */
	void addSelected() {
		if (listAvailable.getSelectedIndex() >= 0) {
			int n = listAvailable.getSelectedIndex();
			modelSelected.addElement(modelAvailable.get(n));
			// The name is read before it is removed, since removing first would shift the index
			// onto the next name.
			modelAvailable.remove(n);
		}
	}
	
	void cmdAdd_actionPerformed(ActionEvent e) {
		addSelected();
	}
	
	/**
	 * The loop always takes index 0, so names keep their right-list order as they are appended to
	 * the left list, and the loop stops when the list is empty.
	 */
	void cmdAddAll_actionPerformed(ActionEvent e) {
		while (modelAvailable.getSize() > 0) {
			modelSelected.addElement(modelAvailable.get(0));
			modelAvailable.remove(0);
		}
	}
	
	void cmdRemove_actionPerformed(ActionEvent e) {
		removeSelected();
	}

	void removeSelected() {
		if (listSelected.getSelectedIndex() >= 0) {
			int n = listSelected.getSelectedIndex();
			modelAvailable.addElement(modelSelected.get(n));
			// A name moved back is appended to the end of the right list and is not placed back
			// into sorted order.
			modelSelected.remove(n);
		}
	}
	
	void cmdRemoveAll_actionPerformed(ActionEvent e) {
		while (modelSelected.getSize() > 0) {
			modelAvailable.addElement(modelSelected.get(0));
			modelSelected.remove(0);
		}
	}

	void cmdUp_actionPerformed(ActionEvent e) {
		// The test is > 0 because the top entry cannot move up.
		if (listSelected.getSelectedIndex() > 0) {
			int n = listSelected.getSelectedIndex();
			String str = (String) modelSelected.get(n);
			modelSelected.remove(n);
			modelSelected.add(n - 1, str);
			listSelected.requestFocus();
			// Re-selecting the moved name at its new index lets repeated clicks keep moving the
			// same entry.
			listSelected.setSelectedIndex(n - 1);
		}
	}

	void cmdDown_actionPerformed(ActionEvent e) {
		// The entry must exist and must not be the last one, since index size - 1 has nothing
		// below it to swap with.
		if (listSelected.getSelectedIndex() >= 0 && listSelected.getSelectedIndex() < modelSelected.getSize() - 1) {
			int n = listSelected.getSelectedIndex();
			String str = (String) modelSelected.get(n);
			modelSelected.remove(n);
			modelSelected.add(n + 1, str);
			listSelected.requestFocus();
			listSelected.setSelectedIndex(n + 1);
		}
	}

	void listSelected_mouseClicked(MouseEvent e) {
		// Only a double click moves the entry; a single click just selects it.
		if (e.getClickCount() == 2) {
			removeSelected();
		}
	}
	
	void listAvailable_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			addSelected();
		}
	}

	/**
	 * The order follows the left list as it stands, including any Up/Down moves, and the result is
	 * empty when that list is empty.
	 */
	public String[] getSelection() {
		String[] strNewSelection = new String[modelSelected.getSize()];
		for (int nIndex = 0; nIndex < strNewSelection.length; nIndex++) {
			strNewSelection[nIndex] = (String) modelSelected.getElementAt(nIndex);
		}
		return strNewSelection;
	}
}
