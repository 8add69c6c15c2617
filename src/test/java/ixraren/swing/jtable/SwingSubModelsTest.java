/*
 * Tests the models that wrap a DefaultTableModel: SortedModel, ProjectionModel, DuplicateModel and
 * RowCacheScheduleModel. Each test changes the base model and then checks the wrapper's values and
 * the events it fires, which must name the wrapper as source and give view rows and columns. Most
 * checks call the models directly on the test thread; only the sort dialog and the row loader use
 * the event-thread helpers from the fixture.
 */
package ixraren.swing.jtable;

import static ixraren.swing.jtable.SwingSubFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The table models that wrap other models: sorting, column projection, duplicate keys, row loading.
 */
@Timeout(value = 60, unit = TimeUnit.SECONDS)
public class SwingSubModelsTest
{
	@AfterAll
	static void close() throws Exception
	{
		for (java.awt.Window w : java.awt.Window.getWindows())
			edt(() -> { w.dispose(); return null; });
	}

	/**
	 * Joins one column's values with commas, so a whole order compares as one string; an empty
	 * model gives "".
	 */
	static String rows(TableModel m, int nCol)
	{
		String str = "";
		for (int nRow = 0; nRow < m.getRowCount(); nRow++)
			str += (nRow > 0 ? "," : "") + m.getValueAt(nRow, nCol);
		return str;
	}

	static Vector<TableModelEvent> listen(TableModel m)
	{
		// Vector, because row-loader events may arrive from another thread.
		Vector<TableModelEvent> v = new Vector<TableModelEvent>();
		m.addTableModelListener(e -> v.add(e));
		return v;
	}

	static DefaultTableModel base(Object[][] data, String... astrCols)
	{
		return new DefaultTableModel(data, astrCols);
	}

	@Test
	void sortedModel() throws Exception
	{
		DefaultTableModel base = base(new Object[][] {{"c", "1"}, {"a", "2"}, {"b", "3"}}, "K", "N");
		SortedModel sm = new SortedModel(base);
		Vector<TableModelEvent> v = listen(sm);
		// The first sort on a column is ascending.
		sm.sortOnColumn(0);
		assertEquals("a,b,c", rows(sm, 0));
		// a cell edit reaches listeners once, at its view row
		v.clear();
		// Base row 2 holds "b", which is view row 1, so exactly one event with source sm and first
		// row 1 is expected.
		base.setValueAt("b2", 2, 0);
		assertEquals(1, v.size());
		assertSame(sm, v.get(0).getSource());
		assertEquals(1, v.get(0).getFirstRow());
		// reloaded data is sorted again
		base.setValueAt("z", 1, 0);
		// After "a" becomes "z", a full data change re-sorts to "b2,c,z".
		base.fireTableDataChanged();
		assertEquals("b2,c,z", rows(sm, 0));
		// inserted and deleted rows anywhere keep the view sorted
		base.insertRow(0, new Object[] {"d", "4"});
		assertEquals("b2,c,d,z", rows(sm, 0));
		base.removeRow(2);
		assertEquals("b2,c,d", rows(sm, 0));
		// getModelRow maps view row 0 back to the base row holding "b2".
		assertEquals(base.getValueAt(sm.getModelRow(0), 0), "b2");
		// preferences round trip, also through the stored preferences
		sm.sortOnColumn(0);
		String strPrefs = sm.getPreferences();
		assertEquals("<KEY><FIELD>K</FIELD><DIRECTION>DESC</DIRECTION></KEY>", strPrefs);
		// Saving under a key and loading it into a fresh model gives the same descending order and
		// the same preference string.
		sm.savePreferences("test.swingsub.sort");
		SortedModel sm2 = new SortedModel(base);
		sm2.loadPreferences("test.swingsub.sort");
		assertEquals("d,c,b2", rows(sm2, 0));
		assertEquals(strPrefs, sm2.getPreferences());
		assertTrue(sm2.isControlBreak(1));
	}

	@Test
	void sortConfigDialog() throws Exception
	{
		DefaultTableModel base = base(new Object[][] {{"a"}, {"b"}}, "K");
		SortedModel sm = new SortedModel(base);
		sm.sortOnColumn(0);
		JButton btn = new JButton();
		JFrame frm = show(new javax.swing.JPanel());
		// The button sits in a dialog, and the sort dialog opened for the button must be owned by
		// that dialog.
		JDialog dlgOwner = (JDialog)edt(() -> { JDialog d = new JDialog(frm); d.getContentPane().add(btn); d.pack(); d.setVisible(true); return d; });
		// a flipped direction is dropped on Cancel
		int[] anDone = new int[1];
		// configure blocks in its modal dialog, so it runs through later; anDone counts how often
		// it has returned.
		later(() -> { sm.configure(btn, "Sort"); return ++anDone[0]; });
		SortedModelDialog dlg = (SortedModelDialog)window(SortedModelDialog.class);
		assertSame(dlgOwner, dlg.getOwner());
		// Selects the only sort key, flips its direction and cancels, so the order stays "a,b".
		edt(() -> { dlg.pnlSetup.listSelected.setSelectedIndex(0); dlg.pnlSetup.cmdAscDesc.doClick(); dlg.cmdCancel.doClick(); return null; });
		waitFor(() -> anDone[0] == 1);
		assertEquals("a,b", rows(sm, 0));
		// and kept on Ok
		later(() -> { sm.configure(btn, "Sort"); return null; });
		SortedModelDialog dlg2 = (SortedModelDialog)window(SortedModelDialog.class);
		// The same steps ending in Ok flip the order to "b,a".
		edt(() -> { dlg2.pnlSetup.listSelected.setSelectedIndex(0); dlg2.pnlSetup.cmdAscDesc.doClick(); dlg2.cmdOk.doClick(); return null; });
		waitFor(() -> "b,a".equals(rows(sm, 0)));
	}

	@Test
	void projectionModel() throws Exception
	{
		// Row 0 of B is "" and row 1 of C is null; the filled-column view below expects only A and
		// B.
		DefaultTableModel base = base(new Object[][] {{"1", "", "0"}, {"2", "x", null}}, "A", "B", "C");
		ProjectionModel pm = new ProjectionModel(base);
		Vector<TableModelEvent> v = listen(pm);
		// an unknown name is left out
		pm.setFields(new String[] {"C", "Gone", "A"});
		assertEquals(2, pm.getColumnCount());
		assertEquals("C", pm.getColumnName(0));
		assertEquals("1", pm.getValueAt(0, 1));
		// a change in the model reaches listeners once, at the view column
		v.clear();
		// Base column A is view column 1.
		base.setValueAt("3", 1, 0);
		assertEquals(1, v.size());
		assertEquals(1, v.get(0).getColumn());
		// with a renaming map, filled columns are each added once
		pm.setMap(new ProjectionModelDynamicMap()
		{
			public String getColumnName(TableModel m, int nCol) { return "n" + m.getColumnName(nCol); }
			public boolean isVisible(TableModel m, int nCol) { return true; }
		});
		pm.showNoColumns();
		// After showNoColumns, showFilledColumns must give two columns, each named through the
		// map.
		pm.showFilledColumns();
		assertEquals(2, pm.getColumnCount());
		assertEquals("nA", pm.getColumnName(0));
		assertEquals("nB", pm.getColumnName(1));
		// preferences keep model names; a stale layout leaves the columns alone
		String strPrefs = pm.getPreferences();
		assertEquals("<COL>A</COL><COL>B</COL>", strPrefs);
		ProjectionModel pm2 = new ProjectionModel(base);
		pm2.setPreferences(strPrefs);
		assertEquals(2, pm2.getColumnCount());
		// Preferences that name only an unknown column leave the current two columns in place.
		pm2.setPreferences("<COL>Gone</COL>");
		assertEquals(2, pm2.getColumnCount());
	}

	@Test
	void duplicateModel() throws Exception
	{
		SwingSubFixture.Model base = new SwingSubFixture.Model(new Class[] {String.class, String.class},
			new Object[][] {{"A", "1"}, {"B", "2"}, {"A", "3"}});
		// Column 1 reports a field length of 3.
		base.nCapCol = 1;
		// Key column 0 holds "A" in rows 0 and 2, so both come back wrapped in
		// ColorableEditorWarning, which getValue unwraps; the unique "B" stays plain.
		DuplicateModel dm = new DuplicateModel(base, new int[] {0});
		assertTrue(dm.getValueAt(0, 0) instanceof ColorableEditorWarning);
		assertEquals("A", TableCellRendererCF.getValue(dm.getValueAt(2, 0)));
		assertEquals("B", dm.getValueAt(1, 0));
		assertEquals("1", dm.getValueAt(0, 1));
		Vector<TableModelEvent> v = listen(dm);
		// Setting row 0 to "C" leaves it no duplicate, so it reads back plain, and every event
		// fired names dm as source.
		dm.setValueAt("C", 0, 0);
		assertEquals("C", dm.getValueAt(0, 0));
		assertTrue(v.size() > 0 && v.stream().allMatch(e -> e.getSource() == dm));
		// field lengths still reach the table through a sorted view
		assertEquals(3, new SortedModel(dm).getFieldLength(0, 1));
	}

	@Test
	void rowCacheScheduleModel() throws Exception
	{
		// Every base read waits 50 ms, so the wrapper's loaded column must show a placeholder at
		// first.
		DefaultTableModel base = new DefaultTableModel(new Object[][] {{"v0", "f0"}, {"v1", "f1"}}, new Object[] {"V", "F"})
		{
			public Object getValueAt(int nRow, int nCol)
			{
				try { Thread.sleep(50); } catch (InterruptedException ex) {}
				return super.getValueAt(nRow, nCol);
			}
		};
		// With these arguments column 1 reads straight through while column 0 first returns a
		// placeholder marker.
		RowCacheScheduleModel rc = new RowCacheScheduleModel(base, 1);
		Vector<TableModelEvent> v = listen(rc);
		Vector<Thread> vThreads = new Vector<Thread>();
		rc.addTableModelListener(e -> vThreads.add(Thread.currentThread()));
		assertEquals("f0", rc.getValueAt(0, 1));
		Object o = rc.getValueAt(0, 0);
		// The loader thread is taken right after the placeholder read, so the test can join it
		// later.
		Thread th = rc.th;
		assertEquals("-", o.toString());
		assertEquals("Loading value from database ...", ((ColorableEditorMarker)o).getToolTipText());
		// Waits for an event covering row 0 alone, after which the loaded value "v0" reads.
		waitFor(() -> v.stream().anyMatch(e -> e.getFirstRow() == 0 && e.getLastRow() == 0));
		assertEquals("v0", rc.getValueAt(0, 0));
		th.join(20000);
		// row events reach the listeners on the event thread
		assertEquals(Boolean.TRUE, edt(() -> vThreads.size() > 0 && vThreads.stream().allMatch(t -> t == Thread.currentThread())));
		v.clear();
		// A base edit passes straight through as one event from rc, and the new value reads at
		// once.
		base.setValueAt("w0", 0, 0);
		assertEquals(1, v.size());
		assertSame(rc, v.get(0).getSource());
		assertEquals("w0", rc.getValueAt(0, 0));
		// a listener removed while a row waits stops the loader, and the row loads when read again
		RowCacheScheduleModel rc2 = new RowCacheScheduleModel(base);
		javax.swing.event.TableModelListener l = e -> {};
		rc2.addTableModelListener(l);
		rc2.getValueAt(1, 0);
		Thread th2 = rc2.th;
		rc2.removeTableModelListener(l);
		th2.join(20000);
		waitFor(() -> "v1".equals(rc2.getValueAt(1, 0)));
	}
}
