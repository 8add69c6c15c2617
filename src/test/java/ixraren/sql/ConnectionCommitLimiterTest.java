/*
 * Checks that ConnectionCommitLimiter passes commit on to the wrapped connection only after work
 * has gone through the wrapper. Each test uses two connections. An auto-commit connection creates
 * the table and counts rows from outside, and a second connection without auto-commit is the one
 * the limiter wraps. A row shows in the outside count only once it has really been committed.
 */
package ixraren.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class ConnectionCommitLimiterTest
{
	static int count(Connection conn) throws Exception
	{
		try (Statement stmt = conn.createStatement(); ResultSet res = stmt.executeQuery("SELECT COUNT(*) FROM sqlt_ccl"))
		{
			res.next();
			return res.getInt(1);
		}
	}

	static void insert(Connection conn, int n) throws Exception
	{
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO sqlt_ccl VALUES (?)"))
		{
			ps.setInt(1, n);
			ps.execute();
		}
	}

	/** A commit is passed on only when something went through the wrapper since the last one. */
	@Test
	@Timeout(60)
	void skipsACommitWhenNothingWentThrough() throws Exception
	{
		try (Connection connOther = SqlTestDB.connect(true); Connection conn = SqlTestDB.connect(false))
		{
			try (Statement stmt = connOther.createStatement())
			{
				stmt.execute("DROP TABLE IF EXISTS sqlt_ccl");
				stmt.execute("CREATE TABLE sqlt_ccl (ID INTEGER)");
			}
			Connection ccl = new ConnectionCommitLimiter(conn);
			// This insert goes straight to conn and bypasses the wrapper, so the commit that
			// follows is dropped and the outside count stays zero.
			insert(conn, 1);
			ccl.commit();
			assertEquals(0, count(connOther));
			insert(ccl, 2);
			ccl.commit();
			// The second insert went through ccl, so this commit is passed on and commits both
			// pending rows, giving two.
			assertEquals(2, count(connOther));
		}
	}

	/** Work done again through a statement kept open over a commit is committed too. */
	@Test
	@Timeout(60)
	void commitsWorkOfAStatementKeptOpen() throws Exception
	{
		try (Connection connOther = SqlTestDB.connect(true); Connection conn = SqlTestDB.connect(false))
		{
			try (Statement stmt = connOther.createStatement())
			{
				stmt.execute("DROP TABLE IF EXISTS sqlt_ccl");
				stmt.execute("CREATE TABLE sqlt_ccl (ID INTEGER)");
			}
			Connection ccl = new ConnectionCommitLimiter(conn);
			try (PreparedStatement ps = ccl.prepareStatement("INSERT INTO sqlt_ccl VALUES (?)"))
			{
				ps.setInt(1, 1);
				ps.execute();
				ccl.commit();
				ps.setInt(1, 2);
				ps.execute();
				ccl.commit();
				assertEquals(2, count(connOther));
			}
			// The statement is closed and the last commit was passed on. The insert of 3 then goes
			// to conn directly, so neither commit is passed on and the count stays at two.
			ccl.commit();
			insert(conn, 3);
			ccl.commit();
			assertEquals(2, count(connOther));
		}
	}
}
