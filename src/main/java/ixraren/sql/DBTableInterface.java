package ixraren.sql;

/**
 * Access to the field lengths and the row DBObjects of a table.
 */
public interface DBTableInterface
{
    /**
     * field length of a cell
     * @param row the row number
     * @param col the column number
     */
    int getFieldLength(int row, int col);
    
    /**
     * return the DBObject for this row.
     * @param row the row number
     */
    DBObject getRowDBObject(int row);
}
