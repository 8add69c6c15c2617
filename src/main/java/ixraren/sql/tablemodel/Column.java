/*
 * Describes one table column: header name, field number, whether it may be edited, and the class
 * reported for it, String.class unless set. Every member is a plain getter or setter.
 */
package ixraren.sql.tablemodel;

public class Column
{
  String strName;
  int nField;
  boolean bEditable;
  Class classEditor = String.class;
  
  public Column(String strName, int nField, boolean bEditable)
  {
    this.strName = strName;
    this.nField = nField;
    this.bEditable = bEditable;
  }
  public Class getColumnClass() { return classEditor; }
  public void setColumnClass(Class c) { classEditor = c; }
  
  public String getName() { return strName; }
  public void setName(String str) { strName = str; }
  
  public boolean isEditable() { return bEditable; }
  public void setEditable(boolean b) { bEditable = b; }

  public int getField() { return nField; }
  public void setField(int n) { nField = n; }
}
