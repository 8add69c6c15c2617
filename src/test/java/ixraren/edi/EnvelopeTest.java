/*
 * Checks Envelope against the single 850 purchase order held in X850. check850 asserts the sender
 * and date, the group header, references, terms, notes, contact, ship-to address and first line of
 * a parsed envelope. Each test builds its Envelope in a different way: from a file, a path, bytes
 * or a reader. The tests also write the interchange back, re-envelope the transaction under a new
 * sender and date, reject an 810 set, and print the order to a PDF whose extracted text is
 * searched.
 */
package ixraren.edi;

import static org.junit.jupiter.api.Assertions.*;

import ixraren.print.templates.JPDFPrinter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * An X12 850 interchange read from each source, written back and read again, and printed.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class EnvelopeTest
	{
	/**
	 * Segments end with "~" and a newline, and fields are split by "*". PO1 orders quantity 10 EA
	 * at unit price 5. ITD puts 10 in the discount-days field and 30 in the net-days field.
	 */
	static final String X850 = """
		ISA*00*          *00*          *ZZ*SENDER         *12*RECEIVER       *240315*1402*U*00200*000000123*0*P*>~
		GS*PO*SENDER*RECEIVER*20240315*1402*7*X*003020~
		ST*850*0001~
		BEG*00*SA*PO-4711**20240314~
		REF*DP*038~
		PER*BD*Ann Buyer*TE*555-1234~
		FOB*PP~
		ITD*01*3*2**10**30~
		PID*F****Deliver to dock 4~
		PKG*****Pallets~
		MAN*****Fragile~
		TD4*****Call first~
		TD5*O***M*UPS~
		N1*ST*Acme Tools~
		N3*1 Main St~
		N4*Springfield*IL*62701*USA~
		PO1*1*10*EA*5**BP*ABC123~
		PID*F****Hex bolt~
		AMT*C*1.25~
		MAN*S*Red~
		SCH*10*EA***106*20240401~
		LIN***ABC123*VN*X1~
		CTT*1~
		SE*21*0001~
		GE*1*7~
		IEA*1*000000123~
		""";

	@TempDir
	File dir;

	static Envelope read(String str, String strDelim) throws IOException
		{
		return new Envelope(new BufferedReader(new StringReader(str)), strDelim);
		}

	static void check850(Envelope env, String strFrom, String strDate) throws Exception
		{
		assertEquals(strFrom, env.getFrom());
		// The expected instant is parsed in the default time zone from the GS date 20240315 and
		// time 1402.
		assertEquals(new SimpleDateFormat("yyyyMMddHHmm").parse(strDate), env.getDate());
		assertEquals(strFrom, env.getGroupHeader().getFrom());
		// The cast holds because ST01 is 850. The counts confirm that the group has exactly this
		// one transaction, with control number 0001.
		STD850 po = (STD850) env.getTransaction(0);
		assertEquals(1, env.countTransactions());
		assertEquals(1, po.getControlNumber());
		assertEquals("PO-4711", po.getPONumber());
		assertEquals(STD850.FOB_PP, po.nFOB);
		assertEquals("038", po.getReference("DP"));
		assertEquals("10/30", po.strTermsDiscountDays + "/" + po.strTermsNetDays);
		assertEquals("Deliver to dock 4", po.getPONotes());
		assertEquals("Pallets Fragile Call first", po.getPackaging() + " " + po.getMarks() + " " + po.getCallAhead());
		assertEquals("Ann Buyer", po.getContact(0).getName());
		NAddress addr = po.getAddress("ST");
		// The ship-to N3 has a single line, so the concatenation shows getLine2 as the text
		// "null".
		assertEquals("1 Main St|null|62701", addr.getLine1() + "|" + addr.getLine2() + "|" + addr.getZip());
		ST850Line line = po.getLine(0);
		assertEquals(0, new BigDecimal("5").compareTo(line.getUnitPrice()));
		// The total is quantity 10 × unit price 5 = 50. compareTo ignores scale, so 50 and 50.00
		// both pass.
		assertEquals(0, new BigDecimal("50").compareTo(po.getTotalPrice()));
		assertEquals("Hex bolt|1.25|Red", line.getDescription() + "|" + line.getCommission() + "|" + line.getMark());
		// SCH (quantity 10 EA, qualifier 106, date 20240401) and the LIN pair VN X1 become two
		// note lines joined by a newline.
		assertEquals("10 EA Required by on 20240401\nABC123  VN=X1", line.getLINNotes());
		}

	@Test
	void readsFromEachSource() throws Exception
		{
		File file = new File(dir, "po.edi");
		Files.writeString(file.toPath(), X850);
		check850(new Envelope(file, null), "SENDER", "202403151402");
		check850(new Envelope(file.getPath(), null), "SENDER", "202403151402");
		// getBytes uses the platform charset. X850 is plain ASCII, so every source gets the same
		// characters.
		check850(new Envelope(X850.getBytes(), null), "SENDER", "202403151402");
		check850(read(X850, "*"), "SENDER", "202403151402");
		}

	@Test
	void writesAndReadsBack() throws Exception
		{
		Envelope env = read(X850, null);
		// Writing with "*" and "~\n" reproduces the layout of X850, so the original ISA and GS
		// lines should appear unchanged.
		String str = env.getDataStream("*", "~\n");
		assertTrue(str.contains("*240315*1402*U*00200*000000123*0*P*>~\nGS*PO*SENDER*RECEIVER*20240315*1402*7*X*003020~\n"), str);
		assertTrue(str.endsWith("\nGE*1*7~\nIEA*1*000000123~\n"), str);

		Envelope envNew = new Envelope("ME", "YOU", new SimpleDateFormat("yyyyMMddHHmm").parse("202501020304"));
		// The parsed transaction is moved into a new envelope. Its GS gets control number 1, and
		// the date 2025-01-02 03:04 is written as 250102 in ISA and 20250102 in GS.
		envNew.add(env.getTransaction(0));
		str = envNew.getDataStream("*", "~\n");
		assertTrue(str.contains("*250102*0304*") && str.contains("\nGS*PO*ME*YOU*20250102*0304*1*X*003020~\n"), str);
		Envelope envBack = read(str, null);
		check850(envBack, "ME", "202501020304");
		// Writing the read-back envelope must give the same text again, so the written form is
		// stable over a round trip.
		assertEquals(str, envBack.getDataStream("*", "~\n"));
		}

	@Test
	void otherTransactionIsRejected()
		{
		// Changing only the transaction code to 810 must make parsing throw IOException.
		assertThrows(IOException.class, () -> read(X850.replace("ST*850", "ST*810"), null));
		}

	@Test
	void printsPurchaseOrder() throws Exception
		{
		File file = new File(dir, "po.pdf");
		JPDFPrinter printer = new JPDFPrinter(file);
		// getDocument turns the transaction into a printable document. save writes the PDF, which
		// PDFBox then loads to extract its text.
		read(X850, null).getTransaction(0).getDocument().print(printer);
		printer.save();
		try (PDDocument pdf = Loader.loadPDF(file))
			{
			String str = new PDFTextStripper().getText(pdf);
			// "50.00" is the line total 10 × 5 shown with two decimals.
			for (String strPart : new String[] { "PO-4711", "From: SENDER   To: RECEIVER", "Acme Tools", "1 Main St", "Springfield IL 62701 USA",
					"ABC123", "Hex bolt", "50.00", "Mark: Red", "VN=X1", "Deliver to dock 4" })
				assertTrue(str.contains(strPart), strPart + " in " + str);
			}
		}
	}
