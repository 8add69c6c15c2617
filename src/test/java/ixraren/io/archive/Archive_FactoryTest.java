/*
 * Builds a mail file of each kind in a temporary folder and checks that Archive_Factory picks the
 * matching archive. checkList compares the kind, names, extensions and content of each listed
 * file. It also requires at most one dot in each content file name, and that cleanup deletes the
 * content files. The EML is written with Jakarta Mail, and the MSG is an OLE2 compound file built
 * with Apache POI holding one attachment storage.
 */
package ixraren.io.archive;

import static org.junit.jupiter.api.Assertions.*;

import jakarta.activation.DataHandler;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PDF and Excel attachments of a saved internet mail and of an Outlook message file.
 */
@Timeout(60)
class Archive_FactoryTest
	{
	/**
	 * The contents only need to be distinct bytes. The PDF one begins with the "%PDF-" header.
	 */
	static final byte[] PDF = "%PDF-1.4 report".getBytes();
	static final byte[] XLS = "sheet bytes".getBytes();

	@TempDir
	File dir;

	static MimeBodyPart part(String strName, String strType, byte[] bytes) throws Exception
		{
		MimeBodyPart part = new MimeBodyPart();
		// The data source carries the MIME type used for the part's content type. setFileName
		// gives the attachment its name.
		part.setDataHandler(new DataHandler(new ByteArrayDataSource(bytes, strType)));
		part.setFileName(strName);
		return part;
		}

	static void checkList(File file, String strKind, String[] astrNames, byte[][] aContent) throws Exception
		{
		IArchive archive = Archive_Factory.getInstance().getArchive(file);
		assertEquals(strKind, archive.getKind());
		List<IArchiveFile> list = archive.getFileList();
		assertEquals(astrNames.length, list.size());
		for (int n = 0; n < list.size(); n++)
			{
			IArchiveFile af = list.get(n);
			assertEquals(astrNames[n], af.getName());
			// The kind of each entry must equal the extension that ixraren.io.File reports for its
			// name.
			assertEquals(ixraren.io.File.getExtension(astrNames[n]), af.getKind());
			String strFile = af.getContentFile().getName();
			// The first and last dot positions are equal only when the name has no dot or exactly
			// one.
			assertEquals(strFile.indexOf('.'), strFile.lastIndexOf('.'), strFile);
			assertArrayEquals(aContent[n], Files.readAllBytes(af.getContentFile().toPath()));
			}
		archive.cleanup(list);
		for (IArchiveFile af : list)
			assertFalse(af.getContentFile().exists());
		}

	@Test
	void listsAttachmentsOfEML() throws Exception
		{
		MimeMessage msg = new MimeMessage(Session.getInstance(new Properties()));
		msg.setSubject("Files");
		MimeMultipart mp = new MimeMultipart();
		// The text part is not expected in the list, so only report.pdf and sheet.xls are checked,
		// in that order.
		mp.addBodyPart(part("notes.txt", "text/plain", "not listed".getBytes()));
		mp.addBodyPart(part("report.pdf", "application/pdf", PDF));
		mp.addBodyPart(part("sheet.xls", "application/vnd.ms-excel", XLS));
		msg.setContent(mp);
		// saveChanges fills in the MIME headers before writeTo serializes the message.
		msg.saveChanges();
		File file = new File(dir, "mail.eml");
		try (FileOutputStream fos = new FileOutputStream(file))
			{
			msg.writeTo(fos);
			}
		checkList(file, "EML", new String[] { "report.pdf", "sheet.xls" }, new byte[][] { PDF, XLS });
		}

	@Test
	void listsAttachmentsOfMSG() throws Exception
		{
		File file = new File(dir, "mail.msg");
		try (POIFSFileSystem fs = new POIFSFileSystem(); FileOutputStream fos = new FileOutputStream(file))
			{
			// The attachment storage holds two streams: the file name as UTF-16LE text, and the
			// PDF bytes.
			DirectoryEntry de = fs.getRoot().createDirectory("__attach_version1.0_#00000000");
			de.createDocument("__substg1.0_3707001F", new ByteArrayInputStream("report.pdf".getBytes(StandardCharsets.UTF_16LE)));
			de.createDocument("__substg1.0_37010102", new ByteArrayInputStream(PDF));
			// writeFilesystem writes the compound file to the stream. The try then closes both the
			// file system and the stream.
			fs.writeFilesystem(fos);
			}
		checkList(file, "MSG", new String[] { "report.pdf" }, new byte[][] { PDF });
		}
	}
