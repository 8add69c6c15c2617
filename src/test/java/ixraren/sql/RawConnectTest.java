/*
 * Exercises RawConnect's login paths against the test database. A login through the helper, one
 * from values stored in Preferences, and a repeat of the last login each leave the remembered
 * kind, user and autocommit flag readable through RawConnect's getters. A second test runs every
 * kind probe on a bare connection and on the same connection wrapped in a ConnectionCommitLimiter.
 */
package ixraren.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ixraren.util.Preferences;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class RawConnectTest
{
	/** Log in by kind, from the Preferences, and again with the last settings. */
	@Test
	@Timeout(60)
	void logsInByKindFromPreferencesAndAgain() throws Exception
	{
		try (Connection conn = SqlTestDB.connect(false))
		{
			// connect(false) asked for autocommit off, and RawConnect reports the settings of this
			// last login.
			assertFalse(conn.getAutoCommit());
			assertEquals("PostgreSQL", RawConnect.getLastServerKind());
			assertEquals(SqlTestDB.env("IXRAREN_DB_USER"), RawConnect.getLastUser());
			assertFalse(RawConnect.getLastAutoCommit());
		}
		Preferences.set("DBKind", "PostgreSQL");
		Preferences.set("DBServer", SqlTestDB.env("IXRAREN_DB_HOST"));
		// For PostgreSQL the Port preference carries "port/database", the same form
		// SqlTestDB.connect builds.
		Preferences.set("DBPort", SqlTestDB.env("IXRAREN_DB_PORT") + "/" + SqlTestDB.env("IXRAREN_DB_NAME"));
		Preferences.set("DBUser", SqlTestDB.env("IXRAREN_DB_USER"));
		Preferences.set("DBPassword", SqlTestDB.env("IXRAREN_DB_PASSWORD"));
		// The argument sets autocommit, overriding the false of the login above.
		try (Connection conn = RawConnect.tryLogin(true))
		{
			assertTrue(conn.getAutoCommit());
			assertTrue(RawConnect.getLastAutoCommit());
		}
		// tryLastLogin reuses the settings of the call just before it, so it has to follow
		// tryLogin; autocommit true and the database name show them carried over.
		try (Connection conn = RawConnect.tryLastLogin(); ResultSet res = conn.createStatement().executeQuery("SELECT current_database()"))
		{
			assertTrue(conn.getAutoCommit());
			res.next();
			assertEquals(SqlTestDB.env("IXRAREN_DB_NAME"), res.getString(1));
		}
	}

	/** A PostgreSQL connection, bare or wrapped, is PostgreSQL and nothing else. */
	@Test
	@Timeout(60)
	void tellsThePostgreSQLKind() throws Exception
	{
		assertTrue(Arrays.asList(RawConnect.getAvailable(false)).contains("PostgreSQL"));
		try (Connection conn = SqlTestDB.connect(true))
		{
			// Each probe must see through the wrapper, so the loop runs the same checks on both.
			for (Connection c : new Connection[] { conn, new ConnectionCommitLimiter(conn) })
			{
				assertTrue(RawConnect.isPostgreSQL(c));
				assertFalse(RawConnect.isMSSQL(c) || RawConnect.isSybase(c) || RawConnect.isSybaseJCONN(c)
					|| RawConnect.isSAJDBC(c) || RawConnect.isOracle(c) || RawConnect.isMySQL(c));
			}
		}
	}
}
