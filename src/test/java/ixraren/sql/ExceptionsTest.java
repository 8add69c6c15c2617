/*
 * Passes Exceptions.isDuplicateKey several duplicate-key messages, each worded as a different
 * driver words it and one of them in French, plus one unrelated error that must not match.
 */
package ixraren.sql;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class ExceptionsTest
{
	/** The duplicate-key texts of the drivers it knows, and another error. */
	@Test
	void knowsDuplicateKeyTexts()
	{
		assertTrue(Exceptions.isDuplicateKey(new SQLException("Primary key for table 'ORDERS' is not unique")));
		assertTrue(Exceptions.isDuplicateKey(new SQLException("Violation of PRIMARY KEY constraint 'PK_ORDERS'.")));
		assertTrue(Exceptions.isDuplicateKey(new SQLException("ORA-00001: unique constraint (APP.PK_ORDERS) violated")));
		assertTrue(Exceptions.isDuplicateKey(new SQLException("La clé primaire de la table 'ORDERS' n'est pas unique")));
		// This error names the same table, so the result depends on the wording of the message and
		// not on the table it names.
		assertFalse(Exceptions.isDuplicateKey(new SQLException("Table 'ORDERS' not found")));
	}
}
