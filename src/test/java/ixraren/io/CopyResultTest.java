/*
 * Builds a 3000-byte file and a copy of it, then checks that CopyResult compares count and CRC. An
 * equal copy matches, one changed byte does not, and a result built from name, count and CRC alone
 * matches the one read from the file.
 */
package ixraren.io;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CopyResultTest
	{
	@Test
	void comparesCopies(@TempDir Path dir) throws Exception
		{
		byte[] bytes = new byte[3000];
		for (int n = 0; n < bytes.length; n++)
			bytes[n] = (byte) (n * 7);
		Path a = Files.write(dir.resolve("a.bin"), bytes);
		Path b = Files.copy(a, Files.createDirectory(dir.resolve("copy")).resolve("a.bin"));
		CopyResult cr = new CopyResult(a.toFile());
		assertEquals(3000, cr.getCount());
		assertEquals("a.bin", cr.getFile());
		assertTrue(cr.isEqual(new CopyResult(b.toFile())));
		bytes[1500]++;
		Files.write(b, bytes);
		assertFalse(cr.isEqual(new CopyResult(b.toFile())));
		assertTrue(new CopyResult("a.bin", 3000, cr.getCRC(), null).isEqual(cr));
		}
	}
