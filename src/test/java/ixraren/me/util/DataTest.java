/*
 * Writes an int, a text string and a null string through Data's helpers into a byte buffer, then
 * reads them back in the same order. It checks the total byte count and that a null string comes
 * back as an empty one.
 */
package ixraren.me.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

class DataTest
	{
	@Test
	void intsAndPascalStringsRoundTrip() throws Exception
		{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		Data.writeInt(dos, -42);
		Data.writePascal(dos, "caf\u00e9 \u20ac");
		Data.writePascal(dos, null);
		// The int takes 4 bytes, and each string takes a 4-byte length plus its body. The six
		// characters take 12 bytes, two per character, and null writes only a length, so the total
		// is 24.
		assertEquals(4 + 4 + 12 + 4, bos.size());
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bos.toByteArray()));
		assertEquals(-42, Data.readInt(dis));
		assertEquals("caf\u00e9 \u20ac", Data.readPascal(dis));
		// A null written by writePascal is read back as "", so null and empty cannot be told apart
		// after a round trip.
		assertEquals("", Data.readPascal(dis));
		}
	}
