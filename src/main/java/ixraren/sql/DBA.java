/*
 * Runs a text SQL script against a JDBC connection, picking a per-database reader from
 * RawConnect's checks on that connection. Each reader upper-cases quote-free lines and rewrites
 * some column types for its database. It gathers lines into a batch and, at each line reading GO,
 * lets the DBAListener veto the batch before running it. Header lines starting MICROSOFT,
 * JDATASTORE or ORACLE decide whether the next batch runs, ON ERROR lines choose between stopping
 * and going on after a failure, and foreign key clauses are dropped. The Component variant does
 * the same work on a worker thread behind a modal DBA_dialog whose progress bar a
 * DBA_dialog_stream drives.
 */
package ixraren.sql;

import ixraren.swing.Message;
import ixraren.util.StringExtras;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import ixraren.util.Debug;
import norian.util.NString;

/**
 * <p>Title: ixraren.sql.DBA</p>
 *
 * <p>Description: Database Administration class</p>
 * <br>provides a set of methods that assist in querying and executing
 * utility functions on the database.
 * <br>The following methods will run SQL scripts:
 *       <br>runDBScript(Component,Connection,DBAListener,InputStream)
 *       <br>runDBScript(Connection,DBAListener,InputStream)
 */

public class DBA {

    /**
     * Holds the text of the batch most recently sent to the database. Each reader sets it just
     * before executing, so after a failure it names the failing batch, and the dialog variant
     * shows it in its error message. It is shared by every call and every thread.
     */
    static String strLastSQL = "";
    /**
     * Replaces only the first occurrence of strTarget, and only when it stands as a whole word:
     * the character before it must be whitespace, and the character after it must be absent or not
     * a letter or digit. If that first occurrence fails the test, later ones are not tried, and a
     * match at index 0 is never replaced because n > 0 is required. Example: in "  D DATETIME,"
     * the target sits at 4, index 3 is a space and ',' follows, giving "  D TIMESTAMP,";
     * "DATETIME2" is left alone because '2' follows.
     */
    static String replace(String str, String strTarget, String strWith) {
        // find location of target in str
        int n = str.indexOf(strTarget);
        // if target is found, and the preceeding character is a white space
        if (n > 0 && Character.isWhitespace(str.charAt(n - 1))) {
            // find the ending locating of the target
            int nEnd = n + strTarget.length();
            // if the end point IS the last character in the string, then append
            if (nEnd == str.length()) {
                // The target ends the string, so there is no right-hand part to keep.
                String strLeft = str.substring(0, n);
                str = strLeft + strWith;
            }
            // if the next character is not ALPHANUMERIC
            else if (!Character.isLetterOrDigit(str.charAt(nEnd))){
                String strLeft = str.substring(0, n);
                String strRight = str.substring(n + strTarget.length());
                str = strLeft + strWith + strRight;
            }
        }
        return str;
    }
    /**
     *
     * @param conn Connection
     * @param listener DBAListener
     * @throws SQLException
     * @throws FileNotFoundException
     * @throws ClassNotFoundException
     * @throws IOException
     */
    public static void runDBScript(Connection conn, DBAListener listener) throws SQLException, FileNotFoundException, ClassNotFoundException,
    IOException {
        runDBScript(conn, listener, null);
    }

    /**
     * Shows a modal caution dialog over the window holding cmp while a worker thread runs the
     * script from is. Returns true only when the worker finished without an exception.
     * setVisible(true) blocks the caller until the worker disposes the dialog, so this returns
     * only after the script ends.
     */
    public static boolean runDBScript(Component cmp, final Connection conn,
                                      final DBAListener listener,
                                      InputStream is) {
        boolean bSuccess = false;
        try {
            final DBA_dialog dlg = DBA_dialog.getDialog(cmp);
            // Wrapping the stream makes every byte read advance the dialog's progress bar. Its
            // constructor calls is.available(), and an IOException there ends the call with false
            // before the dialog is shown.
            final DBA_dialog_stream dlgStream = new DBA_dialog_stream(dlg, is);
            Thread th = new Thread(new Runnable() {
                public void run() {
                    try {
                        // Waits until the modal dialog is showing before doing any work, so
                        // dispose cannot run before setVisible. Otherwise the dialog would be
                        // shown afterwards with nothing left to close it. Polling adds up to a
                        // second of delay.
                        while (!dlg.isVisible()) {
                            Thread.sleep(1000);
                        }
                        DBA.runDBScript(conn, listener, dlgStream);
                        // Written on the worker thread and read by the caller once setVisible
                        // returns.
                        dlg.bSuccess = true;
                    }
                    catch (Exception ex) {
                        // Any failure, including an SQLException rethrown under ON ERROR FAIL, is
                        // reported with the last batch sent, and bSuccess stays false.
                        Message.msg(dlg, "SQL Script Error: " + strLastSQL, ex);
                    }
                    // Dispose runs on both the success and failure paths, which releases the
                    // blocked setVisible call.
                    dlg.dispose();
                }
            });
            th.start();
            dlg.setVisible(true);
            bSuccess = dlg.bSuccess;

        }
        catch (IOException ex) {
            // Only the stream wrapper's IOException reaches here; no worker is started and the
            // method returns false.
            Debug.getInstance().log(ex);
        }
        return bSuccess;
    }

    /**
     * Picks a reader from the connection's database type, and the first matching check wins. SQL
     * Server and Sybase share one reader. A connection matching none of the checks returns without
     * reading the stream.
     */
    public static void runDBScript(Connection conn, DBAListener listener,
                                   InputStream is) throws SQLException, FileNotFoundException,
    ClassNotFoundException, IOException {
        if (RawConnect.isMSSQL(conn)) {
            executeSQLServer(conn, listener, is);
        }
        else if (RawConnect.isSybase(conn)) {
            executeSQLServer(conn, listener, is);
        }
        else if (RawConnect.isPostgreSQL(conn)) {
            executePostgreSQL(conn, listener, is);
        }
        else if (RawConnect.isOracle(conn)) {
            executeOracle(conn, listener, is);
        }
        else if (RawConnect.isMySQL(conn)) {
            executeMySQL(conn, listener, is);
        }
    }


    private static void execute(Connection conn, InputStream isSQL) throws
            SQLException, IOException {
        execute(conn, null, isSQL);
    }

    private static void execute(Connection conn, DBAListener listener,
                                InputStream isSQL) throws SQLException,
            IOException {
        if (RawConnect.isMSSQL(conn)) {
            executeSQLServer(conn, listener, isSQL);
        }
        else if (RawConnect.isSybase(conn)) {
            executeSQLServer(conn, listener, isSQL);
        }
        else if (RawConnect.isPostgreSQL(conn)) {
            executePostgreSQL(conn, listener, isSQL);
        }
        else if (RawConnect.isMySQL(conn)) {
            executeMySQL(conn, listener, isSQL);
        }
    }

    /**
     * MySQL reader with three modes: normal, skipping a foreign key clause (bInKey) and skipping a
     * view batch (bInView). One Statement serves every batch of the script. There is no commit
     * here, so whether changes persist depends on the connection's auto-commit setting.
     */
    private static void executeMySQL(Connection conn, DBAListener listener,
                                     InputStream isSQL) throws SQLException,
            IOException {

        String strLine = "";
        boolean bInKey = false;
        boolean bInView = false;
        // Cleared by a MICROSOFT or ORACLE header or by a listener veto, and set by a JDATASTORE
        // header. Every GO resets it to true, so a header affects only the batch that follows it.
        boolean bExecute = true;
        // Starts as stop-on-error; ON ERROR lines change it for the rest of the script.
        boolean bOnErrorFail = true;

        BufferedReader br = new BufferedReader(new InputStreamReader(isSQL));
        Statement stmt = conn.createStatement();
        String str = br.readLine();
        while (str != null) {
            // Lines holding a single quote keep their case so string literals are not altered.
            // Later keyword and type matching therefore sees upper case only on quote-free lines.
            if (!str.contains("'")) {
                str = str.toUpperCase();
            }
            // DBA.replace changes at most one whole-word occurrence per line. A target that begins
            // with a space, such as " IMAGE", also needs whitespace before that space.
            str = DBA.replace(str, "DATETIME",
                              "TIMESTAMP");
            str = DBA.replace(str, " IMAGE",
                              " LONGBLOB");
            str = DBA.replace(str, "VARBINARY",
                              "LONGBLOB");
            str = DBA.replace(str, "GETDATE()", "CURRENT_TIMESTAMP");
            // Double quotes become spaces, which removes identifier quoting.
            str = str.replace('"', ' ');
            str = StringExtras.replace(str, "(2048)", "(255)");

            // While skipping a foreign key clause every line is dropped, including the line
            // containing CASCADE that ends the skip. A GO seen here is not treated as the end of a
            // batch.
            if (bInKey) {
                if (str.contains("CASCADE")) {
                    bInKey = false;
                }
            }
            else if (bInView) {
                if (str.trim().equals("GO")) {
                    strLine = "";
                    bInKey = false;
                    bInView = false;
                }
            }
            else {
                String strUC;
                // A quote after the first character keeps the keyword copy as it is; otherwise an
                // upper-cased copy is used, which matters only when the line starts with a quote.
                if (str.indexOf("'") > 0) {
                    strUC = str;
                }
                else {
                    strUC = str.toUpperCase();
                }

                // Header lines only set the flag and are never added to the batch.
                if (strUC.startsWith("MICROSOFT")) {
                    bExecute = false;
                }
                else if (strUC.startsWith("JDATASTORE")) {
                    bExecute = true;
                }
                else if (strUC.startsWith("--")) {
                }
                else if (strUC.startsWith("ORACLE")) {
                    bExecute = false;
                }
                else if (strUC.startsWith("ON ERROR CONTINUE")) {
                    System.out.
                            println("On Error  - Continue processing");
                    bOnErrorFail = false;
                }
                else if (strUC.startsWith("ON ERROR FAIL")) {
                    System.out.
                            println("On Error  - Stop processing");
                    bOnErrorFail = true;
                }
                else if (strUC.trim().equals("GO")) {
                    try {
                        // The listener is asked even when the batch is empty, and only a true
                        // answer lets a non-blank batch run.
                        if (bExecute && listener != null) {
                            bExecute = listener.isOk(strLine);
                        }
                        if (bExecute && strLine.trim().length() > 0) {
                            System.out.println(strLine + ";");
                            strLastSQL = strLine;
                            stmt.execute(strLine);
                        }
                        bExecute = true;
                    }
                    catch (SQLException ex) {
                        System.out.println("SQL: " + strLine);
                        if (bOnErrorFail) {
                            // Under ON ERROR FAIL the exception leaves the method and no later
                            // batch runs. Under ON ERROR CONTINUE the error is printed and reading
                            // goes on.
                            throw ex;
                        }
                        else {
                            System.out.println("ERR: " + ex);
                        }
                    }
                    // The batch text and the key-skip mode reset after every GO, whether the batch
                    // ran, was vetoed or failed.
                    strLine = "";
                    bInKey = false;
                }
                else if (strUC.contains("FOREIGN") &&
                         strUC.contains("KEY")) {
                    // The test is a substring match on one line, and the line itself is dropped. A
                    // single line such as "FOREIGN KEY (A) REFERENCES B(A) ON DELETE CASCADE"
                    // still starts the skip, which then lasts until the next line containing
                    // CASCADE.
                    bInKey = true;
                }
                else if (strUC.contains("CREATE") &&
                         strUC.contains("VIEW")) {
                    // CREATE VIEW and DROP VIEW batches are never run against MySQL. The substring
                    // test also matches lines like "CREATE TABLE VIEWLOG".
                    bInView = true;
                }
                else if (strUC.contains("DROP") &&
                         strUC.contains("VIEW")) {
                    bInView = true;
                }
                else {
                    // Everything else is appended after a newline, so each batch starts with a
                    // newline.
                    strLine += "\n" + str;
                }

            }
            str = br.readLine();
        }
    }

    /**
     * Upper-cases both arguments so they match the upper-cased script lines. On lines that kept
     * their case because they hold a quote, lower- or mixed-case text does not match.
     */
    private static String replaceAll(String str, String strM, String strR) {
        return StringExtras.replaceAll(str, strM.toUpperCase(), strR.toUpperCase());
    }

    /**
     * Oracle reader with the same modes and batch rules as the MySQL one, but only an ORACLE
     * header enables the next batch and types are mapped to Oracle names. A CREATE TABLE batch for
     * an _ATTACHMENTS table gets a TABLESPACE clause when the OATTACHMENTS tablespace exists.
     */
    private static void executeOracle(Connection conn, DBAListener listener,
                                      InputStream isSQL) throws
            SQLException, IOException {

        BufferedReader br = new BufferedReader(new InputStreamReader(isSQL));
        String strLine = "";
        boolean bInKey = false;
        boolean bInView = false;
        boolean bExecute = true;
        boolean bOnErrorFail = true;
        int nOAttachments;

        try {
            // Counts tablespaces named OATTACHMENTS. Any SQLException from the lookup counts as
            // zero, so the script still runs, just without the tablespace clause.
            nOAttachments = norian.sql.SQL.getInt(conn,
                    "SELECT COUNT(*)\n FROM DBA_TABLESPACES\n WHERE TABLESPACE_NAME = 'OATTACHMENTS'");
        }
        catch (SQLException ex) {
            nOAttachments = 0;
        }
        Statement stmt = conn.createStatement();
        String str = br.readLine();

        while (str != null) {
            if (!str.contains("'")) {
                str = str.toUpperCase();
            }
            // Order matters: VARCHAR(n) must be rewritten before CHAR(n), or "VARCHAR(n)" would
            // become "VARNCLOB".
            str = replaceAll(str, "VARCHAR(8000)",
                              "NCLOB");
            str = replaceAll(str, "CHAR(8000)",
                              "NCLOB");
            str = replaceAll(str, "VARCHAR(4096)",
                              "NCLOB");
            str = replaceAll(str, "CHAR(4096)",
                              "NCLOB");
            // These patterns carry spaces on both sides, so a type at the end of a line or before
            // a comma, as in "A TEXT,", is not rewritten.
            str = replaceAll(str, " TEXT ",
                              " NCLOB ");
            str = replaceAll(str, " DATETIME ",
                              " DATE ");
            str = replace(str, " IMAGE",
                              " BLOB");
            // replace changes only the first whole-word match per line, so with two NUMERIC
            // columns on one line the second keeps its name.
            str = replace(str, "NUMERIC",
                              "NUMBER");
            str = replace(str, "INTEGER",
                              "NUMBER");
            str = replace(str, "VARBINARY",
                              "BLOB");
            str = replaceAll(str, "GETDATE()", "SYSDATE");
            // The mixed-case form covers lines that kept their case because they contain a quote.
            str = StringExtras.replaceAll(str, "GetDate()", "SYSDATE");

            if (bInKey) {
                if (str.contains("CASCADE")) {
                    bInKey = false;
                }
            }
            else if (bInView) {
                if (str.trim().equals("GO")) {
                    strLine = "";
                    bInKey = false;
                    bInView = false;
                }
            }
            else {
                String strUC;
                if (str.indexOf("'") > 0) {
                    strUC = str;
                }
                else {
                    strUC = str.toUpperCase();
                }

                if (strUC.startsWith("MICROSOFT")) {
                    bExecute = false;
                }
                else if (strUC.startsWith("JDATASTORE")) {
                    bExecute = false;
                }
                else if (strUC.startsWith("ORACLE")) {
                    bExecute = true;
                }
                else if (strUC.startsWith("ON ERROR CONTINUE")) {
                    System.out.
                            println("On Error  - Continue processing");
                    bOnErrorFail = false;
                }
                else if (strUC.startsWith("ON ERROR FAIL")) {
                    System.out.
                            println("On Error  - Stop processing");
                    bOnErrorFail = true;
                }
                else if (strUC.trim().equals("GO")) {
                    try {
                        if (bExecute && listener != null) {
                            bExecute = listener.isOk(strLine);
                        }
                        if (bExecute && strLine.trim().length() > 0) {

                            String strLUC = strLine.toUpperCase();
                            // Example: with the tablespace present, a batch "\nCREATE TABLE
                            // X_ATTACHMENTS (...)" gets " TABLESPACE oattachments" appended. A
                            // count of 0, or any other count than 1, leaves the batch unchanged.
                            if (nOAttachments == 1 && strLUC.contains("CREATE") &&
                                strLUC.contains("TABLE") &&
                                strLUC.contains("_ATTACHMENTS")) {
                                strLine += " TABLESPACE oattachments";
                            }
                            System.out.println(strLine + ";");
                            strLastSQL = strLine;
                            stmt.execute(strLine);
                        }
                        bExecute = true;
                    }
                    catch (SQLException ex) {
                        System.out.println("SQL: " + strLine);
                        if (bOnErrorFail) {
                            throw ex;
                        }
                        else {
                            System.out.println("ERR: " + ex);
                        }
                    }
                    strLine = "";
                    bInKey = false;
                }
                else if (strUC.contains("FOREIGN") &&
                         strUC.contains("KEY")) {
                    bInKey = true;
                }
                else if (strUC.contains("CREATE") &&
                         strUC.contains("VIEW")) {
                    bInView = true;
                }
                else if (strUC.contains("DROP") &&
                         strUC.contains("VIEW")) {
                    bInView = true;
                }
                else {
                    strLine += "\n" + str;
                }

            }
            str = br.readLine();
        }
    }

    /**
     * PostgreSQL reader with no view handling. Each GO gets its own Statement, closed by
     * try-with-resources, and is followed by conn.commit(). All three headers disable the next
     * batch, so only batches with no header before them run.
     */
    private static void executePostgreSQL(Connection conn,
                                          DBAListener listener, InputStream isSQL) throws
            SQLException, IOException {

        BufferedReader br = new BufferedReader(new InputStreamReader(isSQL),
                                               32);
        String strLine = "";
        boolean bInKey = false;
        boolean bExecute = true;
        boolean bOnErrorFail = true;

        for (String str = br.readLine(); str != null; str = br.readLine()) {
            if (!str.contains("'")) {
                str = str.toUpperCase();
            }
            if (bInKey) {
                if (str.contains("CASCADE")) {
                    bInKey = false;
                }
            }
            else {
                String strUC;
                if (str.indexOf("'") > 0) {
                    strUC = str;
                }
                else {
                    strUC = str.toUpperCase();
                }

                if (strUC.startsWith("MICROSOFT")) {
                    bExecute = false;
                }
                else if (strUC.startsWith("JDATASTORE")) {
                    bExecute = false;
                }
                else if (strUC.startsWith("ORACLE")) {
                    bExecute = false;
                }
                else if (strUC.startsWith("ON ERROR CONTINUE")) {
                    System.out.
                            println("On Error  - Continue processing");
                    bOnErrorFail = false;
                }
                else if (strUC.startsWith("ON ERROR FAIL")) {
                    System.out.
                            println("On Error  - Stop processing");
                    bOnErrorFail = true;
                }
                else if (strUC.trim().equals("GO")) {
                    try (Statement stmt = conn.createStatement()) {


                        try {
                            if (bExecute && listener != null) {
                                bExecute = listener.isOk(strLine);
                            }
                            if (bExecute && strLine.trim().length() > 0) {
                                // Trimmed before execution, so the leading newline from gathering
                                // is not sent.
                                strLine = strLine.trim();
                                System.out.println(strLine);
                                System.out.println("GO");
                                strLastSQL = strLine;
                                boolean b = stmt.execute(strLine);
                                // b is true when the statement produced a result set.
                                System.out.println("SQL: Ran query: " + b);

                            }
                            else {
                                System.out.println("SQL: DISCARDED QUERY");
                            }
                            bExecute = true;
                        }
                        catch (SQLException ex) {
                            System.out.println("SQL: " + strLine);
                            if (bOnErrorFail) {
                                throw ex;
                            }
                            else {
                                System.out.println("ERR: " + ex);
                            }
                        }
                    }
                    // Commit follows every GO, even for a vetoed, empty or failed-but-continued
                    // batch. It is skipped only when the exception is rethrown.
                    conn.commit();

                    strLine = "";
                    bInKey = false;
                }
                else if (strUC.contains("FOREIGN") &&
                         strUC.contains("KEY")) {
                    bInKey = true;
                }
                else if (str.length() == 0 ||
                         str.startsWith("--")) {
                }
                else {
                    // Type rewrites apply only to lines being appended, and only to names with
                    // spaces on both sides. COMPRESSED gets quoted, and SEQUENCE and PASSWORD lose
                    // their quotes.
                    str = NString.replace(str, " DATETIME ",
                                          " TIMESTAMP ");
                    str = NString.replace(str, " IMAGE ",
                                          " BYTEA ");
                    str = NString.replace(str, " COMPRESSED ",
                                          " \"COMPRESSED\" ");
                    str = NString.replace(str, "\"SEQUENCE\"",
                                          "SEQUENCE");
                    str = NString.replace(str, "\"PASSWORD\"",
                                          "PASSWORD");
                    strLine += "  \n" + str;
                }
            }
        }
    }

    /**
     * Reader shared by SQL Server and Sybase, with the same flow as the PostgreSQL reader. Only a
     * MICROSOFT header enables the next batch, while JDATASTORE and ORACLE headers disable it.
     */
    private static void executeSQLServer(Connection conn,
                                         DBAListener listener, InputStream isSQL) throws
            SQLException, IOException {

        BufferedReader br = new BufferedReader(new InputStreamReader(isSQL),
                                               32);
        String strLine = "";
        boolean bInKey = false;
        boolean bExecute = true;
        boolean bOnErrorFail = true;

        for (String str = br.readLine(); str != null; str = br.readLine()) {
            if (!str.contains("'")) {
                str = str.toUpperCase();
            }
            // Only Microsoft SQL Server gets TEXT and IMAGE mapped to the MAX types; Sybase lines
            // pass through unchanged. These rewrites run before key skipping, on every line.
            if (RawConnect.isMSSQL(conn)) {
                str = replaceAll(str, " TEXT ", " VARCHAR(MAX) ");
                str = replaceAll(str, " IMAGE ",
                                 " VARBINARY(MAX) ");
            }

            if (bInKey) {
                if (str.contains("CASCADE")) {
                    bInKey = false;
                }
            }
            else {
                String strUC;
                if (str.indexOf("'") > 0) {
                    strUC = str;
                }
                else {
                    strUC = str.toUpperCase();
                }

                if (strUC.startsWith("MICROSOFT")) {
                    bExecute = true;
                }
                else if (strUC.startsWith("JDATASTORE")) {
                    bExecute = false;
                }
                else if (strUC.startsWith("ORACLE")) {
                    bExecute = false;
                }
                else if (strUC.startsWith("ON ERROR CONTINUE")) {
                    System.out.
                            println("On Error  - Continue processing");
                    bOnErrorFail = false;
                }
                else if (strUC.startsWith("ON ERROR FAIL")) {
                    System.out.
                            println("On Error  - Stop processing");
                    bOnErrorFail = true;
                }
                else if (strUC.trim().equals("GO")) {
                    try (Statement stmt = conn.createStatement()) {


                        try {
                            if (bExecute && listener != null) {
                                bExecute = listener.isOk(strLine);
                            }
                            if (bExecute && strLine.trim().length() > 0) {
                                strLine = strLine.trim();
                                System.out.println(strLine);
                                System.out.println("GO");
                                strLastSQL = strLine;
                                boolean b = stmt.execute(strLine);
                                System.out.println("SQL: Ran query: " + b);

                            }
                            else {
                                System.out.println("SQL: DISCARDED QUERY");
                            }
                            bExecute = true;
                        }
                        catch (SQLException ex) {
                            System.out.println("SQL: " + strLine);
                            if (bOnErrorFail) {
                                throw ex;
                            }
                            else {
                                System.out.println("ERR: " + ex);
                            }
                        }
                    }
                    // As in the PostgreSQL reader, commit follows each GO unless the exception was
                    // rethrown.
                    conn.commit();

                    strLine = "";
                    bInKey = false;
                }
                else if (strUC.contains("FOREIGN") &&
                         strUC.contains("KEY")) {
                    bInKey = true;
                }
                else if (str.length() == 0 ||
                         str.startsWith("--")) {
                }
                else {
                    // Lines are appended with two spaces and a newline; apart from the MSSQL-only
                    // type mapping, nothing is rewritten here.
                    strLine += "  \n" + str;
                }
            }
        }
    }
}
