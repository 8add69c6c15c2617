package ixraren.sql;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import ixraren.util.Debug;

/**
 * A class for managing binary blob fields within a DBObject
 */
public class BLOBField
{
  byte[] bytes;

  File file;
  boolean bDidLoad = false,
	bChanged = false;
  DBObject dbo;
  String strColumnName;

  public BLOBField(DBObject dbo, String strColumnName)
  {
    this.dbo = dbo;
    this.strColumnName = strColumnName;
  }

  /**
   * This tells if we have display data.
   * @return True if it has non-null data, false otherwise.
   */
  public boolean hasData()
  {
    return bytes != null || file != null;
  }

  /**
   * Set the field value by bytes
   */
  public void set(byte[] bytes)
  {
    this.bytes = bytes;
    file = null;
    bDidLoad = true;
    bChanged = true;
  }

  /**
   * Set the field with a file
   */
  public void set(File file)
  {
    this.file = file;
    bytes = null;
    bDidLoad = true;
    bChanged = true;
  }

  /**
   * Tests if the value is considered dirty. A save will force a change if this is true.
   * @return
   */
  public boolean isChange()
  {
    return bChanged;
  }

  /**
   * Gets the contents of the file in a specific place.
   * @param conn
   * @param strFileName
   * @return
   * @throws java.lang.Exception
   */
  public File getFile(Connection conn, String strFileName)
    throws Exception
  {
    // If the file has been removed, refresh
    if ((!bDidLoad) || (file != null && !file.exists()))
    {
      bDidLoad = false;
      load(conn, strFileName);
    }
    if (file == null && bytes != null)
    {
      // Any existing file at strFileName is overwritten.
      File fileT = new File(strFileName);
      // If it's loaded as byte array, write it out as a temp file first.
      ixraren.io.File.save(fileT, bytes);
      file = fileT;
    }
    return file;
  }

  /**
   * Gets the byte array of this content, or null, if it's empty.
   * @param conn
   * @return
   * @throws java.lang.Exception
   */
  public byte[] getBytes(Connection conn)
    throws Exception
  {
    // A load counts only while bytes are held or the file still exists. Otherwise the value is
    // fetched again from the database.
    if (bDidLoad && bytes == null && (file == null || !file.exists()))
    {
      bDidLoad = false;
    }
    if (!bDidLoad)
    {
      // Must load the file first, then read it back in.
      File fileT = ixraren.io.File.createTempFile("blob.bin");
      load(conn, fileT.getAbsolutePath());
    }

    if (bytes == null && file != null)
    {
      bytes = ixraren.io.File.getBytes(file);
    }
    // If we get here, then we should be loaded.

    return bytes;
  }

  @Override
  protected void finalize()
    throws Throwable
  {
    if (file != null)
    {
      // Only files named blob*.bin are removed, so a file handed in through set(File) is normally
      // kept.
      if (file.getName().startsWith("blob") && file.getName().endsWith(".bin"))
      {
        file.delete();
      }
    }
    super.finalize();
  }

  /**
   * Loads the byte data from the database, and stores it.
   */
  public void load(Connection conn,
		   String strFileName)
    throws Exception
  {
    // This runs only while bDidLoad is false. If no row matches, nothing changes and bDidLoad
    // stays false.
    if (!bDidLoad)
    {
      // The filter is appended right after the table name, so it must start with its own
      // separating space.
      String strQuery = "SELECT " + strColumnName + " FROM " + dbo.getTableName() + dbo.getWhereFilter(conn);
      try (Statement stmt = conn.createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
      {
        if (rset.next())
        {
          // Try to stream it first, if it fails, then do it the safe way
          try
          {
            File fileT = new File(strFileName);
            try (FileOutputStream fos = new FileOutputStream(fileT); InputStream is = rset.getBinaryStream(1))
            {
              // A null stream, as for SQL NULL, leaves no data, so hasData returns false.
              if (is != null)
              {
                byte[] bytesBuffer = new byte[1024];
                int nRead = is.read(bytesBuffer);
                while (nRead > 0)
                {
                  fos.write(bytesBuffer, 0, nRead);
                  nRead = is.read(bytesBuffer);
                }
              }
              // If we got here, then we'are okay.
              this.file = (is != null) ? fileT : null;
              bytes = null;
              bDidLoad = true;
            }
          }
          catch (Exception ex)
          {
            // On any streaming failure the column is read again as bytes, and a partly written
            // file is left at strFileName.
            Debug.getInstance().log(ex);
            bytes = rset.getBytes(1);
            file = null;
            bDidLoad = true;
          }
        }
      }
    }
  }

  // Only when the driver supports it will a streamed file be sent to the DB.
  boolean allowsStreamBlob(Connection conn)
  {
    boolean b = false;
    if (RawConnect.isSAJDBC(conn))
    {
      b = true;
    }
    return b;
  }

  /**
   * Saves the byte data and stores it.
   *
   * @param conn
   */
  public void save(Connection conn)
    throws java.sql.SQLException
  {
    // Only values given through set() are written, since load never sets bChanged. The flag stays
    // set if anything below throws.
    if (bChanged)
    {
      String strQuery = "UPDATE " + dbo.getTableName() + " SET " + strColumnName + " = ? " + dbo.getWhereFilter(conn);
      // A streamed file stays open until the statement has run.
      FileInputStream is = null;
      try (PreparedStatement stmt = conn.prepareStatement(strQuery))
      {
        if (file != null)
        {
          // Try to stream it, if we can
          try
          {
            if (allowsStreamBlob(conn))
            {
              is = new FileInputStream(file);
              stmt.setBlob(1, is);
            }
            else
            {
              // Stuff it all in a byte array
              if (bytes == null)
              {
                // The bytes are cached so that a retried save does not read the file again.
                bytes = ixraren.io.File.getBytes(file);
              }
              stmt.setBytes(1, bytes);
            }
          }
          catch (Exception ex)
          {
            throw new SQLException(ex);
          }
        }
        else
        {
          // Push the whole amount from the memory byte array
          stmt.setBytes(1, bytes);
        }
        stmt.execute();
        // Basically, if an exception is thrown, it's not saved.
        bChanged = false;
      }
      finally
      {
        if (is != null)
        {
          try
          {
            is.close();
          }
          catch (java.io.IOException ex)
          {
            Debug.log(ex);
          }
        }
      }
    }
  }
}
