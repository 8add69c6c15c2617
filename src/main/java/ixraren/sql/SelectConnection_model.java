/*
 * Backs a Swing table of saved database connection settings, one Row per connection, loaded from
 * indexed Preferences keys in the constructor and written back only when save is called.
 * getValueAt and setValueAt map the column constants onto Row fields. Setting the Connect cell
 * passes its row to the owning SelectConnection, and the Default column acts like a radio button.
 * As a ComboEditorListener it supplies the Kind choices from RawConnect.getAvailable, built once
 * and shared by all rows.
 */
package ixraren.sql;

import ixraren.swing.JComboBoxArrayModel;
import ixraren.swing.jtable.ButtonEditor;
import ixraren.swing.jtable.CheckEditor;
import ixraren.swing.jtable.ComboEditor;
import ixraren.swing.jtable.ComboEditorListener;
import ixraren.swing.jtable.PasswordEditor;
import ixraren.swing.jtable.TextEditor;
import ixraren.util.Preferences;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class SelectConnection_model implements TableModel,ComboEditorListener
{
	/**
	 * Column indices used by every switch below; getColumnCount returns the literal 8, which has
	 * to stay equal to COLS if a column is added.
	 */
	public static final int COL_Connect=0;
	public static final int COL_Default=1;
	public static final int COL_Name=2;
	public static final int COL_Kind=3;
	public static final int COL_Server=4;
	public static final int COL_Port=5;
	public static final int COL_User=6;
	public static final int COL_Password=7;
	public static final int COLS=8;

	SelectConnection sc;
	
	/**
	 * One saved connection; fields start as false or empty strings, so a row made by addRow shows
	 * blanks and can be saved before it is edited.
	 */
	public class Row
			{
				Boolean bDefault=false;
				String strName="";
				String strKind="";
				String strServer="";
				String strPort="";
				String strUser="";
				String strPassword="";
			}
	/**
	 * Rows in display order; a row's position is also the index suffix of its Preferences keys
	 * when save runs.
	 */
	Vector v=new Vector();
	
	/**
	 * Later rows shift up by one, so the next save stores them under keys one index lower.
	 */
	public void removeRow(int nRow)
	{
		v.remove(nRow);
		fireListeners();
	}
	/**
	 * A negative index appends the blank row; otherwise it is inserted before nRow, so addRow(0)
	 * puts it at the top.
	 */
	public void addRow(int nRow)
	{
		if(nRow<0)
			v.addElement(new Row());
		else
			v.add(nRow,new Row());
		fireListeners();
	}
		
	public SelectConnection_model(SelectConnection sc)
	{
		this.sc=sc;
		// A missing Count reads as 0 and leaves the table empty; row n reads keys ending in .n,
		// e.g. the third row's name comes from the Name.2 key.
		int nCount=Preferences.get("ixraren.sql.SelectConnection.Count",0);
		for(int nIndex=0;nIndex<nCount;nIndex++)
		{
			Row row=new Row();
			row.bDefault = Preferences.get("ixraren.sql.SelectConnection.Default." + nIndex, false);
			row.strName = Preferences.get("ixraren.sql.SelectConnection.Name." + nIndex, "");
			row.strKind = Preferences.get("ixraren.sql.SelectConnection.Kind." + nIndex, "");
			row.strServer = Preferences.get("ixraren.sql.SelectConnection.Server." + nIndex, "");
			row.strPort = Preferences.get("ixraren.sql.SelectConnection.Port." + nIndex, "");
			row.strUser = Preferences.get("ixraren.sql.SelectConnection.User." + nIndex, "");
			row.strPassword = Preferences.get("ixraren.sql.SelectConnection.Pass." + nIndex, "");
			v.addElement(row);
		}
	}
	public void save()
	{
		// Count is written first and each row under its current position, so the stored order
		// matches the table's row order at the moment of saving.
		Preferences.set("ixraren.sql.SelectConnection.Count", v.size());
		for (int nIndex = 0; nIndex < v.size(); nIndex++)
		{
			Row row = (Row) v.get(nIndex);
			Preferences.set("ixraren.sql.SelectConnection.Default." + nIndex, row.bDefault.booleanValue());
			Preferences.set("ixraren.sql.SelectConnection.Name." + nIndex, row.strName);
			Preferences.set("ixraren.sql.SelectConnection.Kind." + nIndex, row.strKind);
			Preferences.set("ixraren.sql.SelectConnection.Server." + nIndex, row.strServer);
			Preferences.set("ixraren.sql.SelectConnection.Port." + nIndex, row.strPort);
			Preferences.set("ixraren.sql.SelectConnection.User." + nIndex, row.strUser);
			Preferences.set("ixraren.sql.SelectConnection.Pass." + nIndex, row.strPassword);
		}
	}
	public int getRowCount()
	{
		return v.size();
	}
	public int getColumnCount()
	{
		return 8;
	}
	public String getColumnName(int nCol)
	{
		switch(nCol)
		{
			case COL_Connect:return "Connect";
			case COL_Default:return "DFLT";
			case COL_Name:return "Name";
			case COL_Kind:return "Kind";
			case COL_Server:return "Server";
			case COL_Port:return "Port";
			case COL_User:return "User";
			case COL_Password:return "Paswd"; 
		}
		return null;
	}
	/**
	 * Returns editor classes rather than value classes; an unknown column gives null.
	 */
	public Class getColumnClass(int nCol)
	{
		switch(nCol)
		{
			case COL_Connect:return ButtonEditor.class;
			case COL_Default:return CheckEditor.class;
			case COL_Name:return TextEditor.class;
			case COL_Kind:return ComboEditor.class;
			case COL_Server:return TextEditor.class;
			case COL_Port:return TextEditor.class;
			case COL_User:return TextEditor.class;
			case COL_Password:return PasswordEditor.class; 
		}
		return null;
	}
	public Row getRow(int nRow)
	{
		return (Row)v.get(nRow);
	}
	public boolean isCellEditable(int nRow,int nCol)
	{
		return true;
	}
	public Object getValueAt(int nRow,int nCol)
	{
		switch(nCol)
		{
			// The Connect cell holds no row data and reads as the button label Go.
			case COL_Connect:return "Go";
			case COL_Default:return getRow(nRow).bDefault;
			case COL_Name:return getRow(nRow).strName;
			case COL_Kind:return getRow(nRow).strKind;
			case COL_Server:return getRow(nRow).strServer;
			case COL_Port:return getRow(nRow).strPort;
			case COL_User:return getRow(nRow).strUser;
			case COL_Password:return getRow(nRow).strPassword; 
		}
		return null;
	}
	void clearChecks()
	{
		for(int nIndex=0;nIndex<this.getRowCount();nIndex++)
			getRow(nIndex).bDefault=false;
		fireListeners();
	}
	/**
	 * Returns the first row flagged as default, or null when none is; rows loaded from Preferences
	 * may carry several flags, but an edit through setValueAt leaves at most one.
	 */
	public Row getSelected()
	{
		for(int nIndex=0;nIndex<this.getRowCount();nIndex++)
			if(getRow(nIndex).bDefault)
				return getRow(nIndex);
		return null;
	}	
	public void setValueAt(Object obj,int nRow,int nCol)
	{
		int nThisRow=nRow;
		switch(nCol)
		{
			case COL_Connect:
				// Defers connect until the current event has been handled, and looks the row up by
				// the captured index only when the Runnable runs.
				SwingUtilities.invokeLater(new Runnable()
				{public void run(){	sc.connect(getRow(nThisRow)); }});
				break;
			case COL_Default:
				// clearChecks runs first, so checking row 3 while row 1 is checked leaves only row
				// 3 flagged, and unchecking leaves none; listeners hear of it before the new value
				// is stored.
				clearChecks();
				getRow(nRow).bDefault=(Boolean)obj;
				break;
			case COL_Name:
				getRow(nRow).strName=(String)obj;
				break;
			case COL_Kind:
				getRow(nRow).strKind=(String)obj;
				break;
			case COL_Server:
				getRow(nRow).strServer=(String)obj;
				break;
			case COL_Port:
				getRow(nRow).strPort=(String)obj;
				break;
			case COL_User:
				getRow(nRow).strUser=(String)obj;
				break;
			case COL_Password:
				getRow(nRow).strPassword=(String)obj;
				break;
		}
	}
	Vector vListeners=new Vector();
	public void addTableModelListener(TableModelListener l)  { vListeners.add(l); }
	public void removeTableModelListener(TableModelListener l) { vListeners.remove(l); }
	/**
	 * Sends one event covering the whole table to each listener in the order they were added.
	 */
	protected void fireListeners() 
	{
		if(vListeners.size()>0)
		{	TableModelEvent e=new TableModelEvent(this);
			for(int nIndex=0;nIndex<vListeners.size();nIndex++)
			{ 
				TableModelListener tml=(TableModelListener)vListeners.get(nIndex);
				tml.tableChanged(e); 
        }
    }
  }

	public int getPopupDelay(int nCol)
	{
		return 0;
	}
	ComboBoxModel cbm=null;
	
	/**
	 * Built on the first call and then returned for every column, row and text, so all Kind cells
	 * share one choice list.
	 */
	public ComboBoxModel getModel(int nCol,int nRow,String str)
	{
		if(cbm==null)
			cbm=new JComboBoxArrayModel(RawConnect.getAvailable(false));
		return cbm;
	}
  
	public String selected(int nCol,int nRow,Object o)
	{
		return o.toString();
	}
	public JMenuItem createMenuItem(int nCol,int nRow,Object o,String str)
	{
		return new JMenuItem(o.toString());
	}
}
