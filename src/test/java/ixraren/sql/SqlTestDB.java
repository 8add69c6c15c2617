/*
 * Serves the sql tests. env reads the connection variables and fails fast on a missing one,
 * connect logs in through RawConnect, and newObject hands out instances of the table classes
 * generated from SCHEMA. The first newObject call applies SCHEMA to the database, runs MakeDBClass
 * in a child JVM, compiles its output with the system compiler and keeps a class loader for the
 * result in a static field. Later calls reuse that loader.
 */
package ixraren.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

/**
 * Test helper: logs in to the dev database named by the IXRAREN_DB_* variables, runs a program
 * from target/classes in a folder, and builds the table classes MakeDBClass writes for SCHEMA.
 */
class SqlTestDB
{
	/** Two tables in the script format of DBA and the generators, without ON ERROR lines. */
	static final String SCHEMA = "DROP TABLE IF EXISTS sqlt_item\nGO\nDROP TABLE IF EXISTS sqlt_pic\nGO\n"
		+ "CREATE TABLE sqlt_item (\n\"ID\" INTEGER NOT NULL,\n\"NAME\" VARCHAR(40) NULL,\n\"PRICE\" NUMERIC(10,2) NULL,\n"
		+ "\"MADE\" DATETIME NULL,\nPRIMARY KEY (\n\"ID\"\n)\n)\nGO\n"
		+ "CREATE TABLE sqlt_pic (\n\"ID\" INTEGER NOT NULL,\nAttachment IMAGE NULL,\n\"TITLE\" VARCHAR(20) NULL,\n"
		+ "PRIMARY KEY (\n\"ID\"\n)\n)\nGO\n";
	/**
	 * Null until the first newObject call; after that, SCHEMA is neither applied nor generated
	 * again in this JVM.
	 */
	static ClassLoader loader = null;

	static String env(String strName)
	{
		String str = System.getenv(strName);
		// An empty value counts as unset, so a blank variable fails here with the list of required
		// names rather than later at login.
		if (str == null || str.isEmpty())
			throw new IllegalStateException(strName + " is not set: the sql tests need IXRAREN_DB_HOST, IXRAREN_DB_PORT, "
				+ "IXRAREN_DB_NAME, IXRAREN_DB_USER and IXRAREN_DB_PASSWORD (see README)");
		return str;
	}

	/** Logs in the way programs do; for PostgreSQL the Port field carries "port/database". */
	static Connection connect(boolean bAutoCommit) throws Exception
	{
		RawConnect_options options = new RawConnect_options();
		options.setAutoCommit(bAutoCommit);
		return RawConnect.tryLogin("PostgreSQL", env("IXRAREN_DB_HOST"), env("IXRAREN_DB_PORT") + "/" + env("IXRAREN_DB_NAME"),
			env("IXRAREN_DB_USER"), env("IXRAREN_DB_PASSWORD"), options);
	}

	/** Runs java -cp target/classes with args in dir and returns its output; it must exit with 0. */
	static String run(File dir, String... args) throws Exception
	{
		// The first three slots hold the java launcher, -cp and the class path, and the args
		// follow them.
		String[] cmd = new String[args.length + 3];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "-cp";
		cmd[2] = new File("target/classes").getAbsolutePath();
		System.arraycopy(args, 0, cmd, 3, args.length);
		// Standard error is merged into the output, so the failure messages below show both
		// streams.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		// The output is read to its end before waitFor, so the 60-second limit starts only after
		// the child closes its output.
		String strOut = new String(p.getInputStream().readAllBytes());
		assertEquals(true, p.waitFor(60, TimeUnit.SECONDS), strOut);
		// exitValue is valid only once waitFor has returned true, which the line above asserts.
		assertEquals(0, p.exitValue(), strOut);
		return strOut;
	}

	/** Compiles the sources against target/classes into dir; javac's messages go to the output. */
	static void compile(File dir, File... files)
	{
		// The first four slots hold -d, the folder, -cp and target/classes, then one slot per
		// source file.
		String[] args = new String[files.length + 4];
		args[0] = "-d";
		args[1] = dir.getPath();
		args[2] = "-cp";
		args[3] = "target/classes";
		for (int nIndex = 0; nIndex < files.length; nIndex++)
			args[nIndex + 4] = files[nIndex].getPath();
		// Null streams leave the compiler on the process's own input, output and error; a return
		// of 0 means success.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args), "generated code must compile");
	}

	/**
	 * Creates the SCHEMA tables through DBA, runs MakeDBClass on SCHEMA in a fresh folder with the
	 * shipped templates, compiles what it writes and returns a new object of class sqlt.gen.NAME.
	 */
	static synchronized DBObject newObject(String strName)
	{
		// Checked exceptions are wrapped in IllegalStateException and runtime ones pass through
		// unchanged. The method is synchronized so two threads cannot both find loader null and
		// generate twice.
		try
		{
			return newObjectX(strName);
		}
		catch (RuntimeException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	static DBObject newObjectX(String strName) throws Exception
	{
		if (loader == null)
		{
			try (Connection conn = connect(false))
			{
				// The tables must exist before generation; SCHEMA drops them first, so a rerun
				// starts from empty tables.
				DBA.runDBScript(conn, null, new ByteArrayInputStream(SCHEMA.getBytes()));
			}
			File dir = Files.createTempDirectory("sqlt").toFile();
			Files.writeString(new File(dir, "schema.sql").toPath(), SCHEMA);
			// The templates are copied from the working directory, so the tests have to run from
			// the project root.
			Files.copy(new File("BaseClassTemplate.java").toPath(), new File(dir, "BaseClassTemplate.java").toPath());
			Files.copy(new File("UserClassTemplate.java").toPath(), new File(dir, "UserClassTemplate.java").toPath());
			File dirPackage = new File(dir, "sqlt/gen");
			// The package folder exists before MakeDBClass runs, and listFiles below compiles
			// whatever ends up in it.
			dirPackage.mkdirs();
			run(dir, "ixraren.sql.MakeDBClass", "schema.sql", "sqlt.gen");
			compile(dir, dirPackage.listFiles());
			// The parent is the tests' own loader, so the generated classes resolve DBObject to
			// the same class the tests use, and the cast below works.
			loader = new URLClassLoader(new java.net.URL[] { dir.toURI().toURL() }, SqlTestDB.class.getClassLoader());
		}
		// strName is a simple class name in package sqlt.gen, and the class must have a public
		// no-argument constructor.
		return (DBObject) loader.loadClass("sqlt.gen." + strName).getConstructor().newInstance();
	}
}
