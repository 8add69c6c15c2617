/*
 * Round-trips binary data through BLOBField on a row of SQLT_PIC, first from a byte array and then
 * from a file. Each value is read back with a fresh BLOBField, so it has to come from the database
 * and not from the first field's own state.
 */
package ixraren.sql;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class BLOBFieldTest
{
	/** Bytes and a file go to the row's column and come back; NULL is no data. */
	@Test
	@Timeout(120)
	void bytesAndFileRoundTrip() throws Exception
	{
		DBObject dbo = SqlTestDB.newObject("SQLT_PIC");
		File dir = Files.createTempDirectory("sqlt").toFile();
		try (Connection conn = SqlTestDB.connect(true))
		{
			dbo.setByName("ID", "1");
			// The row is saved before the field is used, so the column read below belongs to an
			// existing row that has no data yet.
			dbo.save(conn);
			BLOBField field = new BLOBField(dbo, "Attachment");
			assertEquals(null, field.getBytes(conn));
			assertFalse(field.hasData());

			// Zero and negative bytes are included, so signed values must survive the round trip
			// unchanged.
			byte[] bytes = { 0, 1, -1, 42 };
			field.set(bytes);
			field.save(conn);
			assertArrayEquals(bytes, new BLOBField(dbo, "Attachment").getBytes(conn));

			File file = new File(dir, "in.bin");
			Files.write(file.toPath(), "from a file".getBytes());
			field.set(file);
			assertEquals("from a file", new String(field.getBytes(conn)));
			// set(file) leaves the source file in place.
			assertTrue(file.exists());
			field.save(conn);
			File fileOut = new BLOBField(dbo, "Attachment").getFile(conn, new File(dir, "out.bin").getPath());
			assertEquals("from a file", Files.readString(fileOut.toPath()));
		}
	}
}
