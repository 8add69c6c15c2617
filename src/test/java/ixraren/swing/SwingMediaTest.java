/*
 * Checks drag and drop through Dropper and Dragger, the printing of PrintableTextPane, and
 * cropping in MiniImageEditor, each with real components shown in a frame and driven with
 * SwingFixture's Robot steps. dir supplies a real file for the file drop. close disposes every
 * window after each test, so the next test finds only its own. Drops are recorded in Vectors
 * filled by callbacks and read back through waitFor.
 */
package ixraren.swing;

import static ixraren.swing.SwingFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drag and drop, printable HTML and the image editor.
 */
@Timeout(60)
class SwingMediaTest
	{
	@TempDir
	Path dir;

	@AfterEach
	void close() throws Exception
		{
		closeAll();
		}

	@Test
	void dragAndDrop() throws Exception
		{
		// The file-list drop carries File objects, and the check at the end compares them with
		// this one by equality.
		File file = Files.writeString(dir.resolve("dropped.txt"), "x").toFile();
		JLabel lblObject = edt(() -> new JLabel("object"));
		JLabel lblFile = edt(() -> new JLabel("file"));
		JPanel pnlTarget = edt(() -> new JPanel());
		run(() -> pnlTarget.setPreferredSize(new Dimension(150, 100)));
		Vector<Object> vDropped = new Vector<Object>();
		Vector<Object> vDragged = new Vector<Object>();
		// The Dropper is not stored; its effect on pnlTarget is seen only through vDropped.
		edt(() -> new Dropper(pnlTarget)
			{
			public void process(Object o)
				{
				vDropped.add(o);
				}
			});
		edt(() -> new Dragger(lblObject)
			{
			public Object getSelected()
				{
				return "payload";
				}

			public void dropSuccess(Object o, boolean bMove)
				{
				vDragged.add(o);
				}
			});
		// a file manager's drag: one file
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(lblFile, DnDConstants.ACTION_COPY, dge -> dge.startDrag(null, new Transferable()
			{
			// Offers only the file-list flavour, as a file manager does, so the target receives a
			// List holding file.
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {DataFlavor.javaFileListFlavor}; }
			public boolean isDataFlavorSupported(DataFlavor df) { return DataFlavor.javaFileListFlavor.equals(df); }
			public Object getTransferData(DataFlavor df) { return List.of(file); }
			}));
		frame(SwingFieldsTest.panel(lblObject, lblFile, pnlTarget));
		drag(lblObject, -1, -1, pnlTarget, -1, -1);
		// Both ends must report the same object: the target in process and the source in
		// dropSuccess.
		waitFor(() -> vDropped.contains("payload") && vDragged.contains("payload"), "object drop");
		drag(lblFile, -1, -1, pnlTarget, -1, -1);
		waitFor(() -> vDropped.contains(file), "file drop " + vDropped);
		}
	
	@Test
	void unreadableDropsFinish() throws Exception
		{
		JLabel lblFile = edt(() -> new JLabel("file"));
		JPanel pnlTarget = edt(() -> new JPanel());
		MiniImageEditorPanel pnlImage = edt(() -> new MiniImageEditorPanel());
		run(() -> { pnlTarget.setPreferredSize(new Dimension(150, 100)); pnlImage.setImageSize(new Dimension(100, 100)); });
		edt(() -> new Dropper(pnlTarget)
			{
			public void process(Object o)
				{
				}
			});
		// a file list whose data cannot be read once the drop is accepted
		Vector<Object> vEnded = new Vector<Object>();
		// dragDropEnd is recorded so the test knows each drop finished even though reading its
		// data fails.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(lblFile, DnDConstants.ACTION_COPY, dge -> dge.startDrag(null, new Transferable()
			{
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {DataFlavor.javaFileListFlavor}; }
			public boolean isDataFlavorSupported(DataFlavor df) { return DataFlavor.javaFileListFlavor.equals(df); }
			public Object getTransferData(DataFlavor df) throws IOException { throw new IOException("gone"); }
			}, new DragSourceAdapter()
			{
			public void dragDropEnd(DragSourceDropEvent dsde) { vEnded.add(dsde); }
			}));
		JFrame frm = frame(SwingFieldsTest.panel(lblFile, pnlTarget, pnlImage));
		// Batch mode stays on for the drops and is turned off in finally, so later tests run with
		// it off.
		Message.setBatch(true);
		try
			{
			drag(lblFile, -1, -1, pnlTarget, -1, -1);
			// The count of ended drops shows that each drag has finished before its state is
			// checked.
			waitFor(() -> vEnded.size() == 1, "drop on the dropper");
			// After the failed read, the target is left with no border and the frame's cursor is
			// back to the default.
			assertNull(edt(() -> pnlTarget.getBorder()));
			assertEquals(Cursor.DEFAULT_CURSOR, edt(() -> frm.getCursor().getType()));
			// The same unreadable data is dropped on the image panel, which must also leave the
			// cursor at the default.
			drag(lblFile, -1, -1, pnlImage, -1, -1);
			waitFor(() -> vEnded.size() == 2, "drop on the image");
			assertEquals(Cursor.DEFAULT_CURSOR, edt(() -> frm.getCursor().getType()));
			}
		finally
			{
			Message.setBatch(false);
			}
		}

	@Test
	void printableTextPane() throws Exception
		{
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D gi = image.createGraphics();
		gi.setColor(Color.red);
		gi.fillRect(0, 0, 40, 30);
		PrintableTextPane ptp = edt(() -> new PrintableTextPane());
		ptp.addHandler(strSrc -> "red.png".equals(strSrc) ? image : null);
		run(() -> ptp.setHTML("<html><body><p>Hello</p><img src='red.png'><p>after</p></body></html>"));
		frame(ptp);
		// 612 by 792 is the size in points of the default PageFormat's Letter paper, so the whole
		// page fits.
		BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		PageFormat pf = new PageFormat();
		assertEquals(Printable.PAGE_EXISTS, edt(() -> ptp.print(g, pf, 0)));
		// The short document fits on one page, so page index 1 does not exist.
		assertEquals(Printable.NO_SUCH_PAGE, edt(() -> ptp.print(page.createGraphics(), pf, 1)));
		int nRed = 0;
		for (int x = 0; x < 612; x++)
			for (int y = 0; y < 792; y++)
				if ((page.getRGB(x, y) & 0xFFFFFF) == 0xFF0000) nRed++;
		// At least 40 × 30 = 1200 red pixels means the image was printed at no less than its own
		// size.
		assertTrue(nRed >= 40 * 30, "red pixels " + nRed);
		}

	@Test
	void imageEditorCropAndZoom() throws Exception
		{
		BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D gi = image.createGraphics();
		gi.setColor(Color.white);
		gi.fillRect(0, 0, 400, 400);
		gi.setColor(Color.black);
		// A black 40 × 40 square sits in the top-left corner of a white 400 × 400 image.
		gi.fillRect(0, 0, 40, 40);
		MiniImageEditor mie = edt(() -> new MiniImageEditor());
		run(() -> { mie.setImageSize(new Dimension(100, 100)); mie.setImage(image); });
		frame(mie);
		run(() -> mie.slider.setValue(200));
		// the picture moves 10 preview pixels, which are 40 output pixels at scale 4
		drag(mie.pnlImage, 20, 20, mie.pnlImage, 30, 30);
		BufferedImage out = ImageIO.read(new ByteArrayInputStream(edt(() -> mie.getImageAsPNG())));
		// The output keeps the image's 400-pixel width, not the 100-pixel preview size.
		assertEquals(400, out.getWidth());
		// Black at (100,100) but white at (30,30) shows the square has moved off the corner and
		// now reaches beyond its first 40 pixels; (130,130) bounds it.
		assertEquals(0, out.getRGB(100, 100) & 0xFFFFFF);
		assertEquals(0xFFFFFF, out.getRGB(30, 30) & 0xFFFFFF);
		assertEquals(0xFFFFFF, out.getRGB(130, 130) & 0xFFFFFF);
		}
	}
