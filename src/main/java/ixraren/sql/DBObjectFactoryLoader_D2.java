package ixraren.sql;

import java.sql.SQLException;

/**
 * Interface for creating a DBObject from a D2 row.
 */

public interface DBObjectFactoryLoader_D2 extends DBObjectFactory {

  /**
   * Create the right DBObject for this D2 row.
   *
   */
  public DBObject loadObject(String[] names) throws SQLException;

}
