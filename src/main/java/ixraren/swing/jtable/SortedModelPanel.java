/*
 * Lets the user build an ordered list of sort instructions from the columns of a table model,
 * using two lists side by side: "Selected" on the left and "Available" on the right. init fills
 * both lists from a SortedModel. The arrow buttons and double-clicks then move entries between the
 * two DefaultListModels. Up, Down and Dir reorder or change the entry highlighted in the selected
 * list. getSelection reads the left list in its current order. The handlers build instructions
 * from modelSource, which only init sets, so init must run before the panel is used.
 */
package ixraren.swing.jtable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class SortedModelPanel extends JPanel {
	
	/**
	 * Holds plain column-name Strings, while modelSelected holds SortedModelInstruction objects;
	 * every move between the two converts between these forms.
	 */
	DefaultListModel modelAvailable = new DefaultListModel();
	DefaultListModel modelSelected = new DefaultListModel();
	/**
	 * Each new SortedModelInstruction is built against this model, so it stays null until init
	 * runs.
	 */
	TableModel modelSource = null;
	
	/**
	 * The array taken from the SortedModel as it is, not a copy; it sets which names start on the
	 * left and is returned unchanged by getOriginalSelection.
	 */
	SortedModelInstruction[] smiOriginal;
	
	public SortedModelInstruction[] getOriginalSelection() {
		return smiOriginal;
	}
	/**
	 * Linear scan by exact, case-sensitive name; a null original selection excludes nothing, so
	 * every column starts as available.
	 */
	private boolean isInOriginal(String strName) {
		if (smiOriginal == null) {
			return false;
		}
		for (int nIndex=0; nIndex < smiOriginal.length; nIndex++) {
			if (strName.equals( smiOriginal[nIndex].strName )) {
				return true;
			}
		}
		return false;
	}
	public void init(SortedModel model, String strCol1Title, String strCol2Title) {
		//	Put in column 1 labels
		lblCol1.setText( strCol1Title );

		//	Put in column 2 labels
		lblCol2.setText( strCol2Title );

		//	Get the "Selected" collection from the model
		modelSource = model.model;
		// Copies of the instructions go into modelSelected, so a direction flipped in the panel
		// leaves getOriginalSelection (what Cancel returns) as it was.
		smiOriginal = model.aSort;

		//	Populate available columns
		String strAll[] = new String[model.model.getColumnCount()];
		// Names are gathered in model-column order and only sorted afterwards.
		for (int nIndex=0; nIndex < strAll.length; nIndex++) {
			strAll[nIndex] = model.model.getColumnName( nIndex );
		}		
		listAvailable.setModel( modelAvailable );
		listSelected.setModel( modelSelected );
		// The available list starts in alphabetical order, e.g. "Qty","Amount" becomes
		// "Amount","Qty". Columns already in the original selection are left out.
		Arrays.sort( strAll );
		for (int nIndex=0; nIndex < strAll.length; nIndex++) {
			if (strAll[nIndex] != null && !isInOriginal( strAll[nIndex] )) {
				modelAvailable.addElement( strAll[nIndex] );
			}
		}
		// A SortedModel with no sort array leaves the selected list empty.
		if (smiOriginal != null) {
			//	Populate selected columns
			for (int nIndex=0; nIndex < smiOriginal.length; nIndex++) {
				modelSelected.addElement( new SortedModelInstruction(modelSource, smiOriginal[nIndex].strName, smiOriginal[nIndex].nDirection) );
			}
		}

	}
	public SortedModelInstruction[] getSelection() {
		// The array is sized to the list at call time and holds the same instruction objects the
		// list holds, so a direction flipped with Dir shows up here.
		SortedModelInstruction[] smiNewSelection = new SortedModelInstruction[modelSelected.getSize()];
		for (int nIndex = 0; nIndex < smiNewSelection.length; nIndex++) {
			smiNewSelection[nIndex] = (SortedModelInstruction) modelSelected.getElementAt( nIndex );
		}
		return smiNewSelection;
	}
  /**
   * box1 lays out box3 (the selected panel and the button column) followed by the available panel.
   */
  Box box3;
  Box box1;

  JPanel jPanel7 = new JPanel();
  JScrollPane spSelected = new JScrollPane();
  JPanel jPanel3 = new JPanel();
  JButton cmdUp = new JButton();
  JList listSelected = new JList();
  JLabel lblCol1 = new JLabel();
  JButton cmdDown = new JButton();
  JButton cmdAscDesc = new JButton();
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
	 * Layout failures are printed rather than thrown, so the panel is still created, possibly
	 * incomplete.
	 */
	public SortedModelPanel() {
		try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }

	}
	

  private void jbInit() throws Exception {
    box3 = Box.createHorizontalBox();
    box1 = Box.createHorizontalBox();
    jPanel3.setLayout(borderLayout1);
    cmdUp.setMargin(new Insets(0, 0, 0, 0));
    cmdUp.setText("Up");
    cmdUp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdUp_actionPerformed(e);
      }
    });
    // The handlers read only getSelectedIndex, so only one row is acted on.
    listSelected.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listSelected.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        listSelected_mouseClicked(e);
      }
    });
    lblCol1.setText("  Show  ...  ");
    cmdDown.setMargin(new Insets(0, 0, 0, 0));
    cmdDown.setText("Down");
    cmdDown.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdDown_actionPerformed(e);
      }
    });
    cmdAscDesc.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdAscDesc_actionPerformed(e);
      }
    });
    cmdAscDesc.setText("Dir");
    cmdAscDesc.setMargin(new Insets(0, 0, 0, 0));
    jPanel5.setLayout(borderLayout2);
    lblCol2.setText("  Available  ...  ");
    listAvailable.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        listAvailable_mouseClicked(e);
      }
    });
    cmdRemoveAll.setToolTipText("Remove All");
    cmdRemoveAll.setMargin(new Insets(0, 0, 0, 0));
    cmdRemoveAll.setText(">>");
    cmdRemoveAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdRemoveAll_actionPerformed(e);
      }
    });
    jPanel6.setLayout(gridLayout1);
    cmdAdd.setToolTipText("Add Selected");
    cmdAdd.setMargin(new Insets(0, 0, 0, 0));
    cmdAdd.setText("<");
    cmdAdd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdAdd_actionPerformed(e);
      }
    });
    jPanel4.setLayout(flowLayout2);
    cmdAddAll.setToolTipText("Add All");
    cmdAddAll.setMargin(new Insets(0, 0, 0, 0));
    cmdAddAll.setText("<<");
    cmdAddAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdAddAll_actionPerformed(e);
      }
    });
    cmdRemove.setToolTipText("Remove Selected");
    cmdRemove.setMargin(new Insets(0, 0, 0, 0));
    cmdRemove.setText(">");
    cmdRemove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdRemove_actionPerformed(e);
      }
    });
    // Six rows fit exactly the two blank spacer labels and four buttons, in the order they are
    // added below.
    gridLayout1.setRows(6);
    gridLayout1.setColumns(1);
    jLabel2.setText(" ");
    jLabel1.setText(" ");
    box1.add(box3, null);
    box1.add(jPanel5, null);
    jPanel5.add(lblCol2,  BorderLayout.NORTH);
    jPanel5.add(spAvailable,  BorderLayout.CENTER);
    spAvailable.setViewportView(listAvailable);
    box3.add(jPanel3, null);
    jPanel3.add(lblCol1,  BorderLayout.NORTH);
    jPanel3.add(jPanel7, BorderLayout.SOUTH);
    jPanel7.add(cmdUp, null);
    jPanel7.add(cmdDown, null);
    jPanel7.add(cmdAscDesc, null);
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
    this.add(box1, null);
  }

	/**
	 * getSelectedIndex returns -1 when nothing is highlighted, and then nothing moves; the new
	 * instruction is created without a direction and is appended to the end of the left list.
	 */
	void addSelected() {
		if (listAvailable.getSelectedIndex() >= 0) {
			int n = listAvailable.getSelectedIndex();
			modelSelected.addElement( new SortedModelInstruction(modelSource, (String) modelAvailable.get(n)) );
			modelAvailable.remove( n );
		}
	}
  void cmdAdd_actionPerformed(ActionEvent e) {
    addSelected();
  }

  void cmdAddAll_actionPerformed(ActionEvent e) {
		// Always taking index 0 from the shrinking list keeps the order: available "A","B" become
		// the last two selected entries, A before B.
		while (modelAvailable.getSize() > 0) {
			modelSelected.addElement( new SortedModelInstruction(modelSource, (String) modelAvailable.get(0)) );
			modelAvailable.remove( 0 );
		}
  }

  void cmdRemove_actionPerformed(ActionEvent e) {
    removeSelected();
  }
	/**
	 * Only the name goes back, appended at the end, so the available list is no longer
	 * alphabetical and any direction set on the instruction is lost.
	 */
	void removeSelected() {
		if (listSelected.getSelectedIndex() >= 0) {
			int n = listSelected.getSelectedIndex();
			SortedModelInstruction sel = (SortedModelInstruction) modelSelected.get( n );
	    modelAvailable.addElement( sel.strName );
			modelSelected.remove( n );
		}
	}

  void cmdRemoveAll_actionPerformed(ActionEvent e) {
		while (modelSelected.getSize() > 0) {
			modelAvailable.addElement( ((SortedModelInstruction) modelSelected.get( 0 )).strName );
			modelSelected.remove( 0 );
		}

  }

  /**
   * Index 0 is excluded, so the top row cannot move. For n=2, the entry is removed and reinserted
   * at 1, and the highlight follows it so repeated clicks keep moving it.
   */
  void cmdUp_actionPerformed(ActionEvent e) {
		if (listSelected.getSelectedIndex() > 0) {
			int n = listSelected.getSelectedIndex();
			SortedModelInstruction smi = (SortedModelInstruction) modelSelected.get( n );
			modelSelected.remove( n );
			modelSelected.add( n-1, smi );
			listSelected.requestFocus();
			listSelected.setSelectedIndex( n-1 );
		}

  }

  void cmdDown_actionPerformed(ActionEvent e) {
		// The last row cannot move down: with three entries, index 2 fails the size-1 test.
		if (listSelected.getSelectedIndex() >= 0 && listSelected.getSelectedIndex() < modelSelected.getSize() - 1) {
			int n = listSelected.getSelectedIndex();
			SortedModelInstruction smi = (SortedModelInstruction) modelSelected.get( n );
			modelSelected.remove( n );
			modelSelected.add( n+1, smi );
			listSelected.requestFocus();
			listSelected.setSelectedIndex( n+1 );
		}

  }

	/**
	 * A double-click on a selected entry sends it back to the available list.
	 */
	void listSelected_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			removeSelected();
		}
	}

	/**
	 * A double-click on an available name adds it to the selection.
	 */
	void listAvailable_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			addSelected();
		}
	}
  /**
   * The instruction is changed in place inside modelSelected without a list event, so the repaint
   * is what makes the list redraw it.
   */
  void cmdAscDesc_actionPerformed(ActionEvent e) {
  	if (listSelected.getSelectedIndex() >= 0) {
  		int n = listSelected.getSelectedIndex();
  		SortedModelInstruction sel = (SortedModelInstruction) modelSelected.get(n);
  		sel.flipDirection();
  	}
    this.repaint();
  }

}
