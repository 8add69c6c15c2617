/*
 * Renders a Pie, Bar or Line chart with JFreeChart into an RGB image and prints it at the
 * element's position. At print time the hint reference is resolved against the line's content and
 * split into Labels, Values, Start, End, Orientation and Density settings. getLabels and getValues
 * then read category names and numbers either from inline lists or from a DynamicTable found
 * through the data reference, and convert turns each cell into a Double. Only the first value
 * series is plotted, over label indexes Start up to End.
 */
package ixraren.print.templates;

import ixraren.math.BDMath;
import ixraren.util.StringExtras;

import java.math.BigDecimal;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Plot a chart
 */
public class Chart extends Element
{
    String strName;
    String strKind;
    /**
     * Resolved at print time to a settings string such as
     * "Labels=list[Jan,Feb];Values=list[10,20];Density=2".
     */
    String strHint;
    String strReference;
    int nX;
    int nY;
    int nWidth;
    int nHeight;
    int nRotate;
    public Chart(String strName, String strKind, String strData, String strHint, int x, int y, int nHeight, int nWidth, int nRotate)
    {
        this.strName = strName;
        this.strKind = strKind;
        this.strHint = strHint;
        // The data reference is stored upper-cased, matching the upper-case keys that
        // Content.setData stores.
        strReference = strData.toUpperCase();
        nX = x;
        nY = y;
        this.nHeight = nHeight;
        this.nWidth = nWidth;
        this.nRotate = nRotate;
    }
    public void setHeight(int n)
    {
        if (nHeight < 0)
            nHeight = n;
    }
    public boolean isOnce()
    {
        return false;
    }
    public String getName()
    {
        return strName;
    }
    public int getLastX()
    {
        return nLastX;
    }
    public int getLastY()
    {
        return nLastY;
    }
    public int getLastWidth()
    {
        return nLastWidth;
    }
    public int getLastHeight()
    {
        return nLastHeight;
    }
    public int getRotate()
    {
        return nRotate;
    }
    /**
     * Produces the Double the datasets take, or an empty string when it can't, which the plotting
     * loops skip because they only accept Double. For strings, USD and CAD become spaces and the
     * characters , $ % [ ] are stripped before BDMath.convert parses the rest. A '[' anywhere
     * makes the number negative, so "[$1,200]" becomes "1200" and then -1200.0 if BDMath.convert
     * parses it. Any other type, including null or an existing Double, gives the empty string.
     */
    Object convert(Object o)
    {
        Object oReturn = "";
        if(o instanceof String)
        {
            String str = (String)o;
            str = StringExtras.replaceAll(str, "USD", " ");
            str = StringExtras.replaceAll(str, "CAD", " ");
            boolean bParen = (str.indexOf("[") >= 0);
            str = StringExtras.removeChars(str,",$%[]");
            BigDecimal bd = BDMath.convert(str);
            if(bd != null)
            {
                double n = bd.doubleValue();
                if(bParen)
                    n = -n;
                oReturn = (Object)new Double(n);
            }
        } else if (o instanceof BigDecimal)
        {
            BigDecimal bd = (BigDecimal)o;
            oReturn = new Double(bd.doubleValue());
        }
        return oReturn;
    }
    /**
     * Spec is a code followed by arguments, split on '[', ',' and ']'. "list[Jan,Feb]" gives
     * {"Jan","Feb"}; "header" gives column headers; "col[x]" and "row[x]" give that column's or
     * row's cells as strings, with null cells left null. x is an index, or a column name for col
     * and a row's first cell for row. Returns null for an empty spec, an unknown code or
     * non-DynamicTable data. col and row need an argument token, or nextToken
     * throws.
     */
    String[] getLabels(Object o, String strLabels)
    {
        String[] strs = null;
        StringTokenizer st = new StringTokenizer(strLabels, "[,]");
        if(st.hasMoreElements())
        {
            String strCode = st.nextToken();
            if(strCode.compareToIgnoreCase("list") == 0)
            {
                Vector v = new Vector();
                while(st.hasMoreElements())
                {
                    v.add(st.nextToken());
                }
                strs = new String[v.size()];
                for(int nIndex = 0; nIndex < strs.length; nIndex++)
                    strs[nIndex] = (String)v.get(nIndex);
            } else if (strCode.compareToIgnoreCase("header") == 0)
            {
                if (o instanceof DynamicTable)
                {
                    DynamicTable dt = (DynamicTable)o;
                    strs = new String[dt.getColumnCount()];
                    for(int nIndex = 0; nIndex < strs.length; nIndex++)
                        strs[nIndex] = dt.getHeader(nIndex);
                }
            } else if (strCode.compareToIgnoreCase("col") == 0)
            {
                if (o instanceof DynamicTable)
                {
                    DynamicTable dt = (DynamicTable)o;
                    String strCol = st.nextToken();
                    // A numeric token wins over the name lookup, so "col[2]" reads column index 2
                    // even if some column is named "2".
                    int nCol = getInt(strCol, dt.getColumnByName(strCol));
                    // A negative index leaves strs null, which print treats as no labels.
                    if(nCol >= 0)
                    {
                        strs = new String[dt.getRowCount()];
                        for(int nIndex = 0; nIndex < strs.length; nIndex++)
                        {
                            Object oV = dt.getValueAt(nIndex, nCol);
                            if(oV != null)
                                strs[nIndex] = oV.toString();
                        }
                    }
                }
            } else if (strCode.compareToIgnoreCase("row") == 0)
            {
                if (o instanceof DynamicTable)
                {
                    DynamicTable dt = (DynamicTable)o;
                    String strRow = st.nextToken();
                    int nRow = getInt(strRow, getRowByName(dt, strRow));
                    if(nRow >= 0)
                    {
                        strs = new String[dt.getColumnCount()];
                        for(int nIndex = 0; nIndex < strs.length; nIndex++)
                        {
                            Object oV = dt.getValueAt(nRow, nIndex);
                            if(oV != null)
                                strs[nIndex] = oV.toString();
                        }
                    }
                }
            }
        }
        return strs;
    }
    /**
     * Returns a Vector of series, each a Vector of converted values (Double or empty string).
     * "list[10,20]" gives one series {10.0, 20.0}. "col[a,b]" gives one series per column found,
     * with one entry per row. "row[x,y]" gives one series per row found, across all columns. Names
     * that resolve to a negative index are skipped, so there can be fewer series than tokens. An
     * empty spec, an unknown code such as "header", or a table code on non-DynamicTable data gives
     * an empty Vector.
     */
    Vector getValues(Object o, String strValues)
    {
        Vector vValues = new Vector();
        StringTokenizer st = new StringTokenizer(strValues, "[,]");
        if(st.hasMoreElements())
        {
            String strCode = st.nextToken();
            if(strCode.compareToIgnoreCase("list") == 0)
            {
                Vector v = new Vector();
                while(st.hasMoreElements())
                {
                    v.add(convert(st.nextToken()));
                }
                vValues.add(v);
            } else if (strCode.compareToIgnoreCase("col") == 0)
            {
                if (o instanceof DynamicTable)
                {
                    DynamicTable dt = (DynamicTable)o;
                    while(st.hasMoreElements())
                    {
                        String strCol = st.nextToken();
                        int nCol = getInt(strCol, dt.getColumnByName(strCol));
                        if(nCol >= 0)
                        {
                            Vector v = new Vector();
                            for(int nIndex = 0; nIndex < dt.getRowCount(); nIndex++)
                            {
                                v.add(convert(dt.getValueAt(nIndex, nCol)));
                            }
                            vValues.add(v);
                        }
                    }
                }
            } else if (strCode.compareToIgnoreCase("row") == 0)
            {
                if (o instanceof DynamicTable)
                {
                    DynamicTable dt = (DynamicTable)o;
                    while(st.hasMoreElements())
                    {
                        String strRow = st.nextToken();
                        int nRow = getInt(strRow, getRowByName(dt, strRow));
                        if(nRow >= 0)
                        {
                            Vector v = new Vector();
                            for(int nIndex = 0; nIndex < dt.getColumnCount(); nIndex++)
                            {
                                // A row series includes column 0, the row's name cell. When that
                                // cell isn't numeric it converts to the empty string and is
                                // skipped when plotting.
                                v.add(convert(dt.getValueAt(nRow, nIndex)));
                            }
                            vValues.add(v);
                        }
                    }
                }
            }
        }
        return vValues;
    }
    /**
     * A row is named by its first cell, ignoring case; -1 when no row has that name.
     */
    int getRowByName(DynamicTable dt, String str)
    {
        for(int nRow = 0; nRow < dt.getRowCount(); nRow++)
        {
            // The guard makes a table with no columns match no row instead of reading column 0.
            Object o = (dt.getColumnCount() > 0) ? dt.getValueAt(nRow, 0) : null;
            if(o != null && str.equalsIgnoreCase(o.toString()))
                return nRow;
        }
        return -1;
    }
    /**
     * Returns str parsed as an int, or nValue when parsing fails, which includes a null str. For
     * example, getInt("3", -1) gives 3 and getInt("Sales", 5) gives 5. print relies on this for
     * Start and End defaults when those settings are absent.
     */
    int getInt(String str, int nValue)
    {
        try
        {
            nValue = Integer.parseInt(str);
        } catch (Exception ex) { }
        return nValue;
    }
    /**
     * Hold -1 until print runs. print sets them even for a DummyPrinter.
     */
    int nLastX = -1;
    int nLastY = -1;
    int nLastWidth = -1;
    int nLastHeight = -1;

    public void print(Printer printer, Line line)
    {
        String strLabels = null;
        String strValues = null;
        String strStart = null;
        String strEnd = null;
        String strOrientation = null;
        nLastX = printer.getX(nX);
        nLastY = printer.getY(nY);
        nLastWidth  = printer.getWidth(nWidth);
        nLastHeight = printer.getHeight(nHeight);

        // Charts are opaque RGB images, which every printer can take (a JPEG has no alpha).
        java.awt.Image image = null;
        // The image's pixel size starts equal to the printed area. A Density setting scales it:
        // Density=2 on a 200x100 area renders a 400x200 image. The template size passed to
        // printImage stays unchanged.
        int nIWidth = nLastWidth;
        int nIHeight = nLastHeight;
    
        // A DummyPrinter gets only the geometry above; nothing is resolved or rendered.
        if(printer instanceof DummyPrinter)
            return;

        // The hint is itself a reference into the line's content. A non-String result makes this
        // cast throw, and that happens before the try block below.
        String strHintR = (String)Reference.resolve(line.content, strHint, null);
        if(strHintR != null)
        {
            // Because ';' and '=' both split, "Labels=header;Values=col[Sales]" yields four
            // tokens, read in name-then-value pairs. A trailing name with no value and
            // unrecognised names are ignored. If Labels or Values is absent it stays null, and the
            // tokenizer in getLabels or getValues then throws, which the catch below handles, so
            // nothing prints.
            StringTokenizer st = new StringTokenizer(strHintR,";=");
            while(st.hasMoreElements())
            {
                String strLabel = st.nextToken();
                if(st.hasMoreElements())
                {
                    String strValue = st.nextToken();
                    if(strLabel.compareToIgnoreCase("Labels") == 0)
                        strLabels = strValue;
                    else if(strLabel.compareToIgnoreCase("Values") == 0)
                        strValues = strValue;
                    else if(strLabel.compareToIgnoreCase("Start") == 0)
                        strStart = strValue;
                    else if(strLabel.compareToIgnoreCase("End") == 0)
                        strEnd = strValue;
                    else if(strLabel.compareToIgnoreCase("Orientation") == 0)
                        strOrientation = strValue;
                    else if(strLabel.compareToIgnoreCase("Density") == 0)
                    {
                        try
                        {
                            double d = Double.parseDouble(strValue);
                            // An unparsable Density leaves the image size unchanged.
                            nIWidth = (int)(d*nLastWidth);
                            nIHeight = (int)(d*nLastHeight);
                        } catch(Exception ex) { }
                    }
                }
            }
        }

        try
        {
            // Any other kind is treated as a reference whose String value names the kind. The
            // resolved value overwrites the field, so later calls use it directly. A non-String
            // result leaves the kind as is, no branch below matches, and nothing prints.
            if(strKind.compareToIgnoreCase("Pie") != 0 
             && strKind.compareToIgnoreCase("Bar") != 0 
             && strKind.compareToIgnoreCase("Line") != 0)
            {
                // Could be a dynamic chart
                Object o = Reference.resolve(line.content, strKind, null);
                if(o instanceof String)
                    strKind = (String)o;
            }
            if(strKind.compareToIgnoreCase("Pie") == 0)
            {
                Object o = Reference.resolve(line.content, strReference, null);
                DefaultPieDataset ds = new org.jfree.data.general.DefaultPieDataset();
                // Labels set the number of slices. Start defaults to 0 and End to the label count,
                // and slice i pairs label i with entry i of the first series. For example, labels
                // {A,B,C} with a series {5.0, "", 7.0} give slices A and C. A series shorter than
                // End makes Vector.get throw, which is caught below.
                String[] astrLabels = getLabels(o, strLabels);
                if(astrLabels != null && astrLabels.length > 0)
                {
                    Vector vValues = getValues(o, strValues);
                    if(vValues.size() > 0)
                    {
                        Vector v = (Vector)vValues.get(0);
                        int nStart = getInt(strStart, 0);
                        int nEnd = getInt(strEnd, astrLabels.length);
                        for(int nIndex = nStart; nIndex < nEnd; nIndex++)
                        {
                            // DefaultPieDataset replaces the value of a key already set, so a
                            // repeated label keeps the later value.
                            if(v.get(nIndex) instanceof Double)
                                ds.setValue(astrLabels[nIndex], (Double)v.get(nIndex));
                        }
                        // The arguments give the title strName, no legend, tooltips on and no
                        // URLs.
                        JFreeChart chart = org.jfree.chart.ChartFactory.createPieChart(strName, ds, false, true, false);
                        image = chart.createBufferedImage(nIWidth, nIHeight, java.awt.image.BufferedImage.TYPE_INT_RGB, null);
                    }
                }
            } else if (strKind.compareToIgnoreCase("Bar") == 0)
            {
                Object o = Reference.resolve(line.content, strReference, null);
                DefaultCategoryDataset ds = new org.jfree.data.category.DefaultCategoryDataset();
                String[] astrLabels = getLabels(o, strLabels);
                if(astrLabels != null && astrLabels.length > 0)
                {
                    Vector vValues = getValues(o, strValues);
                    if(vValues.size() > 0)
                    {
                        Vector v = (Vector)vValues.get(0);
                        int nStart = getInt(strStart, 0);
                        int nEnd = getInt(strEnd, astrLabels.length);
                        for(int nIndex = nStart; nIndex < nEnd; nIndex++)
                        {
                            if(v.get(nIndex) instanceof Double)
                                ds.setValue((Double)v.get(nIndex), "", astrLabels[nIndex]);
                        }
                        PlotOrientation Orientation = PlotOrientation.VERTICAL;
                        // Only HORIZONTAL, in any case, turns the plot; any other value or none
                        // stays vertical.
                        if(strOrientation != null && strOrientation.compareToIgnoreCase("HORIZONTAL") == 0)
                            Orientation = PlotOrientation.HORIZONTAL;
                        // No axis labels, legend, tooltips or URLs.
                        JFreeChart chart = org.jfree.chart.ChartFactory.createBarChart(strName, null, null, ds, Orientation, false, false, false);
                        image = chart.createBufferedImage(nIWidth, nIHeight, java.awt.image.BufferedImage.TYPE_INT_RGB, null);
                    }
                }
            } else if (strKind.compareToIgnoreCase("Line") == 0)
            {
                // Built exactly as the Bar branch above, but rendered with createLineChart.
                Object o = Reference.resolve(line.content, strReference, null);
                DefaultCategoryDataset ds = new org.jfree.data.category.DefaultCategoryDataset();
                String[] astrLabels = getLabels(o, strLabels);
                if(astrLabels != null && astrLabels.length > 0)
                {
                    Vector vValues = getValues(o, strValues);
                    if(vValues.size() > 0)
                    {
                        Vector v = (Vector)vValues.get(0);
                        int nStart = getInt(strStart, 0);
                        int nEnd = getInt(strEnd, astrLabels.length);
                        for(int nIndex = nStart; nIndex < nEnd; nIndex++)
                        {
                            if(v.get(nIndex) instanceof Double)
                                ds.setValue((Double)v.get(nIndex), "", astrLabels[nIndex]);
                        }
                        PlotOrientation Orientation = PlotOrientation.VERTICAL;
                        if(strOrientation != null && strOrientation.compareToIgnoreCase("HORIZONTAL") == 0)
                            Orientation = PlotOrientation.HORIZONTAL;
                        JFreeChart chart = org.jfree.chart.ChartFactory.createLineChart(strName, null, null, ds, Orientation, false, false, false);
                        image = chart.createBufferedImage(nIWidth, nIHeight, java.awt.image.BufferedImage.TYPE_INT_RGB, null);
                    }
                }
            }
        } catch (Exception ex)
        {
            // Any failure in resolving, parsing or charting is printed and swallowed. image then
            // stays null and nothing is drawn.
            System.out.println("ERR: "+ex);
            ex.printStackTrace();
        }

        if(image != null)
        {
            // Gets the template coordinates and size, not the nLast values, with the element's own
            // rotation.
            printer.printImage(image, nX, nY, nHeight, nWidth, 0.0, nRotate, Constants.nHCenter, "");
        }
    }
}
