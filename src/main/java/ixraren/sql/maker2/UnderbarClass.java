/*
 * Generates, from a parsed table definition, the Java source of an abstract persistence class
 * extending ixraren.sql.DBObject. createFile picks and opens the output file, and writeFile then
 * emits the whole class in one pass. That class has column constants, key and data fields,
 * constructors, accessors by name and by number, the SQL select, insert, update and delete
 * methods, typed getters and setters, and static row queries. The helper methods map a column's
 * declared SQL type to a Java type, a field-name prefix and a default expression. Every emitted
 * section must agree on those prefixes and on column order, because generated members refer to
 * each other only through names and positions built here.
 */
package ixraren.sql.maker2;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import norian.sql.parser.definition.ColumnDefinition;
import norian.sql.parser.definition.PKColumn;
import norian.sql.parser.definition.TableDefinition;

/**
 * Writes the abstract base class _TABLENAME for one table, extending ixraren.sql.DBObject. For each
 * column, the field name is its type prefix followed by the column name, and every generated
 * method must use that same name.
 */
public class UnderbarClass
{

  /**
   * The package name is used twice: as written, in the generated package declaration, and with
   * dots turned into slashes, as the output directory relative to the working directory.
   */
  String  strPackage;

  /**
   * Constructor - set package
   * @param strPackage
   */
  public UnderbarClass(String strPackage)
  {
    this.strPackage = strPackage;
  }

  /**
   * create template/base class
   * @param td
   * @throws IOException
   */
  public void createFile(TableDefinition td)
    throws IOException
  {
    //  get directory for package
    File  file = new File(strPackage.replace('.', '/'));

    //  file name
    String  strClassName = "_"+td.getTableName().toUpperCase();
    // For package a.b and table orders this gives a/b/_ORDERS.java. The directory is not created
    // here, so it must already exist, or the PrintWriter constructor throws FileNotFoundException,
    // which is an IOException. An existing file of that name is truncated. The try-with-resources
    // closes the writer, flushing the generated text, whether writeFile returns or throws.
    file = new File(file, strClassName+".java");

    //  create file
    try (PrintWriter  pw=new PrintWriter(file))
    {

      //  write contents
      writeFile(td, pw);
    }
  }

  /**
   * Write file
   * @param td
   * @param pw
   */
  void writeFile(
    TableDefinition  td,
    PrintWriter      pw)
  {
    // The upper-cased table name goes into the class name and into the literals returned by
    // getTableName and getTableNameS. Column names are used exactly as given, so a column Qty of
    // type INTEGER yields DB_COL_Qty, nQty, getQty and setQty.
    String  strTableName = td.getTableName().toUpperCase();
    String  strClassName = "_"+strTableName;

    pw.println("package "+strPackage+";");
    pw.println("");
    pw.println("/**\n"+
             " * Title:        "+strClassName+"\n"+
             " * Description:  template used to generate base class. DO NOT MODIFY THIS CLASS!\n"+
             " * Copyright:    Copyright (c) 2001-2018\n"+
             " * Company:      Example Corp.\n"+
             " * @author\n"+
             " * @version 1.0\n"+
             " */\n");
    pw.println("");
    pw.println("public abstract class "+strClassName);
    pw.println("extends ixraren.sql.DBObject");
    pw.println("{");

    //  write db column numbers
    pw.println("  // Column constants");
    // Column numbers start at 1 and follow getColumns order, which is also the order of
    // getSelectListS. So each DB_COL_ constant is the JDBC ResultSet index of that column in a
    // query built from the select list. Example: columns Id, Name and Qty give DB_COL_Id = 1,
    // DB_COL_Name = 2 and DB_COL_Qty = 3.
    int nCol=1;
    for (ColumnDefinition cd : td.getColumns())
    {
      pw.println("  public static final int DB_COL_"+cd.getColumnName()+" = "+(nCol++)+";");
    }
    pw.println("");

    //  write primary key element defs
    pw.println("  // Primary Key elements");
    // Each primary key column gets a second field named prefix plus "Key" plus column name, so an
    // INTEGER key Id gives int nKeyId. It holds the key value the object was last loaded, inserted
    // or updated with. getWhereFilter builds its condition from these fields, not from the
    // editable data fields.
    for (PKColumn pk : td.getPrimaryKeyColumns())
    {
	  ColumnDefinition cd = pk.getDefinition();
      String  strDT = toJavaDataType(cd);
      String  strPrefix = toJavaDataTypePrefix(cd);
      pw.println("  protected "+strDT+" "+strPrefix+"Key"+cd.getColumnName()+";");
    }
    pw.println("");

    //  write data element defs
    pw.println("  // Data Elements");
    // Every column, keys included, gets a data field named prefix plus column name. The column
    // named Attachment is the exception: it becomes the single field blobAttachment, a BLOBField
    // built with this object and the literal "Attachment", instead of a plain value.
    for (ColumnDefinition cd : td.getColumns())
    {
      String  strDT = toJavaDataType(cd);
      String  strPrefix = toJavaDataTypePrefix(cd);

      if (getType(cd).equals("ATTACHMENT"))
      {
        pw.println("  protected ixraren.sql.BLOBField	blobAttachment = new ixraren.sql.BLOBField(this,\"Attachment\");");
      }
      else
      {
 	    pw.println("  protected "+strDT+" "+strPrefix+cd.getColumnName()+";");
      }
    }
    // The ResultSet constructor loads the current row through set(res), which leaves the object
    // not new and not dirty. The empty constructor calls clear(null) and then clearKeys(null), so
    // date fields start from getDBTime called with a null connection.
    pw.println("");

    //  construct using current element pointed to by results set
    pw.println("  /**\n"+
             "   * Construct object from current element in results set\n"+
             "   * @param res\n"+
             "   * @throws java.sql.SQLException\n"+
             "   */\n"+
             "  public "+strClassName+"(java.sql.ResultSet res)\n"+
             "  throws java.sql.SQLException\n"+
             "  {\n"+
             "    set(res);\n"+
             "  }\n");

    //  construct empty object
    pw.println("  /**\n"+
             "   * Construct empty object\n"+
             "   * @throws java.sql.SQLException\n"+
             "   */\n"+
             "  public "+strClassName+"()\n"+
             "  throws java.sql.SQLException\n"+
             "  {\n"+
             "    clear(null);\n"+
             "    clearKeys(null);\n"+
             "  }\n");

    //  generic getters - get(String str)
    pw.println("  /**\n"+
             "   * generic getter\n"+
             "   * @param str name of field\n"+
             "   * @return \n"+
             "   */\n"+
             "  @Override\n"+
             "  public String  get(String str)\n"+
             "  {");
    // Lookup by name compares case-insensitively, with one if per column in column order, so the
    // first match wins and an unknown name falls through to return null. Text columns return the
    // field itself. INTEGER is appended to an empty string, so 0 gives "0". Dates go through
    // getD2S, and NUMERIC gives null for a null value. IMAGE and Attachment columns always give
    // null, having no text form.
    for (ColumnDefinition cd : td.getColumns())
    {
      switch(getType(cd))
      {
      case "CHAR" :
      case "VARCHAR" :
      case "TEXT" :
        pw.println("    if (str.compareToIgnoreCase(\""+cd.getColumnName()+"\")==0) return str"+cd.getColumnName()+";");
        break;
      case "INTEGER" :
        pw.println("    if (str.compareToIgnoreCase(\""+cd.getColumnName()+"\")==0) return \"\"+n"+cd.getColumnName()+";");
        break;
      case "DATETIME" :
      case "DATE" :
        pw.println("    if (str.compareToIgnoreCase(\""+cd.getColumnName()+"\")==0) return getD2S(date"+cd.getColumnName()+");");
        break;
      case "IMAGE" :
        pw.println("    if (str.compareToIgnoreCase(\""+cd.getColumnName()+"\")==0) return null;");
        break;
      case "ATTACHMENT":
        pw.println("    if (str.compareToIgnoreCase(\""+cd.getColumnName()+"\")==0) return null;");
        break;
      case "NUMERIC" :
        pw.println(
                "    if (str.compareToIgnoreCase(\""+cd.getColumnName()+"\")==0) return bd"+cd.getColumnName()+"==null ? null : bd"+cd.getColumnName()+".toString();");
        break;
      // A declared type not listed here writes a bare marker line that is not Java. The generated
      // class then fails to compile, and the error shows the column and its declared type. The
      // same marker is used in every per-type section below.
      default:
        pw.println(
                "    UNKNOWN COLUMN TYPE FOR "+cd.getColumnName()+" -> "+cd.getType());
        break;
      }
    }
    pw.println("    return null;");
    pw.println("  }");
    pw.println("");

    //  generic setters - setByName(String str, String strValue)
    pw.println("  /**\n"+
             "   * generic setter\n"+
             "   * @param str name of field\n"+
             "   * @param strValue new value of field\n"+
             "   */\n"+
             "  @Override\n"+
             "  public void  setByName(\n"+
             "    String  str,\n"+
             "    String  strValue)\n"+
             "  {");
    // Setting by name goes through the typed setters, so their change check, dirty flag and length
    // check still apply. Text is converted by intOrZero, getS2D or bdOrZero before the call.
    for (ColumnDefinition cd : td.getColumns())
    {
      switch(getType(cd))
      {
      case "CHAR" :
      case "VARCHAR" :
      case "TEXT" :
        pw.println(
                "    if (str.compareToIgnoreCase(\""+cd.getColumnName()+"\")==0) set"+cd.getColumnName()+"(strValue);");
        break;
      case "INTEGER" :
        pw.println(
                "    if (str.compareToIgnoreCase(\""+cd.getColumnName()+"\")==0) set"+cd.getColumnName()+"(intOrZero(strValue));");
        break;
      case "DATETIME" :
      case "DATE" :
        pw.println(
                "    if (str.compareToIgnoreCase(\""+cd.getColumnName()+"\")==0) set"+cd.getColumnName()+"(getS2D(strValue));");
        break;
      // IMAGE and Attachment columns emit no branch, so setByName with their names does nothing.
      case "IMAGE" :
      case "ATTACHMENT":
        break;
      case "NUMERIC" :
        pw.println(
                "    if (str.compareToIgnoreCase(\""+cd.getColumnName()+"\")==0) set"+cd.getColumnName()+"(bdOrZero(strValue));");
        break;
      default:
        pw.println(
                "      UNKNOWN COLUMN TYPE FOR "+cd.getColumnName()+" -> "+cd.getType());
        break;
      }
    }
    pw.println("  }");
    pw.println("");

    //  generic getters - get(int n)
    pw.println("  /**\n"+
             "   * generic getter\n"+
             "   * @param n column number\n"+
             "   * @return \n"+
             "   */\n"+
             "  @Override\n"+
             "  public String  get(int n)\n"+
             "  {");
    // Numbering restarts at 1 so that n matches the DB_COL_ constants. Unlike get(String), these
    // branches call the generated getters. Example: with columns Id INTEGER, Photo IMAGE and Name
    // VARCHAR, get(3) returns getName(), and get(2) matches nothing and returns null.
    nCol=1;
    for (ColumnDefinition cd : td.getColumns())
    {
      switch(getType(cd))
      {
      case "CHAR" :
      case "VARCHAR" :
      case "TEXT" :
        pw.println("    if (n == "+(nCol++)+") return get"+cd.getColumnName()+"();");
        break;
      case "INTEGER" :
        pw.println("    if (n == "+(nCol++)+") return \"\"+get"+cd.getColumnName()+"();");
        break;
      case "DATETIME" :
      case "DATE" :
        pw.println("    if (n == "+(nCol++)+") return getD2S(get"+cd.getColumnName()+"());");
        break;
      case "IMAGE" :
      case "ATTACHMENT":
        // not readable as text, but counted like the DB_COL_ constants
        nCol++;
        break;
      case "NUMERIC" :
        pw.println("    if (n == "+(nCol++)+") return get"+cd.getColumnName()+"()==null ? null : get"+cd.getColumnName()+"().toString();");
        break;
      default:
        pw.println(
                "    UNKNOWN COLUMN TYPE FOR "+cd.getColumnName()+" -> "+cd.getType());
        break;
      }
    }
    pw.println("    return null;");
    pw.println("  }");
    pw.println("");

    //  generic getters - getFieldLength(int n)
    pw.println("  /**\n"+
             "   * generic length getter\n"+
             "   * @param n column number\n"+
             "   * @return \n"+
             "   */\n"+
             "  @Override\n"+
             "  public int  getFieldLength(int n)\n"+
             "  {");
    // The length is the column's precision from the definition, written as a literal. Columns are
    // numbered from 1 as for DB_COL_, and a number outside 1 to the column count returns -1.
    nCol=1;
    for (ColumnDefinition cd : td.getColumns())
    {
      pw.println("    if (n == "+(nCol++)+") return "+cd.getPrecision()+";");
    }
    pw.println("    return -1;");
    pw.println("  }");
    pw.println("");

    //  generic getters - getFieldLength(String str)
    pw.println("  /**\n"+
             "   * return length of field\n"+
             "   * @param str\n"+
             "   * @return \n"+
             "   */\n"+
             "  @Override\n"+
             "  public int getFieldLength(String str)\n"+
             "  {");
    // The same precision values, looked up by name case-insensitively; an unknown name gives -1.
    for (ColumnDefinition cd : td.getColumns())
    {
      pw.println("    if (str.compareToIgnoreCase(\""+cd.getColumnName()+"\")==0) " +
                 "return "+cd.getPrecision()+";");
    }
    pw.println("    return -1;");
    pw.println("  }");
    pw.println("");

    //  generic setters
    pw.println("  /**\n"+
             "   * generic setter\n"+
             "   * @param n column number\n"+
             "   * @param strValue new value of field\n"+
             "   */\n"+
             "  @Override\n"+
             "  public void  set(\n"+
             "    int     n,\n"+
             "    String  strValue)\n"+
             "  {");
    // Mirrors get(int): the same 1-based numbering, with IMAGE and Attachment positions counted
    // but given no branch. It uses the same conversions as setByName, so set(n, s) and setByName
    // with that column's name behave alike.
    nCol=1;
    for (ColumnDefinition cd : td.getColumns())
    {
      switch(getType(cd))
      {
      case "CHAR" :
      case "VARCHAR" :
      case "TEXT" :
        pw.println("    if (n == "+(nCol++)+") set"+cd.getColumnName()+"(strValue);");
        break;
      case "INTEGER" :
        pw.println("    if (n == "+(nCol++)+") set"+cd.getColumnName()+"(intOrZero(strValue));");
        break;
      case "DATETIME" :
      case "DATE" :
        pw.println("    if (n == "+(nCol++)+") set"+cd.getColumnName()+"(getS2D(strValue));");
        break;
      case "IMAGE" :
      case "ATTACHMENT":
        // not readable as text, but counted like the DB_COL_ constants
        nCol++;
        break;
      case "NUMERIC" :
        pw.println("    if (n == "+(nCol++)+") set"+cd.getColumnName()+"(bdOrZero(strValue));");
        break;
      default:
        pw.println("      UNKNOWN COLUMN TYPE FOR "+cd.getColumnName()+" -> "+cd.getType());
        break;
      }
    }
    pw.println("  }");
    pw.println("");

    //  get select list
    pw.println("  /**\n"+
             "   * return select list\n"+
             "   * @return \n"+
             "   */\n"+
             "  @Override\n"+
             "  public String getSelectList()\n"+
             "  {\n"+
             "    return getSelectListS();\n"+
             "  }\n");

    //  get static select list
    pw.print("  /**\n"+
             "   * return select list\n"+
             "   * @return \n"+
             "   */\n"+
             "  public static String getSelectListS()\n"+
             "  {\n"+
             "    return conditionSelectListS(\"");
    // The static select list names every column, Attachment included, upper-cased and in
    // getColumns order, joined by commas; nCol serves only as a first-item flag here.
    // set(ResultSet) relies on this order when it reads columns by position. Reserved names go
    // through prepColumnName.
    nCol=0;
    for (ColumnDefinition cd : td.getColumns())
    {
      if (nCol > 0) pw.print(",");

      pw.print(prepColumnName(cd.getColumnName().toUpperCase()));
      nCol += 1;
    }
    // Closes the string literal passed to conditionSelectListS and ends the generated return
    // statement.
    pw.println("\");");
    pw.println("  }");
    pw.println("");

    //  table name accessor
    pw.println("  /**\n"+
             "   * return table name\n"+
             "   * @return \n"+
             "   */\n"+
             "  @Override\n"+
             "  public String getTableName()\n"+
             "  {\n"+
             "    return \""+strTableName+"\";\n"+
             "  }\n");
    pw.println("");

    //  static table name accessor
    pw.println("  /**\n"+
             "   * return table name\n"+
             "   * @return \n"+
             "   */\n"+
             "  public static String getTableNameS()\n"+
             "  {\n"+
             "    return \""+strTableName+"\";\n"+
             "  }\n");
    pw.println("");

    //  clear
    pw.println("  /**\n"+
             "   * clear all member variables\n"+
             "   * @param conn\n"+
             "   * @throws java.sql.SQLException\n"+
             "   */\n"+
             "  @Override\n"+
             "  public void  clear(java.sql.Connection conn)\n"+
             "  throws java.sql.SQLException\n"+
             "  {\n"+
             "    bNew = true;");
    // The generated clear marks the object new and resets each data field to its type default: an
    // empty string, 0, getDBTime(conn), an empty byte array or BigDecimal.ZERO. For Attachment it
    // builds a fresh BLOBField. Key fields are not touched, and neither is bDirty.
    for (ColumnDefinition cd : td.getColumns())
    {
      //  blob is a special case
      if (getType(cd).equals("ATTACHMENT"))
      {
        pw.println("    blobAttachment = new ixraren.sql.BLOBField(this,\"Attachment\");");
      }
      else
      {
        String  strPrefix = toJavaDataTypePrefix(cd);
        String  strDefault = toJavaDataTypeDefault(cd);
        pw.println("    "+strPrefix+cd.getColumnName()+" = "+strDefault+";");
      }
    }
    pw.println("  }");
    pw.println("");

    //  clear keys
    pw.println("  /**\n"+
             "   * clear all member variables\n"+
             "   * @param conn\n"+
             "   * @throws java.sql.SQLException\n"+
             "   */\n"+
             "  @Override\n"+
             "  public void  clearKeys(java.sql.Connection conn)\n"+
             "  throws java.sql.SQLException\n"+
             "  {\n"+
             "    bNew = true;");
    // clearKeys also marks the object new. For each primary key column it writes the type default
    // into the field named prefix plus column name.
    for (PKColumn pk: td.getPrimaryKeyColumns())
    {
      ColumnDefinition cd = pk.getDefinition();
      String  strPrefix = toJavaDataTypePrefix(cd);
      String  strDefault = toJavaDataTypeDefault(cd);
      pw.println("    "+strPrefix+cd.getColumnName()+" = "+strDefault+";");
    }
    pw.println("  }");
    pw.println("");

    //  set with current element pointed to by results set
    pw.println("  /**\n"+
             "   * set member variables to current row in jdbc results set\n"+
             "   * @param res\n"+
             "   * @throws java.sql.SQLException\n"+
             "   */\n"+
             "  @Override\n"+
             "  public void  set(java.sql.ResultSet res)\n"+
             "  throws java.sql.SQLException\n"+
             "  {\n"+
             "    bNew = false;\n"+
             "    bDirty = false;");

    // Columns are read by position, and nCol advances once per column, even for Attachment, which
    // reads nothing, so the index stays aligned with getSelectListS. Text values are right-trimmed
    // when not null, so padded CHAR values come back without trailing spaces. INTEGER uses getInt,
    // which yields 0 for SQL NULL; dates use getTimestamp, and IMAGE goes through getBLOB.
    nCol=1;
    for (ColumnDefinition cd : td.getColumns())
    {
      switch(getType(cd))
      {
      case "CHAR" :
      case "VARCHAR" :
      case "TEXT" :
        pw.println("    str"+cd.getColumnName()+" = res.getString("+nCol+");");
        pw.println("    if (str"+cd.getColumnName()+" != null) str"+cd.getColumnName()+" = ixraren.util.StringExtras.rtrim(str"+cd.getColumnName()+");");
        break;
      case "INTEGER" :
        pw.println("    n"+cd.getColumnName()+" = res.getInt("+nCol+");");
        break;
      case "DATETIME" :
      case "DATE" :
        pw.println("    date"+cd.getColumnName()+" = res.getTimestamp("+nCol+");");
        break;
      case "IMAGE" :
        pw.println("    byte"+cd.getColumnName()+" = getBLOB(res,"+nCol+");");
        break;
      case "ATTACHMENT":
        //  blob is a special case
        break;
      case "NUMERIC" :
        pw.println("    bd"+cd.getColumnName()+" = res.getBigDecimal("+nCol+");");
        break;
      default:
        pw.println("    UNKNOWN COLUMN TYPE FOR "+cd.getColumnName()+" -> "+cd.getType());
        break;
      }
      nCol += 1;
    }

    //  set primary key values
    for (PKColumn pk : td.getPrimaryKeyColumns())
    {
      // Once the row is read, each key field is copied from its data field, so later update and
      // delete calls address the row just loaded. The generated set has already cleared bNew and
      // bDirty before reading.
      ColumnDefinition cd = pk.getDefinition();
      String  strPrefix = toJavaDataTypePrefix(cd);
      String  strKeyVariable = strPrefix+"Key"+cd.getColumnName();
      String  strVariable = strPrefix+cd.getColumnName();
      pw.println("    "+strKeyVariable+" = "+strVariable+";");
    }

    pw.println("  }");
    pw.println("");

    //  copy all fields
    pw.println("  /**\n"+
             "   * create copy\n"+
             "   * @param obj\n"+
             "   */\n"+
             "  public void copyAll("+strClassName+" obj)\n"+
             "  {");
    // Every column's field is assigned directly from another instance of the same class, including
    // blobAttachment, since its prefix blob plus Attachment forms that name. The two objects
    // therefore share the same String, Date, array and BLOBField references afterwards. Key
    // fields, bNew and bDirty are not copied.
    for (ColumnDefinition cd : td.getColumns())
    {
      String  strPrefix = toJavaDataTypePrefix(cd);
      String  strVariable = strPrefix+cd.getColumnName();
      pw.println("    this."+strVariable+" = obj."+strVariable+";");
    }
    pw.println("  }");
    pw.println("");

    //  insert
    pw.println("  /**\n"+
             "   * insert\n"+
             "   * @param conn\n"+
             "   * @throws java.sql.SQLException\n"+
             "   */\n"+
             "  @Override\n"+
             "  public void  insert(java.sql.Connection conn)\n"+
             "  throws java.sql.SQLException\n"+
             "  {\n"+
             "    preInsert(conn);");

    // The INSERT names every column except Attachment, in column order, followed by one ? per
    // named column. Both loops use the same filter, so the counts agree. Example: columns Id, Name
    // and Attachment produce "INSERT INTO " + getTableName() + "(" +
    // conditionSelectListS("ID,NAME") + ")VALUES(?,?)".
    pw.print(
            "    String    strQuery = \"INSERT INTO \" + getTableName() + \"(");

    //  build string for list of all elements with commas separating them
    pw.print("\"+conditionSelectListS(\"");
    nCol=0;
    for (ColumnDefinition cd : td.getColumns())
    {
      if (!getType(cd).equals("ATTACHMENT"))
      {
        if (nCol > 0) pw.print(",");

        pw.print(prepColumnName(cd.getColumnName().toUpperCase()));
        nCol += 1;
      }
    }

    //  values
    pw.print("\")+\")VALUES(");
    nCol=0;
    for (ColumnDefinition cd : td.getColumns())
    {
      if (!getType(cd).equals("ATTACHMENT"))
      {
        if (nCol > 0) pw.print(",");

        pw.print("?");
        nCol += 1;
      }
    }
    pw.println(")\";");
    // The generated try-with-resources closes the PreparedStatement after execute, and also when
    // it throws. The key copy and attachment save written after the block run only when execute
    // succeeded.
    pw.println("    try(java.sql.PreparedStatement stmt = conn.prepareStatement(strQuery))\n    {");

    // Parameter indexes start at 1 and advance only for bound columns, so they match the ?
    // positions. Attachment binds nothing and is written afterwards by blobAttachment.save(conn).
    // Dates become a Timestamp, with null kept as null. NUMERIC values pass through doBDRounding
    // with the column name, precision and scale.
    nCol=1;
    boolean  bHasAttachment = false;
    for (ColumnDefinition cd : td.getColumns())
    {
      switch(getType(cd))
      {
      case "CHAR" :
      case "VARCHAR" :
      case "TEXT" :
        pw.println("      stmt.setString("+nCol+",str"+cd.getColumnName()+");");
        nCol += 1;
        break;
      case "INTEGER" :
        pw.println("      stmt.setInt("+nCol+",n"+cd.getColumnName()+");");
        nCol += 1;
        break;
      case "DATETIME" :
      case "DATE" :
        {
          String  strDateVariable = "date"+cd.getColumnName();
          pw.println(
                  "      stmt.setTimestamp("+nCol+","+strDateVariable+"==null ? null : new java.sql.Timestamp("+strDateVariable+".getTime()));");
        }
        nCol += 1;
        break;
      case "IMAGE" :
        pw.println(
                "      stmt.setBytes("+nCol+", byte"+cd.getColumnName()+");");
        nCol += 1;
        break;
      case "ATTACHMENT":
        //  blobs are special case
        bHasAttachment = true;
        break;
      case "NUMERIC" :
        pw.println(
                "      stmt.setBigDecimal("+nCol+",doBDRounding(\""+cd.getColumnName()+"\",bd"+cd.getColumnName()+","+cd.getPrecision()+","+cd.getScale()+"));");
        nCol += 1;
        break;
      default:
        pw.println(
                "      UNKNOWN COLUMN TYPE FOR "+cd.getColumnName()+" -> "+cd.getType());
        break;
      }
    }
    pw.println("      stmt.execute();");
    pw.println("    }");

    //  set primary key values
    for (PKColumn pk : td.getPrimaryKeyColumns())
    {
	  // After the insert, each key field takes its data field's value, so the object can be
	  // updated or deleted at once. This happens before the attachment is saved.
	  ColumnDefinition cd = pk.getDefinition();
      String  strPrefix = toJavaDataTypePrefix(cd);
      String  strKeyVariable = strPrefix+"Key"+cd.getColumnName();
      String  strVariable = strPrefix+cd.getColumnName();
      pw.println("    "+strKeyVariable+" = "+strVariable+";");
    }

    //  blob if necessary
    if (bHasAttachment) pw.println("    blobAttachment.save(conn);");

    // The flags are cleared and postInsert is called only after every write has succeeded. An
    // SQLException therefore leaves bNew and bDirty as they were. preInsert runs before the SQL
    // text and parameters are produced, so the field values it leaves are the ones written.
    pw.println("    bDirty = false;\n"+
               "    bNew = false;\n"+
               "    postInsert(conn);\n"+
               "  }");
    pw.println("");

    //  update
    pw.println("  /**\n"+
             "   * update\n"+
             "   * @param conn\n"+
             "   * @throws java.sql.SQLException\n"+
             "   */\n"+
             "  @Override\n"+
             "  public void  update(java.sql.Connection conn)\n"+
             "  throws java.sql.SQLException\n"+
             "  {\n"+
             "    preUpdate(conn);\n"+
             "\n"+
             "    String    strQuery = \"UPDATE \" + getTableName() + \" SET \" + ");

    // The SET clause pairs each non-Attachment column with =?, in column order, for example
    // ID=?,NAME=?. The trailing space inside the literal separates it from the " WHERE ..." text
    // that getWhereFilter returns.
    nCol=0;
    pw.print("      conditionSelectListS(\"");
    for (ColumnDefinition cd : td.getColumns())
    {
      if (!getType(cd).equals("ATTACHMENT"))
      {
        if (nCol > 0) pw.print(",");

        pw.print(prepColumnName(cd.getColumnName().toUpperCase())+"=?");
        nCol += 1;
      }
    }
    pw.println(" \")");
    // The row is chosen by the key values as loaded, inserted or last updated, so an update that
    // changes a key column writes those changes to the row found under the old key.
    pw.println("      + getWhereFilter(conn);");
    pw.println("    try(java.sql.PreparedStatement stmt = conn.prepareStatement(strQuery))\n    {");
    // Parameters are bound exactly as in insert, in SET-list order. The WHERE text is built with
    // quote(conn, ...) rather than placeholders, so no parameters follow the SET values.
    nCol=1;
    bHasAttachment = false;
    for (ColumnDefinition cd : td.getColumns())
    {
      switch(getType(cd))
      {
      case "CHAR" :
      case "VARCHAR" :
      case "TEXT" :
        pw.println("      stmt.setString("+nCol+",str"+cd.getColumnName()+");");
        nCol += 1;
        break;
      case "INTEGER" :
        pw.println("      stmt.setInt("+nCol+",n"+cd.getColumnName()+");");
        nCol += 1;
        break;
      case "DATETIME" :
      case "DATE" :
        {
          String  strDateVariable = "date"+cd.getColumnName();
          pw.println(
                  "      stmt.setTimestamp("+nCol+","+strDateVariable+"==null ? null : new java.sql.Timestamp("+strDateVariable+".getTime()));");
        }
        nCol += 1;
        break;
      case "IMAGE" :
        pw.println(
                "      stmt.setBytes("+nCol+", byte"+cd.getColumnName()+");");
        nCol += 1;
        break;
      case "ATTACHMENT":
        bHasAttachment = true;
        break;
      case "NUMERIC" :
        pw.println(
                "      stmt.setBigDecimal("+nCol+",doBDRounding(\""+cd.getColumnName()+"\",bd"+cd.getColumnName()+","+cd.getPrecision()+","+cd.getScale()+"));");
        nCol += 1;
        break;
      default:
        pw.println(
                "      UNKNOWN COLUMN TYPE FOR "+cd.getColumnName()+" -> "+cd.getType());
        break;
      }
    }
    pw.println("      stmt.execute();");
    // Once execute succeeds, the object is marked clean and each key field is refreshed from its
    // data field, so the next update finds the row under any changed key values. update never
    // changes bNew.
    pw.println("      bDirty = false;");
    for (PKColumn pk : td.getPrimaryKeyColumns())
    {
      ColumnDefinition cd = pk.getDefinition();
      String  strPrefix = toJavaDataTypePrefix(cd);
      pw.println("      "+strPrefix+"Key"+cd.getColumnName()+" = "+strPrefix+cd.getColumnName()+";");
    }
    pw.println("    }");

    //  blob if necessary
    if (bHasAttachment) pw.println("    blobAttachment.save(conn);");

    // postUpdate runs last, after the attachment save.
    pw.println("    postUpdate(conn);");
    pw.println("  }");
    pw.println("");

    //  get where filter
    pw.println("  /**\n"+
             "   * select/update filter\n"+
             "   * @param conn\n"+
             "   * @return \n"+
             "   */\n"+
             "  @Override\n"+
             "  public String getWhereFilter(java.sql.Connection conn)\n"+
             "  {\n"+
             "    String strQuery = ");

    // The condition joins one "column = quoted key field" term per primary key column with AND.
    // Example: " WHERE Id = " + quote(conn,nKeyId) + " AND Code = " + quote(conn,strKeyCode).
    // Column names appear as given here, not upper-cased and not passed through prepColumnName.
    // The text starts with a space, so callers append it directly after the table name or the SET
    // list.
    nCol=0;
    for (PKColumn pk : td.getPrimaryKeyColumns())
    {
      if (nCol == 0)
      {
        pw.print("      \" WHERE ");
      }
      else
      {
        pw.print("\n      + \" AND ");
      }

      ColumnDefinition cd = pk.getDefinition();
      String  strPrefix = toJavaDataTypePrefix(cd);
      toJavaDataTypeDefault(cd);
      pw.print(cd.getColumnName()+" = \" + quote(conn,"+strPrefix+"Key"+cd.getColumnName()+")");
      nCol += 1;
    }
    pw.println(";");
    pw.println("    return strQuery;");
    pw.println("  }");
    pw.println("");

    //  delete
    pw.println("  /**\n"+
             "   * delete\n"+
             "   * @param conn\n"+
             "   * @throws java.sql.SQLException\n"+
             "   */\n"+
             "  @Override\n"+
             "  public void  delete(java.sql.Connection conn)\n"+
             "  throws java.sql.SQLException\n"+
             "  {\n"+
             "    preDelete(conn);\n"+
             "\n"+
             "    String    strQuery = \"DELETE FROM \" + getTableName() +\n"+
             "      getWhereFilter(conn);\n"+
             "\n"+
             "    try(java.sql.Statement stmt = conn.createStatement();)\n    {\n      stmt.execute(strQuery);\n    }\n"+
             "    bDirty = false;\n"+
             "    postDelete(conn);\n"+
             "  }");
    // The generated delete runs DELETE FROM plus the table name and getWhereFilter through a plain
    // Statement. It therefore removes the row addressed by the key fields, not by the current data
    // fields. It clears bDirty but leaves bNew unchanged.
    pw.println("");

    //  output accessors
    for (ColumnDefinition cd : td.getColumns())
    {
      // Each getter returns its field directly. For Attachment, two methods are written instead:
      // getAttachment and getAttachmentFile. They read bytes or a file through blobAttachment,
      // need a connection, and declare Exception.
      switch(getType(cd))
      {
      case "CHAR" :
      case "VARCHAR" :
      case "TEXT" :
        pw.println(
                "  public String get"+cd.getColumnName()+"() \n"+
                "  {\n"+
                "    return str"+cd.getColumnName()+";\n"+
                "  }");
        break;
      case "INTEGER" :
        pw.println(
                "  public int get"+cd.getColumnName()+"() \n"+
                "  {\n"+
                "    return n"+cd.getColumnName()+";\n"+
                "  }");
        break;
      case "DATETIME" :
      case "DATE" :
        pw.println(
                "  public java.util.Date get"+cd.getColumnName()+"() \n"+
                "  {\n"+
                "    return date"+cd.getColumnName()+";\n"+
                "  }");
        break;
      case "IMAGE" :
        pw.println(
                "  public byte[] get"+cd.getColumnName()+"() \n"+
                "  {\n"+
                "    return byte"+cd.getColumnName()+";\n"+
                "  }");
        break;
      case "ATTACHMENT":
        pw.println(
                "    public byte[] getAttachment(java.sql.Connection conn)\n"+
                "  throws Exception\n"+
                "  {\n"+
                "    return this.blobAttachment.getBytes(conn);\n"+
                "  }");
        pw.println(
                "    public java.io.File getAttachmentFile(java.sql.Connection conn, String strFileName)\n"+
                "  throws Exception\n"+
                "  {\n"+
                "    return this.blobAttachment.getFile(conn, strFileName);\n"+
                "  }");
        break;
      case "NUMERIC" :
        pw.println(
                "  public java.math.BigDecimal get"+cd.getColumnName()+"() \n"+
                "  {\n"+
                "    return bd"+cd.getColumnName()+";\n"+
                "  }");
        break;
      default:
        pw.println(
                "      UNKNOWN COLUMN TYPE FOR "+cd.getColumnName()+" -> "+cd.getType());
        break;
      }
      nCol += 1;
    }
    pw.println("");

    //  output mutators
    for (ColumnDefinition cd : td.getColumns())
    {
      // Setters assign the value and set bDirty only when it differs, using isChange for objects
      // and != for int, so setting an equal value keeps the object clean. Text passes through
      // testLenAndSet with the column precision as the limit. The two Attachment setters always
      // mark the object dirty.
      switch(getType(cd))
      {
      case "CHAR" :
      case "VARCHAR" :
      case "TEXT" :

        pw.println(
                "  public void set"+cd.getColumnName()+"(String str"+cd.getColumnName()+") \n"+
                "  {\n"+
                "    if (isChange(this.str"+
                "" + cd.getColumnName() + ",str"+cd.getColumnName()+"))\n"+
                "    {\n"+
                "      this.str"+cd.getColumnName()+" = testLenAndSet(str"+cd.getColumnName()+","+cd.getPrecision()+");\n"+
                "      bDirty = true;\n"+
                "    }\n"+
                "  }");
        break;
      case "INTEGER" :
        pw.println(
                "  public void set"+cd.getColumnName()+"(int n"+cd.getColumnName()+") \n"+
                "  {\n"+
                "    if (this.n"+cd.getColumnName()+" != n"+cd.getColumnName()+")\n    {\n"+
                        "      this.n"+cd.getColumnName()+" = n"+cd.getColumnName()+";\n"+
                        "      bDirty = true;\n"+
                        "    }\n"+
                        "  }");
        break;
      case "DATETIME" :
      case "DATE" :
        pw.println(
                "  public void set"+cd.getColumnName()+"(java.util.Date date"+cd.getColumnName()+") \n"+
                "  {\n"+
                "    if (isChange(this.date"+cd.getColumnName()+",date"+cd.getColumnName()+"))\n"+
                "    {\n"+
                "      this.date"+cd.getColumnName()+" = date"+cd.getColumnName()+";\n"+
                "      bDirty = true;\n"+
                "    }\n"+
                "  }");
        break;
      case "IMAGE" :
        pw.println(
                "  public void set"+cd.getColumnName()+"(byte[] byte"+cd.getColumnName()+") \n"+
                "  {\n"+
                "    if (isChange(this.byte"+cd.getColumnName()+",byte"+cd.getColumnName()+"))\n"+
                "    {\n"+
                "      this.byte"+cd.getColumnName()+" = byte"+cd.getColumnName()+";\n"+
                "      bDirty = true;\n"+
                "    }\n"+
                "  }");
        break;
      case "ATTACHMENT":
        pw.println(
                "  public void setAttachment(byte bytes[])\n"+
                "  {\n"+
                "    this.blobAttachment.set(bytes);\n"+
                "    bDirty=true;\n"+
                "  }");
        pw.println(
                "  public void setAttachment(java.io.File file)\n"+
                "  {\n"+
                "    this.blobAttachment.set(file);\n"+
                "    bDirty=true;\n"+
                "  }");
        break;
      case "NUMERIC" :
        pw.println(
                "  public void set"+cd.getColumnName()+"(java.math.BigDecimal bd"+cd.getColumnName()+") \n"+
                "  {\n"+
                "    if (isChange(this.bd"+cd.getColumnName()+",bd"+cd.getColumnName()+"))\n    {\n"+
                "      this.bd"+cd.getColumnName()+" = bd"+cd.getColumnName()+";\n"+
                "      bDirty = true;\n"+
                "    }\n"+
                "  }");
        break;
      default:
        pw.println(
                "      UNKNOWN COLUMN TYPE FOR "+cd.getColumnName()+" -> "+cd.getType());
        break;
      }

      nCol += 1;
    }
    pw.println("");

    //  get all rows
    pw.println("  /**\n"+
             "   * build results set with all rows in DBMS\n"+
             "   * @param conn\n"+
             "   * @return\n"+
             "   * @throws java.sql.SQLException \n"+
             "   */\n"+
             "  public static java.sql.ResultSet  getAllRowsR(java.sql.Connection conn)\n"+
             "  throws java.sql.SQLException\n"+
             "  {\n"+
             "    java.sql.Statement  stmt = conn.createStatement();\n"+
             "    String  strQuery = \"SELECT \" + getSelectListS()\n"+
             "      + \" FROM \" + getTableNameS();\n"+
             "    return stmt.executeQuery(strQuery);\n"+
             "  }");
    // getAllRowsR returns the result of a SELECT of the full select list with no filter. Its
    // Statement is not closed in the generated method, since closing it would also close the
    // returned ResultSet.
    pw.println("");

    //  select matching row
    pw.print("  /**\n"+
             "   * build results set with matching row\n"+
             "   * @param conn\n"+
             "   * @return\n" +
             "   * @throws java.sql.SQLException \n"+
             "   */\n"+
             "  public static java.sql.ResultSet  getMatchingRowsR(\n"+
             "    java.sql.Connection conn");

    // getMatchingRowsR takes one parameter per primary key column after the connection. Each is
    // typed and named like the data field, so an INTEGER key Id becomes int nId.
    for (PKColumn pk : td.getPrimaryKeyColumns())
    {
	  pw.print(",\n");
      ColumnDefinition cd = pk.getDefinition();
      String  strDT = toJavaDataType(cd);
      String  strPrefix = toJavaDataTypePrefix(cd);
      pw.print("    "+strDT+" "+strPrefix+cd.getColumnName());
    }
    pw.println(")");
    pw.println("  throws java.sql.SQLException\n"+
             "  {\n"+
             "    String  strWhere = \" WHERE \";\n"+
             "    String  strQuery = \"SELECT \" + getSelectListS()\n"+
             "      + \" FROM \" + getTableNameS();");

    // Each key appends "column = quote(conn, value)" after strWhere, which starts as " WHERE " and
    // becomes " AND " after the first term. CHAR and VARCHAR keys are skipped when null and so act
    // as wildcards. If every key is a null string, the query has no WHERE and returns all rows.
    // Keys of other types, TEXT included, always filter.
    for (PKColumn pk : td.getPrimaryKeyColumns())
    {
	  ColumnDefinition cd = pk.getDefinition();
      String  strPrefix = toJavaDataTypePrefix(cd);

      //  char/varchar keys only filter when not null

      if (getType(cd).equals("CHAR")
          || getType(cd).equals("VARCHAR"))
      {
        pw.println("    if ("+strPrefix+cd.getColumnName()+" != null)");
        pw.println("    {");
        pw.println("      strQuery += strWhere + \" "+
                   cd.getColumnName()+" = \" + quote(conn,"+strPrefix+cd.getColumnName()+");");
        pw.println("      strWhere=\" AND \";");
        pw.println("    }");
      }

      //  all others always filter
      else
      {
        pw.println("    strQuery += strWhere + \" "+
                   cd.getColumnName()+" = \" + quote(conn,"+strPrefix+cd.getColumnName()+");");
        pw.println("    strWhere=\" AND \";");
      }

      nCol += 1;
    }
    pw.println("    java.sql.Statement  stmt = conn.createStatement();\n"+
               "    return stmt.executeQuery(strQuery);\n"+
               "  }");

    //  done
    pw.println("}");
  }

  /**
   * return data type prefix
   * @param cd column definition
   * @return prefix, i.e, for integer use "n"
   */
  String toJavaDataTypePrefix(ColumnDefinition cd)
  {
    // These prefixes must match the ones writeFile hard-codes in its per-type sections (str, n,
    // date, byte, bd), because generated code names each field through both paths. Attachment's
    // blob prefix yields blobAttachment, the specially declared field. An unknown type yields
    // UNK{type}, which is not a valid Java identifier.
    String  strDBType = getType(cd);
    String  prefix;

    //  data type
    switch(strDBType.toUpperCase())
    {
    case "CHAR" :
    case "VARCHAR" :
    case "TEXT" :
      prefix = "str";
      break;
    case "INTEGER" :
      prefix = "n";
      break;
    case "DATETIME" :
    case "DATE" :
      prefix = "date";
      break;
    case "IMAGE" :
      prefix = "byte";
      break;
    case "ATTACHMENT":
      prefix = "blob";
      break;
    case "NUMERIC" :
      prefix = "bd";
      break;
    default:
      prefix = "UNK{"+strDBType+"}";
      break;
    }

    //  done
    return prefix;
  }

  /**
   * return data type
   * @param cd column definition
   * @return type, i.e, for integer return "int"
   */
  String toJavaDataType(ColumnDefinition cd)
  {
    // This gives the Java type of a generated field or parameter. There is no ATTACHMENT case,
    // because writeFile declares the Attachment field itself as a BLOBField instead of asking for
    // its type here.
    String  strDBType = getType(cd);
    String  javaType;
    //  data type
    switch(strDBType.toUpperCase())
    {
    case "CHAR" :
    case "VARCHAR" :
    case "TEXT" :
      javaType = "String";
      break;
    case "INTEGER" :
      javaType = "int";
      break;
    case "DATETIME" :
    case "DATE" :
      javaType = "java.util.Date";
      break;
    case "IMAGE" :
      javaType = "byte[]";
      break;
    case "NUMERIC" :
      javaType = "java.math.BigDecimal";
      break;
    default:
      javaType = "UNK{"+strDBType+"}";
      break;
    }

    //  done
    return javaType;
  }

  /**
   * return data type default
   * @param cd column definition
   * @return default value, i.e, for integer return "0"
   */
  String toJavaDataTypeDefault(ColumnDefinition cd)
  {
    // Default expressions are written into clear and clearKeys. getDBTime(conn) refers to the conn
    // parameter those generated methods declare. There is no ATTACHMENT case, because clear builds
    // a new BLOBField for that column instead.
    String  strDBType = getType(cd);
    String defaultValue;
    //  data type
    switch(strDBType)
    {
    case "CHAR" :
    case "VARCHAR" :
    case "TEXT" :
      defaultValue = "\"\"";
      break;
    case "INTEGER" :
      defaultValue = "0";
      break;
    case "DATETIME" :
    case "DATE" :
      defaultValue = "getDBTime(conn)";
      break;
    case "IMAGE" :
      defaultValue = "new byte[0]";
      break;
    case "NUMERIC" :
      defaultValue = "java.math.BigDecimal.ZERO";
      break;
    default:
      defaultValue = "UNK{"+strDBType+"}";
      break;
    }

    //  done
    return defaultValue;
  }

  /**
   * true type
   * @param cd
   * @return true type ("ATTACHMENT" for the column named Attachment)
   */
  String getType(ColumnDefinition cd)
  {
    // Only a column named exactly Attachment, compared case-sensitively, is treated as ATTACHMENT,
    // whatever its declared type; a column named attachment keeps its declared type. Every other
    // column's declared type is upper-cased, so varchar and VARCHAR select the same branches
    // throughout.
    String type;
    if (cd.getColumnName().equals("Attachment"))
    {
      type = "ATTACHMENT";
    }
    else
    {
      type = cd.getType().toUpperCase();
    }
    //  done
    return type;
  }

  /**
   * replace reserved names with quoted variants
   * for certain column names
   * @param str
   * @return
   */
  String prepColumnName(String str)
  {
		// Only COUNT, DEFAULT and KILL are wrapped, matched case-insensitively. The quotes carry
		// backslashes because the result is written inside a Java string literal in generated
		// code. So a column count becomes "COUNT" in the SQL the generated class builds, while
		// every other name passes through unchanged.
		if (str.equalsIgnoreCase("COUNT")
		    || str.equalsIgnoreCase("DEFAULT")
        || str.equalsIgnoreCase("KILL"))
    {
			str = "\\\""+str.toUpperCase()+"\\\"";
		}

		return str;
  }
}
