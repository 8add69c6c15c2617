/*
 * Resolves a table-like object from the first token and adds every other token's column total into
 * one BigDecimal. Format names among those tokens change the format without stopping the loop,
 * unlike Add, so the last one wins. sum handles a DynamicTable, a TableModel or a Vector,
 * recursing into a Vector's elements, and add merges each cell into the total. Because the loop
 * consumes every token, format finds none left unless the table could not be resolved.
 */
package ixraren.print.templates.functions;

import ixraren.math.BDMath;
import ixraren.math.Constants;
import ixraren.print.templates.DataSource;
import ixraren.print.templates.DynamicTable;
import ixraren.print.templates.Reference;

import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.table.TableModel;

/**
* First token is DS reference.
* Further tokens are column names to sum or format types.
* c.x sums the column x within table c
*/
public class Sum
  extends Base
{
  public static String eval(DataSource ds, Tokenizer st)
  {
    BigDecimal bd = Constants.bd0;
    String strTable = st.nextToken();
    Object oTable = Reference.getObject(ds, strTable, strTable);
    int nFormat = FDOLLAR;
    // If the table is not found, the total stays Constants.bd0 and no tokens are read, so format
    // takes the first column token as its format name.
    if (oTable != null)
    {
      while (st.hasMoreTokens())
      {
        String strColumn = st.nextToken();
        if (strColumn != null)
        {
          int nTestFormat = getFormat(strColumn);
          if (nTestFormat >= 0)
            nFormat = nTestFormat;
          else
            bd = BDMath.add(bd, sum(oTable, strColumn));
        }
      }
    }
    return format(st, bd, nFormat);
  }

  public static BigDecimal sum(Object oTable, String strColumn)
  {
    BigDecimal bd = Constants.bd0;
    if (oTable instanceof DynamicTable)
    {
      DynamicTable dt = (DynamicTable)oTable;

      // pseudo columns such as __LINENUMBER__ have negative codes; -1 is no column
      int nColumn = dt.getColumnByName(strColumn);
      // A named column, including one of the negative pseudo columns, is summed over every row.
      if (nColumn != -1)
      {
        for (int nRow = 0; nRow < dt.getRowCount(); nRow++)
          bd = add(bd, dt.getValueAt(nRow, nColumn));
      }
      else
      {
        // A dotted name such as c.x is resolved row by row through getObject. A plain name that is
        // not a column is read once as a single value from the table's data.
        if (strColumn.indexOf(".") > 0)
        {
          for (int nRow = 0; nRow < dt.getRowCount(); nRow ++)
            bd = add(bd, dt.getObject(nRow, strColumn, null));
        }
        else
          bd = add(bd, dt.getData(strColumn));
      }
    }
    else if (oTable instanceof TableModel)
    {
      TableModel model = (TableModel)oTable;
      int nColumn = -1;
      // The match is exact and case-sensitive, and with duplicate names the last matching column
      // wins.
      for (int nIndex = 0; nIndex < model.getColumnCount(); nIndex++)
        if (strColumn.equals(model.getColumnName(nIndex)))
          nColumn = nIndex;
      if (nColumn >= 0)
      {
        for (int nRow = 0; nRow < model.getRowCount(); nRow++)
          bd = add(bd, model.getValueAt(nRow, nColumn));
      }
    }
    else if (oTable instanceof Vector)
    {
      Vector v = (Vector)oTable;
      for (int nIndex = 0; nIndex < v.size(); nIndex++)
      {
        // Each Vector element is summed on its own; an element of an unsupported type adds
        // Constants.bd0.
        BigDecimal bdT = sum(v.get(nIndex), strColumn);
        bd = bd.add(bdT);
      }
    }
    return bd;
   }

  /**
  * adds the value to the passed BigDecimal
  * @param bd BigDecimal
  * @param o Object
  * @return BigDecimal
  */
  public static BigDecimal add(BigDecimal bd, Object o)
  {
    BigDecimal bdOp;
    if (o instanceof BigDecimal)
      bdOp = (BigDecimal)o;
    else if (o instanceof String)
      bdOp = BDMath.convert((String)o);
    else
      bdOp = Constants.bd0;
    // A string that BDMath.convert turns into null leaves the total unchanged, and a non-numeric
    // type adds Constants.bd0.
    if (bdOp == null)
      return bd;
    else
      return bd.add(bdOp);
  }
}
