/*
 * Presents the rows of a JDBC query as a Swing TableModel, reading cells on demand from a
 * scrollable, updatable cursor. The constructor calls requery to open the statement and count
 * rows, then builds one ColumnDefinition per result column. getValueAt moves the shared cursor
 * with locateRow before asking the column for its value, and caches each cell under a "row:column"
 * key. setValueAt clears that cache, positions the cursor and lets the column update the row, or
 * inserts a new row when inserts are allowed; the UPDATE and INSERT statements end with a commit
 * and a requery that fires the listeners. Model rows and columns are 0-based and shifted by one
 * for JDBC.
 */
package ixraren.sql;

import ixraren.swing.jtable.CenterTextEditor;
import ixraren.swing.jtable.CurrencyEditor;
import ixraren.swing.jtable.DateEditor;
import ixraren.swing.jtable.DateTimeEditor;
import ixraren.swing.jtable.NumberEditor;
import ixraren.swing.jtable.RightTextEditor;
import ixraren.swing.jtable.TextEditor;
import ixraren.util.Debug;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.util.NString;

/**
 * TableModel on top of a JDBC Connection: rows are read through a
 * scrollable, updatable cursor over the query, and values are cached
 * per cell. Edits go through the cursor or, if that fails, through
 * UPDATE/INSERT statements on the configured table.
 */
public class SQLTableModel implements TableModel
{
    /**
     * Window that locateRow probes from the requested row when it reaches the end of the known
     * rows: 0x0100 = 256 rows further.
     */
    static final int INSPECT      = 0x0100;
    /**
     * Cache size above which getValueAt clears the cell cache: 256 * 8 = 2048 entries.
     */
    static final int TRIGGER_PURGE = INSPECT * 8;

    /**
     * Column data types; setType maps each to an editor class, and getValue and the write methods
     * map each to a JDBC getter or setter.
     */
    public static final int TEXT        = 1;
    public static final int NUMBER      = 2;
    public static final int DATE        = 3;
    public static final int DATETIME    = 4;
    public static final int CENTER_TEXT = 5;
    public static final int RIGHT_TEXT  = 6;
    public static final int CURRENCY    = 7;

    /**
     * Types given to new columns by their JDBC Java class, read by ColumnDefinition's constructor;
     * the columns built by the model's constructor get these initial values, so later setters only
     * affect columns created afterwards, and ColumnDefinition.setType retypes an existing column.
     */
    int nDefaultString     = TEXT;
    int nDefaultBigDecimal = CURRENCY;
    int nDefaultInteger    = NUMBER;
    int nDefaultDateTime   = DATE;
    public void setDefaultString(int value) { nDefaultString = value; }
    public int  getDefaultString() { return nDefaultString; }
    public void setDefaultBigDecimal(int value) { nDefaultBigDecimal = value; }
    public int  getDefaultBigDecimal() { return nDefaultBigDecimal; }
    public void setDefaultDateTime(int value) { nDefaultDateTime = value; }
    public int  getDefaultDateTime() { return nDefaultDateTime; }
    public void setDefaultInteger(int value) { nDefaultInteger = value; }
    public int  getDefaultInteger() { return nDefaultInteger; }

    /**
     * ColumnDefinition - holds the name, label, editor class, data type
     * and key settings of one result column, and reads and writes its
     * value at the current cursor row.
     */
    public class ColumnDefinition
    {
        String strName;
        String strLabel;
        Class  cColumnClass;
        /**
         * 1-based JDBC column index, used for every cursor read and update and compared with the
         * table's 0-based column plus one.
         */
        int    nColumn;
        boolean bEditable;
        int    nDataType = TEXT;
        /**
         * Non-null marks this as a key column for the UPDATE filter; the same object is the value
         * shown in, and inserted for, the new row.
         */
        Object strKey = null;

        /**
         * Using the ResultSetMetaData for the resultset, this
         * constructor picks the column's data type from its Java
         * class name, using the model's default types.
         */
        ColumnDefinition(ResultSetMetaData metaData, int column) throws SQLException
        {
            nColumn   = column;
            strName   = metaData.getColumnName(column);
            strLabel  = metaData.getColumnLabel(column);
            String strCCN = metaData.getColumnClassName(column);

            // Matched on the end of the class name, e.g. java.lang.String or java.math.BigDecimal;
            // any other class falls back to the string default.
            if ( strCCN.endsWith("String") )
            {
                setType(getDefaultString());
            } else if ( strCCN.endsWith("BigDecimal") )
            {
                setType(getDefaultBigDecimal());
            } else if ( strCCN.endsWith("Timestamp") )
            {
                setType(getDefaultDateTime());
            } else if ( strCCN.endsWith("Integer") )
            {
                setType(getDefaultInteger());
            } else
            {
                setType(getDefaultString());
            }

            // New columns are read-only until setKey, setEditable or setAllColumnsEditable changes
            // them.
            bEditable = false;
        }

        /**
         * Making a column a key also sets its editable flag in the same call; e.g. setKey("0",
         * false) gives a read-only key that is filled with "0" in inserted rows.
         */
        public void setKey(Object key, boolean editable)
        {
            strKey    = key;
            bEditable = editable;
        }

        public Object getKeyDefaultValue()
        {
            return strKey;
        }

        /**
         * Returns a literal for String, BigDecimal or Date values via DBObject, and null for any
         * other type, including null.
         */
        public String quote(Object object)
        {
            if ( object instanceof String )
                return DBObject.quote((String) object);
            else if ( object instanceof BigDecimal )
                return DBObject.quote((BigDecimal) object);
            else if ( object instanceof Date )
                return DBObject.quote(conn, (Date) object);
            return null;
        }

        /**
         * Binds by the Java class of the value: a Date becomes a Timestamp only for DATETIME
         * columns and a java.sql.Date otherwise; null or any other class is bound as SQL NULL with
         * the column's SQL type from the open result set.
         */
        private void setParameter(PreparedStatement ps, int index, Object object) throws SQLException
        {
            if ( object instanceof String )
                ps.setString(index, (String) object);
            else if ( object instanceof BigDecimal )
                ps.setBigDecimal(index, (BigDecimal) object);
            else if ( object instanceof Date && nDataType == DATETIME )
                ps.setTimestamp(index, new Timestamp(((Date) object).getTime()));
            else if ( object instanceof Date )
                ps.setDate(index, new java.sql.Date(((Date) object).getTime()));
            else
                ps.setNull(index, res.getMetaData().getColumnType(nColumn));
        }

        /**
         * Reads this key column at the cursor's current row, so the caller must position the
         * cursor first. A null value gives IS NULL with no parameter; otherwise it gives a
         * placeholder and appends the value, e.g. ID 5 gives "ID = ? " and adds "5". Non-key
         * columns return null.
         */
        private String getKeyFilter(Vector values) throws SQLException
        {
            String strFilter = null;
            if(strKey != null)
            {
                String keyValue = res.getString(nColumn);
                if(keyValue == null)
                    strFilter = strName + " IS NULL ";
                else
                {
                    strFilter = strName + " = ? ";
                    values.add(keyValue);
                }
            }
            return strFilter;
        }

        /**
         * Same as the Vector form, but writes the value into the SQL text as a quoted literal
         * instead of a placeholder.
         */
        protected String getKeyFilter() throws SQLException
        {
            String strFilter = null;
            if(strKey != null)
            {
                String keyValue = res.getString(nColumn);
                if(keyValue == null)
                    strFilter = strName + " IS NULL ";
                else
                    strFilter = strName + " = " + DBObject.quote(keyValue);
            }
            return strFilter;
        }

        /**
         * Also picks the editor class returned as the column class; a type outside 1..7 is stored
         * but leaves the column class unchanged.
         */
        public void setType(int type)
        {
            nDataType = type;

            switch (nDataType)
            {
                case TEXT:
                    cColumnClass = TextEditor.class;
                    break;
                case NUMBER:
                    cColumnClass = NumberEditor.class;
                    break;
                case DATE:
                    cColumnClass = DateEditor.class;
                    break;
                case DATETIME:
                    cColumnClass = DateTimeEditor.class;
                    break;
                case CENTER_TEXT:
                    cColumnClass = CenterTextEditor.class;
                    break;
                case RIGHT_TEXT:
                    cColumnClass = RightTextEditor.class;
                    break;
                case CURRENCY:
                    cColumnClass = CurrencyEditor.class;
                    break;
            }
        }

        /**
         * Reads the cursor's current row with the getter matching the data type and trims text. An
         * unknown type, or an SQLException (which is logged), yields null, which getValueAt caches
         * as a NullObject.
         */
        public Object getValue()
        {
            try
            {
                switch ( nDataType )
                {
                    case TEXT:
                    case CENTER_TEXT:
                    case RIGHT_TEXT:
                        return NString.trim(res.getString(nColumn));
                    case NUMBER:
                    case CURRENCY:
                        return res.getBigDecimal(nColumn);
                    case DATE:
                        return res.getDate(nColumn);
                    case DATETIME:
                        return res.getTimestamp(nColumn);
                }
            } catch (SQLException ex)
            {
                Debug.log(ex);
            }
            return null;
        }

        /**
         * At the request of the table, update the primary recordset
         * with the value which is being put in. Insert the value
         * directly using an active cursor, but if the driver refuses,
         * fall back to an UPDATE statement filtered on the key columns.
         */
        public void setValue(Object object)
        {
            try {
                // A value whose class does not match the type is ignored there without an
                // exception, so it never reaches the fallback.
                setValue_driver(object);
            } catch(SQLException ex)
            {
                try
                {
                    System.out.println("updateQ");
                    setValue_updateQ(object);
                } catch(SQLException ex2)
                {
                    Debug.log(ex2);
                }
            }
        }

        /**
         * Needs setTable and at least one key column; otherwise it prints an error and changes
         * nothing.
         */
        protected void setValue_updateQ(Object object) throws SQLException
        {
            String strTable  = getTable();
            Vector vKeyValues = new Vector();
            // Built from the model's key columns at the current cursor row, so the filter
            // addresses the row being edited; vKeyValues is filled in placeholder order.
            String strFilter = SQLTableModel.this.getKeyFilter(vKeyValues);

            if(strTable != null && strFilter != null)
            {
                // With table T, column NAME and key ID = 5, the statement becomes " UPDATE T SET
                // NAME = ? WHERE ID = ? ", with the value bound first and "5" second.
                String strQuery = " UPDATE " + strTable + " SET "
                                + getName() + " = ?";

                Object value = null;
                switch ( nDataType )
                {
                    case TEXT:
                    case CENTER_TEXT:
                    case RIGHT_TEXT:
                        if ( object instanceof String )
                            value = object;
                        break;
                    case NUMBER:
                    case CURRENCY:
                        if ( object instanceof BigDecimal )
                            value = object;
                        break;
                    case DATE:
                    case DATETIME:
                        if ( object instanceof Date )
                            value = object;
                        break;
                }

                // Rejects null and any class that does not match the type; setValue catches and
                // logs this exception.
                if ( value == null )
                    throw new SQLException("Invalid value for column " + getName());

                strQuery += " WHERE " + strFilter;

                PreparedStatement stmt = conn.prepareStatement(strQuery);
                setParameter(stmt, 1, value);
                // Key placeholders follow the value, so they start at index 2.
                for (int nIndex = 0; nIndex < vKeyValues.size(); nIndex++)
                    stmt.setString(nIndex + 2, (String) vKeyValues.get(nIndex));
                stmt.execute();
                stmt.close();
                // Commits, then requeries so the result set and row count reflect the change and
                // listeners redraw.
                conn.commit();
                requery();
            } else
            {
                System.out
                        .println("ERROR: SQLTableModel: Table or key(s) not defined");
            }
        }

        /**
         * Updates the column in the cursor's current row and writes it at once with updateRow. A
         * driver that can't update this result set throws SQLException, which sends setValue to
         * the UPDATE fallback.
         */
        protected void setValue_driver(Object object) throws SQLException
        {
            switch ( nDataType )
            {
                case TEXT:
                case CENTER_TEXT:
                case RIGHT_TEXT:
                    if ( object instanceof String ) {
                        res.updateString(nColumn, (String) object);
                        res.updateRow();
                    }
                    break;
                case NUMBER:
                case CURRENCY:
                    if ( object instanceof BigDecimal ) {
                        res.updateBigDecimal(nColumn, (BigDecimal) object);
                        res.updateRow();
                    }
                    break;
                case DATE:
                case DATETIME:
                    if ( object instanceof Date )
                    {
                        // The driver takes the class of the column's own SQL type.
                        if ( res.getMetaData().getColumnType(nColumn) == Types.DATE )
                            res.updateDate(nColumn, new java.sql.Date(((Date) object).getTime()));
                        else
                            res.updateTimestamp(nColumn, new Timestamp(((Date) object).getTime()));
                        res.updateRow();
                    }
                    break;
            }

        }

        public void setLabel(String label)
        {
            strLabel = label;
        }

        public String getLabel()
        {
            return strLabel;
        }

        public String getName()
        {
            return strName;
        }

        public void setColumnClass(Class columnClass)
        {
            this.cColumnClass = columnClass;
        }

        public Class getColumnClass()
        {
            return cColumnClass;
        }

        public void setEditable(boolean editable)
        {
            bEditable = editable;
        }

        public boolean isEditable()
        {
            return bEditable;
        }
    } // ColumnDefinition

    String strQuery;
    Connection conn;
    Statement stmt;
    /**
     * Shared cursor; every read and write depends on where locateRow last put it.
     */
    ResultSet res;
    /**
     * Columns by position and by trimmed upper-case name, both filled once in the constructor.
     */
    Vector vColumns = new Vector();
    Hashtable hColumns = new Hashtable();
    Vector vListeners = new Vector();
    /**
     * Target of the UPDATE and INSERT statements; while null, the UPDATE fallback only prints an
     * error.
     */
    String strTable = null;
    /**
     * Known row count: set by requery from the last row and raised as locateRow probes further.
     */
    int nRowCount = 0;
    long nCounter = 0;
    /**
     * Model row the cursor is on, or -1 when unknown; lets locateRow skip repositioning.
     */
    int nCurrentRow = -1;
    /**
     * Highest row for which a probe already fired listeners, so the same row doesn't fire twice;
     * reset by purgeCache.
     */
    int nMaxTry = -1;
    /**
     * When true, the table shows one extra row at index nRowCount for inserting.
     */
    boolean bInsertAllowed = false;

    public SQLTableModel(Connection conn, String strQuery) throws SQLException
    {
        this.conn = conn;
        this.strQuery = strQuery;

        // Must run first because the column definitions are read from the metadata of the result
        // set it opens.
        requery();

        ResultSetMetaData md = res.getMetaData();
        for (int nIndex = 0; nIndex < md.getColumnCount(); nIndex++)
        {
            // JDBC columns are 1-based, so table column nIndex maps to metadata column nIndex + 1.
            ColumnDefinition cd = new ColumnDefinition(md, nIndex + 1);
            vColumns.add(cd);
            hColumns.put(cd.getName().trim().toUpperCase(), cd);
        }
    }

    /**
     * Refires the query associated with this SQLTable (strQuery). We
     * should be able to re-query after updating this or another table,
     * otherwise the changes will not be posted when this table needs to
     * represent the changes.
     * @throws SQLException if the re-query fails.
     */
    protected void requery() throws SQLException
    {
            // stmt is null only before the first query; afterwards the old cursor and statement
            // are closed before new ones replace them.
            if(stmt != null)
            {
                res.close();
                stmt.close();

                res = null;
                stmt = null;

                nRowCount = -1;
            }
            // Scroll-insensitive so absolute can jump to any row, and updatable so setValue_driver
            // can write through the cursor.
            stmt = conn.createStatement(
                              ResultSet.TYPE_SCROLL_INSENSITIVE
                            , ResultSet.CONCUR_UPDATABLE);
            res = stmt.executeQuery(strQuery);

            // Moving to the last row counts the rows: getRow gives its 1-based number, which
            // equals the row count, or 0 for an empty result.
            res.last();
            nRowCount = res.getRow();
            res.first();
            // The cursor row is unknown to locateRow after a requery, so the next access positions it.
            nCurrentRow = -1;

            if (nRowCount < 0)
                locateRow(1);

            // The cell cache is left as is; setValueAt purges it before writing.
            fireListeners();

    }

    /**
     * Sets the editable flag of every column.
     */
    public void setAllColumnsEditable(boolean editable)
    {
        for(Enumeration keys = hColumns.keys(); keys.hasMoreElements();)
        {
            String key = (String)keys.nextElement();
            ColumnDefinition cd = getColumnDefinition(key);
            cd.setEditable(editable);
        }
    }

    public void setTable(String table)
    {
        strTable = table;
    }

    public String getTable()
    {
        return strTable;
    }

    /**
     * Joins the filters of all key columns with AND and returns null when no column is a key;
     * Hashtable order is unspecified, so the order of terms may vary.
     */
    protected String getKeyFilter() throws SQLException
    {
        String strKey = null;
        for(Enumeration keys = hColumns.keys(); keys.hasMoreElements();)
        {
            String key = (String)keys.nextElement();
            ColumnDefinition cd = getColumnDefinition(key);
            String filter = cd.getKeyFilter();
            if(filter != null)
            {
                if(strKey == null)
                    strKey = filter;
                else
                    strKey += " AND " + filter;
            }
        }
        return strKey;
    }

    /**
     * Same join with placeholders; filter and values are built in one pass, so the i-th ? matches
     * the i-th value.
     */
    private String getKeyFilter(Vector values) throws SQLException
    {
        String strKey = null;
        for(Enumeration keys = hColumns.keys(); keys.hasMoreElements();)
        {
            String key = (String)keys.nextElement();
            ColumnDefinition cd = getColumnDefinition(key);
            String filter = cd.getKeyFilter(values);
            if(filter != null)
            {
                if(strKey == null)
                    strKey = filter;
                else
                    strKey += " AND " + filter;
            }
        }
        return strKey;
    }

    public boolean getInsertAllowed()
    {
        return bInsertAllowed;
    }
    public void setInsertAllowed(boolean allowed)
    {
        bInsertAllowed = allowed;
    }

    /**
     * The extra row is the insert row; e.g. 10 query rows give 11.
     */
    public int getRowCount()
    {
        if(bInsertAllowed)
            return nRowCount + 1;
        else
            return nRowCount;
    }

    public int getColumnCount()
    {
        return vColumns.size();
    }

    public ColumnDefinition getColumnDefinition(int nCol)
    {
        return (ColumnDefinition) vColumns.get(nCol);
    }

    public ColumnDefinition getColumnDefinition(String name)
    {
        return (ColumnDefinition) hColumns.get(name.trim().toUpperCase());
    }

    public String getColumnName(int nCol)
    {
        ColumnDefinition cd = getColumnDefinition(nCol);
        return cd.getLabel();
    }

    public Class getColumnClass(int nCol)
    {
        ColumnDefinition cd = getColumnDefinition(nCol);
        return cd.getColumnClass();
    }

    public boolean isCellEditable(int nRow, int nCol)
    {
        // locateRow moves the shared cursor as a side effect.
        if ( locateRow(nRow) ) {
            ColumnDefinition cd = getColumnDefinition(nCol);
            return cd.isEditable();
        } else
        {
            // The row just past the known rows is the insert row, editable per column only when
            // inserts are allowed.
            if ( nRow == nRowCount && bInsertAllowed )
            {
                ColumnDefinition cd = getColumnDefinition(nCol);
                return cd.isEditable();
            }
        }
        return false;
    }

    /**
     * Converts the 0-based model row to JDBC's 1-based position; an SQLException is logged and
     * counts as not found.
     */
    protected boolean absolute(int nRow)
    {
        boolean found = false;
        try
        {
            found = res.absolute(nRow + 1);
        } catch (SQLException ex)
        {
            Debug.log(ex);
        }
        return found;
    }

    /**
     * Positions the cursor on a 0-based model row and returns whether it exists. Near the end of
     * the known rows it probes ahead to grow nRowCount, and fires listeners once per new highest
     * row so the table picks up the larger count.
     */
    protected boolean locateRow(int nRow)
    {
        boolean bFound = false;

        if ( nCurrentRow != nRow ) {
            // Example: with 10 known rows and nRow 9, it tries JDBC rows 10, 11 and so on, setting
            // nRowCount to 10 after the first success and stopping at the first failure or after
            // 257 tries.
            if ( nRow >= nRowCount - 1 )
            {
                boolean bExtended = false;
                // probe ahead to grow the known row count
                for ( int nIndex = 0; nIndex <= INSPECT
                        && absolute(nRow + nIndex); nIndex++ )
                {
                    nRowCount = nRow + nIndex + 1;
                    bExtended = true;
                }

                if ( bExtended && nRow > nMaxTry )
                {
                    fireListeners();
                    nMaxTry = nRow;
                }
            }

            // The probe leaves the cursor further down, so the requested row is located again; on
            // failure nCurrentRow becomes -1 so the next call repositions.
            bFound = absolute(nRow);
            nCurrentRow = bFound ? nRow : -1;

        } else
        {
            // The cursor is already on this row, so no JDBC call is needed.
            bFound = true;
        }

        return bFound;
    }

    /**
     * Reads every cell, including the insert row, through getValueAt; above 2048 cached cells the
     * cache is cleared, so on larger tables only the cells read last remain.
     */
    public void loadAllCache()
    {
        for(int nRow = 0; nRow < getRowCount(); nRow++)
        {
            for(int nCol = 0; nCol < getColumnCount(); nCol++)
            {
                getValueAt(nRow, nCol);
            }
        }
    }

    Hashtable hCache = new Hashtable();
    /**
     * Also resets nMaxTry so later probes can fire listeners again.
     */
    public void purgeCache()
    {
        hCache.clear();
        nMaxTry = -1;
    }

    public Object getValueAt(int nRow, int nCol)
    {
        // Cache key such as "3:2" for row 3, column 2.
        String strKey = nRow + ":" + nCol;
        Object value = hCache.get(strKey);

        if(value == null)
        {
            if(locateRow(nRow))
            {
                ColumnDefinition cd = getColumnDefinition(nCol);
                value = cd.getValue();
            }
            else if(nRow == nRowCount && bInsertAllowed)
            {
                ColumnDefinition cd = getColumnDefinition(nCol);
                value = cd.getKeyDefaultValue();
            }
            else
                value = null;

            // Null is stored as a NullObject so a cached null is not read again from the database;
            // it is turned back into null below.
            if(value == null)
                value = NullObject.getInstance();

            // Clears before adding, so the cache never holds more than TRIGGER_PURGE + 1 entries.
            if(hCache.size() > TRIGGER_PURGE)
                purgeCache();

            hCache.put(strKey, value);
        }

        if(value instanceof NullObject)
            value = null;

        return value;
    }

    public void setValueAt(Object object, int nRow, int nCol)
    {
        // Clears the cache first so every cell is read fresh after the write.
        purgeCache();
        // An existing row is updated by its column; any row that can't be located is treated as a
        // new row when inserts are allowed.
        if(locateRow(nRow) )
        {
            ColumnDefinition cd = getColumnDefinition(nCol);
            cd.setValue(object);
        }
        else if(bInsertAllowed)
        {
            try
            {
                String strNames  = null;
                String strValues = null;
                Vector vParamColumns = new Vector();
                Vector vParamValues  = new Vector();

                for(Enumeration keys = hColumns.keys(); keys.hasMoreElements();)
                {
                    String key = (String)keys.nextElement();
                    ColumnDefinition cd = getColumnDefinition(key);
                    // The INSERT lists every key column with a default plus the edited column;
                    // nColumn is 1-based, so it is matched against nCol + 1, and an edited key
                    // column gets the typed value instead of its default.
                    if(cd.getKeyDefaultValue() != null || nCol + 1 == cd.nColumn)
                    {
                        String strThisName = cd.getName();
                        String strThisValue = "?";

                        vParamColumns.add(cd);
                        if(nCol + 1 == cd.nColumn)
                            vParamValues.add(object);
                        else
                            vParamValues.add(cd.getKeyDefaultValue());

                        if(strNames == null)
                        {
                            strNames = strThisName;
                            strValues = strThisValue;
                        }
                        else
                        {
                            strNames += ", " + strThisName;

                            strValues += ", " + strThisValue;

                        }
                    }
                }

                // E.g. " INSERT INTO T ( ID, NAME ) VALUES (?, ?)" when ID has a default and NAME
                // was edited; the column order follows the Hashtable, and vParamColumns keeps the
                // same order.
                String strQuery = " INSERT INTO " + strTable

                                + " ( " + strNames + " ) "

                                + "VALUES "

                                + "(" + strValues + ")";

                PreparedStatement stmt = conn.prepareStatement(strQuery);
                // Binds each value through its own column, so dates and nulls use that column's
                // type.
                for (int nIndex = 0; nIndex < vParamColumns.size(); nIndex++)
                {
                    ColumnDefinition cd = (ColumnDefinition) vParamColumns.get(nIndex);
                    cd.setParameter(stmt, nIndex + 1, vParamValues.get(nIndex));
                }
                stmt.execute();
                stmt.close();
                conn.commit();
                // The requery picks up the new row, so nRowCount grows and the insert row moves
                // down one.
                requery();
            } catch(SQLException ex)
            {
                Debug.log(ex);
            }
        }
    }

    public void addTableModelListener(TableModelListener listener)
    {
        vListeners.add(listener);
    }

    public void removeTableModelListener(TableModelListener listener)
    {
        vListeners.remove(listener);
    }

    /**
     * Sends one TableModelEvent built with only the source, which tells each listener that the
     * whole table may have changed.
     */
    public void fireListeners()
    {
        if (vListeners.size() > 0)
        {
            TableModelEvent tme = new TableModelEvent(this);
            for (int nIndex = 0; nIndex < vListeners.size(); nIndex++)
            {
                TableModelListener tml = (TableModelListener) vListeners
                        .get(nIndex);
                tml.tableChanged(tme);
            }
        }
    }

}
