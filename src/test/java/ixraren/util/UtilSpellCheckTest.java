/*
 * Drives SpellCheckButton on a JTextArea through its dialog, reading and pressing the dialog's
 * fields and buttons on the event thread. click queues the button press with invokeLater so the
 * test thread stays free to work the dialog. bDone turns true only once doClick has returned.
 * until and showing poll the event thread, and UtilPreferencesTest reuses them.
 */
package ixraren.util;

import static org.junit.jupiter.api.Assertions.*;

import ixraren.swing.Message;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * SpellCheckButton on a text area, under the word-list engine named by spell.properties.
 */
class UtilSpellCheckTest
	{
	/**
	 * Waits until the condition, tested on the event thread, holds; then lets queued events run.
	 */
	static void until(BooleanSupplier bs) throws Exception
		{
		// A one-slot array lets the lambda running on the event thread hand its result back to the
		// test thread.
		boolean[] b = new boolean[1];
		for (long lEnd = System.currentTimeMillis() + 30000; !b[0]; Thread.sleep(50))
			{
			assertTrue(System.currentTimeMillis() < lEnd, "timed out");
			SwingUtilities.invokeAndWait(() -> b[0] = bs.getAsBoolean());
			}
		// Two empty round trips let events queued by the last check, and the events those queue in
		// turn, run before the caller goes on.
		SwingUtilities.invokeAndWait(() -> {});
		SwingUtilities.invokeAndWait(() -> {});
		}

	static <T extends Window> T showing(Class<T> c) throws Exception
		{
		Object[] o = new Object[1];
		until(() -> {
			for (Window w : Window.getWindows())
				if (c.isInstance(w) && w.isShowing())
					o[0] = w;
			return o[0] != null;
		});
		return c.cast(o[0]);
		}

	@AfterEach
	void closeAll() throws Exception
		{
		// Every window is disposed, not just this test's frame, so a dialog left open by a failed
		// test cannot be found by the next test's showing.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		}

	JTextArea ta = new JTextArea();
	AtomicBoolean bDone = new AtomicBoolean();

	SpellCheck click(String str) throws Exception
		{
		SpellCheckButton button = new SpellCheckButton();
		SwingUtilities.invokeAndWait(() -> {
			ta.setText(str);
			button.set(ta);
			JFrame frame = new JFrame();
			frame.add(ta);
			frame.add(button, BorderLayout.SOUTH);
			frame.pack();
			frame.setVisible(true);
		});
		SwingUtilities.invokeLater(() -> {
			button.doClick();
			bDone.set(true);
		});
		return showing(SpellCheck.class);
		}

	@Test
	@Timeout(120)
	void changesDeletesAndPicks() throws Exception
		{
		SpellCheck dlg = click("Teh cat sat sat on the wrold");
		until(() -> dlg.tfOld.getText().equals("Teh") && dlg.tfNew.getText().equals("The"));
		SwingUtilities.invokeAndWait(dlg.cmdChange::doClick);
		// The repeated "sat" is offered for deletion, so the change button reads Delete.
		until(() -> dlg.tfOld.getText().equals("sat") && dlg.cmdChange.getText().equals("Delete"));
		SwingUtilities.invokeAndWait(dlg.cmdChange::doClick);
		until(() -> dlg.tfOld.getText().equals("wrold") && dlg.list.getModel().getSize() > 1);
		SwingUtilities.invokeAndWait(() -> dlg.list.setSelectedValue("word", true));
		until(() -> dlg.tfNew.getText().equals("word"));
		SwingUtilities.invokeAndWait(dlg.cmdChange::doClick);
		Message msg = showing(Message.class);
		// Pressing the message's default button lets the check finish; bDone is awaited only after
		// this.
		SwingUtilities.invokeAndWait(() -> msg.getRootPane().getDefaultButton().doClick());
		until(() -> bDone.get());
		assertEquals("The cat sat on the word", ta.getText());
		}

	@Test
	@Timeout(120)
	void cancelKeepsTextAndSaysNothing() throws Exception
		{
		SpellCheck dlg = click("Teh cat");
		until(() -> dlg.tfOld.getText().equals("Teh"));
		SwingUtilities.invokeAndWait(dlg.cmdCancel::doClick);
		until(() -> bDone.get());
		assertEquals("Teh cat", ta.getText());
		}
	}
