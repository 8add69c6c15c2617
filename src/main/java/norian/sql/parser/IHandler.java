/*
 * Callback interface for Parser: each evaluate method gets one finished statement or control line.
 * A statement is complete, and so reported, only when the next statement, a GO line or the end of
 * the file closes it.
 */
package norian.sql.parser;

import norian.sql.parser.definition.DeleteDefinition;
import norian.sql.parser.definition.InsertDefinition;
import norian.sql.parser.definition.TableDefinition;
import norian.sql.parser.definition.UpdateDefinition;

/**
 * Receives what Parser finds in a script, in script order.
 */
public interface IHandler
{
	/** A CREATE TABLE statement, called when the statement ends. */
	public void evaluateTable(TableDefinition td) throws Exception;

	/**
	 * The INSERT text as written, with the table named after INTO.
	 */
	public void evaluateInsert(InsertDefinition id) throws Exception;

	public void evaluateUpdate(UpdateDefinition ud) throws Exception;

	public void evaluateDelete(DeleteDefinition dd) throws Exception;

	/** A GO line, after the statement it ends. */
	public void evaluateGO() throws Exception;

	/** An ON ERROR line, with the rest of the line (CONTINUE or FAIL). */
	public void evaluateOnError(String strError) throws Exception;

	public void evaluateVersion(String strVersion) throws Exception;
}
