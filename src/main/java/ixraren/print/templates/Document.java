/*
 * Holds a document's page templates and an upper-cased key data table, and prints them in two
 * passes. print first calls getNumberOfPages, which runs the controller against a DummyPrinter
 * whose newPage calls incrementPageNumber, so the counter ends at the page total. That total is
 * stored as NumberOfPages, the counter is reset, and the same controller then runs against the
 * real printer.
 */
package ixraren.print.templates;

import ixraren.swing.WaitForMeMonitor;
import ixraren.util.OpenFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.TableModel;


/**
 * (Think Printed) Document
 * 
**/
public class Document implements DataSource
{
static final String strParser = "org.apache.xerces.parsers.SAXParser";

DocumentController controller = null;
Hashtable h = new Hashtable();
Vector   vPages = new Vector();
String   strData; // print this value in the document
int nPageNumber;
int nNumberOfPages = 0;
String strWatermark = null;
PrintStatus ps = null;

public void dump()
	{
dump(System.out);
	}

/**
 * Writes the dump to a temporary text file and opens it; any failure is printed to standard output
 * and not rethrown.
 */
public void dumpAndShow()
	{
try
	{
File file = ixraren.io.File.createTempFile("DataDump",".txt");
PrintStream ps = new PrintStream(new FileOutputStream(file));

dump(ps);
ps.close();

OpenFile.getInstance().open(null,file.getAbsolutePath());
	}
catch(Exception ex)
	{
System.out.println("ERR: " + ex);
ex.printStackTrace();
	}
	}
	
void dump(PrintStream ps,String strName,TableModel tbl)
	{
ps.println("  TABLE MODEL: " + strName);
	
for (int nRow = 0; nRow < tbl.getRowCount(); nRow++)
	{
	ps.println("    ROW: " + nRow);
	
	for (int nCol = 0; nCol < tbl.getColumnCount(); nCol++)
		{
		Object oData = tbl.getValueAt(nRow,nCol);
		
		ps.println("      " + tbl.getColumnName(nCol) + " ==> " + oData);
		}
	}
	}
	
/**
 * Walks every entry in Hashtable order: dynamic tables dump themselves, table models print row by
 * row with column names, vectors list each element, and other values print their string form.
 */
public void dump(PrintStream ps)
	{
ps.println("*** DOCUMENT DATA DUMP ***");

for (Enumeration keys = h.keys(); keys.hasMoreElements(); )
	{
	String key = (String)keys.nextElement();
	Object value = h.get(key);
	
	if (value instanceof DynamicTable)
		{
		DynamicTable dt = (DynamicTable)value;
		
		dt.dump(ps,key);
		}
	else
	if (value instanceof DynamicTable[])
		{
		DynamicTable[] dts = (DynamicTable[])value;
		
		for (int nIndex = 0; nIndex < dts.length; nIndex++)
			dts[nIndex].dump(ps,key);
		}
	else
	if (value instanceof TableModel)
		{
		TableModel dt = (TableModel)value;
		
		dump(ps,key,dt);
		}
	else
	if (value instanceof TableModel[])
		{
		TableModel[] dts = (TableModel[])value;
		
		for (int nIndex = 0; nIndex < dts.length; nIndex++)
			dump(ps,key,dts[nIndex]);
		}
	else
	if (value instanceof Vector)
		{
		ps.println("  " + key + " ==> VECTOR OF");
		Vector v = (Vector)value;
		
		for (int nIndex = 0; nIndex < v.size(); nIndex++)
			{
			Object o = v.get(nIndex);
	
			if (o instanceof DynamicTable)
				{
				DynamicTable dt = (DynamicTable)o;
				
				dt.dump(ps,key + " element " + nIndex);
				}
			else
				ps.println("      " + nIndex + " ==> " + o);
			}
		}
	else
		ps.println("  " + key + " ==> " + value);
	}
	}
	
/**
 * Searches page templates in order and returns the first match, or null when no page has the name.
 */
public Element getElementByName(String strName)
	{
Element e = null;

for (int nIndex = 0; nIndex < vPages.size(); nIndex++)
    {
    Page p = (Page)vPages.get(nIndex);
    e = p.getElementByName(strName);
    
    
    if (e != null)
        break;
    }
    
return(e);
	}

public int getPageTemplateCount() { return vPages.size(); }
public Page getPageTemplate(int n) { return (Page)vPages.get(n); }

public void setWatermark(String s) { strWatermark = s; }
public String getWatermark() { return strWatermark; }

public Document(String strData)
    {
this.strData = strData;
    }

/**
 * PageSlashCount pairs the new number with nNumberOfPages, e.g. page 2 of 7 gives 2/7.
 */
public void incrementPageNumber()
	{
nPageNumber++;
setData("PageNumber",""+nPageNumber);
setData("PageSlashCount",nPageNumber + "/" + nNumberOfPages);
	}
	
public void clearData()
	{
h.clear();
	}
	
/**
 * Keys are upper-cased, so Total and TOTAL share one entry; a null value removes the key rather
 * than storing null.
 */
public void setData(String strKey,Object value)
    {
if (value == null)
    h.remove(strKey.toUpperCase());
else
    h.put(strKey.toUpperCase(),value);
    }
    
public Object getData(String strKey)
    {
return h.get(strKey.toUpperCase());
    }
    
public void addPage(Page page)
    {
vPages.addElement(page);
page.document = this;
    }

public int getPageCount()
    {
return vPages.size();
    }
    
public Page getPage(int n)
    {
return (Page)vPages.get(n);
    }

/**
 * Resolves the name held in strData through Reference, with this document as the data source.
 */
public Object getControllerData()
    {
return Reference.resolve(this,strData,null);
    }

public boolean hasControllerDataElement()
    {
return(strData != null && strData.length() > 0);
    }

public void setController(DocumentController dc)
	{
controller = dc;
	}

/**
 * Counts pages with a full layout pass on a DummyPrinter, where each new dummy page adds one to a
 * counter starting at 0. The controller created here is kept for the real print. A blank page
 * added by the controller is not counted, since the dummy's addBlankPage does nothing.
 */
public int getNumberOfPages() throws Exception
	{ // set up a dummy printer
Printer printer = new DummyPrinter();
    
nPageNumber = 0;
printer.setDocument(this);

if (controller == null)
	controller = new DocumentController(this);

controller.print(printer);

return nPageNumber;
	}

public PrintStatus getStatusCallback()
	{
return ps;
	}
	
WaitForMeMonitor monitor = null;
	
public void setMonitor(WaitForMeMonitor m)
	{
monitor = m;
	}
	
public void print(Printer printer) throws Exception
    {
// Any value stored under DUMP, in any case, makes the data table open for inspection before
// printing.
if (getData("DUMP") != null)
	dumpAndShow();
	
if (getStatusCallback() != null)
	getStatusCallback().setStatus(0,0,"Preparing document");

if (monitor != null)
	monitor.setStatus(0,"Preparing document");
	
// The total is needed before real printing so NumberOfPages and PageSlashCount are right; the
// counter is then reset so real pages number from 1.
nNumberOfPages = getNumberOfPages();
setData("NumberOfPages",""+nNumberOfPages);
nPageNumber = 0;
printer.setDocument(this);

if (printer.isActive())
    {
	if (controller == null)
		controller = new DocumentController(this);
	
	controller.print(printer);
    }
    }
}
