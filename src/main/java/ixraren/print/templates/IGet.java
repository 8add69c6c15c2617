/*
 * Single-method contract that returns an object for a given name.
 */
package ixraren.print.templates;

public interface IGet {
   public Object get(String strName);
}
