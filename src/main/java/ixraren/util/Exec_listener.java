/*
 * Meant to run on its own thread: it reads the stream with the platform charset until end of
 * stream, then closes the reader.
 */
package ixraren.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Copies a process stream to a PrintStream line by line until it ends (see Execute).
 */
public class Exec_listener implements Runnable {
	InputStream is;
	PrintStream ps;

	public Exec_listener(InputStream is, PrintStream ps) {
		this.is = is;
		this.ps = ps;
	}

	public void run() {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String str;
			while((str = br.readLine()) != null)
				ps.println(str);
			br.close();
		} catch(IOException ex) {
			// A read error ends the copying; lines already printed stay.
			Debug.log(ex);
		}
	}
}
