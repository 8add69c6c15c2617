/*
 * Each test starts a blocking dialog call as a background task with async, finds the window by
 * class, reads its widgets through edt and presses buttons by their labels. It then takes the
 * value the call returned from the task with result. The tests cover message boxes, both question
 * forms, a cancellable wait box, date pickers, list pickers, a font chooser and a tips box whose
 * opt-out is saved to preferences.
 */
package ixraren.swing;

import static ixraren.swing.SwingFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ixraren.util.Preferences;

import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The modal dialogs, each opened from a thread of its own and closed through its own buttons.
 */
@Timeout(60)
class SwingDialogsTest
	{
	/**
	 * JUnit creates a fresh temporary folder for each test and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	@AfterEach
	void close() throws Exception
		{
		// Runs after every test, passed or failed.
		closeAll();
		}

	/**
	 * A shown frame's content pane serves as the owner component for the dialogs.
	 */
	static Container owner() throws Exception
		{
		return frame(new JLabel("owner")).getContentPane();
		}

	@Test
	void messageBatchAndDialog() throws Exception
		{
		PrintStream out = System.out;
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// In batch mode the message goes to standard output, captured here; the finally block
		// restores both settings so later tests get dialogs.
		Message.setBatch(true);
		try
			{
			System.setOut(new PrintStream(bo, true));
			Message.msg(null, "Headline", "Detail");
			}
		finally
			{
			System.setOut(out);
			Message.setBatch(false);
			}
		// Carriage returns are removed so the check holds with either line ending.
		assertEquals("Headline\nDetail\n", bo.toString().replace("\r", ""));

		Container cmp = owner();
		String[] astrTicket = new String[1];
		// The handler records the title it receives and returns true; pressing Open Ticket calls
		// it.
		Message.setMTH((strTitle, strText) -> { astrTicket[0] = strTitle; return true; });
		SQLException e = new SQLException("first");
		// With chained exceptions, the text area lists each message in order, first then second.
		e.setNextException(new SQLException("second"));
		// The blocking call runs off this thread, so this thread can find and press the dialog
		// while the call waits.
		FutureTask<Object> ft = async(() -> { Message.msg(cmp, "Save failed", e); return null; });
		Message msg = window(Message.class);
		assertEquals("Save failed", edt(() -> msg.label.getText()));
		assertTrue(edt(() -> msg.taMessage.getText()).startsWith("first\nsecond\n"));
		press(msg, "Open Ticket");
		// result waits for the task to end, which happens only once the dialog has closed.
		result(ft);
		// The handler is cleared right away so no other dialog calls it.
		Message.setMTH(null);
		assertEquals("Save failed", astrTicket[0]);

		ft = async(() -> { Message.msg(cmp, "Saved"); return null; });
		Message msg2 = window(Message.class);
		assertEquals("Saved", edt(() -> msg2.label.getText()));
		press(msg2, "Ok");
		result(ft);
		}

	@Test
	void questionBothForms() throws Exception
		{
		Container cmp = owner();
		FutureTask<Integer> fi = async(() -> Question.question(cmp, "Save?", "It changed", DialogButtonReturn.YES_NO));
		// The form that takes DialogButtonReturn opens Question_old; the form with labels opens
		// Question_new.
		Question_old q = window(Question_old.class);
		assertFalse(edt(() -> button(q, "Cancel").isVisible()));
		press(q, "No");
		assertEquals(DialogButtonReturn.NO, result(fi));

		FutureTask<String> fs = async(() -> Question.question(cmp, "Which?", null, "One", "Two", "Three"));
		press(window(Question_new.class), "Two");
		// The labeled form returns the text of the button pressed.
		assertEquals("Two", result(fs));
		}

	/**
	 * A WaitForMeStatus that reports half way through its monitor, then sleeps until its time is
	 * up or cancel is called.
	 */
	static class Task implements WaitForMeStatus
		{
		/**
		 * volatile because cancel is called from a different thread than the one looping in run.
		 */
		volatile boolean bCancel = false;
		WaitForMeMonitor monitor;
		long nMillis;

		Task(long nMillis)
			{
			this.nMillis = nMillis;
			}

		public boolean cancel()
			{
			bCancel = true;
			return true;
			}

		public void setMonitor(WaitForMeMonitor monitor)
			{
			this.monitor = monitor;
			}

		public void run()
			{
			// setMonitor has to be called before run; the check after activate shows that
			// WaitForMe supplies itself as the monitor.
			monitor.setStatus(50, "half way");
			long nEnd = System.currentTimeMillis() + nMillis;
			while (!bCancel && System.currentTimeMillis() < nEnd)
				try { Thread.sleep(10); } catch (InterruptedException e) { return; }
			}
		}

	@Test
	void waitForMeCompletesOrCancels() throws Exception
		{
		Container cmp = owner();
		Task task = new Task(300);
		// The 300 ms task ends on its own, and activate returns true.
		assertTrue(result(async(() -> WaitForMe.activate(cmp, "Working", task))));
		assertTrue(task.monitor instanceof WaitForMe);

		Task taskLong = new Task(60000);
		FutureTask<Boolean> ft = async(() -> WaitForMe.activate(cmp, "Working", taskLong));
		WaitForMe wfm = window(WaitForMe.class);
		// The status text appears only after the task has started, so Cancel is not pressed before
		// then.
		waitFor(() -> "half way".equals(wfm.lblNotes.getText()), "status");
		press(wfm, "Cancel");
		// Cancel makes activate return false and calls the task's cancel.
		assertFalse(result(ft));
		assertTrue(taskLong.bCancel);
		}

	@Test
	void datePickers() throws Exception
		{
		Container cmp = owner();
		FutureTask<String> fs = async(() -> TimeframeComboPickDay.activate(cmp));
		TimeframeComboPickDay pd = window(TimeframeComboPickDay.class);
		// The calendar is set directly on the picker's widget rather than through clicks.
		run(() -> pd.date.setCalendar(new GregorianCalendar(2025, Calendar.MARCH, 7)));
		press(pd, "Ok");
		assertEquals("2025-03-07", result(fs));

		fs = async(() -> TimeframeComboPickMonth.activate(cmp));
		TimeframeComboPickMonth pm = window(TimeframeComboPickMonth.class);
		run(() -> pm.spin.setYear(2024));
		// The month buttons carry short names, and the result is the year and month joined by a
		// dash.
		press(pm, "Nov");
		press(pm, "Ok");
		assertEquals("2024-11", result(fs));

		fs = async(() -> TimeframeComboPickYear.activate(cmp));
		TimeframeComboPickYear py = window(TimeframeComboPickYear.class);
		run(() -> py.spin.setYear(2023));
		press(py, "Ok");
		assertEquals("2023", result(fs));

		// the hour and minute spinners count
		Date date = new GregorianCalendar(2025, Calendar.MARCH, 7, 10, 20).getTime();
		// The picker starts at the given date, and its hour and minute spinners replace those
		// fields while the day is kept.
		FutureTask<Date> fd = async(() -> PickDateTime.activate(cmp, date));
		PickDateTime pdt = window(PickDateTime.class);
		run(() -> { pdt.spHour.setValue(7); pdt.spMinute.setValue(5); });
		press(pdt, "Ok");
		assertEquals(new GregorianCalendar(2025, Calendar.MARCH, 7, 7, 5).getTime(), result(fd));
		}

	@Test
	void selectOneMultipleAndLabel() throws Exception
		{
		Container cmp = owner();
		FutureTask<Object> fo = async(() -> SelectOne.activate(cmp, "Pick", 200, 200, new Object[] {"a", "b", "c"}));
		SelectOne so = window(SelectOne.class);
		// One click on an item returns it at once, with no Ok button.
		clickOn(edt(() -> find(so, SelectOne_item.class, i -> "b".equals(i.getObject()))), InputEvent.BUTTON1_DOWN_MASK);
		assertEquals("b", result(fo));

		// The last array lists the items ticked at the start, so c stays in the result.
		FutureTask<Object[]> fa = async(() -> SelectMultiple.activate(cmp, "Pick", 0, 0, new Object[] {"a", "b", "c"}, new Object[] {"c"}));
		SelectMultiple sm = window(SelectMultiple.class);
		AbstractButton cb = button(sm, "a");
		press(sm, "a");
		// Waits for the tick to show before pressing Ok, so the click has been processed.
		waitFor(() -> cb.isSelected(), "a ticked");
		press(sm, "Ok");
		// The result follows the order of the item list, with a before c.
		assertArrayEquals(new Object[] {"a", "c"}, result(fa));

		FutureTask<Integer> fi = async(() -> StartingLabelSelector.activate(cmp, 3, 2));
		// The label of the pressed button, 5, comes back as the number.
		press(window(StartingLabelSelector.class), "5");
		assertEquals(5, result(fi));
		}

	@Test
	void fontChooser() throws Exception
		{
		FontChooser fc = edt(() -> new FontChooser());
		frame(fc);
		int[] anFired = new int[1];
		// Counts action events, so the style click below can be checked to notify listeners.
		fc.addActionListender(e -> anFired[0]++);
		// The first installed family is used so the test does not depend on any particular font.
		String strFamily = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()[0];
		run(() -> fc.setSelectedFont(new Font(strFamily, Font.BOLD, 14)));
		Font f = edt(() -> fc.getSelectedFont());
		assertEquals(strFamily, f.getName());
		assertEquals(Font.BOLD, f.getStyle());
		assertEquals(14, f.getSize());
		clickOn(button(fc, "I"), InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> fc.getSelectedFont().getStyle() == (Font.BOLD | Font.ITALIC), "italic");
		assertTrue(anFired[0] > 0);
		}

	@Test
	void didYouKnowShowsEveryLine() throws Exception
		{
		File file = Files.writeString(dir.resolve("tips.txt"), "one\ntwo\n").toFile();
		File filePrefs = dir.resolve("prefs").toFile();
		// The previous preferences file name is kept and restored in the finally block, so other
		// tests use their own file.
		String strFileName = Preferences.getFileName();
		Preferences.setFileName(filePrefs.getPath());
		// With YES the tips box is shown; unticking the box stores NO.
		Preferences.set("dyk", "YES");
		Container cmp = owner();
		FutureTask<Object> ft = async(() -> { DidYouKnow.show(cmp, file.getPath()); return null; });
		DidYouKnow dyk = window(DidYouKnow.class);
		try
			{
			// Either tip may be shown, so the check accepts both.
			assertTrue(Set.of("one", "two").contains(edt(() -> dyk.taMessage.getText())));
			press(dyk, "Show \"Did you know\" messages in the future.");
			waitFor(() -> !dyk.cbAgain.isSelected(), "unticked");
			press(dyk, "Ok");
			result(ft);
			assertEquals("NO", Preferences.get("dyk"));
			// The file holds the quoted NO, so the choice was written out and not only kept in
			// memory.
			assertTrue(Files.readString(filePrefs.toPath()).contains("dyk=\"NO\""));
			}
		finally
			{
			Preferences.setFileName(strFileName);
			}

		// After the dialog closes, setFile is called 100 times; both lines must turn up, so the
		// shown line is not always the same one.
		Set<String> set = new HashSet<String>();
		for (int n = 0; n < 100; n++)
			set.add(edt(() -> { dyk.setFile(file.getPath()); return dyk.taMessage.getText(); }));
		assertEquals(Set.of("one", "two"), set);
		}
	}
