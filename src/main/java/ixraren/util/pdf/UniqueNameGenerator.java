/*
 * Makes names by appending IXRAREN and a global counter to the given prefix, e.g. the first call
 * with "F" returns "FIXRAREN11".
 */
package ixraren.util.pdf;

public class UniqueNameGenerator{
  public static int nSeq = 10;
  public static String newName(String str){
    nSeq++;
    return str + "IXRAREN" + nSeq;
  }
}
