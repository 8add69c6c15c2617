/*
 * Prints a text value from the template's data as one or more stacked lines, breaking it at a set
 * width so that each piece becomes the "LineText" value the line's elements print. getHeight gives
 * the height of one line. getFullHeight runs the wrapping to add up all pieces, and print runs it
 * again to start and end one printer line per piece. A line-type filter read from "__LINETYPE__"
 * and the always-show flag decide whether anything prints.
 */
package ixraren.print.templates;

import ixraren.util.StringExtras;

import java.util.HashSet;

import norian.util.NString;

public class VLine extends Line
{	
	/**
	 * Accepted line types, split from the LineType attribute on "|"; it stays null when no
	 * LineType string was given, and then containsLineTypes returns false.
	 */
	HashSet<String>		h = null;
	/**
	 * True when LineType is blank, null or "-", which turns off the line-type filter in print.
	 */
	boolean				bDontCareLineType;
	String				strReference;
	/**
	 * Replaced by a plain space in each printed piece; without a hardspace value it keeps the char
	 * default of zero.
	 */
	char				chHardSpace;
	char				chNewLine = '\n';
	/**
	 * Zero means the page content width, and print stores that width here; a one-line spreadsheet
	 * hint stores Integer.MAX_VALUE here, and both changes last for later calls.
	 */
	int					nDataWidth;
	int					nFont;
	int					nFontSize;
	int					nFontStyle;
	boolean				bAlwaysShow = false;
	String				strHint;

	/**
	 * Returns one line's height, not the wrapped total. It is zero for null or blank String data
	 * unless bAlwaysShow is set, the inherited height when no printer is given, and otherwise
	 * this.nHeight when the value's text is not blank.
	 */
	@Override
    public int getHeight(Printer printer)
    {
		int	nHeight = 0;

		Object	o = Reference.resolve(content, this.strReference, null);

		if (o == null)
			nHeight = bAlwaysShow ? super.getHeight(printer) : 0;
		else if (o instanceof String && NString.blank((String)o))
			nHeight = bAlwaysShow ? super.getHeight(printer) : 0;
		else if (printer == null)
			nHeight = super.getHeight(printer);
		else
		{
			String 		strData = o.toString();
			if (!NString.blank(strData))
				nHeight = this.nHeight;
			else
				nHeight = 0;
		}
	
		return nHeight;
    }
	
	/**
	 * Counts the pieces the wrapped text makes and returns that count times this.nHeight; it also
	 * leaves the last piece in the content's "LineText" entry.
	 */
	@Override
    public int getFullHeight(Printer printer)
	{
		final char		SPACECHAR = ' ';
		final char		SPACECHAR1 = '-';
		final char		SPACECHAR2 = '/';
		final char		SPACECHAR3 = '_';
		int				nHeight = 0;

		Object		o = Reference.resolve(content, strReference, null);
		if (o == null)
			nHeight = bAlwaysShow ? super.getHeight(printer) : 0;
		else if (o instanceof String && NString.blank((String)o))
			nHeight = bAlwaysShow ? super.getHeight(printer) : 0;
		else
		{
			if (o == null || printer == null)
				nHeight = super.getHeight(printer);
			else
			{
				String 			strData = o.toString().trim();
				Printer.Metrics	metrics = printer.getMetrics(nFont, nFontSize, nFontStyle);
				// A one-line spreadsheet hint lifts the width limit, so only the newline character
				// splits the text.
				int				nWrapWidth = nDataWidth == 0 ? printer.getPage().getContentWidth() : nDataWidth;
				if (isSpreadSheetOneLine(printer))
					nWrapWidth = Integer.MAX_VALUE;

				int end = 0;
				char	ch = ' ';

				if (strData.length() == 0 && bAlwaysShow)
					nHeight += this.nHeight;
				else
				{
					// Each pass finds one piece that starts at start. With 10-unit characters,
					// width 30 and "ab cd", the characters a, b and the space reach 30 and mark
					// the space, and c reaches 40, so the piece is "ab " and the next starts at 3.
					// "cd" then runs to the end, giving two pieces and 2 × nHeight.
					for (int start = 0; start < strData.length() && end >= 0; start = end)
					{
						int nPartWidth = 0;
						int nLastSpace = -1;

						boolean	bAdvance = false;

						for (end = start; end < strData.length(); end++)
						{
							ch = strData.charAt(end);
							if (ch == chNewLine)
							{
								bAdvance = true;
								break;
							}

							if (metrics != null)
								nPartWidth += metrics.getWidth(ch);

							if (nPartWidth <= nWrapWidth)
							{
								// Only a space, '-', '/' or '_' that still fits counts as a break
								// point, and the piece keeps that character.
								if (ch == SPACECHAR || ch == SPACECHAR1 || ch == SPACECHAR2 || ch == SPACECHAR3)
									nLastSpace = end;
							}
							else
							{
								if (nLastSpace >= 0)
								{
									end = nLastSpace;
									bAdvance = true;
								}
								else
								{
									// With no break point the piece stops one character before the
									// overflow, but never below one character, so the loop always
									// moves forward.
									if (end > start)
										end--;
									bAdvance = true;
								}

								break;
							}
						}
						// A piece cut by width includes the character at end; a piece ended by the
						// newline character or the end of the text excludes it.
						if (end < strData.length() && ch != chNewLine)
							content.setData("LineText", strData.substring(start, end+1));
						else	
							content.setData("LineText", strData.substring(start, end));

						nHeight += this.nHeight;

						if (bAdvance)
							end++;
					}
				}
			}
		}

		return nHeight;
	}

	/**
	 * Constructor for the VLine object
	 *
	 * @param content  The parent Content template object
	 * @param strName  The template name of this Line
	 * @param nHeight  The height of this Line
	 */
	public VLine(Content content, String strName, String strReference, int nHeight, int nWidth, String strBreak, 
				String strLineType, int nDataWidth, int nFont, int nFontSize, int nFontStyle, String strHardSpace, String strNewLine, boolean bAlwaysShow, String strHint)
	{
		super(content, strName, nHeight, nWidth, strBreak);

		this.bAlwaysShow= bAlwaysShow;
		this.strReference = strReference;
		this.nDataWidth = nDataWidth;
		this.nFont = nFont;
		this.nFontSize = nFontSize;
		this.nFontStyle = nFontStyle;
		if (strLineType != null)
		{
			h = new HashSet<>();
			for(String str : StringExtras.tokenize(strLineType, "|"))
				h.add(str);
		}
		this.strHint = strHint;

		bDontCareLineType = StringExtras.isBlankNULL(strLineType) || StringExtras.isEqualNULL(strLineType, "-");

		if (strHardSpace.length() > 0)
			chHardSpace = strHardSpace.charAt(0);

		if (strNewLine.length() > 0)
			chNewLine = strNewLine.charAt(0);

	}

	/**
	 * True only for the two Excel printers when the hint contains "SpreadSheetOneLine".
	 */
	boolean	isSpreadSheetOneLine(Printer printer)
	{
		boolean	b = false;
		if (printer instanceof ExcelPrinter || printer instanceof ExcelXLSXPrinter)
		{
			b = strHint != null && strHint.indexOf("SpreadSheetOneLine") >= 0;
		}

		return b;
	}

	/**
	 * Returns true at the first "|" token found in h, so "A|B" matches a line declared with "B|C".
	 */
	boolean containsLineTypes(String str)
	{
		boolean b = false;

		if (h == null || str == null)
			return b;

		for(String strT : StringExtras.tokenize(str, "|"))
		{
			if (h.contains(strT))
				return b = true;
		}

		return b;
	}


	/**
	 * Print this Line
	 *
	 * @param printer  The Printer object
	 * @param bEven
	 * @return         true if a new page is to be started
	 */
	@Override
    public boolean print(Printer printer, boolean bEven)
		{
		final char		SPACECHAR = ' ';
		final char		SPACECHAR1 = '-';
		final char		SPACECHAR2 = '/';
		final char		SPACECHAR3 = '_';

		boolean		bNewPage = false;

		Object		o = Reference.resolve(content, strReference, null);
		String		strData = null;

		if (o != null)			
			strData = o.toString().trim();

		if (nDataWidth == 0)
			nDataWidth = printer.getPage().getContentWidth();

		Object	oLineType = Reference.resolve(content, "__LINETYPE__", null);
		String 	strLineType = null;
		if (oLineType != null)
			strLineType = oLineType.toString().trim();

		// With the filter on, the line prints nothing unless a token of the current "__LINETYPE__"
		// value is in h; a missing value also skips it.
		if (!bDontCareLineType && !containsLineTypes(strLineType))
			return bNewPage;

		// Empty data prints one blank line only with bAlwaysShow, and only that path can return
		// true, through super.print.
		if (strData == null || strData.length() == 0)
		{
			if (bAlwaysShow)
			{
				content.setData("LineText", "");
				bNewPage = super.print(printer, bEven);
			}
		}
		else
		{
			if (nBreak == 1)
				printer.endPage();

			Printer.Metrics	metrics = printer.getMetrics(nFont, nFontSize, nFontStyle);

			int end = 0;
			char	ch = ' ';

			boolean	bFirst = true;

			if (isSpreadSheetOneLine(printer))
				nDataWidth = Integer.MAX_VALUE;

			for (int start = 0; start < strData.length(); start = end)
			{
				int nPartWidth = 0;
				int nLastSpace = -1;

				boolean	bAdvance = false;

				for (end = start; end < strData.length(); end++)
				{
					ch = strData.charAt(end);
					if (ch == chNewLine)
					{
						bAdvance = true;
						break;
					}

					if (metrics != null)
						nPartWidth += metrics.getWidth(ch);

					if (nPartWidth <= nDataWidth)
					{
						if (ch == SPACECHAR || ch == SPACECHAR1 || ch == SPACECHAR2 || ch == SPACECHAR3)
							nLastSpace = end;
					}
					else
					{
						if (nLastSpace >= 0)
						{
							end = nLastSpace;
							bAdvance = true;
						}
						else
						{
							// A piece holds at least one character, even one wider than the width.
							if (end > start)
								end--;
							bAdvance = true;
						}

						break;
					}
				}
				String strLine;
				if (end < strData.length() && ch != chNewLine)
					strLine = strData.substring(start, end+1);	
				else
					strLine = strData.substring(start, end);

				// Hard spaces become plain spaces only after wrapping, so a hard space that is not
				// a break character keeps words together.
				strLine = strLine.replace(chHardSpace, ' ');

				strLine = NString.removeChars(strLine, "\n\r");

				content.setData("LineText", strLine);

				printer.startLine(nHeight);

				for (int nIndex = 0; nIndex < getElementCount(); nIndex++)
				{
					// Elements marked once print only with the first piece, and the rest print
					// with every piece; an element whose last height is not positive first takes
					// this line's height from getHeight.
					if (bFirst || !getElement(nIndex).isOnce())
					{
						Element		e = getElement(nIndex);
						if (e.getLastHeight() <= 0)
						{
							int nNewHeight = getHeight(printer);
							if (nNewHeight > 0)
								e.setHeight(nNewHeight);
						}
						getElement(nIndex).print(printer, this);
					}
				}
				printer.endLine();

				if (bAdvance)
					end++;

				bFirst = false;
            }

			if (nBreak == 2)
			{
				printer.endPage();
				bNewPage = false;
			}
		}

		return bNewPage;
    }

}
