/*
 * One shared data flavor that marks drags made by Dragger; the other classes compare against it by
 * identity, so the instance from getInstance must be used.
 */
package ixraren.swing;

import java.awt.datatransfer.DataFlavor;

public class Dragger_DF
extends DataFlavor
{
	static Dragger_DF one = null;

	public static Dragger_DF getInstance()
	{
		if (one == null)
			one = new Dragger_DF();
		return one;
	}

	public boolean isRepresentationClassByteBuffer()
	{
		return false;
	}

	public boolean isRepresentationClassCharBuffer()
	{
		return false;
	}

	public boolean isRepresentationClassInputStream()
	{
		return false;
	}

	public boolean isRepresentationClassReader()
	{
		return false;
	}

	public boolean isRepresentationClassRemote()
	{
		return false;
	}

	public boolean isRepresentationClassSerializable()
	{
		return false;
	}
}
