/*
 * Shows the report in SwingPrinter's preview panel inside a real frame. It finds the link
 * component by its name and the red rectangle by its border colour, then clicks the link with
 * java.awt.Robot and waits for the printer's action listener to get the URL as the command. It
 * needs a display that can show windows and accept synthetic mouse input, and the whole test is
 * bounded at 60 seconds.
 */
package ixraren.print.templates;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class PrintSwingTest
	{
	@Test
	@Timeout(60)
	void previewsPagesAndClicksLinks() throws Exception
		{
		SwingPrinter printer = new SwingPrinter();
		Vector<String> vCommands = new Vector<>();
		// The listener may run on the event thread; Vector's methods are synchronized, so the test
		// thread's polling sees the added command.
		printer.setActionListener(e -> vCommands.add(e.getActionCommand()));
		PrintFixture.report(3).print(printer);
		// The 3-row report is one page, so the preview has one tab.
		assertEquals(1, printer.getTabs().getTabCount());
		JFrame frm = new JFrame("preview");
		Component[] acmp = new Component[2];
		// Building the frame and searching components run on the event dispatch thread, as Swing
		// requires. The array carries the found components out of the lambda.
		SwingUtilities.invokeAndWait(() ->
			{
			frm.add(printer.getPanel());
			frm.setSize(800, 900);
			frm.setVisible(true);
			acmp[0] = find(printer.getPanel(), "http://example.test/visit", null);
			acmp[1] = find(printer.getPanel(), null, Color.red);
			});
		assertNotNull(acmp[1], "red rectangle");
		try
			{
			Robot robot = new Robot();
			// One 30-second deadline covers both the wait for the link to show and the wait for
			// the command.
			long lEnd = System.currentTimeMillis() + 30000;
			while (!acmp[0].isShowing() && System.currentTimeMillis() < lEnd)
				robot.delay(20);
			Point pt = acmp[0].getLocationOnScreen();
			// The pointer is placed 10 pixels in from the link's left edge and halfway down, then
			// waitForIdle lets the move be handled before the press.
			robot.mouseMove(pt.x + 10, pt.y + acmp[0].getHeight() / 2);
			robot.waitForIdle();
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			while (vCommands.isEmpty() && System.currentTimeMillis() < lEnd)
				robot.delay(20);
			assertEquals("http://example.test/visit", vCommands.get(0));
			}
		finally
			{
			// The frame is disposed on the event thread even when the click or an assertion fails.
			SwingUtilities.invokeAndWait(frm::dispose);
			}
		}

	/**
	 * The component with that name, or with a line border of that colour.
	 */
	static Component find(Container cnt, String strName, Color color)
		{
		// Depth-first: a component is tested against the name, then the border colour, before its
		// children. The first match wins, and a null name or colour turns that test off.
		for (Component cmp : cnt.getComponents())
			{
			if (strName != null && strName.equals(cmp.getName()))
				return cmp;
			if (color != null && cmp instanceof JComponent && ((JComponent)cmp).getBorder() instanceof LineBorder
				&& color.equals(((LineBorder)((JComponent)cmp).getBorder()).getLineColor()))
				return cmp;
			if (cmp instanceof Container)
				{
				Component found = find((Container)cmp, strName, color);
				if (found != null)
					return found;
				}
			}
		return null;
		}
	}
