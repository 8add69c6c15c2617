package ixraren.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Interface for creating a DBObject from a ResultSet row.
 */

public interface DBObjectFactoryLoader extends DBObjectFactory {

  /**
   * Create the right DBObject for this ResultSet row. The given ResultSet does
   * not change "cursor"/rows.
   *
   * @param rs ResultSet positioned on the row to load.
   */
  public DBObject loadObject(ResultSet rs) throws SQLException;

}
