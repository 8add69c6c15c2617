/*
 * Runs the code generators MakeDBClass, MakeDBClass2 and MakeMLDB through SqlTestDB.run in a
 * temporary folder, then checks the files they write and compiles the Java ones with
 * SqlTestDB.compile. One test loads a compiled class through a class loader of its own and updates
 * a real row with it. The first test checks an object that SqlTestDB.newObject has already built.
 */
package ixraren.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The three generators run from the command line on SqlTestDB.SCHEMA (two tables) or a small script of a test's own.
 */
class MakeDBClassTest
{
	/**
	 * Each folder gets the two-table schema as schema.sql plus the package directory the generator
	 * writes into. Tests that need another schema overwrite schema.sql afterwards.
	 */
	static File folder(String strPackageDir) throws Exception
	{
		File dir = Files.createTempDirectory("sqlt").toFile();
		Files.writeString(new File(dir, "schema.sql").toPath(), SqlTestDB.SCHEMA);
		new File(dir, strPackageDir).mkdirs();
		return dir;
	}

	/** MakeDBClass with the shipped templates; the classes compile and describe the table. */
	@Test
	@Timeout(120)
	void makeDBClassWritesCompilingClasses() throws Exception
	{
		DBObject dbo = SqlTestDB.newObject("SQLT_PIC");
		// The object's class extends a generated base class named after the table with a leading
		// underscore.
		assertEquals("_SQLT_PIC", dbo.getClass().getSuperclass().getSimpleName());
		assertEquals("SQLT_PIC", dbo.getTableName());
		assertTrue(dbo.getSelectList().contains("\"TITLE\""), dbo.getSelectList());
		// The TITLE constant is 2 here but 3 in the MakeDBClass2 output for the same table; get(2)
		// below reads the column that this constant names.
		assertEquals(2, dbo.getClass().getField("DB_COL_TITLE").getInt(null));
		dbo.setByName("TITLE", "Front");
		assertEquals("Front", dbo.get(2));
	}

	/** MakeDBClass2 writes to the package it is given; get(n) counts IMAGE columns. */
	@Test
	@Timeout(120)
	void makeDBClass2WritesCompilingBaseClasses() throws Exception
	{
		File dir = folder("sqlt/gen2");
		SqlTestDB.run(dir, "ixraren.sql.maker2.MakeDBClass2", "schema.sql", "sqlt.gen2");
		File fileItem = new File(dir, "sqlt/gen2/_SQLT_ITEM.java");
		File filePic = new File(dir, "sqlt/gen2/_SQLT_PIC.java");
		SqlTestDB.compile(dir, fileItem, filePic);
		String strPic = Files.readString(filePic.toPath());
		assertTrue(strPic.contains("DB_COL_TITLE = 3;"), strPic);
		assertTrue(strPic.contains("if (n == 3) return getTITLE();"), strPic);
		assertTrue(strPic.contains("if (n == 3) setTITLE(strValue);"), strPic);
	}

	/** An object of a MakeDBClass2 class still finds its row after an update changed its key. */
	@Test
	@Timeout(120)
	void makeDBClass2UpdatesAgainAfterAKeyChange() throws Exception
	{
		File dir = folder("sqlt/gen4");
		// Replaces the shared schema with one table whose primary key is ID alone.
		Files.writeString(new File(dir, "schema.sql").toPath(), "CREATE TABLE SQLT_UC (\nID INTEGER NOT NULL,\nNAME VARCHAR(20) NULL,\n"
			+ "PRIMARY KEY (\nID\n)\n)\nGO\n");
		SqlTestDB.run(dir, "ixraren.sql.maker2.MakeDBClass2", "schema.sql", "sqlt.gen4");
		File fileUser = new File(dir, "sqlt/gen4/SQLT_UC.java");
		// The test writes the user subclass itself, with only a constructor that calls super, so
		// there is a concrete class to create.
		Files.writeString(fileUser.toPath(), "package sqlt.gen4;\npublic class SQLT_UC extends _SQLT_UC {\n"
			+ "public SQLT_UC() throws java.sql.SQLException { super(); }\n}\n");
		SqlTestDB.compile(dir, new File(dir, "sqlt/gen4/_SQLT_UC.java"), fileUser);
		// The loader's parent is the test's own class loader, so DBObject resolves to the same
		// class and the cast succeeds.
		DBObject dbo = (DBObject) new URLClassLoader(new URL[] { dir.toURI().toURL() }, getClass().getClassLoader())
			.loadClass("sqlt.gen4.SQLT_UC").getConstructor().newInstance();
		try (Connection conn = SqlTestDB.connect(true); Statement stmt = conn.createStatement())
		{
			stmt.execute("DROP TABLE IF EXISTS sqlt_uc");
			stmt.execute("CREATE TABLE sqlt_uc (ID INTEGER PRIMARY KEY, NAME VARCHAR(20))");
			stmt.execute("INSERT INTO sqlt_uc VALUES (1, 'Old')");
			try (ResultSet res = stmt.executeQuery("SELECT " + dbo.getSelectList() + " FROM sqlt_uc"))
			{
				res.next();
				dbo.set(res);
			}
			// The first update moves the key from 1 to 2. The second must then find the row under
			// key 2, and the final "2 New" shows both updates reached the same single row.
			dbo.setByName("ID", "2");
			dbo.update(conn);
			dbo.setByName("NAME", "New");
			dbo.update(conn);
			try (ResultSet res = stmt.executeQuery("SELECT ID, NAME FROM sqlt_uc"))
			{
				res.next();
				assertEquals("2 New", res.getInt(1) + " " + res.getString(2));
			}
		}
	}

	/** MakeMLDB writes two ml_add_table_script calls per table into MLConsolidated.sql. */
	@Test
	@Timeout(60)
	void makeMLDBWritesTwoCallsPerTable() throws Exception
	{
		File dir = folder("none");
		SqlTestDB.run(dir, "ixraren.sql.MakeMLDB", "schema.sql");
		String str = Files.readString(new File(dir, "MLConsolidated.sql").toPath());
		// With limit -1, split keeps a trailing empty piece, so the number of pieces minus one
		// equals the number of calls: 2 tables × 2 calls = 4.
		assertEquals(4, str.split("call ml_add_table_script\\(", -1).length - 1, str);
		assertTrue(str.contains("'SQLT_PIC',\n'download_delete_cursor',\n'SELECT ID FROM SQLT_PIC_DI WHERE DeleteTime > ?')"), str);
	}

	/** The primary key ends at its closing parenthesis, also when a line follows it before GO. */
	@Test
	@Timeout(120)
	void keyEndsAtItsParenthesis() throws Exception
	{
		File dir = folder("sqlt/gen3");
		// The "ON [PRIMARY]" text follows the table's closing parenthesis before GO; the key must
		// still come out as ID alone.
		Files.writeString(new File(dir, "schema.sql").toPath(), "CREATE TABLE SQLT_ON (\nID INTEGER NOT NULL,\nNAME VARCHAR(20) NULL,\n"
			+ "PRIMARY KEY (\nID\n)\n) ON [PRIMARY]\nGO\n");
		SqlTestDB.run(dir, "ixraren.sql.MakeMLDB", "schema.sql");
		String str = Files.readString(new File(dir, "MLConsolidated.sql").toPath());
		assertTrue(str.contains("'SELECT ID FROM SQLT_ON_DI WHERE DeleteTime > ?')"), str);
		// The templates are copied from the working directory into dir, because MakeDBClass is run
		// there.
		Files.copy(new File("BaseClassTemplate.java").toPath(), new File(dir, "BaseClassTemplate.java").toPath());
		Files.copy(new File("UserClassTemplate.java").toPath(), new File(dir, "UserClassTemplate.java").toPath());
		SqlTestDB.run(dir, "ixraren.sql.MakeDBClass", "schema.sql", "sqlt.gen3");
		File fileBase = new File(dir, "sqlt/gen3/_SQLT_ON.java");
		SqlTestDB.compile(dir, fileBase, new File(dir, "sqlt/gen3/SQLT_ON.java"));
		str = Files.readString(fileBase.toPath());
		// The expected text is Java source with escaped quotes, so the generated key clause
		// compares only "ID" with the quoted nKeyID.
		assertTrue(str.contains(" WHERE \\\"ID\\\" = \" + quote(conn,nKeyID)\n"), str);
	}
}
