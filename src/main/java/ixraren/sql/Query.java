/*
 * Builds SQL SELECT and COUNT statements from fragments that callers add one at a time, then
 * renders them with getQuery or getCountQuery. Both statements share the FROM, join and WHERE
 * parts.
 */
package ixraren.sql;

import ixraren.util.StringExtras;

public class Query{
String      strSelectList=null;
String      strFrom=null;
String      strJoin=null;
String      strWhere=null;
String      strCountList=null;
String      strGroupByList=null;
String      strOrderByList=null;

   public void setGroupByList(String str){
      strGroupByList=str;
   }

   public void setOrderByList(String str){
      strOrderByList=str;
   }

   public void setSelectList(String str){
      strSelectList=str;
   }

   public void setSelectList(String str,String strAlias){
      strSelectList=DBObject.aliasSelectList(str,strAlias);
   }

   /**
    * Tables accumulate as a comma-separated list, so addFrom("A") then addFrom("B","b") gives "A,
    * B b".
    */
   public void addFrom(String strTable){
      if ( strFrom == null ) strFrom=strTable;
      else strFrom+=", "+strTable;
   }

   public void addFrom(String strTable,String strAlias){
      strTable+=" "+strAlias;
      if ( strFrom == null ) strFrom=strTable;
      else strFrom+=", "+strTable;
   }

   public void addJoin(String strJoinP){
      if ( ! StringExtras.isBlankNULL(strJoinP)) {
         if ( strJoin == null ) {
            strJoin="";
         }
         // Each join clause is padded with spaces, so it can follow the FROM list directly.
         strJoin+=" "+strJoinP+" ";
      }
   }

   public void addWhere(String strCondition){
      if ( ! StringExtras.isBlankNULL(strCondition)) {
         if ( strWhere == null ) {
            strWhere=strCondition;
         }else {
            // Conditions are joined with AND and no parentheses are added, so a condition
            // containing OR must bring its own.
            strWhere+=" AND "+strCondition;
         }
      }
   }

   public String getQuery(){
   // setSelectList must be called first, otherwise the text null follows SELECT.
   String strQuery=" SELECT "+strSelectList+" FROM "+strFrom;

      if ( strJoin != null ) {
         strQuery+=strJoin;
      }

      if ( strWhere != null ) {
         strQuery+=" WHERE "+strWhere;
      }

      if ( strGroupByList!=null ) {
         strQuery+=" GROUP BY "+strGroupByList;
      }

      if ( strOrderByList!=null ) {
         strQuery+=" ORDER BY "+strOrderByList;
      }

      return(strQuery);
   }

   public void addCountItem(String strItem){

      if ( strCountList == null ) {
         strCountList=strItem;
      }else {
         strCountList+=", "+strItem;
      }
   }

   /**
    * Counts all rows, or the distinct combinations of the count items, and leaves out GROUP BY and
    * ORDER BY. With items a and b the text is SELECT COUNT(DISTINCT a, b)  FROM ...
    */
   public String getCountQuery(){
   String strCountItem;

      if ( strCountList == null ) {
         strCountItem="*";
      }else {
         strCountItem="DISTINCT "+strCountList;
      }
      String strQuery=" SELECT COUNT("+strCountItem+")  FROM "+strFrom;

      if ( strJoin != null ) {
         strQuery+=strJoin;
      }

      if ( strWhere != null ) {
         strQuery+=" WHERE "+strWhere;
      }

      return(strQuery);
   }
}
