/*
 * Checks OpenFile and Execute against the programs found first on PATH. KillMe is checked by
 * starting this class's main in a child JVM and reading its exit code, 16 when armed and 0 when
 * disarmed.
 */
package ixraren.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Files opened and programs run through the stand-ins stubs/bin/gnome-open and stubs/bin/cmd,
 * which the build puts first on PATH; KillMe in a child JVM.
 */
class UtilLaunchTest
	{
	@Test
	@Timeout(60)
	void opensWithHandlerOrDesktopOpener() throws Exception
		{
		OpenFile of = OpenFile.getInstance();
		File file = File.createTempFile("report.v2", ".txt");
		file.deleteOnExit();
		// With no handler registered, openWait gives 0 for an existing file and a nonzero code for
		// a missing one.
		assertEquals(0, of.openWait(null, file.getPath()));
		assertNotEquals(0, of.openWait(null, file.getPath() + ".gone.txt"));
		Vector v = new Vector();
		// The extension is registered with a leading space, removed with a trailing one, and
		// matched for "a.TXT". So handler lookup must trim the key and ignore case, and openWait
		// returns the handler's 7.
		of.addHandler(" txt", (cmp, str) -> {
			v.add(str);
			return 7;
		});
		assertEquals(7, of.openWait(null, "a.TXT"));
		of.open(null, "b.txt");
		assertEquals(List.of("a.TXT", "b.txt"), v);
		of.removeHandler("txt ");
		assertEquals(0, of.openWait(null, file.getPath()));
		assertEquals(2, v.size());
		}

	@Test
	@Timeout(60)
	void runsProgramsThroughCmd() throws Exception
		{
		assertEquals(3, Execute.execProgramRC("exit 3"));
		String str = Execute.execProgramSRC("seq 1 3000; echo err >&2");
		// 3000 lines from seq plus the stderr line make 3001, so stdout and stderr must both end
		// up in the returned string.
		assertEquals(3001, str.split("\n").length, str);
		assertTrue(str.contains("\n3000\n") && str.contains("err\n"), str);
		}

	/**
	 * The child JVM: a KillMe of 200 ms, armed or (with "off") disarmed, then 20 s of sleep.
	 */
	public static void main(String[] args) throws Exception
		{
		KillMe km = new KillMe(200);
		km.startTiming();
		// An empty first argument skips this branch, leaving the KillMe armed. The 20 s sleep then
		// has to be ended by it, giving exit code 16.
		if (args[0].length() > 0)
			{
			km.setNotArmed();
			Thread.sleep(600);
			System.exit(0);
			}
		Thread.sleep(20000);
		}

	@Test
	@Timeout(90)
	void armedKillMeEndsTheJvm() throws Exception
		{
		for (String strArg : new String[] { "", "off" })
			{
			Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), UtilLaunchTest.class.getName(), strArg)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			assertTrue(p.waitFor(60, TimeUnit.SECONDS));
			assertEquals(strArg.isEmpty() ? 16 : 0, p.exitValue());
			}
		}
	}
