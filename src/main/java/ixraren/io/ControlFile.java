package ixraren.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Access a "Control File", a file of "name=value" pairs.<br>
 * Values maybe integers "x", longs "x" or strings "\"x\"'.
 */
public class ControlFile {
	java.io.File file;

	HashMap<String, String> h = new HashMap<String, String>();

	public ControlFile(String strFile, boolean bAutoCreate) throws IOException {
		this(new java.io.File(strFile), bAutoCreate);
	}

	public ControlFile(java.io.File file, boolean bAutoCreate)
			throws IOException {
		this.file = file;
		if (!file.exists() && bAutoCreate)
			if (!file.createNewFile())
				throw new IOException("Could not create file: " + file.getAbsolutePath());
		// With bAutoCreate false, a missing file makes the read throw NoSuchFileException.
		// Backslashes are doubled so that quoted values such as "C:\temp" keep them as written.
		try (Reader fr = new StringReader(new String(Files.readAllBytes(file.toPath())).replace("\\", "\\\\"))) {
			StreamTokenizer st = new StreamTokenizer(fr);
			int nState = 0;
			String strName = "";
			// '_' becomes a word character, so names like a_b stay one token. Numbers stay words
			// too, so "5" and "-3" keep their text; '/' still starts a comment.
			st.wordChars('_', '_');
			st.ordinaryChars('-', '9');
			st.wordChars('-', '9');
			st.commentChar('/');
			st.ordinaryChar('\\');
			while (st.nextToken() != StreamTokenizer.TT_EOF) {
				if ((nState == 0) && (st.ttype == StreamTokenizer.TT_WORD)) {
					nState++;
					strName = st.sval;
				} else if ((nState == 1) && (st.ttype == '=')) {
					nState++;
				} else if ((nState == 2)
						&& ((st.ttype == StreamTokenizer.TT_WORD) || (st.ttype == '"'))) {
					h.put(strName, st.sval);
					nState = 0;
				} else
					nState = 0;
			}
		}
	}

	public void print() {
		System.out.println("Control file contents for " + file.getAbsolutePath());
		for (String o : h.keySet())
			System.out.println("   " + o + " => " + h.get(o));
		System.out.println("   End control file");
	}

	/**
	 * Rewrites the whole file in HashMap order. Every value is quoted, so it reads back as a
	 * string token.
	 */
	public void save() throws IOException {
		try (PrintStream ps = new PrintStream(new FileOutputStream(file))) {
			for (String strName : h.keySet()) {
				String strValue = h.get(strName);
				ps.print(strName);
				ps.print("=\"");
				ps.print(strValue);
				ps.print("\"");
				ps.println();
			}
			ps.println();
			ps.flush();
		}
	}

	public String get(String strKey, String strDefault) {
		Object o = h.get(strKey);
		String str;
		if (o instanceof String)
			str = (String) o;
		else
			str = strDefault;
		return str;
	}

	public int get(String strKey, int nDefault) {
		// A missing key gives "", which fails to parse and returns nDefault.
		String str = get(strKey, "");
		int n;
		try {
			n = Integer.parseInt(str);
		} catch (Exception ex) {
			n = nDefault;
		}
		return n;
	}

	public long get(String strKey, long nDefault) {
		String str = get(strKey, "");
		long n;
		try {
			n = Long.parseLong(str);
		} catch (Exception ex) {
			n = nDefault;
		}
		return n;
	}

	/**
	 * A null value removes the key.
	 */
	public void set(String strKey, String strValue) {
		if(strValue == null)
			h.remove(strKey);
		else
			h.put(strKey, strValue);
	}

	public void set(String strKey, int n) {
		h.put(strKey, "" + n);
	}

	public void set(String strKey, long n) {
		h.put(strKey, "" + n);
	}
}
