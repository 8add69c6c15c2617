/*
 * Shows a table model in a scrolling JTable and lets the user sort, search and pick rows in it.
 * setModel stacks the caller's model under an optional DuplicateModel, then a SortedModel, then a
 * ProjectionModel, and the table displays that last layer; helper methods convert between the
 * layers' row and column numbers. Header clicks, key presses and programmatic selection feed a
 * type-and-find binary search on the current sort column, and row actions reach registered
 * DBTableListeners. Preferences are saved and restored as XML fragments holding projection, sort
 * and column-width settings.
 */
package ixraren.sql;

import ixraren.swing.GUI;
import ixraren.swing.Message;
import ixraren.swing.TablePreferences;
import ixraren.swing.jtable.ComboEditorListener;
import ixraren.swing.jtable.DuplicateModel;
import ixraren.swing.jtable.LargeTextEditor;
import ixraren.swing.jtable.ProjectionModel;
import ixraren.swing.jtable.ProjectionModelDynamicMap;
import ixraren.swing.jtable.SelectedSummaryColumnHeader;
import ixraren.swing.jtable.SortedModel;
import ixraren.swing.jtable.TextOnlyJTable;
import ixraren.util.Preferences;
import ixraren.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import ixraren.util.Debug;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class IntegratedTable extends JScrollPane implements KeyListener, MouseListener  {

  /**
   * A flash toggles the selection FLASH_TIMES times with two sleeps each, so 5 × 2 × 200 ms keeps
   * the Flasher thread alive for about two seconds.
   */
  static int FLASH_TIMES = 5;
  static int FLASH_SLEEP = 200;

  Thread thFlahser = null;

  /**
   * The caller's model as passed to setModel, kept so setPreferences can check whether it is a
   * non-editable DBTableModel.
   */
  TableModel modelActual = null;
  SortedModel modelSorted = null;
  ProjectionModel modelProjection = null;
  boolean bDontSortLastLine = false;
  boolean bTypeAndFind = true;
  boolean bNoInitialSort = false;
  boolean bClickToSort = true;
  /**
   * Read only by setModel, so setMap and setPrimaryKey must be called before setModel to have any
   * effect.
   */
  ProjectionModelDynamicMap map = null;
  /**
   * Upper-case type-and-find text built up by keyPressed; nWhen holds the time of the key that
   * last changed it.
   */
  String strSearch = "";
  long nWhen = 0;
  /**
   * Sort column in SortedModel numbering, set by header clicks; search and searchLinear map it
   * back to a view column.
   */
  int nSortCol = 0;
  JTable table = new TextOnlyJTable();
  int[] nPrimaryKey = null;
  DuplicateModel modelDuplicate = null;

  public void setNoInitialSort(boolean f) {
    bNoInitialSort = f;
  }


  public void setEnabled(boolean f) {
    table.setEnabled(f);
  }

  public boolean getEnabled() {
    return table.isEnabled();
  }

  public void clearSort() {
    if (modelSorted != null) {
      modelSorted.clearSort();
    }
  }

  public void setClickToSort(boolean f) {
    bClickToSort = f;
  }

  public boolean getClickToSort() {
    return bClickToSort;
  }

  public void rightSize() {
    if (table != null) {
      TablePreferences.rightSizeAll(table);
    }
  }

  public void sort() {
    if (modelSorted != null) {
      modelSorted.sort();
    }
  }

  public void sortOnColumn(int nPos) {
    if (modelSorted != null) {
      modelSorted.sortOnColumn(nPos);
    }
  }

  public void setMap(ProjectionModelDynamicMap map) {
    this.map = map;
  }

  public void setPrimaryKey(int[] keys) {
    nPrimaryKey = keys;
  }

  /**
   * Negative positions are ignored; the row and column intervals are set only when the table has
   * rows.
   */
  public void setDetailCell(int nR, int nC) {
    if (nR >= 0 && nC >= 0) {
      table.clearSelection();
      table.changeSelection(nR, nC, false, false);
      table.getSelectionModel().setAnchorSelectionIndex(0);
      table.setEditingColumn(0);
      table.setEditingRow(nR);
      if (table.getRowCount() > 0) {
        table.setRowSelectionInterval(nR, nR);
        table.setColumnSelectionInterval(nC, nC);
      } //if rows exist
    } // if valid position
  }

  /**
   * With type-and-find on, cell selection is turned off so that keys pick whole rows through
   * search.
   */
  public void setTypeAndFind(boolean ok) {
    bTypeAndFind = ok;
    table.setCellSelectionEnabled(! bTypeAndFind);
  }

  public ProjectionModel getProjectionModel() {
    return modelProjection;
  }

  /**
   * Maps a projection column to the SortedModel column, or returns it unchanged before setModel
   * has built a projection.
   */
  public int getModelColumn(int nCol) {
    if (modelProjection == null) return nCol;
    return modelProjection.getModelColumn(nCol);
  }

  //passes in the model column
  public boolean haveDuplicates(int nFullColumn) {
    // Values are read from the displayed rows, so the check covers what is in the table, in sorted
    // order. Null and empty values are skipped; each repeated value is listed once, and the first
    // row holding a repeat is selected. For A, B, A, C the set gets A at row 0, and row 2 repeats
    // it, so nFirst is 2.
    int nColumn = getProjectionModel().getTableColumn(nFullColumn);
    Object value;
    HashSet hsDuplicate = new HashSet();
    int nFirst=-1;
    HashSet hs = new HashSet();
    for (int nIndex=0; nIndex < table.getRowCount(); nIndex++) {
      value = table.getValueAt(nIndex, nColumn);
      if (value != null && value.toString().length() > 0) {
        if (hs.contains(value)) {
          hsDuplicate.add(value);
          if (nFirst < 0) nFirst = nIndex;
        } else {
          hs.add(value);
        } //if have the value
      } // if value is good
    }
    if (hsDuplicate.size() > 0) {
      String duplicateText = "";
      Iterator iterator = hsDuplicate.iterator();
      while (iterator.hasNext()) {
        duplicateText = duplicateText + iterator.next().toString() + "\n";
      }
      Message.msg(this, "Duplicates found", "Found one or more duplicate records:\n" + duplicateText);
      setSelectedRow(nFirst);
      return true;
    }
    return false;
  }

  /**
   * Converts a displayed row to the row of the model under the sort layer; before setModel both
   * numberings are the same.
   */
  public int getModelRow(int nRow) {
    if (modelSorted == null) return nRow;
    return modelSorted.getModelRow(nRow);
  }

  public int getTableRow(int nRow) {
    if (modelSorted == null) return nRow;
    return modelSorted.getTableRow(nRow);
  }

  public void setComboListener(ComboEditorListener l) {
    GUI.addEditors(table, l);
  }

  public void setDontSortLastLine(boolean bSort) {
    bDontSortLastLine = bSort;
  }

  /**
   * Row is a displayed row, resolved by the projection model; this needs setModel to have run.
   */
  public DBObject getRowDBObject(int nRow) {
    return modelProjection.getRowDBObject(nRow);
  }

  public DBObject getSelectedDBObject() {
    int nRow = table.getSelectedRow();
    if (nRow >= 0) {
      return getRowDBObject(nRow);
    }
    else
      return null;
  }

  public DBObject[] getSelectedDBObjects() {
    int nLoop;
    int[] rows = table.getSelectedRows();
    DBObject[] objs = new DBObject[rows.length];
    for (nLoop = 0; nLoop < objs.length; nLoop++) {
      objs[nLoop] = getRowDBObject(rows[nLoop]);
    }
    return objs;
  }


  public IntegratedTable() {
    try {
      jbInit();
      GUI.addEditors(table);
      table.addMouseListener(this);
      table.addKeyListener(this);
      table.getTableHeader().addMouseListener(this);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens the modal display and sort dialog; changes apply only if the user presses Ok.
   */
  public void configure(Component cmp, String strTitle) {
    IntegratedTableDialog.configure(cmp, this, strTitle);
  }

  public void showFieldsWithData() {
    if (modelProjection != null) {
      modelProjection.showNoColumns();
      modelProjection.showFilledColumns();
    }
  }

  public void loadPreferences(String strTag, String strDefaultValue) {
    String strProfile = Preferences.get(strTag, strDefaultValue);
    setPreferences(strProfile);
  }

  public void setShowSummaryHeader() {
    table.getTableHeader().setDefaultRenderer(new SelectedSummaryColumnHeader());
  }

  /**
   * The summary header is set only for a non-editable DBTableModel while type-and-find is on.
   */
  public void setPreferences(String strProfile) {
    //quick check to see if we want to use the sum table function
    if (bTypeAndFind && modelActual instanceof DBTableModel) {
      DBTableModel model = (DBTableModel) modelActual;
      //only use the selected summary with non-editable tables when
      //the type and find mechanism is on
      if (! model.isEditable()) {
        table.getTableHeader().setDefaultRenderer(new SelectedSummaryColumnHeader());
      }
    }
    // getPreferences writes three sibling elements, so they are wrapped in one root to parse as a
    // document. A parse failure is logged and leaves the table as it was.
    strProfile = "<R>" + strProfile + "</R>";
    int[] aColumns = null;
    try {
      IXMLNode nRoot = DocReader.getInstance().parse(strProfile, true);
      load(nRoot);
    }
    catch (Exception ex2) {
      Debug.getInstance().log(ex2);
    }
  }

  /**
   * A Table element is read recursively with the same rules. Sort settings are skipped when
   * bNoInitialSort is set, and settings for a layer that does not exist yet are ignored.
   */
  void load(IXMLNode nRoot) {
    if (nRoot != null && nRoot.getChildren() != null) {
      for (IXMLNode node : nRoot.getChildren()) {
        if (node != null && node.getNodeName() != null) {
          if (node.getNodeName().equals("Table")) {
            load(node);
          }
          else if (node.getNodeName().equals("COLUMNWIDTHS")) {
            TablePreferences.loadPreferences(node, table, false);
          }
          else if (node.getNodeName().equals("PROJECTIONMODEL") && modelProjection != null) {
            modelProjection.loadPreferences(node);
          }
          else if (node.getNodeName().equals("SORTMODEL") && modelSorted != null && ! bNoInitialSort) {
            modelSorted.loadPreferences(node);
          }
        }
      }
    }
  }

  //stop editing if we can
  public void stopEditing() {
    // Stops editing only when the editor component is itself a TableCellEditor; otherwise the edit
    // stays open.
    Component comp = table.getEditorComponent();
    if (comp instanceof TableCellEditor) {
      TableCellEditor tce = (TableCellEditor) comp;
      tce.stopCellEditing();
    }
  }

  public void savePreferences(String strTag) {
    Preferences.set(strTag, getPreferences());
  }

  /**
   * A missing projection or sort layer writes an empty element, which load passes to nothing on
   * the way back in.
   */
  public String getPreferences() {
    return "<PROJECTIONMODEL>" + (modelProjection == null ? "" : modelProjection.getPreferences()) +
        "</PROJECTIONMODEL><SORTMODEL>" + (modelSorted == null ? "" : modelSorted.getPreferences()) +
        "</SORTMODEL><COLUMNWIDTHS>" + TablePreferences.getPreferences(table) + "</COLUMNWIDTHS>";
  }

  //Returns the model row of the selected row
  public int getSelectedRow() {
    // Returns -1 when nothing is selected or setModel has not run. Otherwise it returns the model
    // row, not the displayed row that table.getSelectedRow gives.
    int nRow;
    if (modelSorted != null) {
      nRow = table.getSelectedRow();
      if (nRow >= 0 && nRow < modelSorted.getRowCount()) {
        return modelSorted.getModelRow(nRow);
      }
    }
    return -1;
  }

  /**
   * Only one flash runs at a time, and mouse clicks and Enter are ignored while it runs.
   */
  public void flashSelectedRow() {
    //Save off the row
    int[] nRows = getSelectedRows();
    //Now we can clear a select
    if (! isFlashing()) {
      thFlahser = new Thread(new Flasher(nRows));
      thFlahser.start();
    }
  }

  public boolean isFlashing() {
    return (thFlahser != null && thFlahser.isAlive());
  }

  /**
   * Runs off the event thread and posts each selection change with invokeLater, so Swing state is
   * only touched on the event thread. If the sleep is interrupted, the saved rows are reselected
   * so the flash never ends with nothing selected.
   */
  public class Flasher implements Runnable {

    /**
     * Displayed row numbers captured when the flash starts.
     */
    int[] nRows;

    public Flasher(int[] nRows) {
      this.nRows = nRows;
    }

    public void run() {
      try {
        for (int nIndex = 0; nIndex < FLASH_TIMES; nIndex++) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              table.clearSelection();
            }
          });
          Thread.sleep(FLASH_SLEEP);
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              setSelectedRows(nRows);
            }
          });
          Thread.sleep(FLASH_SLEEP);
        }
      }
      catch (Exception ex) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            setSelectedRows(nRows);
          }
        });
      }
    }
  }


  public void setModel(TableModel model) {
    // A primary key adds a DuplicateModel between the caller's model and the sort layer. Each call
    // builds new sort and projection layers, so earlier sort and projection settings are not
    // carried over.
    if (nPrimaryKey != null) {
      modelDuplicate = new DuplicateModel(model, nPrimaryKey);
      modelSorted = new SortedModel(modelDuplicate);
    }
    else {
      modelDuplicate = null;
      modelSorted = new SortedModel(model);
    }
    modelProjection = new ProjectionModel(modelSorted);
    if (map != null) modelProjection.setMap(map);
    modelActual = model;
    modelSorted.sort();
    modelSorted.setDontSortLastLine(bDontSortLastLine);
    table.setModel(modelProjection);
  }

  private void jbInit() throws Exception {
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    getViewport().add(table, null);
  }

  public int[] getSelectList() {
    return table.getSelectedRows();
  }

  public void requestFocus() {
    table.requestFocus();
  }

  public JTable getTable() {
    return table;
  }

  public Object getValueAt(int nRow, int nCol) {
    return table.getValueAt(nRow, nCol);
  }

  public int[] getSelectedRows() {
    return table.getSelectedRows();
  }

  public int[] getSelectedModelRows() {
    int nLoop;
    int[] rows = table.getSelectedRows();
    if (modelSorted != null) {
      for (nLoop = 0; nLoop < rows.length; nLoop++) {
        rows[nLoop] = modelSorted.getModelRow(rows[nLoop]);
      }
    }
    return rows;
  }

//MOUSE Stuff
  public void mouseClicked(MouseEvent event) {
    if (event.getSource() == table.getTableHeader()) {
      if (event.getClickCount() == 1 && bClickToSort) {
        GUI.setWaitCursors(this);
        // columnAtPoint gives a view index; getModelIndex turns it into a projection column, and
        // getModelColumn turns that into the SortedModel column kept in nSortCol for searching.
        int nSortColTable = table.getTableHeader().columnAtPoint(event.getPoint());
        nSortColTable = table.getTableHeader().getColumnModel().getColumn(nSortColTable).getModelIndex();
        nSortCol = modelProjection.getModelColumn(nSortColTable);
        modelSorted.sortOnColumn(nSortCol);
        final int nSortColTableF = nSortColTable;
        // Selecting row 0 in the clicked column afterwards, and taking focus, lets typing search
        // the new sort order at once.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            table.changeSelection(0, table.convertColumnIndexToView(nSortColTableF), false, false);
            table.getSelectionModel().setAnchorSelectionIndex(0);
            table.requestFocus();
          };
                       });
        GUI.setDefaultCursors(this);
      } // if one click
      // Swing reports a double click as a one-click event and then a two-click event, so the
      // column is sorted before it is resized.
      if (event.getClickCount() == 2) {
        int nCol = table.getTableHeader().columnAtPoint(event.getPoint());
        TablePreferences.rightSize(table, nCol);
      }
    } //click in header
    else
      if (! isFlashing()) {
      // Listeners get the displayed row and the click count; clicks outside any row give -1 and
      // are not passed on.
      int nRow = table.rowAtPoint(event.getPoint());
      if (nRow >= 0) {
        fireActionListeners(nRow, event.getClickCount());
        event.consume();
      }
    }
  }

  public void mouseEntered(MouseEvent event) {
  }

  public void mouseExited(MouseEvent event) {
  }

  public void mousePressed(MouseEvent event) {
  }

  public void mouseReleased(MouseEvent event) {
  }

//Keyboard Stuff
  public void keyReleased(KeyEvent keyEvent) {
  }

  public void keyTyped(KeyEvent keyEvent) {
  }

  public void keyPressed(KeyEvent keyEvent) {
    if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN || keyEvent.getKeyCode() == KeyEvent.VK_UP) {
      //let the table deal with this down select stuff
      return;
    }
    // F2 opens an editor only for columns whose class is LargeTextEditor, and the key is then not
    // used for searching.
    if (keyEvent.getKeyCode() == KeyEvent.VK_F2) {
      int nCol = table.getSelectedColumn();
      int nRow = table.getSelectedRow();
      if (nCol >= 0 && nRow >= 0 && table.getModel().getColumnClass(nCol) == LargeTextEditor.class) {
        table.editCellAt(nRow, nCol, keyEvent);
      }
      return;
    }
    if (! bTypeAndFind) return;
    //keeps the search down to one second increments
    if (keyEvent.getWhen() - nWhen > 1000) strSearch = "";
    // Enter is passed to listeners as a two-click action on the selected row, the same as a double
    // click.
    if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
      if (! isFlashing()) {
        strSearch = "";
        int nRow = table.getSelectedRow();
        fireActionListeners(nRow, 2);
      }
      return;
    }
    //remove the last character
    if (keyEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
      if (strSearch.length() <= 1) {
        strSearch = "";
      }
      else {
        strSearch = strSearch.substring(0, strSearch.length() - 1);
      }
    }
    else
      if (keyEvent.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
      char ch = keyEvent.getKeyChar();
      strSearch += ch;
      strSearch = strSearch.toUpperCase();
    }
    nWhen = keyEvent.getWhen();
    search(strSearch);
  }

  /**
   * Compares the search text with the leading characters of the upper-cased value, up to the
   * search length. Search SM against SMITH gives 0; against ADAMS the result is above 0, meaning
   * the search sorts after that row. A value shorter than the search is compared whole.
   */
  protected int compare(String strSearch, Object value) {
    String strTest = "";
    if (value != null) {
      strTest = value.toString();
    }
    if (strTest == null) strTest = "";
    strTest = strTest.toUpperCase();
    //only compare the leading characters, up to the length of the search
    if (strTest.length() > strSearch.length()) {
      strTest = strTest.substring(0, strSearch.length());
    }
    return strSearch.compareTo(strTest);
  }

  /**
   * Binary search on the sort column, which assumes the displayed rows are in ascending order on
   * it and selects the row found.
   */
  public void search(String strSearch) {
    strSearch = StringExtras.blankNULL(strSearch);
    // Keys with no character give KeyEvent.CHAR_UNDEFINED; keyPressed does not append them, and
    // any that a caller passes are stripped here.
    strSearch = StringExtras.removeChars(strSearch, "\uffff");
    if (strSearch.length() == 0) return;
    strSearch = strSearch.toUpperCase();
    if (modelSorted.getRowCount() == 0) return;
    // The step starts at half the row count and halves each pass, and the last pass has step 0.
    // With 8 rows, row 4 is tested, then a move of 2, then 1, then 0.
    int nSkip = modelSorted.getRowCount() / 2;
    int nRow = nSkip;
    int nCompare = 0;
    int nLastCompare = 0;
    // The sort column is turned into a view column; if it is not shown, column 0 is searched.
    int nThisTableCol = modelProjection.getTableColumn(nSortCol);
    if (nThisTableCol >= 0) nThisTableCol = table.convertColumnIndexToView(nThisTableCol);
    if (nThisTableCol < 0) nThisTableCol = 0;
    while (nSkip > 0) {
      if (nSkip == 1) {
        nSkip = 0;
      }
      else {
        nSkip = nSkip / 2;
      }
      nCompare = compare(strSearch, table.getValueAt(nRow, nThisTableCol));
      if (nCompare > 0) {
        nLastCompare = nCompare;
        nRow = nRow + nSkip;
      }
      else if (nCompare < 0) {
        nLastCompare = nCompare;
        nRow = nRow - nSkip;
      }
      else
        break;
    }
    // If the search stopped at or below a match, walk up to the first of the adjacent rows whose
    // prefix does not sort before the search text.
    if (nCompare <= 0) {
      for (int nIndex = nRow; nIndex >= 0; nIndex--) {
        nCompare = compare(strSearch, table.getValueAt(nIndex, nThisTableCol));
        if (nCompare > 0) break;
        nRow = nIndex;
      }
    }
    else {
      nLastCompare = nCompare;
      // Otherwise walk down past the rows that sort before the search. An exact prefix match is
      // selected; if none is found, the last row before the search text stays selected.
      for (int nIndex = nRow; nIndex < modelSorted.getRowCount(); nIndex++) {
        nCompare = compare(strSearch, table.getValueAt(nIndex, nThisTableCol));
        if (nCompare > 0) {
          nRow = nIndex;
          continue;
        }
        else if (nCompare == 0) {
          //IF A DIRECT HIT
          nRow = nIndex;
        }
        break;
      }
    }
    if (nRow >= 0) {
      setSelectedRow(nRow);
    }
  }

  /**
   * Selects the first row with the longest shared leading text in the sort column. For SMI, rows
   * SMALL and SMITH share 2 and 3 characters, so SMITH wins. Values are upper-cased but the search
   * text is not.
   */
  public void searchLinear(String strSearch) {
    Object value;
    int nLoop, nMatch;
    int nRow;
    String strTest;

    if (StringExtras.isBlankNULL(strSearch)) return;
    nRow = -1;
    nMatch = 0;
    // The sort column is in SortedModel numbering; the table shows the projection's columns.
    int nThisTableCol = modelProjection.getTableColumn(nSortCol);
    if (nThisTableCol >= 0) nThisTableCol = table.convertColumnIndexToView(nThisTableCol);
    if (nThisTableCol < 0) nThisTableCol = 0;
    for (nLoop = 0; nLoop < modelSorted.getRowCount(); nLoop++) {
      value = table.getValueAt(nLoop, nThisTableCol);
      strTest = "";
      if (value != null) {
        strTest = value.toString();
      }
      if (strTest == null) strTest = "";
      strTest = strTest.toUpperCase();
      int nCommon = StringExtras.leftCommonCount(strSearch, strTest);
      if (nCommon > nMatch) {
        nMatch = nCommon;
        nRow = nLoop;
      }
    }
    if (nRow >= 0) {
      setSelectedRow(nRow);
    }
  }


//ROUTINES CALLED BY THE SEARCH
  //Sets a selected table row
  public void setSelectedRow(int nIndex) {
    //make sure the row exists
    if (nIndex < table.getRowCount()) {
      table.setRowSelectionInterval(nIndex, nIndex);
      table.setEditingRow(nIndex);
      // Rows that fit in the viewport: 200 px shown at 16 px a row gives 12. The table scrolls one
      // page past the row, or to the last row, and then back to the row, which places the selected
      // row near the top of the view.
      int nRowCount = (int) (table.getVisibleRect().getHeight() / table.getRowHeight());
      int nScrollRow = table.getSelectedRow();
      if (nRowCount + nScrollRow < table.getRowCount()) {
        table.scrollRectToVisible(table.
            getCellRect(nScrollRow + nRowCount, table.getSelectedColumn(), true));
      }
      else
        if (table.getRowCount() > 0) {
        table.scrollRectToVisible(table.
            getCellRect(table.getRowCount() - 1, table.getSelectedColumn(), true));
      }
      table.scrollRectToVisible(table.
          getCellRect(nScrollRow, table.getSelectedColumn(), true));
      fireActionListeners(nIndex, -1);
    }
  }

  //Sets muliple selected rows
  public void setSelectedRows(int[] nRows) {
    table.clearSelection();
    for (int nItem = 0; nItem < nRows.length; nItem++) {
      // Rows past the end are left out, as a flash can restore rows after the table has shrunk.
      if (nRows[nItem] < table.getRowCount()) {
        table.getSelectionModel().addSelectionInterval(nRows[nItem], nRows[nItem]);
      }
    }
  }

//CALLBACK LISTENERS
//Defines a listener that can handle an action over a cell
  Vector vListeners = new Vector();

  /**
   * A listener added twice is kept once, so it is notified once per action.
   */
  public void addActionListener(DBTableListener l) {
    if (! vListeners.contains(l))
      vListeners.add(l);
  }

  /**
   * Each listener gets the projection model, a displayed row and a count: the click count, 2 for
   * Enter or -1 for a programmatic selection.
   */
  void fireActionListeners(int nRow, int nCount) {
    for (int nIndex = 0; nIndex < vListeners.size(); nIndex++) {
      DBTableListener l = (DBTableListener) vListeners.elementAt(nIndex);
      l.action(modelProjection, nRow, nCount);
    }
  }

  public void removeActionListener(DBTableListener l) {
    vListeners.remove(l);
  }


  /**
   * The viewport and the table get the color too, so empty space below the rows matches. The null
   * check covers calls made while the table field is still unset.
   */
  public void setBackground(Color c) {
    super.setBackground(c);
    getViewport().setBackground(c);
    if (table != null) {
      table.setBackground(c);
    }
  }

}
