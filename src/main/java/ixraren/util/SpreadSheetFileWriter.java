/*
 * Writes rows of strings as delimited text through the FileWriter opened in the constructor; each
 * writeRecord call emits one record and close releases the file. The setters affect only records
 * written after they are called.
 */
package ixraren.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SpreadSheetFileWriter {
	FileWriter wtr = null;
	char chQuote = '"';
	char chRecordSeporator = '\n';
	char chFieldSeporator = '\t';
  int chNext = 1;
  int chThis = 1;

	public void setQuoteCharacter(char ch) {chQuote = ch; }
	public void setRecordSeporator(char ch) {chRecordSeporator = ch; }
	public void setFieldSeporator(char ch) {chFieldSeporator = ch; }


	public SpreadSheetFileWriter(File file) throws IOException {
		wtr = new FileWriter(file);
	}


	public void writeRecord(String[] astr) throws IOException {
		for(int nIndex=0; nIndex < astr.length; nIndex++) {
			if (nIndex > 0) wtr.write(chFieldSeporator);

			String str = astr[nIndex];
			if (str == null) str = "";
			if (str.indexOf(chFieldSeporator) < 0 && str.indexOf(chRecordSeporator) < 0 && str.indexOf(' ') < 0 && str.indexOf(chQuote) < 0)
				wtr.write(str);
			else {
				wtr.write(chQuote);
				for(int nChar=0; nChar < str.length(); nChar++) {
					char ch = str.charAt(nChar);
					// Doubling the quote keeps it inside the field, so a"b is written as "a""b".
					if (ch == chQuote) wtr.write(chQuote);
					wtr.write(ch);
				} // for()
				wtr.write(chQuote);
			} // if()
		} // for()

		wtr.write(chRecordSeporator);
	}


	public void close() throws IOException {
		wtr.close();
	}


}
