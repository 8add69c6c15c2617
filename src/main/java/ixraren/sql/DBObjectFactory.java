package ixraren.sql;

/**
 * Interface for creating a DBObject.
 */

public interface DBObjectFactory{

  /**
   * Create the right DBObject.
   * 
   * @param comm place to get flags to determine the DBObject. For example, when a run list holds multiple
   * types. They need to be decided by a case when name is/is not like and call the implementation.
   * 
   */
  public DBObject newDBObject(Object comm);

}
