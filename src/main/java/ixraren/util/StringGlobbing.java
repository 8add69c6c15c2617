/*
 * Matches strings against a case-insensitive pattern in which chGC, '*' by default, stands for any
 * run of chars; the constructor collapses "**" and "%%". isMatch rejects blank or null input, then
 * starts isMatchLock, which compares char by char until it meets the wildcard and hands off to
 * isMatchScan. isMatchScan tries each later start in the test string by calling isMatchLock again
 * on the rest of the pattern.
 */
package ixraren.util;

import java.util.Vector;

public class StringGlobbing {
 String strPattern;
 char chGC = '*';

 public void setGC(char ch) { chGC = ch; }

 public static boolean isMatch(String strPattern, String strTest) {
   StringGlobbing sg = new StringGlobbing(strPattern);
   return sg.isMatch(strTest);
 }

 public static Object[] getMatches(String strPattern, Object[] objs) {
   Vector v = new Vector();
   StringGlobbing sg = new StringGlobbing(strPattern);
   for(int nIndex=0; nIndex < objs.length; nIndex++) {
     String strTest = objs[nIndex].toString();

     if (sg.isMatch(strTest))
       v.add(objs[nIndex]);
   }

   Object []objReturn = new Object[v.size()];
   for(int nIndex=0; nIndex < v.size(); nIndex++)
     objReturn[nIndex] = v.get(nIndex);

   return objReturn;
 }


 public StringGlobbing(String strPattern) {
   strPattern = StringExtras.replaceAll(strPattern, "**", "*");
   strPattern = StringExtras.replaceAll(strPattern, "%%", "%");
   this.strPattern = strPattern;
 }

 public boolean isMatch(String strTest) {
   if (StringExtras.isBlankNULL(strTest)) return false;

   return isMatchLock(0, strTest, 0);
 }

 boolean isMatchLock(int nP, String strTest, int nT) {
   for(;nP<strPattern.length();nP++) {
     char chP = Character.toUpperCase(strPattern.charAt(nP));

     if (chP == chGC)
       return isMatchScan(nP, strTest, nT);

       // Data ran out before the pattern did
     if (nT >= strTest.length()) return false;

     char chT = Character.toUpperCase(strTest.charAt(nT));

       // Mis-match before pattern end..
     if (chP != chT)
       return false;

     nT++;
   } // for()

    // All of the data must have been consumed
   return nT >= strTest.length();
 }

 boolean isMatchScan(int nP, String strTest, int nT) {
   nP++;
   // "A*C" against "abbc": after the star the scan tries "C" at offsets 1, 2 and 3 and succeeds
   // only at the last, where the data also runs out.
   for(;nT < strTest.length(); nT++) {
     if (isMatchLock(nP, strTest, nT))
       return true;
   }

   // End of strTest at the *.. accept only if the pattern ends there too
   if (nP < strPattern.length()) return false;
   return true;
 }

}
