/*
 * Builds a grid of cells for print templates, either filled row by row or copied from a Swing
 * TableModel or a JDBC ResultSet. Rows live in vRows in display order, and the write methods (set,
 * setBold and the others) always act on rowCurrent, which only an addRow call sets, so a row must
 * be added before it is written. Besides the real columns 0..nCols-1, three negative codes act as
 * pseudo columns computed from the row index, and a side Hashtable holds named table-level values
 * under normalised keys. Sorting copies the rows into an array, sorts them with a column
 * comparator and refills vRows.
 */
package ixraren.print.templates;

import ixraren.math.Currency;
import ixraren.print.Styles;
import ixraren.sql.DBObject;
import ixraren.swing.jtable.CurrencyEditor;
import ixraren.swing.jtable.DateEditor;
import ixraren.swing.jtable.IntegerEditor;
import ixraren.util.Debug;
import ixraren.util.StringExtras;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.TableModel;

import norian.util.NString;

public class DynamicTable {

	/**
	 * Shared formatter used for dates, currency and row counts by every table.
	 */
	protected static Styles styles = Styles.getInstance();

    /**
     * Bit flags stored per column in nRequirements through setColumnRequirements; init gives every
     * column REQ_NULL_BLANK_MASK, and REQ_REQUIRED_MASK is zero, so it adds no bit when combined.
     */
    public static final int REQ_NULL_BLANK_MASK = 1;
    public static final int REQ_REQUIRED_MASK = 0;
    public static final int REQ_SCALEABLE_MASK = 2;
    public static final int REQ_REMOVE_MASK = 8;
    public static final int REQ_FILL = 16;
    public static final int REQ_NOSHRINK = 32;

    public static final int JUST_LEFT = 0;
    public static final int JUST_CENTER = 1;
    public static final int JUST_RIGHT = 2;
    public static final int MAX_LENGTH = 99999;
    public static final int CELL_PAD = 10;
    public static final int CELL_OUTER_PAD = 0;
    public static final int PAGE_PAD = 90;
    /**
     * Pseudo column codes are negative so they never clash with real indexes; MIN_COLS and
     * MAX_COLS bound the range -102..-100 that they occupy.
     */
    public static final int COL_LINENUMBER = -100;
    public static final int COL_EVEN = -101;
    public static final int COL_ODD = -102;
    public static final int MIN_COLS = -102;
    public static final int MAX_COLS = -100;

    /**
     * One row's cells, sized to the outer table's nCols at the moment the row is created.
     */
    public class Row {
        public Object[] strData;

        /**
         * Stays null until the first setStyle call, so an unstyled row costs no array and reports
         * style 0 everywhere.
         */
        int[] nStyles;

        public Row() {
            strData = new Object[nCols];
        }

        /**
         * Uses the caller's array itself as the row storage, so its length may differ from nCols.
         */
        public Row(Object[] o) {
            strData = o;
        }

        public Row(String strDefault) {
            strData = new Object[nCols];
            for (int i = 0; i < nCols; i++) {
                strData[i] = strDefault;
            }
        }

        /**
         * Allocating the array on first use also raises the table-wide bHasStyles flag, which lets
         * dump skip style lookups when no row was ever styled; nCol must lie in 0..nCols-1.
         */
        public void setStyle(int nCol, int nStyle) {
            if (nStyles == null) {
                nStyles = new int[nCols];
                bHasStyles = true;
            }

            nStyles[nCol] = nStyle;
        }

        /**
         * Negative columns return 0, so pseudo columns such as -100 (as visited by dump) never
         * show a style.
         */
        public int getStyle(int nCol) {
            if (nStyles == null || nCol < 0)
                return 0;
            return nStyles[nCol];
        }
    }

    /**
     * Only the TableModel constructor or the copy constructor sets this; getSuggestedHAlign reads
     * it.
     */
    TableModel model = null;

    Vector vRows = new Vector();

    String[] strHeaders = null;

    /**
     * Named table-level values, keyed as setData normalises them.
     */
    Hashtable hData = new Hashtable();

    int nCols = 0;

    /**
     * Target of every set and style call; null before the first addRow and after removeCurrentRow,
     * when those calls throw NullPointerException.
     */
    Row rowCurrent = null;
    int[] nRequirements = null;
    int[] nJustification = null;

    boolean bHasStyles = false;

    /**
     * Shares the header, requirement and justification arrays with dtBase by reference, so
     * setHeader on either table changes both; rows, named data and the current row start empty.
     */
    public DynamicTable(DynamicTable dtBase) {
        model = dtBase.model;
        strHeaders = dtBase.strHeaders;
        nCols = dtBase.nCols;
        nRequirements = dtBase.nRequirements;
        nJustification = dtBase.nJustification;
        bHasStyles = dtBase.bHasStyles;
    }

    /**
     * Prints the named data, then for each row every real cell followed by the three pseudo
     * columns; a cell that holds a DynamicTable is dumped recursively under the name "-".
     */
    public void dump(PrintStream ps, String strName) {

        ps.println("  DYNAMIC TABLE: " + strName);

        Enumeration e = hData.keys();
        while (e.hasMoreElements()) {
            String str = (String) e.nextElement();
            ps.println("    " + str + " ==> " + hData.get(str));
        }

        for (int nRow = 0; nRow < getRowCount(); nRow++) {
            ps.println("    ROW: " + nRow);

            for (int nCol = 0; nCol < getColumnCount(); nCol++) {
                dump(ps, nRow, nCol);
            }

            // Counts down from -100 to -102, visiting line number, even and odd in turn.
            for (int nCol = COL_LINENUMBER; nCol >= COL_ODD; nCol--) {
                dump(ps, nRow, nCol);
            }
        }
    }

    void dump(PrintStream ps, int nRow, int nCol) {
        Object value = getValueAt(nRow, nCol);

        String strStyle = "";
        if (hasStyles()) {
            int nStyle = getStyleAt(nRow, nCol);
            // Zero means no style was set, so only explicit styles are printed.
            if (nStyle > 0) {
                strStyle = " [" + Constants.getFontStyle(nStyle) + "]";
            }
        }

        if (value instanceof DynamicTable) {
            DynamicTable dt = (DynamicTable) value;
            dt.dump(ps, "-");
        } else {
            ps.println("      " + getHeader(nCol) + " ==> " + value + strStyle);
        }
    }

    public int getColumnCount() {
        return nCols;
    }

    public int getRowCount() {
        return vRows.size();
    }

    public DynamicTable(int nCols) {
        init(nCols);
    }

    /**
     * Right-aligns columns whose model class is one of the three editor classes and left-aligns
     * everything else, including every column when no model is present.
     */
    public int getSuggestedHAlign(int nCol) {
        int nHAlign = DynamicTable.JUST_LEFT;
        if (model != null) {
            if (model.getColumnClass(nCol) == DateEditor.class)
                nHAlign = DynamicTable.JUST_RIGHT;
            else if (model.getColumnClass(nCol) == CurrencyEditor.class)
                nHAlign = DynamicTable.JUST_RIGHT;
            else if (model.getColumnClass(nCol) == IntegerEditor.class)
                nHAlign = DynamicTable.JUST_RIGHT;
        }
        return nHAlign;
    }

    public DynamicTable(TableModel model) throws Exception {
        // Headers are cut to 15 characters by default.
        this(model, 15);
    }

    /**
     * A header longer than a positive nLimitHeaderLength is truncated, e.g. with 15 "Customer
     * Account Number" becomes "Customer Accoun"; zero or a negative limit keeps full names.
     */
    public DynamicTable(TableModel model, int nLimitHeaderLength) throws Exception {
        init(model.getColumnCount());

        this.model = model;

        for (int nCol = 0; nCol < model.getColumnCount(); nCol++) {
            String str = model.getColumnName(nCol);

            if (nLimitHeaderLength > 0 && str != null) {
                if (str.length() > nLimitHeaderLength) {
                    str = str.substring(0, nLimitHeaderLength);
                }
            }
            setHeader(nCol, str);
        }

        // Every model cell is stored as a String: null becomes "", a Date in a DateEditor column
        // goes through DFormat, a BigDecimal in a CurrencyEditor column through CFormat, and
        // anything else through toString.
        for (int nRow = 0; nRow < model.getRowCount(); nRow++) {
            addRow();

            for (int nCol = 0; nCol < model.getColumnCount(); nCol++) {
                if (model.getValueAt(nRow, nCol) == null) {
                    set(nCol, "");
                } else if (model.getColumnClass(nCol) == DateEditor.class
                        && model.getValueAt(nRow, nCol) instanceof Date) {
                    set(nCol, styles.DFormat((Date) model.getValueAt(nRow, nCol)));
                } else if (model.getColumnClass(nCol) == CurrencyEditor.class
                        && model.getValueAt(nRow, nCol) instanceof BigDecimal) {
                    set(nCol, styles.CFormat((BigDecimal) model.getValueAt(nRow, nCol)));
                } else if (model.getValueAt(nRow, nCol) instanceof String) {
                    set(nCol, (String) model.getValueAt(nRow, nCol));
                } else {
                    set(nCol, model.getValueAt(nRow, nCol).toString());
                }
            }
        }

    }

    /**
     * Resets only the column-shaped arrays (left-justified, empty header, REQ_NULL_BLANK_MASK);
     * rows already in vRows are not touched.
     */
    void init(int nCols) {
        this.nCols = nCols;
        nRequirements = new int[nCols];
        nJustification = new int[nCols];
        strHeaders = new String[nCols];

        for (int nIndex = 0; nIndex < nRequirements.length; nIndex++) {
            nRequirements[nIndex] = REQ_NULL_BLANK_MASK;
            nJustification[nIndex] = JUST_LEFT;
            strHeaders[nIndex] = "";
        }

    }

    /**
     * The returned array is the new row's live storage, so writing into it changes the table.
     */
    public Object[] addRow() {
        rowCurrent = new Row();
        vRows.addElement(rowCurrent);

        return rowCurrent.strData;
    }

    public Object[] getCurrentRow() {
        return rowCurrent.strData;
    }

    /**
     * Every cell of the new row starts out as strDefault.
     */
    public Object[] addRow(String strDefault) {
        rowCurrent = new Row(strDefault);
        vRows.addElement(rowCurrent);

        return rowCurrent.strData;
    }

    public void addRow(Object[] o) {
        rowCurrent = new Row(o);
        vRows.addElement(rowCurrent);
    }

    /**
     * Orders rows by one real column, trying numeric, then date, then plain text comparison; both
     * values must parse for a numeric or date comparison to apply.
     */
    public class Sorter implements Comparator {
        int nCol = DynamicTable.COL_LINENUMBER;
        /**
         * The results returned when the first value is greater or smaller; they swap for
         * descending order.
         */
        int gt, lt;

        Sorter(int nColumn, boolean bAscending) {
            nCol = nColumn;

            if (bAscending) {
                gt = 1;
                lt = -1;
            } else {
                gt = -1;
                lt = 1;
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            Row row1 = (Row) o1;
            Row row2 = (Row) o2;

            o1 = row1.strData[nCol];
            o2 = row2.strData[nCol];

            // With ascending order a null cell sorts after any value, and with descending order
            // before it.
            if (o1 == null) {
                if (o2 == null)
                    return 0;
                else
                    return gt;
            }

            if (o2 == null)
                return lt;

            String str1 = o1.toString();
            String str2 = o2.toString();

            // Guards against a toString that yields null by treating it as empty text.
            if (str1 == null)
                str1 = "";
            if (str2 == null)
                str2 = "";

            // Removes $, %, commas and closing parentheses and turns "(" into a minus, so
            // "(1,250)" becomes "-1250" and compares as -1250.0; "12" against "abc" fails here and
            // falls through.
            try {
                float f1 = Float.parseFloat(StringExtras.removeChars(str1, "$%,)").replace('(', '-'));
                float f2 = Float.parseFloat(StringExtras.removeChars(str2, "$%,)").replace('(', '-'));

                if (f1 < f2)
                    return lt;
                if (f1 > f2)
                    return gt;
                return 0;
            } catch (Exception ex) {
                // not numeric, try as dates
            }

            try {
                java.util.Date date1 = Styles.getInstance().DParse(str1);
                java.util.Date date2 = Styles.getInstance().DParse(str2);

                // Multiplying by gt flips the date order when descending.
                return date1.compareTo(date2) * gt;
            } catch (Exception ex) {
                // not dates, compare as text
            }

            return str1.compareTo(str2) * gt;
        }
    }

    /**
     * Same ordering as Sorter, with an extra currency step before a case-insensitive text
     * comparison.
     */
    public class SorterIgnoreCase implements Comparator {
        int nCol = DynamicTable.COL_LINENUMBER;
        int gt, lt;

        SorterIgnoreCase(int nColumn, boolean bAscending) {
            nCol = nColumn;

            if (bAscending) {
                gt = 1;
                lt = -1;
            } else {
                gt = -1;
                lt = 1;
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            Row row1 = (Row) o1;
            Row row2 = (Row) o2;

            o1 = row1.strData[nCol];
            o2 = row2.strData[nCol];

            if (o1 == null) {
                if (o2 == null)
                    return 0;
                else
                    return gt;
            }

            if (o2 == null)
                return lt;

            String str1 = o1.toString();
            String str2 = o2.toString();

            if (str1 == null)
                str1 = "";
            if (str2 == null)
                str2 = "";

            try {
                float f1 = Float.parseFloat(StringExtras.removeChars(str1, "$%,)").replace('(', '-'));
                float f2 = Float.parseFloat(StringExtras.removeChars(str2, "$%,)").replace('(', '-'));

                if (f1 < f2)
                    return lt;
                if (f1 > f2)
                    return gt;
                return 0;
            } catch (Exception ex) {
                // not numeric, try as dates
            }

            try {
                java.util.Date date1 = Styles.getInstance().DParse(str1);
                java.util.Date date2 = Styles.getInstance().DParse(str2);

                return date1.compareTo(date2) * gt;
            } catch (Exception ex) {
                // not dates, try as currency
            }

            // Reached only when both values failed the float parse and at least one failed the
            // date parse.
            try {
                BigDecimal bd1 = Currency.CurrencyParse(str1);
                BigDecimal bd2 = Currency.CurrencyParse(str2);

                return bd1.compareTo(bd2) * gt;
            } catch (Exception ex) {
                // not currency, compare as text
            }

            return str1.compareToIgnoreCase(str2) * gt;
        }
    }

    /**
     * Pure case-insensitive text order with no numeric step, so "10" sorts before "9" because "1"
     * precedes "9".
     */
    public class ABCSorterIgnoreCase implements Comparator {
        int nCol = DynamicTable.COL_LINENUMBER;
        int gt, lt;

        ABCSorterIgnoreCase(int nColumn, boolean bAscending) {
            nCol = nColumn;

            if (bAscending) {
                gt = 1;
                lt = -1;
            } else {
                gt = -1;
                lt = 1;
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            Row row1 = (Row) o1;
            Row row2 = (Row) o2;

            o1 = row1.strData[nCol];
            o2 = row2.strData[nCol];

            if (o1 == null) {
                if (o2 == null)
                    return 0;
                else
                    return gt;
            }

            if (o2 == null)
                return lt;

            String str1 = o1.toString();
            String str2 = o2.toString();

            if (str1 == null)
                str1 = "";
            if (str2 == null)
                str2 = "";

            return str1.compareToIgnoreCase(str2) * gt;
        }
    }

    public void sort(String str) {
        sort(str, true);
    }

    /**
     * Sorts by the first header equal to str under NString.compare; an unknown name leaves the
     * order unchanged, and sort failures are logged rather than thrown.
     */
    public void sort(String str, boolean bAscending) {
        for (int nIndex = 0; nIndex < strHeaders.length; nIndex++) {
            if (NString.compare(strHeaders[nIndex], str) == 0) {
                try {
                    sort(nIndex, bAscending);
                } catch (Exception ex) {
                    Debug.log(ex);
                }
                break;
            }
        }
    }

    /**
     * Unlike sort(String, boolean), any exception from the sort propagates to the caller.
     */
    public void sortIgnoreCase(String str, boolean bAscending) {
        for (int nIndex = 0; nIndex < strHeaders.length; nIndex++) {
            if (NString.compare(strHeaders[nIndex], str) == 0) {
                sortIgnoreCase(nIndex, bAscending);
                break;
            }
        }
    }

    public void sort(int nCol) {
        sort(nCol, true);
    }

    /**
     * Out-of-range indexes, pseudo column codes included, are ignored without error.
     */
    public void sort(int nCol, boolean bAscending) {
        if (nCol >= 0 && nCol < getColumnCount()) {
            Row[] rows = new Row[vRows.size()];
            for (int nIndex = 0; nIndex < rows.length; nIndex++) {
                rows[nIndex] = (Row) vRows.get(nIndex);
            }

            try {
                // Sets the property for the whole JVM, not just this call; the legacy merge sort
                // does not raise the contract-violation IllegalArgumentException that TimSort can
                // throw for an inconsistent comparator, as Sorter can be when a column mixes
                // numbers, dates and text.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Arrays.sort(rows, new Sorter(nCol, bAscending));
            } catch (Exception ex) {
                Debug.log(ex);
            }

            vRows.clear();
            for (int nIndex = 0; nIndex < rows.length; nIndex++) {
                vRows.addElement(rows[nIndex]);
            }
        }
    }

    /**
     * Alphabetical, case-insensitive order; exceptions are not caught here.
     */
    public void sortABC(int nCol, boolean bAscending) {
        if (nCol >= 0 && nCol < getColumnCount()) {
            Row[] rows = new Row[vRows.size()];
            for (int nIndex = 0; nIndex < rows.length; nIndex++) {
                rows[nIndex] = (Row) vRows.get(nIndex);
            }

            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Arrays.sort(rows, new ABCSorterIgnoreCase(nCol, bAscending));

            vRows.clear();
            for (int nIndex = 0; nIndex < rows.length; nIndex++) {
                vRows.addElement(rows[nIndex]);
            }
        }
    }

    public void sortIgnoreCase(int nCol, boolean bAscending) {
        if (nCol >= 0 && nCol < getColumnCount()) {
            Row[] rows = new Row[vRows.size()];
            for (int nIndex = 0; nIndex < rows.length; nIndex++) {
                rows[nIndex] = (Row) vRows.get(nIndex);
            }

            try {
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Arrays.sort(rows, new SorterIgnoreCase(nCol, bAscending));
            } catch (Exception ex) {
                Debug.log(ex);
            }

            vRows.clear();
            for (int nIndex = 0; nIndex < rows.length; nIndex++) {
                vRows.addElement(rows[nIndex]);
            }
        }
    }

    /**
     * The comparator receives Row objects, not cell values, and there is no range check or sort
     * property setting.
     */
    public void sort(Comparator cmp) {
        Row[] rows = new Row[vRows.size()];
        for (int nIndex = 0; nIndex < rows.length; nIndex++) {
            rows[nIndex] = (Row) vRows.get(nIndex);
        }

        Arrays.sort(rows, cmp);

        vRows.clear();
        for (int nIndex = 0; nIndex < rows.length; nIndex++) {
            vRows.addElement(rows[nIndex]);
        }
    }

    /**
     * Blanks only cells exactly equal to "0", "$0" or "0%"; "0.00" or "$0.00" stay, and non-String
     * cells are untouched.
     */
    public void clearZeros() {
        for (int nRow = 0; nRow < vRows.size(); nRow++) {
            Object[] row = ((Row) vRows.get(nRow)).strData;
            for (int nCol = 0; nCol < row.length; nCol++) {
                if (row[nCol] instanceof String) {
                    String str = (String) row[nCol];
                    if (str.equals("0"))
                        row[nCol] = "";
                    else if (str.equals("$0"))
                        row[nCol] = "";
                    else if (str.equals("0%"))
                        row[nCol] = "";
                }
            }
        }
    }

    /**
     * Adds a row holding the ResultSet's current record, mapping JDBC's 1-based columns to 0-based
     * cells; a result with more columns than nCols throws ArrayIndexOutOfBoundsException.
     */
    public void addRow(ResultSet res) throws SQLException {
        addRow();
        ResultSetMetaData md = res.getMetaData();
        int nCount = md.getColumnCount();
        for (int nIndex = 0; nIndex < nCount; nIndex++) {
            String strType = md.getColumnTypeName(nIndex + 1);
            // Type names datetime, date and timestamp (any case) are formatted through DFormat; a
            // null date leaves the cell null rather than "".
            if (strType.compareToIgnoreCase("datetime") == 0 || strType.compareToIgnoreCase("date") == 0
                    || strType.compareToIgnoreCase("timestamp") == 0) {
                java.util.Date d = res.getDate(nIndex + 1);
                if (d != null)
                    set(nIndex, styles.DFormat(d));
            } else {
                set(nIndex, res.getString(nIndex + 1));
            }
        }
    }

    public void removeCurrentRow() {
        if (rowCurrent != null) {
            // Row does not override equals, so the Vector removes this exact row object.
            vRows.remove(rowCurrent);
            rowCurrent = null;
        }
    }

    /**
     * rowCurrent is left as it was, so set still writes into the detached row until the next
     * addRow.
     */
    public void removeAllRows() {
        vRows.clear();
    }

    public void set(int nCol, String str) {
        rowCurrent.strData[nCol] = str;
    }

    /**
     * Style codes are 1 plain, 2 italic and 3 bold; the isPlainAt, isItalicAt and isBoldAt checks
     * test the same values.
     */
    public void setPlain(int nCol) {
        rowCurrent.setStyle(nCol, 1);
    }

    public void setBold(int nCol) {
        rowCurrent.setStyle(nCol, 3);
    }

    public void setItalic(int nCol) {
        rowCurrent.setStyle(nCol, 2);
    }

    public int getStyle(int nCol) {
        return rowCurrent.getStyle(nCol);
    }

    public boolean hasStyles() {
        return bHasStyles;
    }

    /**
     * nRow must be an existing row; any negative column reports 0.
     */
    public int getStyleAt(int nRow, int nCol) {
        Row row = (Row) vRows.get(nRow);
        return row.getStyle(nCol);
    }

    public boolean isPlainAt(int nRow, int nCol) {
        Row row = (Row) vRows.get(nRow);
        return row.getStyle(nCol) == 1;
    }

    public boolean isBoldAt(int nRow, int nCol) {
        Row row = (Row) vRows.get(nRow);
        return row.getStyle(nCol) == 3;
    }

    public boolean isItalicAt(int nRow, int nCol) {
        Row row = (Row) vRows.get(nRow);
        return row.getStyle(nCol) == 2;
    }

    /**
     * Header match is exact and case-sensitive, the first match wins, and an unknown name is
     * silently ignored; unlike getColumnByName, pseudo names are not recognised here.
     */
    public void set(String strName, Object value) {
        int nCol = -1;

        for (int nIndex = 0; nIndex < getColumnCount(); nIndex++) {
            if (getHeader(nIndex).equals(strName)) {
                nCol = nIndex;
                break;
            }
        }

        if (nCol >= 0) {
            rowCurrent.strData[nCol] = value;
        }
    }

    /**
     * Headers are matched ignoring case; only when none matches are the pseudo names tried,
     * case-sensitively, so "__EVEN__" yields -101 and an unknown name yields -1.
     */
    public int getColumnByName(String strName) {
        int nCol = -1;

        for (int nIndex = 0; nIndex < getColumnCount(); nIndex++) {
            if (getHeader(nIndex).compareToIgnoreCase(strName) == 0) {
                nCol = nIndex;
                break;
            }
        }

        if (nCol == -1) {
            if (strName.equals("__LINENUMBER__"))
                return COL_LINENUMBER;
            else if (strName.equals("__EVEN__"))
                return COL_EVEN;
            else if (strName.equals("__ODD__"))
                return COL_ODD;
        }

        return nCol;
    }

    public void setHeader(int nCol, String str) {
        strHeaders[nCol] = str;
    }

    /**
     * Keys are uppercased with dots removed, e.g. "cust.name" is stored as "CUSTNAME"; a null
     * value removes the key.
     */
    public void setData(String strKey, Object strValue) {
        strKey = StringExtras.removeChar(strKey.toUpperCase(), '.');
        if (strValue == null)
            hData.remove(strKey);
        else
            hData.put(strKey, strValue);
    }

    /**
     * Pseudo codes map to their names; any other index outside 0..nCols-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getHeader(int nCol) {
        String ret = null;

        switch (nCol) {
        case COL_LINENUMBER:
            ret = "__LINENUMBER__";
            break;
        case COL_EVEN:
            ret = "__EVEN__";
            break;
        case COL_ODD:
            ret = "__ODD__";
            break;
        default:
            ret = strHeaders[nCol];
            break;
        }

        return ret;
    }

    /**
     * Stores the current row count so the enumeration includes "__ROWCOUNT__"; that stored value
     * stays stale until the next call.
     */
    public Enumeration getKeys() {
        hData.put("__ROWCOUNT__", styles.NFormat(vRows.size()));
        return hData.keys();
    }

    /**
     * Uppercasing first lets "__rowcount__" match too, and the count is computed fresh rather than
     * read from hData.
     */
    public Object getData(String str) {
        str = str.toUpperCase();
        if (str.equals("__ROWCOUNT__"))
            return styles.NFormat(vRows.size());
        // Dots are stripped as in setData.
        return hData.get(StringExtras.removeChar(str, '.'));
    }

    public Object getValueAt(int nRow, String strCol) {
        int n = getColumnByName(strCol);

        // Pseudo columns come back as their negative codes; only an unknown name (-1) yields null.
        if (n != -1) {
            return getValueAt(nRow, n);
        }

        return null;
    }

    /**
     * Pseudo columns are computed without checking that nRow exists: index 0 gives line number "1"
     * and counts as odd ("Y" for COL_ODD), and index 1 counts as even.
     */
    public Object getValueAt(int nRow, int nCol) {
        Object target = null;
        Row row = null;

        switch (nCol) {
        case COL_LINENUMBER:
            target = "" + (nRow + 1);
            break;
        case COL_EVEN:
            target = (nRow % 2 == 1) ? "Y" : "";
            break;
        case COL_ODD:
            target = (nRow % 2 == 0) ? "Y" : "";
            break;
        default:
            row = (Row) vRows.get(nRow);
            target = row.strData[nCol];
            break;
        }

        return target;
    }

    /**
     * A reference with a dot is split at the first one, e.g. "customer.name" reads column CUSTOMER
     * and then key NAME through the cell's IGet or DBObject, whichever it is; the DBObject step
     * runs on whatever IGet returned, and a cell that is neither is returned as is.
     */
    public Object getObject(int nRow, String strReference, Object oDefault) {
        Object result = oDefault;

        strReference = strReference.toUpperCase();

        int n = strReference.indexOf(".");

        Object value;

        // A reference starting with a dot (n == 0) is looked up whole as a column name.
        if (n > 0) {
            String strLHS = strReference.substring(0, n);
            String strRHS = strReference.substring(n + 1, strReference.length());

            value = getValueAt(nRow, strLHS);

            if (value instanceof IGet) {
                IGet g = (IGet) value;
                value = g.get(strRHS);
            }

            if (value instanceof DBObject) {
                DBObject dbo = (DBObject) value;
                value = dbo.get(strRHS);
            }
        } else {
            value = getValueAt(nRow, strReference);
        }

        // A null lookup result, including an unknown column, falls back to oDefault.
        if (value != null) {
            result = value;
        }

        return result;
    }

    /**
     * Returns the row's live storage array.
     */
    public Object[] getRow(int nRow) {
        Row row = (Row) vRows.get(nRow);
        return row.strData;
    }

    /**
     * nCol must lie in 0..nCols-1; pseudo columns have no entry here.
     */
    public void setColumnRequirements(int nCol, int nRequirement) {
        nRequirements[nCol] = nRequirement;
    }

    public void setJustification(int nCol, int nJust) {
        nJustification[nCol] = nJust;
    }

}
