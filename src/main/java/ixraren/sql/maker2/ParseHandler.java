/*
 * Parser callback that turns each table definition into generated class files through a new
 * UnderbarClass bound to the package given at construction. Insert statements and GO markers are
 * accepted and ignored. Update, delete, on-error and version callbacks throw
 * UnsupportedOperationException, which reaches the parser's caller unless the parser handles it.
 */
package ixraren.sql.maker2;

import norian.sql.parser.IHandler;
import norian.sql.parser.definition.DeleteDefinition;
import norian.sql.parser.definition.InsertDefinition;
import norian.sql.parser.definition.TableDefinition;
import norian.sql.parser.definition.UpdateDefinition;

public class ParseHandler implements IHandler
{
	String strPackage;
  public ParseHandler(String strPackage)
	{
		this.strPackage=strPackage;
	}
  public void evaluateTable(TableDefinition td) throws Exception
	{ 
		System.out.println("Creating class files for "+td.getTableName());
		// A fresh UnderbarClass per table, so no generator state carries over between tables.
		UnderbarClass uc=new UnderbarClass(strPackage);   uc.createFile(td);
	}
  public void evaluateInsert(InsertDefinition id) throws Exception
	{
	}
  public void evaluateUpdate(UpdateDefinition ud) throws Exception
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
  public void evaluateDelete(DeleteDefinition dd) throws Exception
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
  public void evaluateGO() throws Exception
	{
	}
  public void evaluateOnError(java.lang.String strError) throws Exception
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
  public void evaluateVersion(java.lang.String strVersion) throws Exception
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
  
}
