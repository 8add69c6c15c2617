/*
 * Exercises the File helper: temporary files under a per-run subdirectory, extension checks and
 * the known-extension list, gzip save, compress, uncompress and copy round trips, and reading a
 * compressed file back as text. The first test sets the temp subdirectory before it creates any
 * file. It resets the shared static fileTemp afterwards, so later tests go back to the default
 * location.
 */
package ixraren.io;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import org.junit.jupiter.api.Test;

class FileTest
	{
	@Test
	void tempFilesExtensionsGzipAndCopy() throws Exception
		{
		// A nanoTime suffix gives each run its own subdirectory, so the closing listFiles count of
		// zero sees only files made here.
		File.setTempFileSubDirectory("ixraren-io-test-" + System.nanoTime());
		try
			{
			java.io.File dir = new java.io.File(File.getTempDirectory());
			// With several dots in the name, everything before the last dot is the prefix and
			// ".pdf" is the suffix, as the next assertion expects.
			java.io.File pdf = File.createTempFile("report.v2.pdf");
			assertEquals(dir, pdf.getParentFile());
			assertTrue(pdf.getName().startsWith("report.v2") && pdf.getName().endsWith(".pdf"));
			// isExtension is expected to ignore case, so "Pdf" matches the .pdf file.
			assertTrue(File.isPDF(pdf) && File.isExtension(pdf, "Pdf"));
			assertFalse(File.isKnownExtension(".txt"));
			// The known list takes the extension with or without its dot and in either case, so
			// adding ".TXT" makes "txt" known.
			File.addKnownExtension(".TXT");
			assertTrue(File.isKnownExtension("txt"));

			java.io.File plain = File.createTempFile("ab", ".txt");
			assertTrue(File.createTempFile("\u65e5\u672c\u8a9e", ".txt").isFile());
			java.io.File gz = File.createTempFile("ab", ".gz");
			java.io.File back = File.createTempFile("back", ".txt");
			java.io.File copy = File.createTempFile("copy", ".txt");
			// 18 bytes repeated 200 times gives 3600 bytes of text.
			byte[] bytes = "line one\nline two\n".repeat(200).getBytes();
			// The bytes go in compressed and come out into plain, then plain is compressed again.
			// Each direction is checked against the original array.
			File.saveCompressedFile(gz, bytes);
			File.uncompressFile(plain, gz);
			assertArrayEquals(bytes, File.getBytes(plain));
			File.compressFile(gz, plain);
			assertEquals(new String(bytes), File.getStringZ(gz));
			File.copyFile(copy, plain);
			assertEquals(new String(bytes), File.getString(copy));
			assertEquals("line one", Util.readLine(new ByteArrayInputStream(File.getBytes(copy))));

			// Every file created above must go, including the ones never deleted by hand.
			File.cleanTempSubDirectory();
			assertEquals(0, dir.listFiles().length);
			}
		finally
			{
			// Clearing the static in finally keeps the test subdirectory from reaching other
			// tests, even when an assertion fails.
			File.fileTemp = null;
			}
		}

	@Test
	void nameWithoutDotHasNoExtension() throws Exception
		{
		// Without a dot the extension is the empty string and the whole name is kept.
		assertEquals("", File.getExtension("README"));
		assertEquals("README", File.getNameNoExtension("README"));
		// A bare name with no dot is neither a PDF name nor a match for any extension.
		assertFalse(File.isPDF("PDF"));
		assertFalse(File.isExtension("txt", "TXT"));
		java.io.File f = File.createTempFile("README");
		f.deleteOnExit();
		// The temp file made for a dotless name must itself have no dot, so no suffix is added.
		assertEquals(-1, f.getName().indexOf('.'));
		}

	@Test
	void getStringZKeepsCharactersSplitBetweenChunks() throws Exception
		{
		// Characters split between chunks can only occur when a character can take more than one
		// byte, so single-byte default charsets skip the test.
		assumeTrue(Charset.defaultCharset().newEncoder().maxBytesPerChar() > 1, "single-byte default charset");
		// Encoding and decoding with the default charset first makes str exactly what getStringZ
		// can decode back. 400 repeats make the data long.
		String str = new String("x\u20ac\u00e9".repeat(400).getBytes());
		java.io.File gz = java.io.File.createTempFile("multi", ".gz");
		gz.deleteOnExit();
		File.saveCompressedFile(gz, str.getBytes());
		assertEquals(str, File.getStringZ(gz));
		}
	}
