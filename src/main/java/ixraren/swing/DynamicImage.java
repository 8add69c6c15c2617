/*
 * Supplies an image for a local image path.
 */
package ixraren.swing;

import java.awt.Image;

public interface DynamicImage
{
	public Image getLocalImage(String strImagePath);
}
