/*
 * Wraps the bytes of a JPEG as a DCT-encoded RGB image XObject, taking width and height from the
 * JPEG data. Its /Length is an indirect OLength object that asks this image for its stream length
 * when written.
 */
package ixraren.util.pdf;

import ixraren.util.JPEG;

import java.awt.Dimension;

public class OJPEGImage extends PDFObject {

	String			strName = UniqueNameGenerator.newName("/Im");

	public OJPEGImage(byte[] b) {
		super(null, null, null, null, null, new Dictionary(), null);
		Dimension d = JPEG.getSize(b);
		dictionary.setKey("/Type",
				"/XObject");
		dictionary.setKey("/Subtype",
				"/Image");
		dictionary.setKey("/Width", ""
				+ (int) d.getWidth());
		dictionary.setKey("/Height",
				"" + (int) d.getHeight());
		dictionary.setKey(
				"/BitsPerComponent", "8");
		dictionary.setKey("/Filter",
				"/DCTDecode");
		dictionary.setKey(
				"/ColorSpace",
				"/DeviceRGB");
		dictionary.setKey(
				"/Length",
				new Reference(
						new OLength(this)));
		stream = new Stream(b);
	}
	
	/**
	 * Overloads rather than overrides Object.equals. It is true when this stream's str equals that
	 * of o's stream.
	 */
	public boolean equals(OJPEGImage o)
	{
		if (stream != null && o != null)
		{
			return stream.str.equals(o.stream.str);
		}
		return false;
	}
	
	public int getStreamLength() {
		if (stream == null){ return 0;}
		return stream.getLength();
	}
	
	public String getName() {
		return strName;
	}
}
