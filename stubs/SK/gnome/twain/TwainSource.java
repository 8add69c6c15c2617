// Stand-in for a TWAIN scanner device, which no package registry serves (see the class comment).
package SK.gnome.twain;

import java.awt.image.BufferedImage;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for a TWAIN scanner device (a data source of a TWAIN scanning library), written from
 * its callers in ixraren/hw. Its name is the name of its image file, and a scan reads that file
 * again: the image is delivered to the consumer before startProduction returns, as a scanner
 * driver that scans on the calling thread does.
 */
public class TwainSource implements ImageProducer
{
	File file;
	ImageProducer producer = null;

	TwainSource(File file)
	{
		this.file = file;
	}

	public String toString()
	{
		return file.getName();
	}

	public synchronized void startProduction(ImageConsumer ic)
	{
		producer = null;
		addConsumer(ic);
	}

	/**
	 * Scans when no scan is under way; a file that can't be read ends in IMAGEERROR.
	 */
	public synchronized void addConsumer(ImageConsumer ic)
	{
		if(producer == null)
		{
			BufferedImage image = null;
			try
			{
				image = ImageIO.read(file);
			}
			catch(IOException ex)
			{
				// reported to the consumer below
			}
			if(image == null)
			{
				ic.imageComplete(ImageConsumer.IMAGEERROR);
				return;
			}
			producer = image.getSource();
		}
		producer.startProduction(ic);
	}

	public synchronized boolean isConsumer(ImageConsumer ic)
	{
		return producer != null && producer.isConsumer(ic);
	}

	public synchronized void removeConsumer(ImageConsumer ic)
	{
		if(producer != null)
		{
			producer.removeConsumer(ic);
		}
	}

	public synchronized void requestTopDownLeftRightResend(ImageConsumer ic)
	{
		if(producer != null)
		{
			producer.requestTopDownLeftRightResend(ic);
		}
	}
}
