/*
 * Keeps an attachment as a file name plus a temporary file holding its bytes, read from and
 * written to XML as FileName and Data tags. Bytes from setBytes or a Data tag go into a new temp
 * file, and getBytes reads that file back. getFile and processAdditionalTags can be overridden to
 * supply the file or read extra tags.
 */
package ixraren.mail;

import ixraren.util.StringExtras;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import ixraren.util.Debug;
import norian.xml.doc.IXMLNode;

public class Attachment {
	String strFileName = "unknown.htm";
	File file = null;

	/**
	 * Strips slashes, quotes and other punctuation but keeps dots, so the extension survives.
	 */
	public void setFileName(String str) {
		strFileName = StringExtras.removeChars(str, "\\/,'\";:][}{|=+)(*&^%$@!`~");
	}
	/**
	 * A blank name gives the prefix "Temp"; otherwise the extension text is removed for the prefix
	 * and reused as suffix, so "report.pdf" yields a file ending ".pdf". Each call makes a new
	 * file; IO errors are only logged.
	 */
	public void setBytes(byte[] bytes) {
		try {
			String strFile;
			if(StringExtras.isBlankNULL(strFileName)) strFile = "Temp";
			else {
				strFile = StringExtras.replace(strFileName, getExtension(), "");
				strFile = ixraren.io.File.zapBadCharacters(strFile);
			}
			file = ixraren.io.File.createTempFile(strFile, "." + getExtension());
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.close();
		} catch (IOException ex) {
			Debug.getInstance().log(ex);
		}
	}
	public String getFileName() {
		return strFileName;
	}
	/**
	 * Null when there is no file or reading fails.
	 */
	public byte[] getBytes(Component cmpParent, IMessage msg, boolean bForSend) {
		try {
			File file = getFile(cmpParent, msg, bForSend);
			if(file == null) return null;
			FileInputStream fis = new FileInputStream(file);
			byte[] bytes = new byte[fis.available()];
			fis.read(bytes);
			fis.close();
			return bytes;
		} catch (IOException ex) {
			Debug.getInstance().log(ex);
			return null;
		}
	}
	/**
	 * The text after the last dot, "" when there is none: "my.report.pdf" gives "pdf".
	 */
	public String getExtension() {
		int n = strFileName == null ? -1 : strFileName.lastIndexOf(".");
		return n < 0 ? "" : strFileName.substring(n + 1);
	}
	public File getFile(Component cmpParent, IMessage msg, boolean bForSend) throws IOException {
		return file;
	}
	public final File getFile(Component cmpParent, boolean bForSend) throws IOException {
		return file;
	}
	public Attachment() {
		super();
	}
	public Attachment(File file, String strFileName) {
		super();
		this.file = file;
		this.strFileName = strFileName;
	}

	/**
	 * FileName must precede Data, because setBytes names the temp file from the current name.
	 */
	public Attachment(IXMLNode nodeP) {
		super();
		if(nodeP != null && nodeP.getChildren() != null) {
			for(IXMLNode node : nodeP.getChildren()) {
				if(node != null && node.getNodeName() != null) {
					String strName = node.getNodeName();
					if(strName.compareToIgnoreCase("FileName") == 0) {
						strFileName = Util.get(node, strFileName);
					} else if(strName.compareToIgnoreCase("Data") == 0) {
						setBytes(Util.get(node, new byte[0]));
					} else {
						processAdditionalTags(strName, node);
					}
				}
			}
		}
	}
	public void processAdditionalTags(String strName, IXMLNode nodeP) {
	}
	
	public void getXML(Component cmpParent, IMessage msg, StringBuffer sb) {
		Util.addTag(sb, "FileName", strFileName);
		Util.addTag(sb, "Data", getBytes(cmpParent, msg, false));
	}
}
