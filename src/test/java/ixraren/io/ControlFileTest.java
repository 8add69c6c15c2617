/*
 * Tests ControlFile as a key=value settings file. It checks creation on request, typed reads with
 * defaults, save and reload, removal by setting null, and hand-written text. That text has spaces
 * around '=', a decimal read back as text, and a quoted path whose backslashes survive a save.
 */
package ixraren.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ControlFileTest
	{
	@TempDir
	Path dir;

	@Test
	void setSaveAndReload() throws Exception
		{
		File file = dir.resolve("app.ctl").toFile();
		// Passing true makes the constructor create the missing file, as the next assertion
		// checks.
		ControlFile cf = new ControlFile(file, true);
		assertTrue(file.exists());
		assertEquals("none", cf.get("name", "none"));
		cf.set("name", "first run");
		cf.set("count", 7);
		cf.set("big", 12345678901L);
		cf.save();
		cf = new ControlFile(file, false);
		assertEquals("first run", cf.get("name", ""));
		assertEquals(7, cf.get("count", -1));
		assertEquals(12345678901L, cf.get("big", 0L));
		cf.set("name", null);
		// Setting null removes the key, so the read falls back to the default.
		assertEquals("gone", cf.get("name", "gone"));
		}

	@Test
	void keepsNumbersAndBackslashes() throws Exception
		{
		Path p = dir.resolve("hand.ctl");
		Files.writeString(p, "count=5\nneg = -3\nrate=1.25\npath=\"C:\\temp\\new\"\n");
		ControlFile cf = new ControlFile(p.toFile(), false);
		assertEquals(5, cf.get("count", -1));
		assertEquals(-3, cf.get("neg", 0));
		assertEquals("1.25", cf.get("rate", ""));
		assertEquals("C:\\temp\\new", cf.get("path", ""));
		cf.save();
		assertEquals("C:\\temp\\new", new ControlFile(p.toFile(), false).get("path", ""));
		}
	}
