/*
 * TableModel over a Vector of two-element key and value rows built from a hashtable, with both
 * columns editable as strings. getHashtable rebuilds a fresh hashtable from the rows, so when two
 * rows share a key the later row's value wins. addRow and deleteRow notify listeners with a
 * whole-table change event; setValueAt fires nothing.
 */
package ixraren.util;

import java.util.Enumeration;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class PreferencesDialogModel implements TableModel
{
	/**
	 * Each element is an Object[2] holding key then value, changed in place by setValueAt.
	 */
	java.util.Vector v=new java.util.Vector();

	public PreferencesDialogModel(java.util.Hashtable hash)
	{
		// Row order follows the hashtable's enumeration, which has no defined order; sorting comes
		// from the SortedModel wrapper.
		Enumeration e=hash.keys();
		while (e.hasMoreElements())
		{
			Object oKey=e.nextElement();
			Object oData=hash.get(oKey);

			Object[] o=new Object[2];
			o[0]=oKey;
			o[1]=oData;

			v.addElement(o);
		}
	}

	@SuppressWarnings("unchecked")
	java.util.Hashtable getHashtable()
	{
		java.util.Hashtable hash=new java.util.Hashtable();

		for (int nIndex=0; nIndex<v.size(); nIndex++)
		{
			Object o[]=(Object[])v.get(nIndex);

			hash.put(o[0],o[1]);
		}

		return hash;
	}

	public void addRow(int n)
	{
		Object[] o=new Object[2];
		// Example: pressing Add twice makes two *new* rows, and unless one is renamed getHashtable
		// folds them into one key.
		o[0]="*new*";
		o[1]="";

		v.addElement(o);

		fireListeners();
	}

	public void deleteRow(int n)
	{
		// A negative index such as -1 is skipped; an index at or past the row count makes
		// Vector.remove throw.
		if (n>=0)
		{
			v.remove(n);
			fireListeners();
		}
	}

	@Override
	public int getRowCount()
	{
		return v.size();
	}

	@Override
	public int getColumnCount()
	{
		return 2;
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		switch (columnIndex)
		{
			case 0: return "Key";
			case 1: return "Value";
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class getColumnClass(int columnIndex)
	{
		return String.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return true;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object[] o=(Object[])v.get(rowIndex);

		switch (columnIndex)
		{
			case 0: return o[0];
			case 1: return o[1];
		}
		return null;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		Object[] o=(Object[])v.get(rowIndex);

		switch (columnIndex)
		{
			case 0: o[0]=aValue;
				break;
			case 1: o[1]=aValue;
				break;
		}
	}

	@SuppressWarnings("unchecked")
	java.util.Vector vListeners=new java.util.Vector();

	/**
	 * @param l TableModelListener
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void addTableModelListener(TableModelListener l)
	{
		vListeners.add(l);
	}

	/**
	 * @param l TableModelListener
	 */
	@Override
	public void removeTableModelListener(TableModelListener l)
	{
		vListeners.remove(l);
	}

	void fireListeners()
	{
		if (vListeners.size()>0)
		{
			// An event built from the source alone marks every row as changed, so the table
			// redraws in full.
			TableModelEvent e=new TableModelEvent(this);

			for (int nIndex=0; nIndex<vListeners.size(); nIndex++)
			{
				TableModelListener tml=(TableModelListener)vListeners.get(nIndex);
				tml.tableChanged(e);
			}
		}
	}
}
