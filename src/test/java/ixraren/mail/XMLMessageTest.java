/*
 * Builds a mail message with several recipients, a subject and a body that hold XML-special and
 * non-ASCII characters, and four attachments from different sources. It serialises the message
 * with getXML and parses it into a fresh XMLMessage to compare each part. A second test drives
 * confirm with a proxy delivery method. It checks that the sent flag, method names, confirmation
 * type and send date are recorded, and that they are cleared when no method is passed.
 */
package ixraren.mail;

import static org.junit.jupiter.api.Assertions.*;

import ixraren.print.templates.XMLDocument;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * A message with addresses and attachments of each kind, written as XML and read back, and the
 * outcome of a delivery method recorded by confirm.
 */
@Timeout(60)
class XMLMessageTest
	{
	/**
	 * JUnit creates and removes this directory for each test; the file attachment is written here.
	 */
	@TempDir
	File dir;

	@Test
	void writesAndReadsBack() throws Exception
		{
		// The second recipient has a bracketed third part that comes back as its FAX number. The
		// body mixes markup characters and quotes that the XML must escape and restore.
		XMLMessage msg = new XMLMessage("Bob Smith[bob@x.com]", "Ann Müller[ann@y.com][+1 555 123.4567]", "Grüße", "café € <b> & \"x\"");
		msg.addTo(new Address("Cy[cy@z.com]"));
		msg.setTransactionSignature("SIG-1");
		// An attachment made from a byte array is expected to come back named "data".
		msg.addAttachment(new byte[] { 0, 1, (byte) 0xff });
		File file = new File(dir, "notes.txt");
		Files.writeString(file.toPath(), "file text");
		msg.addAttachment(file);
		Attachment att = new Attachment();
		att.setFileName("my.report.pdf");
		att.setBytes("%PDF-1.4".getBytes());
		// The extension is taken after the last dot of the file name, so "my.report.pdf" gives
		// "pdf".
		assertEquals("pdf", att.getExtension());
		msg.addAttachment(att);
		// The fourth attachment is the first parsed template document. It comes back as an
		// Attachment whose name ends in .pdf and whose bytes start with the PDF header.
		msg.addAttachment(XMLDocument.parseString("<Document><Page><Content><Line><Field text='Hello'/></Line></Content></Page></Document>")[0]);

		XMLMessage back = new XMLMessage();
		// The text from getXML(null) must be accepted by parse, which fills the object passed in
		// and reports success.
		assertTrue(XMLMessage.parse(msg.getXML(null), back));
		assertEquals("Grüße", back.getSubject());
		assertEquals("café € <b> & \"x\"", back.getMessage(0, false));
		assertEquals("SIG-1", msg.getTransactionSignature());
		assertEquals("Bob Smith[bob@x.com]", back.getFrom().toString());
		IAddress[] aTo = back.getToList();
		assertEquals("Ann Müller[ann@y.com][+1 555 123.4567]|Cy[cy@z.com]", aTo[0] + "|" + aTo[1]);
		assertEquals("+1 555 123.4567", aTo[0].getFAX());
		assertEquals(4, back.getAttachmentCount());
		String[] astrNames = { "data", "notes.txt", "my.report.pdf" };
		byte[][] aBytes = { { 0, 1, (byte) 0xff }, "file text".getBytes(), "%PDF-1.4".getBytes() };
		// Names and bytes are compared by position, so attachment order must survive the round
		// trip.
		for (int n = 0; n < 3; n++)
			{
			Attachment a = (Attachment) back.getAttachments().get(n);
			assertEquals(astrNames[n], a.getFileName());
			assertArrayEquals(aBytes[n], a.getBytes(null, back, false));
			}
		Attachment attPDF = (Attachment) back.getAttachments().get(3);
		assertTrue(attPDF.getFileName().endsWith(".pdf"), attPDF.getFileName());
		assertTrue(new String(attPDF.getBytes(null, back, false), "ISO-8859-1").startsWith("%PDF-"));
		// the file and the temporary PDF read into the XML are closed again
		String strOpen = "";
		// On Linux each entry under /proc/self/fd is an open descriptor of this process, and its
		// canonical path is the file it refers to. An attachment file left open would show up
		// here.
		for (File fd : new File("/proc/self/fd").listFiles())
			strOpen += fd.getCanonicalPath() + "\n";
		assertFalse(strOpen.contains("notes.txt") || strOpen.contains(attPDF.getFileName()), strOpen);
		}

	@Test
	void confirmRecordsTheOutcome()
		{
		// The proxy answers only the two name getters and returns null for any other call. That is
		// enough for confirm to record the method.
		IMethod method = (IMethod) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IMethod.class },
				(proxy, m, args) -> m.getName().equals("getMethodName") ? "FAX" : m.getName().equals("getMethodInstance") ? "FAX-1" : null);
		XMLMessage msg = new XMLMessage("Bob[bob@x.com]", "Ann[ann@y.com]", "S", "B");
		// Outcome 2 with a method marks the message sent and stamps the send date.
		msg.confirm(null, method, 2);
		assertTrue(msg.wasSent());
		assertEquals("FAX/FAX-1/2", msg.getMethod() + "/" + msg.getMethodInstance() + "/" + msg.getConfirmationType());
		assertNotNull(msg.getDateSent());
		// A null method undoes the record: the sent flag turns false and the date is cleared.
		msg.confirm(null, null, 2);
		assertFalse(msg.wasSent());
		assertNull(msg.getDateSent());
		}
	}
