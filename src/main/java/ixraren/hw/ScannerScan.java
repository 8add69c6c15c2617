/*
 * Scans an image from the TWAIN source whose text equals the given name, passes it through a
 * temporary JPEG file and keeps a scaled copy whose longer side is SQUARE pixels, plus an icon of
 * it. The caller reads the result with getImage or getImageIcon and calls cleanup to delete the
 * temporary file.
 */
package ixraren.hw;

import SK.gnome.twain.TwainManager;
import SK.gnome.twain.TwainSource;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;


/**
 * This class prompts the user for an image from a Scanner, then scales it for
 * an imagelist.
 */
public class ScannerScan {
	public static final int SQUARE = 128;

	File file = null;
	Image image = null;
	ImageIcon ii = null;

	public void cleanup() {
		if (file != null) {
			file.delete();
			file = null;
		}
	}

	public byte[] getBytes() throws Exception {
		FileInputStream fis = new FileInputStream(file);
		byte[] bytes = new byte[fis.available()];
		fis.read(bytes);
		fis.close();
		return bytes;
	}

	public ScannerScan(ImageObserver observer, String strScanner)
			throws Exception {
		try {
			TwainSource twain = null;
			TwainSource[] srcs = TwainManager.listSources();
			if (srcs != null)
				for (int nIndex = 0; nIndex < srcs.length; nIndex++)
					if (srcs[nIndex].toString().equals(strScanner))
						twain = srcs[nIndex];

			if (twain != null) {
				Image image = Toolkit.getDefaultToolkit().createImage(twain);
				// The temporary file is made before the size check, so it exists even when nothing
				// is written to it and cleanup is still needed.
				file = ixraren.io.File.createTempFile("scanned", ".jpg");
				int w = image.getWidth(observer);
				int h = image.getHeight(observer);

				// getWidth and getHeight give -1 while the size is not yet known; then no JPEG is
				// written and the image and icon stay null.
				if (w > 0 && h > 0) {
					BufferedImage bimg = new BufferedImage(w, h,
							BufferedImage.TYPE_INT_RGB);
					bimg.createGraphics().drawImage(image, 0, 0, null);
					ImageIO.write(bimg, "jpg", file);
					image = null;
					byte[] bytes = getBytes();
					image = Toolkit.getDefaultToolkit().createImage(bytes);

					// The longer side becomes SQUARE and the other keeps the aspect ratio: w=1000,
					// h=500 gives 128 x 64.
					if (w > h) {
						this.image = image.getScaledInstance(SQUARE,
								(int) (((double) h / w) * SQUARE),
								Image.SCALE_FAST);
					} else
						this.image = image.getScaledInstance(
								(int) (((double) w / h) * SQUARE), SQUARE,
								Image.SCALE_FAST);
					ii = new ImageIcon(this.image);
				}
			}
			TwainManager.close();
		} catch (Exception ex) {
			// The manager is closed on failure as well, before the exception is passed on.
			TwainManager.close();
			throw ex;
		}
	}

	public Image getImage() {
		return image;
	}

	public ImageIcon getImageIcon() {
		return ii;
	}
}
