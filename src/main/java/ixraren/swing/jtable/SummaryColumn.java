/*
 * Header cell renderer that draws the column title with a summary line under it, inside a two-row
 * grid panel. getCalculation supplies the summary; this class returns an empty string, and
 * subclasses override it. Results are cached in h per header row and model column. The first time
 * a table model is rendered, the renderer registers as that model's listener. tableChanged then
 * empties the cache and repaints the header, so every summary is worked out again on the next
 * paint. Only one model is tracked: rendering for a different model clears the cache and registers
 * with that model.
 */
package ixraren.swing.jtable;

import ixraren.print.Styles;
import ixraren.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.table.TableCellRenderer;

public class SummaryColumn  extends JPanel implements TableCellRenderer , TableModelListener {

	/**
	 * Set when a new model is first seen; tableChanged repaints this table's header.
	 */
	JTable table;
	
	public final Styles styles = Styles.getInstance();

	/**
	 * Holds two kinds of entries: the listened-to TableModel mapped to itself, and summaries keyed
	 * "R<row>C<model column>", e.g. "R0C3", so moving a column keeps its summary.
	 */
	Hashtable h = new Hashtable();
	public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value == null) {
			lblTop.setText("");
		}
		else {
			lblTop.setText(value.toString());
		}


		// The model maps to itself in h, so finding it there means the listener is already in
		// place.
		if (h.get(table.getModel()) == null) {
			this.table = table;
			h.clear();
			h.put(table.getModel(), table.getModel());
			// tableChanged clears h too, so drop an earlier registration before adding again.
			table.getModel().removeTableModelListener(this);
			table.getModel().addTableModelListener(this);
		}

		// The key uses the model column index, so a column the user has dragged keeps its cached
		// summary.
		String strKey = "R"+row+"C"+table.convertColumnIndexToModel(column);
		String strCalculation = (String) h.get(strKey);
		// A null result is stored as "" so it is not computed again; if getCalculation throws,
		// nothing is stored and the next paint tries again.
		if (strCalculation == null) {
			try {
				strCalculation = getCalculation(table, row, column);
				if (strCalculation == null) {
					strCalculation = "";
				}
  			h.put(strKey, strCalculation);
			} catch(Exception ex) {
				System.out.println("Err: " + ex);
				ex.printStackTrace();
			}
		}


		if (StringExtras.isBlankNULL(strCalculation)) {
			lblBottom.setText("");
		}
		else {
			lblBottom.setText(strCalculation);
		}
		// The summary line takes the title's preferred width and a fixed height of 12.
		lblBottom.setPreferredSize(new Dimension(lblTop.getPreferredSize().width, 12));
		return this;
	}
	
	//	Subclasses supply the summary text shown below the header; none by default
	public String getCalculation(JTable table, int row, int column) {
		return "";
	}
  Border border1;
  JLabel lblBottom = new JLabel();
  JLabel lblTop = new JLabel();
  GridLayout gridLayout1 = new GridLayout();
  /**
   * Fonts scale with the look-and-feel table font: for a 14-point Table.font, the adjustment is
   * +2, so the summary uses 11 points and the title 13.
   */
  private void jbInit() throws Exception {
		int nFontSizeAdjust = 0;
		FontUIResource f = (FontUIResource) UIManager.get("Table.font");
		int nFontSize = 12; //  Font size 12 is the default

		if (f != null) {
			nFontSizeAdjust = f.getSize() - nFontSize;
		}

	  border1 = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(212,208,200),0),BorderFactory.createEmptyBorder(0,5,0,5));
  	border2 = BorderFactory.createEmptyBorder(0,5,0,5);
    lblBottom.setIconTextGap(0);
    lblBottom.setHorizontalAlignment( SwingConstants.RIGHT );
    lblBottom.setAlignmentY(0.0F);
    lblBottom.setBorder(border2);
    lblBottom.setFont(new Font("Dialog", Font.PLAIN, 9 + nFontSizeAdjust));
    lblTop.setText("jLabel1");
    lblTop.setIconTextGap(0);
    lblTop.setHorizontalTextPosition(SwingConstants.LEFT);
    lblTop.setHorizontalAlignment( SwingConstants.LEFT );
    lblTop.setAlignmentY(0.0F);
    lblTop.setBorder(border1);
    lblTop.setFont(new Font("Dialog", Font.PLAIN, 11 + nFontSizeAdjust));
    this.setLayout(gridLayout1);

 	  this.setBorder(BorderFactory.createRaisedBevelBorder());
    gridLayout1.setRows(2);
    this.add(lblTop, null);
    this.add(lblBottom, null);
  }

  Border border2;
  public SummaryColumn() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
	/**
	 * Any model change, including a single edited cell, drops every cached summary.
	 */
	public void tableChanged(TableModelEvent tableModelEvent) {
		h.clear();
		table.getTableHeader().repaint();
	}

}
