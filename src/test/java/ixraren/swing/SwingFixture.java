/*
 * Helpers that drive Swing components from the test thread. edt runs a Callable on the event
 * thread and hands back its result or its exception, and waitFor re-reads a condition through edt
 * every 30 ms until TIMEOUT runs out. Calls that open a modal dialog go through later or async, so
 * the test thread stays free to find the dialog with window and button. Robot input first moves
 * the pointer until the component reports it underneath. The one Robot is made lazily by robot()
 * and shared; drag reads the field directly, relying on its opening clickAt to have created it.
 */
package ixraren.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Shared steps of the swing tests: work on the event thread, wait for a condition, run a modal
 * call on its own thread, find components in the open windows, and type or click through Robot.
 */
class SwingFixture
	{
	/**
	 * Milliseconds; it bounds both the polling in waitFor and the wait in result for an async
	 * call.
	 */
	static final long TIMEOUT = 20000;
	static Robot robot;

	interface Step
		{
		void run() throws Exception;
		}

	static <T> T edt(Callable<T> c) throws Exception
		{
		FutureTask<T> ft = new FutureTask<T>(c);
		// Runs inline on the event thread, because invokeAndWait throws an Error when called from
		// that thread.
		if (SwingUtilities.isEventDispatchThread()) ft.run();
		else SwingUtilities.invokeAndWait(ft);
		// If the callable threw, get rethrows its exception wrapped in an ExecutionException.
		return ft.get();
		}

	static void run(Step step) throws Exception
		{
		edt(() -> { step.run(); return null; });
		}

	/**
	 * For clicks that open a modal dialog: queued, so the caller does not wait for it to close.
	 */
	static void later(Step step)
		{
		// Checked exceptions are wrapped because Runnable cannot throw them; they surface on the
		// event thread, not in the caller.
		SwingUtilities.invokeLater(() -> { try { step.run(); } catch (Exception e) { throw new RuntimeException(e); } });
		}

	static void waitFor(BooleanSupplier b, String strWhat) throws Exception
		{
		long nEnd = System.currentTimeMillis() + TIMEOUT;
		// The condition is read on the event thread so it sees Swing state between events; at 30
		// ms a sleep, TIMEOUT allows at most about 660 polls.
		while (!edt(() -> b.getAsBoolean()))
			{
			// fail throws, which is what ends the loop on timeout.
			if (System.currentTimeMillis() > nEnd) fail("timed out waiting for " + strWhat);
			Thread.sleep(30);
			}
		}

	/**
	 * Runs a call that blocks on a modal dialog on a thread of its own.
	 */
	static <T> FutureTask<T> async(Callable<T> c)
		{
		FutureTask<T> ft = new FutureTask<T>(c);
		Thread th = new Thread(ft, "modal caller");
		// Daemon, so a caller still blocked on a dialog that never closed does not keep the JVM
		// alive after the tests.
		th.setDaemon(true);
		th.start();
		return ft;
		}

	static <T> T result(FutureTask<T> ft) throws Exception
		{
		// Throws a TimeoutException if the call has not returned within TIMEOUT.
		return ft.get(TIMEOUT, TimeUnit.MILLISECONDS);
		}

	/**
	 * Depth-first in component order, returning the first match or null when there is none; it
	 * does not switch threads itself, so callers run it inside edt as button does.
	 */
	static <T extends Component> T find(Container ctr, Class<T> cls, Predicate<T> p)
		{
		for (Component cmp : ctr.getComponents())
			{
			if (cls.isInstance(cmp) && p.test(cls.cast(cmp))) return cls.cast(cmp);
			if (cmp instanceof Container)
				{
				T t = find((Container) cmp, cls, p);
				if (t != null) return t;
				}
			}
		return null;
		}

	/**
	 * The showing window of the class, once it is up.
	 */
	static <T extends Window> T window(Class<T> cls) throws Exception
		{
		Window[] aw = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (cls.isInstance(w) && w.isShowing()) aw[0] = w;
			return aw[0] != null;
			}, cls.getSimpleName());
		return cls.cast(aw[0]);
		}

	static AbstractButton button(Container ctr, String strText) throws Exception
		{
		AbstractButton b = edt(() -> find(ctr, AbstractButton.class, x -> strText.equals(x.getText())));
		assertNotNull(b, strText);
		return b;
		}

	static void press(Container ctr, String strText) throws Exception
		{
		AbstractButton b = button(ctr, strText);
		// Queued rather than run through edt, so a click that opens a modal dialog does not block
		// the test.
		later(() -> b.doClick());
		}

	static JFrame frame(Component cmp) throws Exception
		{
		JFrame frm = edt(() -> {
			JFrame f = new JFrame("test");
			f.getContentPane().add(cmp);
			f.pack();
			f.setVisible(true);
			return f;
			});
		// setVisible can return before the window is on screen; later screen coordinates need the
		// component showing.
		waitFor(() -> cmp.isShowing(), "frame");
		return frm;
		}

	static void closeAll() throws Exception
		{
		run(() -> { for (Window w : Window.getWindows()) w.dispose(); });
		}

	static Robot robot() throws AWTException
		{
		if (robot == null)
			{
			robot = new Robot();
			robot.setAutoDelay(15);
			}
		return robot;
		}

	static void clickOn(Component cmp, int nButton) throws Exception
		{
		clickAt(cmp, -1, -1, nButton);
		}

	/**
	 * Clicks at x,y in the component, or at its centre for -1, once the pointer is seen over it;
	 * button 0 only moves the pointer there. A window placed before it was shown is now and then
	 * taken to be elsewhere than the X server put it; moving it by a pixel puts both in step.
	 */
	static void clickAt(Component cmp, int x, int y, int nButton) throws Exception
		{
		Robot r = robot();
		int[] anTries = new int[1];
		waitFor(() -> {
			Point p = cmp.getLocationOnScreen();
			// An offset of -1 means the middle: a width of 150 gives an x offset of 75.
			r.mouseMove(p.x + (x < 0 ? cmp.getWidth() / 2 : x), p.y + (y < 0 ? cmp.getHeight() / 2 : y));
			boolean b = cmp.getMousePosition() != null;
			Window w = SwingUtilities.getWindowAncestor(cmp);
			// Every 20th failed try nudges the window one pixel to the right.
			if (!b && ++anTries[0] % 20 == 0) w.setLocation(w.getX() + 1, w.getY());
			return b;
			}, "pointer on " + cmp.getClass().getName());
		// Button 0 stops here, with the pointer placed over the component and no press.
		if (nButton == 0) return;
		r.mousePress(nButton);
		r.mouseRelease(nButton);
		r.waitForIdle();
		}

	/**
	 * Drags with the left button from x,y in one component to x,y in another (-1 for the centre).
	 */
	static void drag(Component cmpFrom, int x1, int y1, Component cmpTo, int x2, int y2) throws Exception
		{
		clickAt(cmpFrom, x1, y1, 0);
		Point p = edt(() -> cmpFrom.getLocationOnScreen());
		Point q = edt(() -> cmpTo.getLocationOnScreen());
		// The same -1 rule as clickAt gives the start and end points; the sizes are read off the
		// event thread.
		p.translate(x1 < 0 ? cmpFrom.getWidth() / 2 : x1, y1 < 0 ? cmpFrom.getHeight() / 2 : y1);
		q.translate(x2 < 0 ? cmpTo.getWidth() / 2 : x2, y2 < 0 ? cmpTo.getHeight() / 2 : y2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Twenty steps, so a drag recognizer sees motion; from (0,0) to (100,40) the first step
		// lands at (5,2) and the last exactly on the target.
		for (int n = 1; n <= 20; n++)
			robot.mouseMove(p.x + (q.x - p.x) * n / 20, p.y + (q.y - p.y) * n / 20);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		}

	/**
	 * Clicks the component and waits until it holds the keyboard focus.
	 */
	static void focus(Component cmp) throws Exception
		{
		clickOn(cmp, InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> cmp.isFocusOwner(), "focus");
		}

	static void key(int... anCodes) throws Exception
		{
		for (int nCode : anCodes)
			{
			robot().keyPress(nCode);
			robot().keyRelease(nCode);
			}
		robot().waitForIdle();
		}

	/**
	 * Types digits, lower-case letters, blanks and / . , : through the keyboard.
	 */
	static void type(String str) throws Exception
		{
		for (char ch : str.toCharArray())
			{
			// Only ':' gets Shift, typed as Shift with the semicolon key.
			boolean bShift = ch == ':';
			// Every other character is pressed unshifted, so an upper-case letter would come out
			// as its lower-case key.
			int nCode = bShift ? KeyEvent.VK_SEMICOLON : KeyEvent.getExtendedKeyCodeForChar(ch);
			if (bShift) robot().keyPress(KeyEvent.VK_SHIFT);
			robot().keyPress(nCode);
			robot().keyRelease(nCode);
			if (bShift) robot().keyRelease(KeyEvent.VK_SHIFT);
			}
		robot().waitForIdle();
		}
	}
