/*
 * Runs a modal spell-check dialog over a string and returns the corrected text, or null when the
 * user cancels. The static activate picks an owner window, activate(String) loads the shared
 * spelling session once through init, and runChecker drives the work: it asks the session to check
 * from the parser's cursor, applies automatic changes itself, and stops on the next problem word
 * to show it. Each button handler edits the text or the session's temporary word list and then
 * calls runChecker again, so the dialog walks through the text until the end-of-text bit closes
 * it. Each replacement or deletion is pushed onto an undo stack that undo pops newest first.
 */
package ixraren.util;

import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.Lexicon;
import com.wintertree.ssce.LicenseKey;
import com.wintertree.ssce.MemTextLexicon;
import com.wintertree.ssce.PropSpellingSession;
import com.wintertree.ssce.SuggestionSet;
import com.wintertree.ssce.WordComparator;
import com.wintertree.ssce.WordParser;

import ixraren.swing.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SpellCheck extends JDialog {
  // Unlike many of the properties in other dialogs, the spell checker
  // maintains a set of static properties and objects.  They are loaded
  // from disk only on first access and cannot be changed through this
  // wrapper afterwards.
  static Properties properties = null;
  /**
   * Shared by every dialog in the process; init builds it from spell.properties only while it is
   * still null, so settings read once stay in force for later checks.
   */
  static PropSpellingSession spellex = null;
  /**
   * Cached by getTempLex as the first in-memory lexicon of the session; it keeps Ignore All and
   * Change All words across dialogs until clearTempDictionary empties it.
   */
  static MemTextLexicon tl = null;
  /**
   * Walks the text of ta and edits it in place, so changes made through it are exactly what
   * activate returns.
   */
  WordParser parser;
  WordComparator comparator;
  FileTextLexicon userLexicons[];
  /**
   * Minimum suggestion depth read from the session; a value of 100 or more keeps Suggest disabled
   * in updateUI.
   */
  int nDepth;
  /**
   * Holds UndoRecord entries, newest on top, pushed by changeWord and deleteWord and popped by
   * undo.
   */
  Stack undoStack = new Stack();
  Vector vUser = new Vector();
  DefaultListModel model = new DefaultListModel();
  /**
   * Set when the current problem is a doubled word; it turns Change into Delete and disables the
   * replacement field, Suggest and both All buttons.
   */
  boolean doubledWord = false;
  String suggestWord = "";
  /**
   * Set only by Cancel; activate then returns null instead of the text.
   */
  boolean bCancelled = false;

  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Shows the text under check; it stays read-only and is made editable only for the moment a
   * parser edit runs.
   */
  JTextArea ta = new JTextArea();  
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JButton cmdIgnore = new JButton();
  JButton cmdChange = new JButton();
  JButton cmdIgnoreAll = new JButton();
  JButton cmdChangeAll = new JButton();
  JButton cmdSuggest = new JButton();
  JButton cmdUndo = new JButton();
  JButton cmdCancel = new JButton();
  Box box1;
  JLabel jLabel1 = new JLabel();
  JTextField tfOld = new JTextField();
  JLabel problemLabel = new JLabel();
  JTextField tfNew = new JTextField();
  JLabel jLabel3 = new JLabel();
  JScrollPane jScrollPane2 = new JScrollPane();
  JList jList1 = new JList();
  JList list = new JList();

  /**
   * Empties the shared temporary lexicon so words ignored or changed with the All buttons are
   * flagged again in later checks; before the lexicon has been found it does nothing.
   */
  public static void clearTempDictionary() {
    if (tl != null) {
      tl.clear();
    }
  }

  // Creates the dialog with the nearest parent dialog or frame of the
  // given component, then checks the text.
  public static String activate(Component cmp, String str) {
    SpellCheck dlg = null;

    // A dialog owner is preferred over a frame when the component sits inside both.
    if (GUI.locateJDialog(cmp) != null) {
      dlg = new SpellCheck(GUI.locateJDialog(cmp));
    } else if (GUI.locateJFrame(cmp) != null) {
      dlg = new SpellCheck(GUI.locateJFrame(cmp));
    } else {
      dlg = new SpellCheck();
    }

    return dlg.activate(str);
  }
  
  /**
   * The text goes into ta first because the parser made in init reads from it. runChecker may
   * block here: once it shows the modal dialog, the call returns only after a handler disposes it
   * at the end of the text or on Cancel. If loading or checking throws, the exception is logged
   * and the text as it then stands is returned.
   */
  public String activate(String str) {
    ta.setText(str);
    
    try {
      init();
      pack();
      runChecker();
    } catch (Exception ex) {
      Debug.log(ex);
    }

    // Are we cancelled?
    if (bCancelled) {
      return null;
    }

    // Return the checked text.
    return ta.getText();
  }
  
  void init() throws Exception {
    // The properties file is resolved against the working directory and read until a session is
    // made. Later calls reuse the same session.
    if (spellex == null) {
      properties = new Properties();
      properties.load(new FileInputStream("spell.properties"));
      LicenseKey.setKey(1355633241);
      spellex = new PropSpellingSession(properties);
    }
    // Each dialog gets its own parser bound to its text area, while comparator, user lexicons and
    // depth come from the shared session.
    parser = new SpellCheckParser(ta, false, false);

    comparator = spellex.getComparator();

    userLexicons = spellex.getUserLexicons();

    nDepth = spellex.getMinSuggestDepth();  
  }

  /**
   * The three constructors differ only in the owner passed to JDialog; each builds the layout,
   * sizes and centers the window, and prints any setup failure instead of throwing.
   */
  public SpellCheck() {
    try {
      jbInit();
      pack();
      GUI.centerWindowOnScreen(this); 
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public SpellCheck(JDialog dlg) {
    super(dlg);
    try {
      jbInit();
      pack();
      GUI.centerWindowOnScreen(this); 
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }  
  public SpellCheck(JFrame dlg) {
    super(dlg);
    try {
      jbInit();
      pack();
      GUI.centerWindowOnScreen(this); 
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Lays out the text under check along the bottom, a one-column grid of seven buttons on the
   * right, and the problem word, replacement field and suggestion list stacked in the center.
   * jLabel4 is declared further down, but field initializers run before a constructor calls this
   * method, so it already exists here.
   */
  private void jbInit() throws Exception {
    box1 = Box.createVerticalBox();
    ta.setBackground(new Color(240, 220, 240));
    ta.setEditable(false);
    ta.setText("jTextArea1");
    ta.setColumns(40);
    ta.setLineWrap(true);
    ta.setRows(4);
    ta.setWrapStyleWord(true);
    jPanel2.setLayout(gridLayout1);
    gridLayout1.setColumns(1);
    gridLayout1.setHgap(2);
    gridLayout1.setRows(8);
    gridLayout1.setVgap(2);
    cmdIgnore.setText("Ignore");
    cmdIgnore.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cmdIgnore_actionPerformed(e);
      }
    });
    cmdChange.setText("Change");
    cmdChange.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cmdChange_actionPerformed(e);
      }
    });
    cmdIgnoreAll.setText("Ignore All");
    cmdIgnoreAll.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cmdIgnoreAll_actionPerformed(e);
      }
    });
    cmdChangeAll.setText("Change All");
    cmdChangeAll.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cmdChangeAll_actionPerformed(e);
      }
    });
    cmdSuggest.setText("Suggest");
    cmdSuggest.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cmdSuggest_actionPerformed(e);
      }
    });
    cmdUndo.setText("Undo");
    cmdUndo.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cmdUndo_actionPerformed(e);
      }
    });
    cmdCancel.setText("Cancel");
    cmdCancel.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cmdCancel_actionPerformed(e);
      }
    });
    jLabel1.setText("Not in dictionary:");
    tfOld.setEditable(false);
    tfOld.setText("jTextField1");
    problemLabel.setText("Change to:");
    tfNew.setText("jTextField2");
    tfNew.addFocusListener(new FocusAdapter() {

      public void focusGained(FocusEvent e) {
        tfNew_focusGained(e);
      }
    });
    jLabel3.setText("Suggestions:");
    jLabel4.setText("Checking text:");
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.setModal(true);
    this.setTitle("Spell Check");
    // Once the window is on screen, runChecker runs again from the event queue, after the opening
    // has finished.
    this.addWindowListener(new WindowAdapter() {

      public void windowOpened(WindowEvent e) {
        this_windowOpened(e);
      }
    });
    this.getContentPane().add(jScrollPane1, BorderLayout.SOUTH);
    jScrollPane1.getViewport().add(ta, null);
    this.getContentPane().add(jPanel1, BorderLayout.EAST);
    jPanel1.add(jPanel2, null);
    jPanel2.add(cmdIgnore, null);
    jPanel2.add(cmdIgnoreAll, null);
    jPanel2.add(cmdChange, null);
    jPanel2.add(cmdChangeAll, null);
    jPanel2.add(cmdSuggest, null);
    jPanel2.add(cmdUndo, null);
    jPanel2.add(cmdCancel, null);
    this.getContentPane().add(box1, BorderLayout.CENTER);
    box1.add(jLabel1, null);
    box1.add(tfOld, null);
    box1.add(problemLabel, null);
    box1.add(tfNew, null);
    box1.add(jLabel3, null);
    box1.add(jScrollPane2, null);
    box1.add(jLabel4, null);
    jScrollPane2.setViewportView(list);
    // The suggestions getSuggestions fills are shown here, and the one picked becomes the change.
    list.setModel(model);
    list.addListSelectionListener(new ListSelectionListener() {

      public void valueChanged(ListSelectionEvent e) {
        // A selection event with nothing selected leaves the replacement field untouched.
        if (list.getSelectedValue() != null) {
          tfNew.setText(list.getSelectedValue().toString());
        }
      }
    });
  }

  /**
   * Disposing the modal dialog releases the blocked activate call, which sees the flag and returns
   * null.
   */
  void cmdCancel_actionPerformed(ActionEvent e) {
    this.dispose();
    bCancelled = true;
  }

  JLabel jLabel4 = new JLabel();
  boolean bMCHack = false;

  /**
   * Selecting all of the replacement text on focus lets typing overwrite the proposed word; a
   * failure here is ignored.
   */
  void tfNew_focusGained(FocusEvent e) {
    try {
      tfNew.setSelectionStart(0);
      tfNew.setSelectionEnd(tfNew.getText().length());
      bMCHack = true;
    } catch (Exception ex) {
    }
  }

  protected void busy(boolean b) {
    if (b) {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    } else {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /////////////
  // Actions //
  /////////////
  protected void changeWord() {
    ta.setEditable(true);
    parser.replaceWord(tfNew.getText());
    ta.setEditable(false);
    UndoRecord undoRec = new UndoRecord();
    undoRec.offset = parser.getCursor();
    undoRec.origText = tfOld.getText();
    undoRec.newText = tfNew.getText();

    undoStack.push(undoRec);
  }

  //
  // Deletes the current word (used for doubled words) and records
  // the deletion for undo.
  //
  protected void deleteWord() {
    // The parser fills delText with the removed text and returns where it began; the record's
    // empty new text makes undo only reinsert.
    StringBuffer delText = new StringBuffer();

    ta.setEditable(true);
    int offset = parser.deleteWord(delText);
    ta.setEditable(false);
    UndoRecord undoRec = new UndoRecord();
    undoRec.offset = offset;
    undoRec.origText = delText.toString();
    undoRec.newText = "";

    undoStack.push(undoRec);
  }

  /**
   * Returns the session's file lexicon whose file name matches exactly, or null when none matches
   * or no lexicons are loaded.
   */
  protected FileTextLexicon findLex(String fileName) {
    Lexicon lexSet[] = spellex.getLexicons();

    // No lexicons loaded: simply return null.
    if (lexSet == null) {
      return null;
    }
    for (int i = 0; i < lexSet.length; i++) {
      if (lexSet[i] instanceof FileTextLexicon) {
        FileTextLexicon lex = (FileTextLexicon) lexSet[i];
        if (lex.getFileName().equals(fileName)) {
          return lex;
        }
      }
    }
    return null;
  }

  /**
   * Clears the list and fills it with the session's suggestions for the problem word at the
   * current depth, under a wait cursor; the result is the number added, so callers test it above
   * zero before reading element 0.
   */
  protected int getSuggestions() {
    int i;
    SuggestionSet suggestions = new SuggestionSet(16);
    busy(true);
    spellex.suggest(tfOld.getText(), nDepth, comparator, suggestions);
    model.clear();
    for (i = 0; i < suggestions.size(); i++) {
      model.addElement(suggestions.wordAt(i));
    }
    busy(false);
    return i;
  }

  ////////////////////////////////////////
  // Routines for temp lexicon handling //
  ////////////////////////////////////////

  //
  // Get the temporary (ignore or change all) lex.
  // Return null if we cannot find it.
  //
  protected MemTextLexicon getTempLex() {
    // This is a static object, so if we've already found it, return that.
    if (tl != null) {
      return tl;
    }

    // Look for it among the session's lexicons.
    Lexicon lexSet[] = spellex.getLexicons();
    // No lexicons loaded: simply return null.
    if (lexSet == null) {
      return null;
    }
    // Only the first in-memory lexicon is taken and cached; a null result leaves the cache empty
    // so the next call searches again.
    for (int i = 0; i < lexSet.length; i++) {
      if (lexSet[i] instanceof MemTextLexicon) {
        tl = (MemTextLexicon) lexSet[i];
        return (MemTextLexicon) lexSet[i];
      }
    }
    return null;

  }

  //////////////////////////////
  // Core version of checking //
  //////////////////////////////
  protected boolean runChecker() {
    // Stays true unless the result names no problem the branches below know, in which case the
    // dialog is not shown.
    boolean bShow = true;
    Vector vAutoChanges = new Vector();
    tfOld.setText("");
    tfNew.setText("");
    cmdChange.setText("Change");
    doubledWord = false;
    suggestWord = "";
    updateUI();
    int result;
    StringBuffer replWord = new StringBuffer();
    // A run of automatic changes that land inside the previous replacement counts up, and at five
    // the word is skipped. Example: a change at offset 10 with a 4-letter replacement makes a next
    // change at offsets 10 to 13 count; the first change resets the count to 0, so changes are
    // applied at counts 0 to 4 and the sixth hit calls nextWord instead.
    int numAutoChanges = 0;
    int maxAutoChanges = 5;
    int lastAutoChangeOffset = -1;
    int lastAutoChangeLen = 0;

    // Bit 1 of the result asks for an automatic change.
    for (;;) {
      busy(true);
      // The session moves the parser to the next problem and writes any replacement into replWord;
      // only a result without the automatic-change bit leaves the loop.
      result = spellex.check(parser, replWord);
      busy(false);
      if ((result & 1) != 0) {
        // Check to see if it's the last history.
        int changeOffset = parser.getCursor();
        if (changeOffset >= lastAutoChangeOffset // after the change
            && changeOffset < lastAutoChangeOffset + lastAutoChangeLen) { // before end
          numAutoChanges++;
        } else { // see if we've changed before
          numAutoChanges = 0;
        }
        if (numAutoChanges >= maxAutoChanges) {
          // We've changed this word too many times.  Lets move on.
          parser.nextWord(); // move off the word.
        } else {
          tfOld.setText(parser.getWord());
          tfNew.setText(replWord.toString());
          changeWord();
          lastAutoChangeOffset = changeOffset;
          lastAutoChangeLen = replWord.length();
        }
      }
      if ((result & 1) == 0) {
        break;
      }
    }

    // End of text reached.
    if ((result & 8) != 0) {
      // Hiding and disposing releases a blocked activate call; if the dialog was never shown,
      // activate simply carries on.
      this.setVisible(false);
      this.dispose();
      return false;
    }

    parser.highlightWord();
    // The branches are tried in this order, so a result with several bits takes the first matching
    // label; only the Consider and Change To cases fetch suggestions, and Change To preselects the
    // first one.
    if ((result & 2) != 0) {
      problemLabel.setText("Consider changing:");
      tfOld.setText(parser.getWord());
      tfNew.setText(replWord.toString());
      getSuggestions();
    } else if ((result & 0x80) != 0) {
      problemLabel.setText("Capitalization:");
      tfOld.setText(parser.getWord());
      tfNew.setText(replWord.toString());
    } else if ((result & 4) != 0) {
      problemLabel.setText("Doubled word:");
      tfOld.setText(parser.getWord());
      tfNew.setText("");
      doubledWord = true;
    } else if ((result & 0x20) != 0) {
      problemLabel.setText("Mixed case:");
      tfOld.setText(parser.getWord());
      tfNew.setText(replWord.toString());
    } else if ((result & 0x40) != 0) {
      problemLabel.setText("Contains digits:");
      tfOld.setText(parser.getWord());
      tfNew.setText(replWord.toString());
    } else if ((result & 0x10) != 0) {
      problemLabel.setText("Change To:");
      tfOld.setText(parser.getWord());
      tfNew.setText(replWord.toString());
      // Grab some suggestions, in case the user wants to
      // look at these.
      if (getSuggestions() > 0) {
        tfNew.setText((String) model.getElementAt(0));
      }
    } else {
      // No more suggestions, we might be finished.
      bShow = false;
    }

    updateUI();
    // Runs after updateUI so it overrides it: Ignore All stays enabled only for the Change To
    // case.
    if ((result & 0x10) == 0) {
      cmdIgnoreAll.setEnabled(false);
    }
    // Showing the modal dialog blocks here until a handler disposes it.
    if (!this.isVisible() && bShow) {
      this.setVisible(true);
    }

    return true;
  }

  /**
   * Pops the newest record, so the stack must not be empty; updateUI enables Undo only when it has
   * entries. Deleting the new text at the cursor and inserting the original at the same offset
   * restores the span. Example: changing "teh" to "the" at 20 records offset 20, so undo deletes 3
   * characters there and inserts "teh".
   */
  public void undo() {
    UndoRecord undoRec = (UndoRecord) undoStack.pop();

    // place the cursor back, and undo
    parser.setCursor(undoRec.offset);
    // Remember, if we do our thing right, cursor goes back
    // to the beginning of where we replaced any text.
    if (undoRec.newText.length() > 0) {
      ta.setEditable(true);
      parser.deleteText(undoRec.newText.length());
      ta.setEditable(false);
    }

    if (undoRec.origText.length() > 0) {
      ta.setEditable(true);
      parser.insertText(undoRec.offset, undoRec.origText);
      ta.setEditable(false);
    }

    // If the change was to the temp lex, delete the entry.
    MemTextLexicon tmpLex = getTempLex();
    if (tmpLex != null) {
      StringBuffer junk = new StringBuffer();
      // A match with code 65 means the word was stored by Change All with that same code, so undo
      // also drops the entry and the word is flagged again.
      if (tmpLex.findWord(undoRec.origText, true, junk) == 65) {
        try {
          tmpLex.deleteWord(undoRec.origText);
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * Sets button states from the current problem; both All buttons also need the temporary lexicon
   * to exist.
   */
  protected void updateUI() {
    tfNew.setEnabled(!doubledWord);
    cmdIgnore.setEnabled(true);
    cmdIgnoreAll.setEnabled(!doubledWord && getTempLex() != null);
    if (doubledWord) {
      cmdChange.setText("Delete");
    } else {
      cmdChange.setText("Change");
    }
    cmdChange.setEnabled(true);
    cmdChangeAll.setEnabled(!doubledWord && getTempLex() != null);
    // suggest also illegal if the text is empty!
    cmdSuggest.setEnabled(!doubledWord && nDepth < 100
        && tfOld.getText().length() > 0);
    cmdCancel.setEnabled(true);
    cmdUndo.setEnabled(!undoStack.empty());
  }

  void cmdIgnore_actionPerformed(ActionEvent e) {
    parser.nextWord();
    runChecker();
  }

  /**
   * Adds the problem word to the temporary lexicon so the session passes it for the rest of this
   * and later checks; any failure to add, including a missing lexicon, is ignored.
   */
  void cmdIgnoreAll_actionPerformed(ActionEvent e) {
    MemTextLexicon tmpLex = getTempLex();

    String word = tfOld.getText();
    // strip-possessives option
    if (spellex.getOption(16384)) {
      word = PropSpellingSession.stripPossessives(word);
    }
    try {
      tmpLex.addWord(word);
    } catch (Exception ex) {
    }
    runChecker();
  }

  void cmdChange_actionPerformed(ActionEvent e) {
    if (doubledWord) {
      deleteWord();
    } else {
      changeWord();
    }
    runChecker();
  }

  void cmdChangeAll_actionPerformed(ActionEvent e) {
    // Nothing is recorded when the replacement equals the word. The current occurrence is not
    // edited here; runChecker checks again from the parser's position with the new entry in place.
    if (!tfOld.getText().equals(tfNew.getText())) {
      MemTextLexicon tmpLex = getTempLex();

      String word = tfOld.getText();
      String changeToWord = tfNew.getText();

      // strip-possessives option
      if (spellex.getOption(16384)) {
        word = PropSpellingSession.stripPossessives(word);
        changeToWord = PropSpellingSession.stripPossessives(changeToWord);
      }

      if (tmpLex != null) {
        try {
          // record the word as a change-all entry
          tmpLex.addWord(word, 65, changeToWord);
        } catch (Exception ex) {
        }
      }

    }
    runChecker();
  }

  /**
   * Stores the word and refreshes the suggestion list, putting the first suggestion in the
   * replacement field when there is one.
   */
  void cmdSuggest_actionPerformed(ActionEvent e) {
    // We could debate this either way, but we'll assume we're resetting the suggestions
    // if we click on this.

    suggestWord = tfOld.getText();

    if (getSuggestions() > 0) {
      tfNew.setText((String) model.getElementAt(0));
    }
    updateUI();
  }

  void cmdUndo_actionPerformed(ActionEvent e) {
    // After undo moves the cursor back, runChecker checks again from the restored word.
    undo();
    runChecker();
  }

  void this_windowOpened(WindowEvent e) {
    javax.swing.SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        runChecker();
      }
    });
  }
}
