/*
 * Holds one shared NullObject, created when the class loads, for getInstance.
 */
package ixraren.sql;

public class NullObject{
static NullObject no=new NullObject();

   public static NullObject getInstance(){
      return no;
   }
}
