/*
 * Detects a duplicate-key or primary-key violation by searching the exception's text for known
 * database error messages, in English or French.
 */
package ixraren.sql;

public class Exceptions
{
  public static boolean isDuplicateKey( Exception ex)
  {
    String text = ex.toString();
    return text.indexOf("Primary key for table") >= 0  ||
           text.indexOf("Violation of PRIMARY KEY constraint") >= 0  ||
           text.indexOf("ORA-00001: unique constraint") >= 0  ||
           text.indexOf("primaire de la table") >= 0;
  }
}
