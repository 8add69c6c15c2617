/*
 * Holds one content block of a page: its lines, an upper-cased data reference, sort columns, and a
 * data table that falls back to the page's. Layout and output go through a ContentController that
 * the first getHeight or print call creates and later calls reuse. Line and element lookups scan
 * the lines in insertion order and take the first match.
 */
package ixraren.print.templates;

import ixraren.util.StringExtras;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Content implements DataSource
{
    ContentController controller = null;
    /**
     * setData stores keys upper-cased, but getData looks up its argument as given, so only
     * upper-case names find entries here.
     */
    Hashtable h = new Hashtable();
    Page page;
    String strName;
    String strData;
    String[] strSortCol;
    boolean[] bAscending;
    boolean bSpan;
    int nWidth;
    boolean bOrigin;
    Vector vLines = new Vector();
    public Element getElementByName(String str)
    {
        Element e = null;
        for(int nIndex = 0; nIndex < vLines.size(); nIndex++)
        {
            Line line = (Line)vLines.get(nIndex);
            e = line.getElementByName(str);
            if(e != null)
                break;
        }
        return e;
    }
    public Content(Page page, String strName, String strData, String strSort, boolean bSpan, int nWidth, boolean bOrigin)
    {
        this.page = page;
        this.strName = strName;
        this.strData = strData.toUpperCase();
        this.bSpan = bSpan;
        this.nWidth = nWidth;
        this.bOrigin = bOrigin;
        // The spec is upper-cased first, so ",asc" also matches. It is split on ';' and filled
        // from the last slot backwards: "A,ASC;B,DESC" gives strSortCol {B, A} and bAscending
        // {false, true}. A column without ,ASC or ,DESC sorts ascending.
        StringTokenizer st = new StringTokenizer(strSort.toUpperCase(),";");
        strSortCol = new String[st.countTokens()];
        bAscending = new boolean[st.countTokens()];
        for(int nIndex = strSortCol.length-1; nIndex >= 0; nIndex--)
        {
            String strCol = st.nextToken();
            if(strCol.indexOf(",ASC") >= 0)
            {
                strSortCol[nIndex] = StringExtras.replace(strCol,",ASC","");
                bAscending[nIndex]=true;
            }
            else if(strCol.indexOf(",DESC") >= 0)
            {
                strSortCol[nIndex] = StringExtras.replace(strCol,",DESC","");
                bAscending[nIndex]=false;
            }
            else
            {
                strSortCol[nIndex] = strCol;
                bAscending[nIndex]=true;
            }
        }
    }
    public Object getControllerData()
    {
        return Reference.resolve(this, strData, null);
    }
    public boolean hasControllerDataElement()
    {
        return (strData != null && strData.length() > 0);
    }
    /**
     * The width comes from the page, not from nWidth.
     */
    public int getWidth()
    {
        return page.getContentWidth();
    }
    public void addLine(Line l)
    {
        vLines.addElement(l);
    }
    public int getLineCount()
    {
        return vLines.size();
    }
    public Line getLine(int n)
    {
        return (Line)vLines.get(n);
    }
    public Line getLine(String str)
    {
        for(int nIndex = 0; nIndex < vLines.size(); nIndex++)
        {
            Line line = (Line)vLines.get(nIndex);
            if(str.equalsIgnoreCase(line.getName()))
                return line;
        }
        return null;
    }
    public Vector getLines(String str)
    {
        Vector v = new Vector();
        for(int nIndex = 0; nIndex < vLines.size(); nIndex++)
        {
            Line line = (Line)vLines.get(nIndex);
            if(str.equalsIgnoreCase(line.getName()))
                v.addElement(line);
        }
        return v;
    }

    /**
     * Query content height
     * @param printer The printer to measure with.
     */
    public int getHeight(Printer printer)
    {
        // Creating the controller here and in print means both calls share one controller, in
        // either order.
        if(controller == null)
            controller = new ContentController(this);
        return controller.getHeight(printer);
    }
    /**
     * Print this content
     * @param printer The printer to use. 
     */
    public void print(Printer printer)
    {
        if(controller == null)
            controller = new ContentController(this);
        controller.print(printer);
    }
    public void setData(String str, Object data)
    {
        if(str != null)
        {
            // Storing null removes the key, so getData falls back to the page again. A null name
            // is ignored.
            if(data == null)
                h.remove(str.toUpperCase());
            else
                h.put(str.toUpperCase(),data);
        }
    }
    public Object getData(String str)
    {
        // A miss here, including a name that isn't upper-case, goes on to page.getData.
        Object o = h.get(str);
        if(o == null)
            o = page.getData(str);
        return o;
    }
    public void clearData()
    {
        // Clears only this content's table; page data stays reachable through getData.
        h.clear();
    }
}
