/*
 * Tests LRECL2EOLN_Reader, which cuts its input into fixed-length records and ends each with a
 * newline. At length 4, "AAAABBBBCC" gives "AAAA", "BBBB" and a short "CC". After the input ends,
 * every form of read keeps returning -1.
 */
package ixraren.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class LRECL2EOLN_ReaderTest
	{
	@Test
	void recordsBecomeLinesToEndOfInput()
		{
		// The preemptive timeout stops the test after 5 seconds if readLine never reaches the end
		// of input.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			BufferedReader br = new BufferedReader(new LRECL2EOLN_Reader(new StringReader("AAAABBBBCC"), 4));
			assertEquals("AAAA", br.readLine());
			assertEquals("BBBB", br.readLine());
			assertEquals("CC", br.readLine());
			assertNull(br.readLine());
		});
		}

	@Test
	void endOfInputStaysEnded() throws Exception
		{
		LRECL2EOLN_Reader r = new LRECL2EOLN_Reader(new StringReader("AB"), 2);
		char[] ch = new char[8];
		// The two characters plus the added newline make 3.
		assertEquals(3, r.read(ch, 0, 8));
		assertEquals("AB\n", new String(ch, 0, 3));
		assertEquals(-1, r.read(ch, 0, 8));
		for (int n = 0; n < 5; n++)
			assertEquals(-1, r.read());
		assertEquals(-1, r.read(ch));
		}
	}
