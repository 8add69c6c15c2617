/*
 * Extends the date editor for date-time cells. Strings are read first as yyyy-MM-dd HH.mm.ss,
 * falling back to DateEditor's patterns, and cells display in that same date-time pattern.
 */
package ixraren.swing.jtable;

import ixraren.util.StringExtras;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeEditor extends DateEditor
{
  static SimpleDateFormat sdfDateTimeEditor = new SimpleDateFormat( "yyyy-MM-dd HH.mm.ss" );

  Date parseI( String str, Date dateDefault )
  {
    Date date = null;
    if( !StringExtras.isBlankNULL( str ) )
    {
      try
      {
        date = sdfDateTimeEditor.parse( str );
      }
      catch( Exception ex )
      {
        date = super.parseI( str, dateDefault );
      }
    }

    return date;
  }

  public SimpleDateFormat getSDF(){ return sdfDateTimeEditor; }

}
