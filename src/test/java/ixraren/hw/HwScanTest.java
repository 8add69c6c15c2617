/*
 * Tests ScannerScan and the Scan1JPEG dialog with the twain.sources property pointing at a
 * temporary folder for each test. addSource puts a black 400×300 PNG named Flatbed.png there when
 * a test needs a source. The property is set before each test and cleared after it, so no folder
 * carries over. pressOk operates the dialog from the test thread while activate runs on the event
 * thread.
 */
package ixraren.hw;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Scanning through the TWAIN stand-in, whose sources are the images in the folder named by
 * twain.sources: a thumbnail, and the source dialog under Xvfb.
 */
@Timeout(60)
class HwScanTest
	{
	@TempDir
	File dir;

	void addSource() throws Exception
		{
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "Flatbed.png"));
		}

	@BeforeEach
	void emptyFolder()
		{
		System.setProperty("twain.sources", dir.getPath());
		}

	@AfterEach
	void noSources()
		{
		System.clearProperty("twain.sources");
		}

	/**
	 * Opens the dialog on the event thread, waits until it shows, presses Ok and then Cancel if
	 * it is still open, and returns what activate returned.
	 */
	static Image pressOk() throws Exception
		{
		CompletableFuture<Image> future = new CompletableFuture<Image>();
		// activate runs on the event thread through invokeLater, which leaves the test thread free
		// to find the dialog and press its buttons. activate's return value completes the future.
		SwingUtilities.invokeLater(() -> future.complete(Scan1JPEG.activate(null)));
		Scan1JPEG dlg = null;
		// Polls every 50 ms until a showing Scan1JPEG window exists. The class-level 60-second
		// timeout ends the test if the dialog never appears.
		while (dlg == null)
			{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof Scan1JPEG && w.isShowing())
					dlg = (Scan1JPEG) w;
			}
		Scan1JPEG dlgShown = dlg;
		SwingUtilities.invokeAndWait(() -> dlgShown.cmdOk.doClick());
		// If pressing Ok left activate still running, Cancel ends it, so future.get does not wait
		// out its 30 seconds.
		if (!future.isDone())
			SwingUtilities.invokeAndWait(() -> dlgShown.cmdCancel.doClick());
		return future.get(30, TimeUnit.SECONDS);
		}

	@Test
	void scansThumbnail() throws Exception
		{
		addSource();
		ScannerScan scan = new ScannerScan(null, "Flatbed.png");
		// The 400×300 source yields a 128×96 thumbnail, keeping the 4:3 ratio at width 128.
		assertEquals(128, scan.getImageIcon().getIconWidth());
		assertEquals(96, scan.getImageIcon().getIconHeight());
		byte[] bytes = scan.getBytes();
		// The first two bytes must be 0xFF 0xD8, the JPEG start-of-image marker.
		assertEquals(0xFFD8, ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
		scan.cleanup();
		// A name with no matching file in the folder gives a null image.
		assertNull(new ScannerScan(null, "Other.png").getImage());
		}

	@Test
	void dialogReturnsScan() throws Exception
		{
		assertNull(pressOk());
		addSource();
		Image image = pressOk();
		assertEquals(400, image.getWidth(null));
		assertEquals(300, image.getHeight(null));
		}
	}
