package ixraren.sql;

/**
 * Listener to react to cell editing. It passes row and column of the edited cell.
 */
public interface DBTableListener {
  /**
   * react to a cell edit.
   * @param tm the table model
   * @param row the row of the cell
   * @param col the column of the cell
   */
  void action(DBTableModel tm, int row, int col);
}
