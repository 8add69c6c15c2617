/*
 * Opens a file with the OpenFileHandler registered for its extension, or otherwise with a launcher
 * picked from the os.name system property. Extensions are stored and looked up trimmed and
 * upper-cased, taking the last token of the name split on dots. openWait returns the handler's int
 * result or the launched process's exit code, while open drops the result and does not wait. One
 * shared instance comes from getInstance, created on first use unless setFactory installed another
 * before.
 */
package ixraren.util;

import java.awt.Component;
import java.awt.Desktop;
import java.io.IOException;

public class OpenFile {
	/**
	 * Handlers keyed by trimmed upper-case extension, so addHandler(" pdf ", h) stores under PDF,
	 * the key a file named a.pdf looks up.
	 */
	java.util.Hashtable<String,OpenFileHandler> hMap=new java.util.Hashtable<>();

	static OpenFile of;


	public static void setFactory(OpenFile f) {
		of=f;
	}

	public static OpenFile getInstance() {
		if (of==null) {
			of=new OpenFile();
		}
		return of;
	}


	public void addHandler(String strExtension,OpenFileHandler h) {
		hMap.put(strExtension.trim().toUpperCase(),h);
	}

	public void removeHandler(String strExtension) {
		hMap.remove(strExtension.trim().toUpperCase());
	}

	public int openWait(Component cmp,String strFile) throws Exception {
		String strs[]=StringExtras.tokenize(strFile,".");
		String strExt=strs[strs.length-1].trim().toUpperCase();

		OpenFileHandler h=hMap.get(strExt);
		
		int nRC;
		if (h!=null) {
			nRC=h.open(cmp,strFile);
		}
		else {
			Process proc=openI(strFile);
			// Blocks until the launched process exits and returns its exit code; opened through
			// Desktop there is no process to wait for, and 0 is returned.
			nRC=proc==null ? 0 : proc.waitFor();
		}
		return nRC;
	}


	public void open(Component cmp,String strFile) throws Exception {
		String strs[]=StringExtras.tokenize(strFile,".");
		String strExt=strs[strs.length-1].trim().toUpperCase();

		OpenFileHandler h=hMap.get(strExt);
		if (h!=null) {
			h.open(cmp,strFile);
		}
		else {
			openI(strFile);
		}
	}

	/**
	 * Returns null only when Desktop.open succeeded; every other branch returns the started
	 * process. Windows 95 and 98 get one command string, while Mac, Linux and the cmd fallback get
	 * argument arrays, so a name with spaces stays one argument.
	 */
	Process openI(String strFile) throws IOException {
		Process proc;

		String strOS=System.getProperty("os.name");
		if ((strOS.equals("Windows 95")) || (strOS.equals("Windows 98"))) {
			Debug.getInstance().log("start \"" + strFile + "\"");
			proc=Runtime.getRuntime().exec("start \"" + strFile + "\"");
		}
		else if (strOS.startsWith("Mac")) {
			Debug.getInstance().log("open \"" + strFile + "\" []");
			proc=Runtime.getRuntime().exec(new String[] {"open",strFile});
		}
		else if (strOS.startsWith("Linux")) {
			Debug.getInstance().log("gnome-open \"" + strFile + "\"");
	        proc=Runtime.getRuntime().exec(new String[] {"gnome-open",strFile});
		}
		else {
			// try something...
			Debug.getInstance().log("Guessing OS: " + strOS);
			try {
				Desktop.getDesktop().open( new java.io.File( strFile) );
				proc=null;
			}
			catch (Exception ex) {
				Debug.getInstance().log("Error opening file: " + ex);
				Debug.getInstance().log("cmd /c \"" + strFile + "\"");
				proc=Runtime.getRuntime().exec(new String[] {"cmd","/c",strFile});
			}
		}
		if (proc==null) {
			Debug.getInstance().log("    proc == null");
		} else {
			Debug.getInstance().log("    proc.pid == " + proc.pid());
		}
		return proc;
	}
}
