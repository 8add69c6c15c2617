/*
 * Runs on its own thread and reads with the platform charset; StringBuffer synchronizes its
 * appends, so other threads can share the buffer.
 */
package ixraren.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Appends a process stream to a StringBuffer line by line, each with "\n", until it ends (see
 * Execute). Whole lines go in at once, so two listeners on one buffer interleave by line.
 */
public class Exec_listener_str implements Runnable {
	InputStream is;
	StringBuffer sb;

	public Exec_listener_str(InputStream is, StringBuffer sb) {
		this.is = is;
		this.sb = sb;
	}

	public void run() {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String str;
			// The "\n" replaces whatever line ending the stream used, so CRLF output is stored
			// with LF only.
			while((str = br.readLine()) != null)
				sb.append(str + "\n");
			br.close();
		} catch(IOException ex) {
			Debug.log(ex);
		}
	}
}
