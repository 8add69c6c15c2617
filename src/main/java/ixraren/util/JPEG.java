package ixraren.util;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;


/**
 * Marker constants, plus helpers to read the frame size from JPEG bytes and to encode an Image as
 * JPEG.
 */
public class JPEG 
{
	/* Public Field List */
	public static final byte byteFF     = (byte)0xFF; /* 255 Fixed */

	public static final byte byteSOI    = (byte)0xD8; /* 216 Start Of Image */
	public static final byte byteAPP0   = (byte)0xE0; /* 224 APP Application Use */
	public static final byte byteAPP15  = (byte)0xEF; /* 239 APP Application Use */
	public static final byte byteSOF0   = (byte)0xC0; /* 192 SOF Start of Frame */
	public static final byte byteSOF1   = (byte)0xC1; /* 193 SOF Start of Frame */
	public static final byte byteSOF2   = (byte)0xC2; /* 194 SOF Start of Frame */
	public static final byte byteSOF3   = (byte)0xC3; /* 195 SOF Start of Frame */
	public static final byte byteSOF5   = (byte)0xC5; /* 197 SOF Start of Frame */
	public static final byte byteSOF6   = (byte)0xC6; /* 198 SOF Start of Frame */
	public static final byte byteSOF7   = (byte)0xC7; /* 199 SOF Start of Frame */
	public static final byte byteSOF9   = (byte)0xC9; /* 201 SOF Start of Frame */
	public static final byte byteSOF10  = (byte)0xCA; /* 202 SOF Start of Frame */
	public static final byte byteSOF11  = (byte)0xCB; /* 203 SOF Start of Frame */
	public static final byte byteSOF13  = (byte)0xCD; /* 205 SOF Start of Frame */
	public static final byte byteSOF14  = (byte)0xCE; /* 206 SOF Start of Frame */
	public static final byte byteSOF15  = (byte)0xCF; /* 207 SOF Start of Frame */
	public static final byte byteDHT    = (byte)0xC4; /* 196 Define Huffmam Table */
	public static final byte byteDQT    = (byte)0xDB; /* 219 Define Quantization Table */
	public static final byte byteSOS    = (byte)0xDA; /* 218 Start Of Scan */
	public static final byte byteJPG    = (byte)0xC8; /* 200 JPG Extension Marker */
	public static final byte byteJPG0   = (byte)0xF0; /* 240 Reserved JPG Extensions */
	public static final byte byteJPG13  = (byte)0xFD; /* 253 Reserved JPG Extensions */
	public static final byte byteDAC    = (byte)0xCC; /* 204 Defined Extension */
	public static final byte byteDNL    = (byte)0xDC; /* 220 Define Number of Lines */
	public static final byte byteDRI    = (byte)0xDD; /* 221 Define Restart Interval */
	public static final byte byteDHP    = (byte)0xDE; /* 222 Define Hierarchical Progression */
	public static final byte byteEXP    = (byte)0xDF; /* 223 Expand Reference Component */
	public static final byte byteRST0   = (byte)0xD0; /* 208 Restart */
	public static final byte byteRST1   = (byte)0xD1; /* 209 Restart */
	public static final byte byteRST2   = (byte)0xD2; /* 210 Restart */
	public static final byte byteRST3   = (byte)0xD3; /* 211 Restart */
	public static final byte byteRST4   = (byte)0xD4; /* 212 Restart */
	public static final byte byteRST5   = (byte)0xD5; /* 213 Restart */
	public static final byte byteRST6   = (byte)0xD6; /* 214 Restart */
	public static final byte byteRST7   = (byte)0xD7; /* 215 Restart */
	public static final byte byteTEM    = (byte)0x01; /*   1 Temporary for Binary Arithmetic Coding */
	public static final byte byteCOM    = (byte)0xFE; /* 254 Comment */
	public static final byte byteEOI    = (byte)0xD9; /* 217 End Of Image */

	/**
	 * Unsigned value of a byte. Example: (byte)0xFF, which is -1, gives 255.
	 */
	public static int toInt(byte b)
	{
		if (b >= 0) return (int)b;
		return 256 + (int)b;
	}

	/**
	 * Big-endian unsigned 16-bit value. Example: 0x01, 0x2C gives 1*256 + 44 = 300.
	 */
	public static int toInt(byte b1, byte b2)
	{
		int n;
		if (b1 >= 0) n = (int)b1; 
		else n = 256 + (int)b1;
		n = n * 256;
		if (b2 >= 0) n += (int)b2; 
		else n += 256 + (int)b2;
		return n;
	}

	/**
	 * Null input gives 0x0. A stream without a frame header (SOF0 to SOF15), or one that ends
	 * early, gives null.
	 */
	public static Dimension getSize(byte[] bytes)
	{
		if (bytes == null) return new Dimension(0, 0);
		
		Dimension d = null;
		
		try
		{
			// Data must start with FF D8, or the result is null.
			if (bytes[0] == JPEG.byteFF && bytes[1] == JPEG.byteSOI)
			{
				// walk the marker segments until the frame header is found
				for (int nIndex = 2; d == null && bytes[nIndex++] == JPEG.byteFF;)
				{
					byte byteMarker = bytes[nIndex++];
					// nIndex now points at the two length bytes. The length counts itself but not
					// the marker, so adding it lands on the next FF. Example: marker at 2, length
					// 16 at 4, next marker at 20.
					int nLength = JPEG.toInt(bytes[nIndex], bytes[nIndex + 1]);
					
					switch (byteMarker)
					{
						// Every frame type (baseline, extended, progressive, lossless) has the same
						// header.
						case JPEG.byteSOF0:
						case JPEG.byteSOF1:
						case JPEG.byteSOF2:
						case JPEG.byteSOF3:
						case JPEG.byteSOF5:
						case JPEG.byteSOF6:
						case JPEG.byteSOF7:
						case JPEG.byteSOF9:
						case JPEG.byteSOF10:
						case JPEG.byteSOF11:
						case JPEG.byteSOF13:
						case JPEG.byteSOF14:
						case JPEG.byteSOF15:
							// After the length come precision (1 byte), height (2) and width (2).
							// Dimension takes the width first.
							d = new Dimension(
								 JPEG.toInt(bytes[nIndex + 5], bytes[nIndex + 6])
								,JPEG.toInt(bytes[nIndex + 3], bytes[nIndex + 4])
							);
					}
					nIndex += nLength;
				}
			}
		}
		catch (Exception ex)
		{
			// Data that ends early throws inside the loop. The exception is printed, and d stays
			// as it was.
			ex.printStackTrace();
		}
		
		return d;
	}
	
    public static byte[] createJPEG(Image image) 
    throws IOException
    {
    	// The JPEG is written to a temporary file, read back, and then deleted.
    	java.io.File f = ixraren.io.File.createTempFile("scanned",".jpg"); //$NON-NLS-1$ //$NON-NLS-2$
    	createJPEGFile(f,image);
    	byte[] bytes = ixraren.io.File.getBytes(f);
    	f.delete();
    	return bytes;
    }

    public static void createJPEGFile(java.io.File f, Image image) 
    throws IOException
    {
		// The image must already be loaded. Otherwise these return -1 and the BufferedImage
		// constructor throws.
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		// TYPE_INT_RGB has no alpha, so any transparency is dropped before encoding.
		BufferedImage bimg = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		bimg.createGraphics().drawImage(image,0,0,null);
		ImageIO.write(bimg, "jpg", f); //$NON-NLS-1$
    }
}
