/*
 * Builds a grouped query over an inline VALUES table from the dialect helper functions, runs it on
 * the test PostgreSQL database and checks each column by position. It then runs the count query
 * derived from the same Query object.
 */
package ixraren.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class QueryTest
{
	/** The PostgreSQL fragments inside a Query give the expected values. */
	@Test
	@Timeout(60)
	void dialectFragmentsRunInAQuery() throws Exception
	{
		try (Connection conn = SqlTestDB.connect(true); Statement stmt = conn.createStatement())
		{
			Query q = new Query();
			// The seven fragments fill result columns 1 to 7 in this order, and the reads by index
			// below depend on that order.
			q.setSelectList(DBObject.fnYearMonthDay(conn, "t.D") + "," + DBObject.fnYearMonth(conn, "t.D") + ","
				+ DBObject.fnDay(conn, "t.D") + "," + DBObject.fnMonthsFromNow(conn, "t.D") + "," + DBObject.fnTrim(conn, "t.S") + ","
				+ DBObject.fnLength(conn, "t.S") + "," + DBObject.fnSTDDEV(conn, "t.V"));
			q.addFrom("(VALUES (DATE '2024-03-05', '  ab ', 1), (DATE '2024-03-05', '  ab ', 3))", "t(D, S, V)");
			q.addWhere("t.S IS NOT NULL");
			q.addWhere("t.V > 0");
			// Both rows share D and S, so grouping leaves one row, and V's values 1 and 3 feed the
			// deviation.
			q.setGroupByList("t.D, t.S");
			LocalDate now = LocalDate.now();
			try (ResultSet res = stmt.executeQuery(q.getQuery()))
			{
				res.next();
				assertEquals("20240305", res.getString(1));
				assertEquals("202403", res.getString(2));
				assertEquals("5", res.getString(3));
				// Months are counted as year times twelve plus month, so a value twelve months
				// before today gives 12.
				assertEquals(now.getYear() * 12 + now.getMonthValue() - (2024 * 12 + 3), res.getInt(4));
				assertEquals("ab", res.getString(5));
				// The length is taken before trimming, so the two leading spaces and one trailing
				// space count: 5.
				assertEquals(5, res.getInt(6));
				// Sample deviation of 1 and 3: the mean is 2, the squared gaps sum to 2, dividing
				// by n-1 = 1 leaves 2, and the root is sqrt 2.
				assertEquals(Math.sqrt(2), res.getDouble(7), 1e-9);
			}
			try (ResultSet res = stmt.executeQuery(q.getCountQuery()))
			{
				res.next();
				// The count is 2, the number of source rows, although the grouped query returned
				// one row.
				assertEquals(2, res.getInt(1));
			}
		}
	}

}
