/*
 * Opens JDBC connections for several database kinds chosen by a kind string, tells which vendor an
 * existing connection belongs to by its class name after unwrapping IConnectionWrapper layers, and
 * checks which driver classes are on the classpath. The no-kind tryLogin reads its settings from
 * Preferences and passes them to the full tryLogin. The full tryLogin builds a vendor URL and
 * Properties, connects, and records each successful concrete-kind login in static fields. Those
 * fields feed the getLast getters and tryLastLogin, so a later reconnect reuses the same
 * parameters without the caller keeping them.
 */
package ixraren.sql;

import ixraren.swing.GUI;
import ixraren.util.Preferences;
import ixraren.util.StringExtras;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

import norian.sql.IConnectionWrapper;
import norian.util.BasicTableEncryption;
import ixraren.util.Debug;

public class RawConnect{
/**
 * Each vendor has a driver class to load, a URL prefix, and the connection class name that the is*
 * methods compare against.
 */
static final String strSybase4DriverClass="com.sybase.jdbc4.jdbc.SybDriver";
static final String strSybaseDriverPrefix="jdbc:sybase:Tds";
static final String strSybase4Connection="com.sybase.jdbc4.jdbc.SybConnection";
static final String strOracleThinDriverClass="oracle.jdbc.OracleDriver";
static final String strOracleThinDriverPrefix="jdbc:oracle:thin";
static final String strOracleThinConnection="oracle.jdbc.driver.T4CConnection";
static final String strSAJDBCDriverClass="sybase.jdbc4.sqlanywhere.IDriver";
static final String strSAJDBCDriverPrefix="jdbc:sqlanywhere";
static final String strSAJDBCConnection="sybase.jdbc4.sqlanywhere.IConnection";
/**
 * SQL statement set by setASAAuthenticate and run after each Sybase or SAJDBC connect; null means
 * none is run.
 */
static String strASAOEMAuthenticate=null;
static final String strMSSQLDriverClassMS="com.microsoft.sqlserver.jdbc.SQLServerDriver";
static final String strMSSQLDriverPrefixMS="jdbc:sqlserver";
static final String strMSSQLConnectionMS="com.microsoft.sqlserver.jdbc.SQLServerConnection";
static final String strMySQLDriverClass="com.mysql.jdbc.Driver";
static final String strMySQLDriverPrefix="jdbc:mysql";
static final String strMySQLConnection="com.mysql.jdbc.jdbc2.Connection";
static final String strPostgreSQLDriverPrefix="jdbc:postgresql:";
static final String strPostgreSQLDriverClass="org.postgresql.Driver";
static final String strPostgreSQLConnection="org.postgresql.jdbc.PgConnection";

   /**
    * Lists the kinds tryLogin understands, in display order, including only those whose driver
    * class loads. Sybase and SAJDBC both depend on the jConnect check alone, and Cloud is always
    * appended last.
    */
   public static String[] getAvailable(boolean bIncludeAsk){
   ArrayList available=new ArrayList();

      if ( bIncludeAsk ) {
         available.add("Ask");
      }
      if ( hasSybase() ) {
         available.add("Sybase");
         available.add("SAJDBC");
      }
      if ( hasOracleThin() ) {
         available.add("Oracle Thin");
      }
      if ( hasPostgreSQL() ) {
         available.add("PostgreSQL");
      }
      if ( hasMSSQLMS() ) {
         available.add("SQL Server");
      }
      if ( hasMySQL() ) {
         available.add("MySQL");
      }
      available.add("Cloud");
   String[] strs=new String[available.size()];

      for ( int nIndex=0 ; nIndex < available.size() ; nIndex++ ) {
         strs[nIndex]=(String)available.get(nIndex);
      }

      return(strs);
   }

   /**
    * Unwraps a single IConnectionWrapper layer, unlike the loops below, then matches the exact
    * class name.
    */
   public static boolean isMySQL(Connection conn){
      if ( conn instanceof IConnectionWrapper ) {
         conn=((IConnectionWrapper)conn).getRealConnection();
      }

      if ( conn.getClass().getName().equals(strMySQLConnection)) {
         return(true);
      }

      return(false);
   }

   public static boolean isOracle(Connection conn){

      // Wrappers may be nested, so unwrapping repeats until the driver's own connection is
      // reached.
      while (conn instanceof IConnectionWrapper){
         conn=((IConnectionWrapper)conn).getRealConnection();
      }

      if ( conn.getClass().getName().equals(strOracleThinConnection)) {
         return(true);
      }

      return(false);
   }

   public static boolean isMSSQL(Connection conn){

      while (conn instanceof IConnectionWrapper){
         conn=((IConnectionWrapper)conn).getRealConnection();
      }

   String strName=conn.getClass().getName();

      if ( strName != null ) {
         // A prefix match, so any class name that starts with the driver's connection class name
         // also counts.
         if ( strName.startsWith(strMSSQLConnectionMS) ) {
            return(true);
         }
      }

      return(false);
   }

   /**
    * True for jConnect, SQL Anywhere and three norian connection classes, so an SAJDBC connection
    * is also Sybase here; isSybaseJCONN and isSAJDBC tell them apart.
    */
   public static boolean isSybase(Connection conn){

      while (conn instanceof IConnectionWrapper){
         conn=((IConnectionWrapper)conn).getRealConnection();
      }

   String strClassName=conn.getClass().getName();

      if ( strClassName.equals(strSybase4Connection)) {
         return(true);
      }

      if ( strClassName.equals("norian.sql.relay.Connection")) {
         return(true);
      }

      if ( strClassName.equals("norian.sql.relay.snp.Connection")) {
         return(true);
      }

      if ( strClassName.equals("norian.jltc.Connection")) {
         return(true);
      }

      if ( strClassName.equals(strSAJDBCConnection)) {
         return(true);
      }

      return(false);
   }

   public static boolean isSAJDBC(Connection conn){

      while (conn instanceof IConnectionWrapper){
         conn=((IConnectionWrapper)conn).getRealConnection();
      }

   String strClassName=conn.getClass().getName();

      return(strClassName.equals(strSAJDBCConnection));
   }

   public static boolean isSybaseJCONN(Connection conn){
   boolean bResult=false;

      while (conn instanceof IConnectionWrapper){
         conn=((IConnectionWrapper)conn).getRealConnection();
      }

   String strClassName=conn.getClass().getName();

      if ( strClassName.equals(strSybase4Connection)) {
         bResult=true;
      }

      return(bResult);
   }

   public static boolean isPostgreSQL(Connection conn){
   boolean bResult=false;

      while (conn instanceof IConnectionWrapper){
         conn=((IConnectionWrapper)conn).getRealConnection();
      }

   String strClassName=conn.getClass().getName();

      if ( strClassName.equals(strPostgreSQLConnection)) {
         bResult=true;
      }

      return(bResult);
   }

   /**
    * Class.forName loads and initialises the driver class, which is how a JDBC driver registers
    * with DriverManager; a missing class gives false.
    */
   public static boolean hasMySQL(){
      try {
         Class.forName("com.mysql.jdbc.Driver");
         return(true);
      } catch (ClassNotFoundException ex){
      }

      return(false);
   }

   /**
    * UnsupportedClassVersionError is caught too, so a driver built for a newer JVM counts as
    * absent.
    */
   public static boolean hasOracleThin(){
      try {
         Class.forName("oracle.jdbc.OracleDriver");
         return(true);
      } catch (ClassNotFoundException|UnsupportedClassVersionError ex){
      }

      return(false);
   }

   public static boolean hasMSSQLMS(){
      try {
         Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
         return(true);
      } catch (ClassNotFoundException|UnsupportedClassVersionError ex){
      }

      return(false);
   }

   /**
    * Prints JCONN4 to stdout as a side effect each time the driver is found.
    */
   public static boolean hasSybase(){
      try {
         Class.forName("com.sybase.jdbc4.jdbc.SybDriver");
         System.out.println("JCONN4");
         return(true);
      } catch (ClassNotFoundException ex){
      }

      return(false);
   }

   public static boolean hasPostgreSQL(){
      try {
         Class.forName("org.postgresql.Driver");
         System.out.println("PostgreSQL");
         return(true);
      } catch (ClassNotFoundException ex){
      }

      return(false);
   }

   /**
    * The statement applies to all later Sybase and SAJDBC logins until it is replaced; null
    * disables it.
    */
   public static void setASAAuthenticate(String strQuery){
      strASAOEMAuthenticate=strQuery;
   }

   /**
    * Reads the server kind, host, port, user, password and an XML option string from Preferences,
    * overrides autocommit with the argument, and delegates to the full tryLogin.
    */
   public static Connection tryLogin(boolean bAutoCommit) throws SQLException, ClassNotFoundException{
   String strDBKind=Preferences.get("DBKind");
   String strDBServer=Preferences.get("DBServer");
   String strDBPort=Preferences.get("DBPort");
   String strDBUser=Preferences.get("DBUser");
   String strDBPassword=Preferences.get("DBPassword");
   String strXML=Preferences.get("DBXML");
   RawConnect_options options=new RawConnect_options(strXML);

      options.setAutoCommit(bAutoCommit);

      return tryLogin(strDBKind,strDBServer,strDBPort,strDBUser,strDBPassword,options);
   }

   /**
    * Returns null when the kind is null or matches no branch, or when Ask is chosen outside a GUI.
    * Each branch except Ask loads the driver, calls its connect directly and falls back to
    * DriverManager if that fails. Autocommit is switched off only when the options ask for it.
    */
   public static Connection tryLogin(String strServerKind,String strServer,String strPort,String strUser,String strPassword,RawConnect_options options) throws SQLException, ClassNotFoundException{
   long nSize=0;

      // Null options are replaced with defaults, so the getters below never see null.
      if ( options == null ) {
         options=new RawConnect_options();
      }

      // Passwords prefixed with "$$" are stored encrypted
      if ( strPassword != null && strPassword.startsWith("$$") ) {
         try {
            BasicTableEncryption bte=new BasicTableEncryption(17);
            strPassword=bte.decrypt(strPassword.substring(2));
         }catch (Exception ex){
            // If decryption throws, the error is logged and the password is used as given, still
            // with its prefix.
            Debug.getInstance().log(ex);
         }
      }
   Connection conn=null;

      // Logs the target with the password masked.
      System.out.println("K:"+strServerKind+", S:"+strServer+", P:"+strPort+", U:"+strUser+", PA: XXXX");
      // Ask opens a SelectConnection dialog and takes whatever connection it left in sc.conn after
      // setVisible returns; without a GUI, Ask matches no branch.
      if ( (strServerKind != null) && strServerKind.equals("Ask") && GUI.isGUI()) {
         SelectConnection sc=new SelectConnection(options);

         sc.setVisible(true);
         conn=sc.conn;
         sc.dispose();
      } else if ( (strServerKind != null) && strServerKind.equals("Sybase")) {
      Properties props=new Properties();

         props.put("user",strUser);
         props.put("password",strPassword);

      String strDBN="";
      String strPortN=strPort;

         // A port like sales@5000 is split with splitL and splitR. The left piece goes into the
         // SERVICENAME property and the right becomes the port, and strDBN is emptied so the URL
         // ends at the port, e.g. jdbc:sybase:Tds:host:5000. strPort must be non-null here.
         if ( strPort.contains("@") ) {
            strDBN=StringExtras.splitL(strPort,"@");
            strPortN=StringExtras.splitR(strPort,"@");
            props.put("SERVICENAME",strDBN);
            strDBN="";
         }
         if ( options.getApplicationName() != null ) {
            props.put("APPLICATIONNAME",options.getApplicationName());
         }

      String strURL=strSybaseDriverPrefix+":"+strServer+":"+strPortN+strDBN;
      // Loaded outside the try, so a missing jConnect driver throws ClassNotFoundException to the
      // caller instead of reaching the DriverManager fallback.
      Class driverClass=Class.forName(strSybase4DriverClass);

         try {
         Driver driver=(Driver)driverClass.newInstance();

            conn=driver.connect(strURL,props);
         }catch (IllegalAccessException|InstantiationException|SQLException ex){
            Debug.getInstance().log(ex);
            conn=DriverManager.getConnection(strURL,props);
         }
         if ( ! options.getAutoCommit()) {
            conn.setAutoCommit(false);
         }
         // Runs the configured authentication statement; an SQLException is only logged and the
         // connection is still returned.
         if ( strASAOEMAuthenticate != null ) {
            try {
               try (Statement stmt=conn.createStatement())
               {
                  stmt.execute(strASAOEMAuthenticate);
               }

               System.out.println("OEM Authenticated");
            }catch (SQLException exAu)
            {
               ixraren.util.Debug.log(exAu);
            }

         }
      } else if ( (strServerKind != null) && strServerKind.equals("PostgreSQL")) {
         // Called for its side effect of loading the driver; the result is ignored.
         hasPostgreSQL();
      Class driverClass=Class.forName(strPostgreSQLDriverClass);
      Properties props=new Properties();

         props.put("user",strUser);
         props.put("password",strPassword);

      String strURL=strPostgreSQLDriverPrefix+"//"+strServer+":"+strPort;

         try {
         Driver driver=(Driver)driverClass.newInstance();

            conn=driver.connect(strURL,props);
         }catch (IllegalAccessException|InstantiationException|SQLException ex){
            Debug.getInstance().log(ex);
            conn=DriverManager.getConnection(strURL,props);
         }
         if ( ! options.getAutoCommit()) {
            conn.setAutoCommit(false);
         }
      } else if ( (strServerKind != null)
            && (strServerKind.equals("Oracle Thin")||strServerKind.equals("OracleThin"))) {
         hasOracleThin();

      Properties props=new Properties();

         props.put("user",strUser);
         props.put("password",strPassword);

      // strPort is appended after a colon exactly as given, e.g. jdbc:oracle:thin:@host:1521.
      String strURI=strOracleThinDriverPrefix+":@"+strServer+":"+strPort;

         // Here Class.forName is inside the try and any exception is caught, so even a missing
         // driver class falls back to DriverManager.
         try {
         Class driverClass=Class.forName(strOracleThinDriverClass);
         Driver driver=(Driver)driverClass.newInstance();

            conn=driver.connect(strURI,props);
         }catch (Exception ex){
            conn=DriverManager.getConnection(strURI,props);
         }
         if ( ! options.getAutoCommit()) {
            conn.setAutoCommit(false);
         }
         // Makes the session compare strings in binary; an SQLException from this statement
         // propagates to the caller.
         try (Statement stmt=conn.createStatement())
         {
            stmt.execute("alter session set NLS_COMP=BINARY");
         }

         if ( conn.getClass().getName().equals(strOracleThinConnection)) {
            System.out.println("USING Oracle Thin Driver");
         }
      } else if ( (strServerKind != null) && strServerKind.equals("SAJDBC")) {
      Class driverClass=Class.forName(strSAJDBCDriverClass);
      // The port value must have the form engine@port: the first piece becomes eng= and the second
      // the TCP port. With host db1, port demo@2638 and user dba, the URL starts
      // jdbc:sqlanywhere:eng=demo;uid=dba;pwd= and names host db1 and port 2638 with
      // DoBroadcast=None.
      String strDBN=StringExtras.splitL(strPort,"@");
      String strPortN=StringExtras.splitR(strPort,"@");
      String strURL=strSAJDBCDriverPrefix+":eng="+strDBN
            +";uid="+strUser+";pwd="+strPassword
            +";LINKS=tcpip(host="+strServer+";port="+strPortN
            +";DoBroadcast=None);";

         // Optional parts are appended after the LINKS section, each ending in a semicolon.
         if ( options.getApplicationName() != null ) {
            strURL+="APP="+options.getApplicationName()+";";
         }
         if ( options.getConnectionName() != null ) {
            strURL+="CON="+options.getConnectionName()+";";
         }
         if ( options.getCompress() ) {
            strURL+="Compress=YES;";
         }
         if ( options.getEncrypt() ) {
            strURL+="ENC=SIMPLE;";
         }

         try {
         Driver driver=(Driver)driverClass.newInstance();
         Properties props=new Properties();

            props.put("user",strUser);
            props.put("password",strPassword);
            conn=driver.connect(strURL,props);
         }catch (IllegalAccessException|InstantiationException|SQLException ex){
            // The fallback passes user and password as separate arguments rather than as
            // Properties.
            conn=DriverManager.getConnection(strURL,strUser,strPassword);
         }
         if ( ! options.getAutoCommit()) {
            conn.setAutoCommit(false);
         }
         if ( strASAOEMAuthenticate != null ) {
            try {
               try (Statement stmt=conn.createStatement())
               {
                  stmt.execute(strASAOEMAuthenticate);
               }

               System.out.println("OEM Authenticated");
            }catch (SQLException exAu)
            {
               ixraren.util.Debug.log(exAu);
            }

         }
      } else if ( (strServerKind != null)
            && (strServerKind.equals("SQL Server")||strServerKind.equals("SQLServer"))) {
      String strURI=strMSSQLDriverPrefixMS+"://"+strServer+":"+strPort;
      Properties props=new Properties();

         props.put("user",strUser);
         props.put("password",strPassword);

         try {
         Class driverClass=Class.forName(strMSSQLDriverClassMS);
         Driver driver=(Driver)driverClass.newInstance();

            conn=driver.connect(strURI,props);
         }catch (ClassNotFoundException|IllegalAccessException|InstantiationException|SQLException ex){
            conn=DriverManager.getConnection(strURI,props);
         }
         if ( ! options.getAutoCommit()) {
            conn.setAutoCommit(false);
         }
     } else if ((strServerKind != null) && strServerKind.equals("MySQL")) {
        String strURI=strMySQLDriverPrefix+"://"+strServer+"/"+strPort;
        Properties props=new Properties();

        props.put("user",strUser);
        props.put("password",strPassword);

        try {
            Class driverClass=Class.forName(strMySQLDriverClass);
            Driver driver=(Driver)driverClass.newInstance();

            conn=driver.connect(strURI,props);
        } catch (ClassNotFoundException|IllegalAccessException|InstantiationException|SQLException ex){
            conn=DriverManager.getConnection(strURI,props);
        }
        if ( ! options.getAutoCommit() ) {
            conn.setAutoCommit(false);
        }
    }

      // Only successful logins of a concrete kind are remembered, and Ask results are not. The
      // password stored is the one after any $$ decryption.
      if ( conn != null ) {
         if ( strServerKind != null ) {
            if ( ! strServerKind.equals("Ask")) {
               strLServerKind=strServerKind;
               strLServer=strServer;
               strLPort=strPort;
               strLUser=strUser;
               strLPassword=strPassword;
               optionsLast=options;
               bLAutoCommit=options.getAutoCommit();
            }
         }
      }

      return(conn);
   }

   /**
    * Parameters of the last remembered login, read by the getters and reused by tryLastLogin. They
    * start empty and are shared by all callers in the JVM.
    */
   public static String strLServerKind="";
   public static String strLServer="";
   public static String strLPort="";
   public static String strLUser="";
   public static String strLPassword="";
   public static boolean bLAutoCommit=false;
   public static RawConnect_options optionsLast=new RawConnect_options();

       public static String getLastServerKind(){
   return(strLServerKind);
   }

       public static String getLastServer(){
   return(strLServer);
   }

       public static String getLastPort(){
   return(strLPort);
   }

      public static String getLastUser(){
   return(strLUser);
   }

       public static String getLastPassword(){
   return(strLPassword);
   }

       public static boolean getLastAutoCommit(){
   return(bLAutoCommit);
   }

   /**
    * Repeats the remembered login with the stored options. Before any successful login the kind is
    * empty, no branch matches and null is returned. The stored password is already decrypted, so
    * the $$ step is skipped unless the plain password itself begins with $$.
    */
   public static Connection tryLastLogin() throws SQLException, ClassNotFoundException{
   Connection conn=RawConnect.tryLogin(strLServerKind,strLServer,strLPort,strLUser,strLPassword,optionsLast);

   return(conn);
   }
}
