package ixraren.print.templates;

import ixraren.swing.jtable.ColorableEditorMarker;
import ixraren.swing.jtable.SortedModel;
import ixraren.swing.jtable.SortedModelInstruction;
import ixraren.util.StringExtras;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * Prints one Content's data: the Header line, then per row the Content line and every VLine, then
 * the Footer. The header is printed again whenever a row forces a new page.
 */
public class ContentController
{
Content content = null;

public ContentController(Content content)
    {
    this.content = content;
    }

/**
 * A table 'model' is used to extract data from it columns using column names.
 * The table model could be built with data loaded from a database or with
 * manually entered data.
**/
void print(Printer printer,TableModel tbl)
    { // generate a row table
Line lineHeader = content.getLine("Header");
Line lineFooter = content.getLine("Footer");
Line lineContent = content.getLine("Content");
Vector lines = content.getLines("VLine");

// Only a SortedModel can be sorted. The first sort token is the main key (strSortCol holds it
// last), each with its own direction, and names that resolve to a negative index are skipped.
if (tbl instanceof SortedModel)
    {
    SortedModel srt = (SortedModel)tbl;
    Vector vSort = new Vector();

    for (int nIndex = content.strSortCol.length - 1; nIndex >= 0; nIndex--)
        {
        int nCol = srt.getColumnByName(content.strSortCol[nIndex]);

        if (nCol >= 0)
            vSort.addElement(new SortedModelInstruction(srt.getModel(),content.strSortCol[nIndex],
                content.bAscending[nIndex] ? SortedModel.DIR_ASC : SortedModel.DIR_DESC));
        }
    if (vSort.size() > 0)
        srt.setInstructions((SortedModelInstruction[])vSort.toArray(new SortedModelInstruction[vSort.size()]));
    }
// print the header
if (lineHeader != null)
    lineHeader.print(printer,false);
// print the content
if (lineContent != null)
    for (int nRow = 0; nRow < tbl.getRowCount(); nRow++)
        {
    // 
    // set the element values
    // 
        for (int nCol = 0; nCol < tbl.getColumnCount(); nCol++)
            {
            // Each cell is stored under its column name so fields can reference it. A
            // ColorableEditorMarker is unwrapped so fields see the plain value.
            Object value = tbl.getValueAt(nRow,nCol);

            if (value instanceof ColorableEditorMarker)
                {
                ColorableEditorMarker cem = (ColorableEditorMarker)value;

                value = cem.getValue();
                }
            // Two columns with the same name share one key, so the later column's value is the one
            // that stays.
            content.setData(tbl.getColumnName(nCol),value);
            }
    // 
    // checking multiple linesd (like Detail, SubDetail etc.)
    // 
        int n = lineContent.getHeight(printer);
        
        // The row height includes every VLine so the content line and its vertical lines land on
        // the same page. Example: content 12 plus two VLines of 12 gives 36 for startLine.
        for (int nIndex = 0; nIndex < lines.size(); nIndex++)
            {
            Line line = (Line)lines.get(nIndex);
            
            n += line.getHeight(printer);
            }
    //
    // if no room at the page, start another header will be printed
    // 
        if (printer.startLine(n) && lineHeader != null)
            lineHeader.print(printer,false); // a new page print header again
    // 
    // print content
    // 
        lineContent.print(printer,false);
    //
    // print vertical lines
    // 
        for (int nIndex = 0; nIndex < lines.size(); nIndex++)
            {
            // In this TableModel path, content and vertical lines always get false for the even
            // flag. The DynamicTable path alternates it by row.
            Line line = (Line)lines.get(nIndex);
            
            line.print(printer,false);
            }
        }
// print the footer
if (lineFooter != null)
    lineFooter.print(printer,true);
    }    

/**
 * Prints each element of the vector: table models and dynamic tables as
 * tables, any other element through the content lines.
**/
void print(Printer printer,Vector v)
    { // generate a row table
// The whole vector becomes one table. A DynamicTable element is wrapped in its own nested table,
// while a TableModel element prints directly inside the outer one.
printer.startTable(content.strName);
for (int nIndex = 0; nIndex < v.size(); nIndex++)
    {
    if (v.get(nIndex) instanceof TableModel)
        print(printer,(TableModel)v.get(nIndex));
    else
    if (v.get(nIndex) instanceof DynamicTable)
        {
        // "Element" points at the current item so template lines can resolve against it.
        content.setData("Element",v.get(nIndex));
        printer.startTable(content.strName);
        print(printer,(DynamicTable)v.get(nIndex));
        printer.endTable();
        }
    else
        {
        // Any other element prints all content lines once. The even flag alternates by line index,
        // starting true at line 0.
        content.setData("Element",v.get(nIndex));

        for (int nLine = 0; nLine < content.getLineCount(); nLine++)
            content.getLine(nLine).print(printer,(nLine%2==0));
        }
    }
printer.endTable();
    }

/**
 * A row table is discovered
*/
void discover(DynamicTable tbl,Line lineHeader,Line lineContent)
    {
// Template fields named "_discover" are expanded into one generated field per table column.
Field fieldHeaderTemplate = (lineHeader == null) ? null : (Field)lineHeader.getElementByName("_discover");
Field fieldContentTemplate = (Field)lineContent.getElementByName("_discover");

// The template is renamed so the "_discover" check in print(DynamicTable) no longer finds it, and
// the columns are generated only once. The caller has already verified that the content template
// exists.
fieldContentTemplate.strName = "_discovered";

if (fieldHeaderTemplate != null)
    fieldHeaderTemplate.strName = "_discovered";

int[] nCharCounts = new int[tbl.getColumnCount()];
int[] nHAlign = new int[tbl.getColumnCount()];
int nTotal = 0;

    // build the character count table for all columns
for (int nCol = 0; nCol < tbl.getColumnCount(); nCol++)
    {
    // Each column weight is at least 2 and at most 40. The header counts its length plus 2, and
    // data values count their plain length, with null counting 0. Example: header "Name" gives 6,
    // and a 10-character value raises it to 10.
    int nMax = 2;
    int nThisHAlign = fieldContentTemplate.nHAlign;
    int n = ((tbl.getHeader(nCol)==null)?0:tbl.getHeader(nCol).length());
    
    n += 2;
    
    if (n > nMax)
        nMax = n;
    // 
    // If the Table model has a HAlign hint on this column use it
    // 
    if (tbl.getSuggestedHAlign(nCol) > 0)
        nThisHAlign = tbl.getSuggestedHAlign(nCol);
    // 
    // Loop through all rows and find the data element with the most characters
    // in the table for this column
    // 
    for (int nRow = 0; nRow < tbl.getRowCount(); nRow++)
        {
        Object o = tbl.getValueAt(nRow,nCol);

        if (o == null)
            n = 0;
        else
            n = o.toString().length();

        if (n > nMax)
            nMax = n;
        }
    // The cap keeps one long column from taking most of the line width.
    if (nMax > 40)
        nMax = 40;
    nCharCounts[nCol] = nMax;
    nHAlign[nCol] = nThisHAlign;
    nTotal += nMax;
    }

    // set the element widths in proportion to the number of maximum characters
    // each has
int nHX = 0;
    
for (int nCol = 0; nCol < tbl.getColumnCount(); nCol++)
    {
    // Widths are proportional to the weights. Example: line width 600 and weights 10, 20, 30
    // (total 60) give 100, 200 and 300. Integer division can leave the sum slightly short of the
    // line width. Every weight is at least 2, so nTotal is never 0 here.
    int nWidth = lineContent.getWidth() * nCharCounts[nCol] / nTotal;
    // A blank template hint becomes "ss=" plus the column index.
    String strHint = StringExtras.isBlankNULL(fieldContentTemplate.strHint) ? "ss=" + nCol : fieldContentTemplate.strHint;
        
    if (fieldHeaderTemplate != null)
        {
        // The generated header field copies the template except for name, x offset, width,
        // alignment, hint and text. Its text is the column header, and its width is 2 less than
        // its share, leaving a gap.
        Field fieldH = new Field(
            fieldHeaderTemplate.ds,
            "Header Generated " + tbl.getHeader(nCol),
            fieldHeaderTemplate.nX + nHX,
            fieldHeaderTemplate.nY,
            fieldHeaderTemplate.nHeight,
            nWidth - 2,
            nHAlign[nCol],
            fieldHeaderTemplate.nVAlign,
            fieldHeaderTemplate.bLineWrap,
            fieldHeaderTemplate.nFont,
            fieldHeaderTemplate.nFontSize,
            fieldHeaderTemplate.nFontStyle,
            fieldHeaderTemplate.bDownSizeFont,
            fieldHeaderTemplate.bOnce,
            StringExtras.isBlankNULL(fieldHeaderTemplate.strHint) ? "ss=" + nCol : fieldHeaderTemplate.strHint,
            fieldHeaderTemplate.nColor,
            tbl.getHeader(nCol),
            null, // link is not applicable
            ""+fieldHeaderTemplate.chNLChar
            );

        lineHeader.addElement(fieldH);
        }
        
    // The content field refers to the column header name in the template's data source, so it
    // shows whatever setData stored for that column in the current row.
    Field fieldC = new Field(
        fieldContentTemplate.ds,
        "Content Generated " + tbl.getHeader(nCol),
        fieldContentTemplate.nX + nHX,
        fieldContentTemplate.nY,
        fieldContentTemplate.nHeight,
        nWidth - 2,
        nHAlign[nCol],
        fieldContentTemplate.nVAlign,
        fieldContentTemplate.bLineWrap,
        fieldContentTemplate.nFont,
        fieldContentTemplate.nFontSize,
        fieldContentTemplate.nFontStyle,
        fieldContentTemplate.bDownSizeFont,
        fieldContentTemplate.bOnce,
        strHint,
        fieldContentTemplate.nColor,
            new Reference(fieldContentTemplate.ds,tbl.getHeader(nCol),""),
        null, // link is not applicable
        ""+fieldContentTemplate.chNLChar        
        );

    lineContent.addElement(fieldC);
    
    // x advances by the full share, which leaves a 2-unit gap after each field.
    nHX += nWidth;
    }
    }

/**
 * A table 'model' is used to extract data from it columns using column names.
 * The table model could be built with data loaded from a database or with
 * manually entered data.
**/
void print(Printer printer,DynamicTable tbl)
    { // generate a row table
Line lineHeader = content.getLine("Header");
Line lineRowHeader = content.getLine("RowHeader");
Line lineFooter = content.getLine("Footer");
Line lineContent = content.getLine("Content");
Vector lines = content.getLines("VLine");

// Each sort column pairs with the entry at the same index in bAscending, so bAscending must be at
// least as long as strSortCol.
for (int nIndex = 0; nIndex < content.strSortCol.length; nIndex++)
    tbl.sort(content.strSortCol[nIndex],content.bAscending[nIndex]);

printer.startTable(content.strName);
    // 
    // Discover the content line fields based on the data stored in
    // the dynamic table.
    // 
if (lineContent != null  && lineContent.getElementByName("_discover") != null)
    discover(tbl,lineHeader,lineContent);
    // 
    // print the header
    // 
if (lineHeader != null)
    {
    // Table-level keys are copied into the content so header fields can show them.
    Enumeration keys = tbl.getKeys();
    
    while (keys.hasMoreElements())
        {
        String key = (String)keys.nextElement();
        
        content.setData(key,tbl.getData(key));
        }
    
    content.getData("ST_TOTALCOMMISSION");
        
    lineHeader.print(printer,false);
    }
    // 
    // print the content starts from left-to-right and top-to-bottom
    // 
    if (content.bSpan)
        {
        // Span mode lays rows side by side, wrapping when a row would end past nMaxX. Example:
        // start 50 and content width 500 give nMaxX 450. Rows 200 wide start at 50 and 250, and
        // the third would end at 650, so it wraps.
        int nOriginalX = printer.getX(0);
        int nOriginalY = printer.getY(0);
        int nMaxX = content.nWidth - nOriginalX;
        int nX = nOriginalX;
        int nY = nOriginalY;
        
        // lineRowHeader
        if (lineRowHeader != null)
            {
            Enumeration keys = tbl.getKeys();
            
            while (keys.hasMoreElements())
                {
                String key = (String)keys.nextElement();
                
                content.setData(key,tbl.getData(key));
                }
    
            lineRowHeader.print(printer,false);
            // Content rows start to the right of the row header.
            nX += lineRowHeader.nWidth;
            }
        // content
        if (lineContent != null)
            for (int nRow = 0; nRow < tbl.getRowCount(); nRow++)
                {
            // 
            // set the element values
            // 
                for (int nCol = 0; nCol < tbl.getColumnCount(); nCol++)
                    content.setData(tbl.getHeader(nCol),tbl.getValueAt(nRow,nCol));
                    
            //
            // figure out how big the line is
            // 
                int n = lineContent.getHeight(printer);
                //
                // if no room at the page, start another header will be printed
                // 
                if (nX + lineContent.nWidth > nMaxX)
                    {
                    // Only a wrap calls startLine. Otherwise the row reuses the current line's y.
                    nX = nOriginalX;

                    printer.startLine(n);
                    nY = printer.getY(0);
                    }
                else
                    printer.setY(nY);
                printer.setX(nX);
                // The even flag alternates by row index, starting true at row 0.
                lineContent.print(printer,(nRow % 2 == 0));
                nX += lineContent.nWidth;
                }
        // footer
        if (lineFooter != null)
            {
            // The footer continues on the same line unless it would end past the edge. On a wrap
            // it only resets x; the last row's endLine has already moved y down a line.
            if (nX + lineFooter.nWidth > nMaxX)
                {
                nX = nOriginalX;                
                }
            else
                printer.setY(nY);

            printer.setX(nX);
            lineFooter.print(printer,true);
            nX += lineFooter.nWidth;
            }
            // 
            // set the start position to the content area again
            // 
            printer.setX(nOriginalX);
        }
    else
        {
        if (lineContent != null)
            for (int nRow = 0; nRow < tbl.getRowCount(); nRow++)
                {
            // 
            // set the element values
            // 
                for (int nCol = 0; nCol < tbl.getColumnCount(); nCol++)
                    content.setData(tbl.getHeader(nCol),tbl.getValueAt(nRow,nCol));
                    
                // special columns with negative indexes
                for (int nCol = -102; nCol <= -100; nCol++)
                    content.setData(tbl.getHeader(nCol),tbl.getValueAt(nRow,nCol));
                    
                // Styles are stored as strings under "<header>_fontstyle", one per column.
                if (tbl.hasStyles())
                    for (int nCol = 0; nCol < tbl.getColumnCount(); nCol++)
                        content.setData(tbl.getHeader(nCol) + "_fontstyle","" + tbl.getStyle(nCol));

                // 
                // checking multiple linesd (like Detail, SubDetail etc.)
                // 
                    // 
                    // figure out how big the line is
                    // 
                int n = lineContent.getHeight(printer);
                
                // As in the TableModel path, the VLines count toward the space needed on the page.
                for (int nIndex = 0; nIndex < lines.size(); nIndex++)
                    {
                    Line line = (Line)lines.get(nIndex);
                    
                    n += line.getHeight(printer);
                    }
                    // 
                    // if no room at the page, start another header will be printed
                    // 
                if (printer.startLine(n) && lineHeader != null)
                    lineHeader.print(printer,false); // a new page print header again
                // 
                // print content
                // 
                lineContent.print(printer,(nRow % 2 == 0));
                //
                // print vertical lines
                // 
                for (int nIndex = 0; nIndex < lines.size(); nIndex++)
                    {
                    Line line = (Line)lines.get(nIndex);
                    
                    // Here the vertical lines share the row's even flag.
                    line.print(printer,(nRow % 2 == 0));
                    }
                }
        // print the footer
        if (lineFooter != null)
            lineFooter.print(printer,true);
        }    
printer.endTable();
    }    

/**
 * This is the main worker.  Based on the type of the content
 * develop all the pages with printer
**/
public void print(Printer printer)
    { // start the origin
// With bOrigin set, printing restarts at the page's top margin.
if (content.bOrigin)
    printer.setY(printer.page.getTopMargin());
    // 
    // print contents
    // 
// we have no data, just lines
if (!(content.hasControllerDataElement()))
    for (int nIndex = 0; nIndex < content.getLineCount(); nIndex++)
        content.getLine(nIndex).print(printer,(nIndex % 2 == 0));
// 
// we do have data
// 
else
    {
// Dispatch is on the runtime type of the data. Null data prints nothing.
Object data = content.getControllerData();

    // print a table or tables if in the order
if (data instanceof TableModel)
    print(printer,(TableModel)data);
else
if (data instanceof DynamicTable)
    print(printer,(DynamicTable)data);
else
if (data instanceof TableModel[])
    {
    TableModel tbls[] = (TableModel[])data;
    
    for (int nIndex = 0; nIndex < tbls.length; nIndex++)
        print(printer,tbls[nIndex]);
    }
else
if (data instanceof DynamicTable[])
    {
    DynamicTable tbls[] = (DynamicTable[])data;
    
    for (int nIndex = 0; nIndex < tbls.length; nIndex++)
        {
        content.setData("Element",tbls[nIndex]);
        print(printer,tbls[nIndex]);
        }
    }
else
if (data instanceof Vector)
    print(printer,(Vector)data);
else
if (data instanceof String)
    {
    // A string that is blank after trimming prints nothing, and any other string prints all lines
    // once.
    String str = (String)data;
    str = str.trim();
    
    if (str.length() > 0)
        { // there is text in here
        for (int nIndex = 0; nIndex < content.getLineCount(); nIndex++)
            content.getLine(nIndex).print(printer,(nIndex % 2 == 0));
        }
    }
else
if (data != null)
    for (int nIndex = 0; nIndex < content.getLineCount(); nIndex++)
        content.getLine(nIndex).print(printer,(nIndex % 2 == 0));
    }
    }

/**
 * Get the cumulative height of all lines in the content.
**/
public int getHeight(Printer printer)
	{
// The total uses getFullHeight of every line, in order.
int nSum = 0;

for (int nIndex = 0; nIndex < content.getLineCount(); nIndex++)
	nSum += content.getLine(nIndex).getFullHeight(printer);

return nSum;
	}
	
public static final int DYNAMIC_COL_SPACE = 2;
}
