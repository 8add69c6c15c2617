/*
 * Edits and renders date cells on a JFormattedTextField. When editing starts, the cell value is
 * normalised to a Date for display and kept in oValue. Every caret change re-parses the text
 * through the formatter, so getCellEditorValue returns the last readable date, null for blank
 * text, or the value the edit started with. Losing focus stops editing, and while an edit is open
 * a key listener on the table turns Enter into Tab. The static parse tries several fixed patterns
 * in turn and also serves the renderer, through the parseI and getSDF hooks that DateTimeEditor
 * overrides.
 */
package ixraren.swing.jtable;

import ixraren.print.Styles;
import ixraren.sql.DBObject;
import ixraren.util.StringExtras;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class DateEditor extends JFormattedTextField implements TableCellEditor, TableCellRenderer, KeyListener
{
  Object oValue = null;
  Vector vListeners = new Vector();
  /**
   * Display pattern returned by getSDF; it is static, so every instance shares it.
   */
  static SimpleDateFormat sdfDateEditor = new SimpleDateFormat( "MM/dd/yyyy" );
  /**
   * Per-instance compact pattern, tried first for string cells in the editor.
   */
  SimpleDateFormat df2 = new SimpleDateFormat( "yyyyMMdd" );
  public SimpleDateFormat getSDF(){ return sdfDateEditor; }

  static SimpleDateFormat sdf = new SimpleDateFormat( "MM/dd/yyyy" );
  static SimpleDateFormat sdf2 = new SimpleDateFormat( "yyyy-MM-dd" );
  static SimpleDateFormat sdf3 = new SimpleDateFormat( "MM/dd/yy" );
  static SimpleDateFormat sdf4 = new SimpleDateFormat( "MMddyyyy" );
  static SimpleDateFormat sdf5 = new SimpleDateFormat( "MMddyy" );
  static SimpleDateFormat sdf6 = new SimpleDateFormat( "dd-MMM-yy" );
  boolean bString = false;

  public DateEditor()
  {
    super( new Formatter() );

    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  JTable table = null;

	public Component getTableCellEditorComponent(JTable table,
    Object value, boolean isSelected, int row, int column)
  {
    this.table = table;
    table.addKeyListener( this );
    value = TableCellRendererCF.getValue( value );
    Font font = TableCellRendererCF.getFont( value );

    if( font != null )
      this.setFont( font );

    // The formatter keeps the starting value so that a later unreadable edit falls back to it.
    oValue = value;
    ((Formatter) this.getFormatter()).oOldValue = value;

    if( oValue instanceof String )
    {
      try
      {
        String str = (String) oValue;
        // A "-" after the first character sends the text to DBObject.getS2D_s. Otherwise it is
        // read as yyyyMMdd, and failing that the way the renderer reads it (parseI), so the field
        // shows the cell's own date, or nothing.
        if( str.indexOf("-") > 0 )
          this.setValue( DBObject.getS2D_s( str ) );
        else
          this.setValue( df2.parse( str ) );
      }
      catch( ParseException ex )
      {
        this.setValue( parseI( (String) oValue, null ) );
      }

      bString = true;
    }
    else
    {
      // Calendar cells edit as their Date, the form the formatter shows.
      this.setValue( value instanceof Calendar ? ((Calendar) value).getTime() : value );
      bString = false;
    }

    // Selects the whole date so that typing replaces it.
    this.selectAll();
    return this;
  }

	public Component getTableCellRendererComponent(JTable table,
    Object value, boolean isSelected, boolean hasFocus, int row,
    int column)
  {
    this.table = table;
    JLabel lbl = TableCellRendererCF.getLabel( table,
    row, column, isSelected, hasFocus, value );
    value = TableCellRendererCF.getValue( value );

    // Null shows as blank, Date and Calendar values are formatted with getSDF, and any other type
    // shows an error marker.
    if( value == null )
      lbl.setText( "" );
    else if( value instanceof String )
    {
      // Strings go through parseI with no default, so text that no pattern reads renders blank
      // rather than as an error.
      Date date = null;
      String str = (String) value;
      if( str.indexOf("-") > 0 )
        date = parseI( ((String) value ), date );
      else
        date = parseI( ((String) value ), date );

      lbl.setText( date == null ? "" : getSDF().format( date ) );
    }
    else if( value instanceof Date )
    {
      Date date = (Date) value;
      lbl.setText( getSDF().format( date ) );
    }
    else if( value instanceof Calendar )
    {
      Calendar date = (Calendar) value;
      lbl.setText( getSDF().format( date.getTime() ) );
    }
    else
      lbl.setText( "*** ERROR ***" );

    return lbl;
  }

  public void addCellEditorListener(CellEditorListener l)
  {
      table.requestFocus();
      vListeners.add( l );
  }

  public void cancelCellEditing()
  {
      fireCanceledListeners();
  }

  /**
   * Returns what this_caretUpdate last stored, not a fresh parse of the text.
   */
  public Object getCellEditorValue()
  {
    return oValue;
  }

  public boolean isCellEditable(EventObject anEvent)
  {
      return TableCellEditorTools.isCellEditable( table, anEvent );
  }

  public void removeCellEditorListener(CellEditorListener l)
  {
      vListeners.remove( l );
      table.removeKeyListener( this );
  }

  public boolean shouldSelectCell(EventObject anEvent)
  {
      return true;
  }

  public boolean stopCellEditing()
  {
      fireStoppedListeners();
      return true;
  }

  private void jbInit() throws Exception
  {
    // COMMIT makes the field commit its text when focus leaves, and the focusLost handler then
    // stops the edit.
    this.setFocusLostBehavior( JFormattedTextField.COMMIT );
    this.addCaretListener(new CaretListener()
    {
      public void caretUpdate(CaretEvent e)
      {
        this_caretUpdate(e);
      }
    });
    this.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        this_focusLost(e);
      }
      public void focusGained(FocusEvent e)
      {
        this_focusGained( e );
      }

    });
  }

  void fireCanceledListeners()
  {
    ChangeEvent ev = new ChangeEvent( this );
    for( int nIndex = 0; nIndex < vListeners.size(); nIndex++ )
    {
      CellEditorListener l = (CellEditorListener) vListeners.get( nIndex );
      l.editingCanceled( ev );
    }
    table.removeKeyListener( this );
  }

  /**
   * Notifies listeners in registration order, unhooks the table key listener and gives focus back
   * to the table.
   */
  void fireStoppedListeners()
  {
    ChangeEvent ev = new ChangeEvent( this );
    for( int nIndex = 0; nIndex < vListeners.size(); nIndex++ )
    {
      CellEditorListener l = (CellEditorListener) vListeners.get( nIndex );
      l.editingStopped( ev );
    }
    table.removeKeyListener( this );
    table.requestFocus();
  }

  /**
   * Leaving the field in any way ends the edit as accepted, never as cancelled.
   */
  void this_focusLost(FocusEvent e)
  {
    fireStoppedListeners();
  }

  /**
   * Listens on the table, ahead of its key bindings, so Enter is handled as Tab while an edit is
   * open.
   */
  public void keyPressed(KeyEvent e)
  {
    if( e.getKeyCode() == KeyEvent.VK_ENTER )
      e.setKeyCode( KeyEvent.VK_TAB );
  }

  public void keyReleased(KeyEvent e)
  {

  }

  public void keyTyped(KeyEvent e)
  {

  }

  /**
   * Reads the document text on every caret move. Blank text clears the value, and text the
   * formatter rejects restores the value the edit started with rather than keeping the last good
   * one.
   */
  void this_caretUpdate(CaretEvent e)
  {
    try
    {
      String str = this.getDocument().getText(0, getDocument().getLength() );
      if( str != null && str.trim().length() != 0 )
        oValue = getFormatter().stringToValue( str );
      else
        oValue = null;
    }
    catch( Exception ex )
    {
      oValue = ((Formatter) this.getFormatter()).oOldValue;
    }
  }

  /**
   * Deferred with invokeLater so that the selection is made after the current focus event has been
   * handled.
   */
  void this_focusGained(FocusEvent e)
  {
    SwingUtilities.invokeLater(
      new Runnable()
      {
        public void run()
        {
          DateEditor.this.selectAll();
        }
      } );
  }

  /**
   * Instance hook over the static parse so that a subclass can read strings its own way; here the
   * default is passed straight through.
   */
  Date parseI( String str, Date dateDefault )
  {
    return parse( str, dateDefault );
  }

  /**
   * Blank or null input returns null even when a default is given. The patterns are tried in the
   * order MM/dd/yyyy, yyyy-MM-dd, MM/dd/yy, MMddyyyy, MMddyy, then Styles.DParse, and the first
   * success wins; the default is returned only when all of them fail. Each result with a year
   * below 100 gets 2000 added, so "03/05/24" matches MM/dd/yyyy as year 24 and returns March 5,
   * 2024. The formatters are lenient by default, so "13/01/2024" rolls over to January 2025.
   */
  public static Date parse( String str, Date dateDefault )
  {
    if( StringExtras.isBlankNULL( str ) )
      return null;

    try
    {
      Date date = sdf.parse( str );
      Calendar cal = Calendar.getInstance();
      cal.setTime( date );
      if( cal.get( Calendar.YEAR ) < 100 )
        cal.set( Calendar.YEAR, cal.get( Calendar.YEAR ) + 2000 );
      return cal.getTime();
    }
    catch( ParseException ex ) {}

    try
    {
      Date date = sdf2.parse( str );
      Calendar cal = Calendar.getInstance();
      cal.setTime( date );
      if( cal.get( Calendar.YEAR ) < 100 )
        cal.set( Calendar.YEAR, cal.get( Calendar.YEAR ) + 2000 );
      return cal.getTime();
    }
    catch( ParseException ex ) {}

    try
    {
      Date date = sdf3.parse( str );
      Calendar cal = Calendar.getInstance();
      cal.setTime( date );
      if( cal.get( Calendar.YEAR ) < 100 )
        cal.set( Calendar.YEAR, cal.get( Calendar.YEAR ) + 2000 );
      return cal.getTime();
    }
    catch( ParseException ex ) {}

    try
    {
      Date date = sdf4.parse( str );
      Calendar cal = Calendar.getInstance();
      cal.setTime( date );
      if( cal.get( Calendar.YEAR ) < 100 )
        cal.set( Calendar.YEAR, cal.get( Calendar.YEAR ) + 2000 );
      return cal.getTime();
    }
    catch( ParseException ex ) {}

    try
    {
      Date date = sdf5.parse( str );
      Calendar cal = Calendar.getInstance();
      cal.setTime( date );
      if( cal.get( Calendar.YEAR ) < 100 )
        cal.set( Calendar.YEAR, cal.get( Calendar.YEAR ) + 2000 );
      return cal.getTime();
    }
    catch( ParseException ex ) {}

    Date date = Styles.getInstance().DParse( str );
    if( date != null )
    {
      Calendar cal = Calendar.getInstance();
      cal.setTime( date );
      if( cal.get( Calendar.YEAR ) < 100 )
        cal.set( Calendar.YEAR, cal.get( Calendar.YEAR ) + 2000 );
      return cal.getTime();
    }

    return dateDefault;
  }

  /**
   * Always formats with the shared MM/dd/yyyy pattern, whatever a subclass returns from getSDF.
   */
  public static String format( Date date )
  {
    return sdf.format( date );
  }
}
