package ixraren.swing.jtable;

import ixraren.sql.DBObject;
import ixraren.sql.DBTableModel;

import java.util.HashSet;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
<b><font size=+1>Shows potentially longer-running data from other models on a multi-threaded schedule</font></b>
<p>
This model wraps any other model and reads its values in its own thread, returning a "wait value" until the real value has been collected.  As rows are gathered, listeners (such as a JTable) are notified that they should redraw themselves with their new values.
<p>
This way the interface can be scrolled without waiting on the retrieval of values.  The thread for collecting the data is maintained in the class.
<p>
The wait time is 100 milliseconds, set by the 2 Thread.sleep(100) statements in the Runner.
<p>
Columns added with addFixedColumn() are read straight from the wrapped model without scheduling.  All other values are loaded a whole row at a time, so the first access to a row fetches every column in that row.
<p>
*/
public class RowCacheScheduleModel extends DBTableModel implements TableModelListener
{
	TableModel model;
	/**
	 * Integer column indexes whose values are read directly, never scheduled.
	 */
	HashSet hsFixedCols = new HashSet();

	/**
	 * Covers only the columns present at the time of the call.
	 */
	public void setAllFixedColumns()
	{
		for(int nIndex = 0; nIndex < model.getColumnCount(); nIndex++)
		{
			addFixedColumn(nIndex);
		}
	}

	public void removeFixedColumn(int n)
	{
		this.hsFixedCols.remove(new Integer(n));
	}

	public RowCacheScheduleModel(TableModel model)
	{
		this.model = model;
		model.addTableModelListener(this);
	}

	public RowCacheScheduleModel(TableModel model, int nFixedColumn)
	{
		this(model);
		addFixedColumn(nFixedColumn);
	}

	public void addFixedColumn(int nFixedColumn)
	{
		this.hsFixedCols.add(new Integer(nFixedColumn));
	}
	
	public DBObject getRowDBObject(int nRow)
	{
		if(model instanceof SortedModel)
		{
			SortedModel sm = (SortedModel)model;
			return sm.getRowDBObject(nRow);
		}
		if(model instanceof DBTableModel)
		{
			DBTableModel db = (DBTableModel)model;
			return db.getRowDBObject(nRow);
		}
		else return null;
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int columnIndex) {
		return model.getColumnName(columnIndex);
	}

	public Class getColumnClass(int columnIndex) {
		return model.getColumnClass(columnIndex);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return model.isCellEditable(rowIndex, columnIndex);
	}

	/**
	 * Rows fully read once. This set is never cleared, so a row stays direct-read for the model's
	 * lifetime.
	 */
	HashSet hsHave = new HashSet();

	ColorableEditorWarning cem = new ColorableEditorWarning("-", "Loading value from database ...");
	/**
	 * Unloaded rows return the shared placeholder cem and are queued unless already waiting. A
	 * later repaint picks up the real value.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Integer i = new Integer(rowIndex);
		if(hsFixedCols.contains(new Integer(columnIndex)))
		{
			return model.getValueAt(rowIndex, columnIndex);
		}
		if(hsHave.contains(i))
		{
			return model.getValueAt(rowIndex, columnIndex);
		}
		if(!vGet.contains(i))
		{
			schedule(i);
		}
		return cem;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		model.setValueAt(aValue, rowIndex, columnIndex);
	}

	Vector vGet = new Vector();
	Thread th = null;

	/**
	 * A new thread starts only when none is running. th is cleared under the same lock in
	 * getSet(true), so no queued row is left without a runner.
	 */
	void schedule(Integer i)
	{
		synchronized(vGet)
		{
			vGet.add(i);
			if(th == null)
			{
				th = new Thread(new Runner());
				th.start();
			}
		}
	}

	/**
	 * Hands over the whole queue and installs a fresh one, so schedule() can keep adding while the
	 * batch runs. Returns null when the queue is empty.
	 */
	Vector getSet(boolean bTerminate)
	{
		synchronized(vGet)
		{
			Vector v = null;
			if(vGet.size() == 0)
			{
				if(bTerminate)
				{
					th = null;
				}
				v = null;
			}
			else
			{
				v = vGet;
				vGet = new Vector();
			}
			return v;
		}
	}
	/**
	 * Waits 100 ms to collect requests, loads each queued row and fires a row event. When the
	 * queue drains, it waits another 100 ms, refires the last batch, and exits only if nothing new
	 * arrived.
	 */
	public class Runner implements Runnable
	{
		public void run()
		{
			try
			{
				Thread th = RowCacheScheduleModel.this.th;
				Thread.sleep(100);
				Vector v = getSet(true);
				while(v != null)
				{
					// The most recently queued rows are loaded first.
					for(int nIndex = v.size() - 1; nIndex >= 0; nIndex--)
					{
						// A stop asked by removeTableModelListener is taken between rows.
						if(Thread.interrupted())
						{
							throw new InterruptedException();
						}
						Integer i = (Integer)v.get(nIndex);
						scheduledGet(i);
						fireRowLater(i.intValue());
					}
					Vector vLast = v;
					v = getSet(false);
					if(v == null)
					{
						Thread th1 = RowCacheScheduleModel.this.th;
						Thread.sleep(100);
						for(int nIndex = vLast.size() - 1; nIndex >= 0; nIndex--)
						{
							Integer i = (Integer)vLast.get(nIndex);
							fireRowLater(i.intValue());
						}
						v = getSet(true);
					}
				}
			}
			catch(Exception ex)
			{
				// Cleared under the lock with the queue, so no queued row is left without a runner.
				synchronized(vGet)
				{
					th = null;
					vGet.clear();
				}
				if(!(ex instanceof InterruptedException))
				{
					System.out.println("ERR: " + ex);
					ex.printStackTrace();
				}
			}
			// Runs on normal exit, after a stop or after an error. The event names row 0.
			fireRowLater(0);
		}
	}
	/**
	 * Reads every column once and discards the values. The row is marked loaded only after all
	 * columns have been read.
	 */
	void scheduledGet(Integer i)
	{
		for(int nCol = 0; nCol < getColumnCount(); nCol++)
		{
			model.getValueAt(i, nCol);
		}
		hsHave.add(i);
	}

	Vector vListeners = new Vector();

	private void fireRowLater(final int nRow)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				fireListeners(nRow);
			}
		});
	}

	/**
	 * Listeners get the row events fired here, and the wrapped model's events through
	 * tableChanged with this model as source.
	 */
	public void addTableModelListener(TableModelListener l)
	{
		vListeners.add(l);
	}

	public void tableChanged(TableModelEvent e)
	{
		TableModelEvent ev = new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType());
		for(int nIndex = 0; nIndex < vListeners.size(); nIndex++)
		{
			((TableModelListener)vListeners.get(nIndex)).tableChanged(ev);
		}
	}

	public void removeTableModelListener(TableModelListener l)
	{
		// Removing any listener asks a running loader to stop. The next scheduled row starts a new one.
		synchronized(vGet)
		{
			if(th != null)
			{
				th.interrupt();
			}
		}
		vListeners.remove(l);
	}

	public void fireListeners()
	{
		if(vListeners.size() > 0)
		{
			TableModelEvent e = new TableModelEvent(this, 0);
			for(int nIndex = 0; nIndex < vListeners.size(); nIndex++)
			{
				TableModelListener tml = (TableModelListener)vListeners.get(nIndex);
				tml.tableChanged(e);
			}
		}
	}

	void fireListeners(int nRow, int nCol)
	{
		if(vListeners.size() > 0)
		{
			TableModelEvent e = new TableModelEvent(this, nRow, nRow, nCol);
			for(int nIndex = 0; nIndex < vListeners.size(); nIndex++)
			{
				TableModelListener tml = (TableModelListener)vListeners.get(nIndex);
				tml.tableChanged(e);
			}
		}
	}

	void fireListeners(int nRow)
	{
		if(vListeners.size() > 0)
		{
			TableModelEvent e = new TableModelEvent(this, nRow, nRow);
			for(int nIndex = 0; nIndex < vListeners.size(); nIndex++)
			{
				TableModelListener tml = (TableModelListener)vListeners.get(nIndex);
				tml.tableChanged(e);
			}
		}
	}

}
