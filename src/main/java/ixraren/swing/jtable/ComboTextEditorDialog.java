/*
 * Shows a modal pick-list for a table cell. activate finds the window that owns a component,
 * builds the dialog on it and fills a single-selection list from the ComboBoxModel that the
 * ComboEditorListener returns for the given column and row. It then blocks in setVisible until a
 * handler closes the dialog. Ok, F2 and double-click store the highlighted item in the selected
 * field, while Cancel, Escape and the close box leave it as it was. activate returns that field,
 * so the caller gets the chosen item or null.
 */
package ixraren.swing.jtable;

import ixraren.swing.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ComboTextEditorDialog extends JDialog
{
  Object selected = null;
  ComboEditorListener jel = null;
  int nRow;
  int nCol;
  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel jPanel1 = new JPanel();
  JButton cmdCancel = new JButton();
  JButton cmdOk = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JList list =  new JList();

  public static Object activate( Component comp, ComboEditorListener jel, int nRow, int nCol )
  {
    ComboTextEditorDialog dlg = null;

    // A JDialog owner is preferred over a JFrame; if comp has neither, no dialog is built and null
    // is returned.
    if( GUI.locateJDialog(comp) != null )
      dlg = new ComboTextEditorDialog( GUI.locateJDialog(comp) );
    else if( GUI.locateJFrame(comp) != null )
      dlg = new ComboTextEditorDialog( GUI.locateJFrame(comp) );

    if ( dlg != null )
    {
      dlg.setValues( jel, nRow, nCol );
      // The dialog is modal, so this call returns only after one of the handlers below has
      // disposed it.
      dlg.setVisible( true );
      dlg.dispose();
      return dlg.selected;
    }
    else
      return null;
  }

  /**
   * Copies each item of the listener's model into a new list model, so later changes to that model
   * are not seen here; note that getModel takes the column before the row. A null model leaves the
   * list empty and the jel, nRow and nCol fields unset.
   */
  public void setValues( ComboEditorListener jel, int nRow, int nCol )
  {
    DefaultListModel model = new DefaultListModel();

    ComboBoxModel modelCMB = jel.getModel( nCol, nRow, "" );

    if( modelCMB != null )
    {
      for( int nIndex = 0; nIndex < modelCMB.getSize(); nIndex++ )
        model.addElement( modelCMB.getElementAt( nIndex ) );

      list.setModel( model );

      this.jel = jel;
      this.nRow = nRow;
      this.nCol = nCol;
    }
  }

  /**
   * An exception from jbInit is printed and the dialog is still built; Ok is made the default
   * button so Enter confirms.
   */
  public ComboTextEditorDialog( JFrame dlg)
  {
    super(dlg);
    try
    {
      jbInit();
      setSize( 400, 200 );
      GUI.centerWindowOnWindow( this, dlg );
      getRootPane().setDefaultButton( cmdOk );
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public ComboTextEditorDialog( JDialog dlg)
  {
    super(dlg);
    try
    {
      jbInit();
      setSize( 400, 200 );
      GUI.centerWindowOnWindow( this, dlg );
      getRootPane().setDefaultButton( cmdOk );
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
    this.setModal( true );
    this.setResizable( false );
    this.setTitle( "Select Value" );
    this.addWindowListener(new WindowAdapter()
{
  public void windowOpened(WindowEvent e)
  {
    this_windowOpened(e);
  }
});
    this.addKeyListener(new KeyAdapter()
{
  public void keyPressed(KeyEvent e)
  {
    this_keyPressed(e);
  }
});
    cmdCancel.setText( "Cancel" );
    cmdCancel.addActionListener(new ActionListener()
{
  public void actionPerformed(ActionEvent e)
  {
    cmdCancel_actionPerformed(e);
  }
});
    cmdOk.setText( "Ok" );
    cmdOk.addActionListener(new ActionListener()
{
  public void actionPerformed(ActionEvent e)
  {
    cmdOk_actionPerformed(e);
  }
});
    jPanel1.setLayout( flowLayout1 );
    flowLayout1.setAlignment( FlowLayout.LEFT );
    list.addKeyListener(new KeyAdapter()
{
  public void keyPressed(KeyEvent e)
  {
    list_keyPressed(e);
  }
});
    list.addMouseListener(new MouseAdapter()
{
  public void mouseClicked(MouseEvent e)
  {
    if( e.getClickCount() >= 2)
      mouseDoubleClicked();
  }
});
    list.setAutoscrolls( true );
    list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    this.getContentPane().add( jScrollPane1, BorderLayout.CENTER );
    jScrollPane1.setViewportView( list );
    this.getContentPane().add( jPanel1, BorderLayout.SOUTH );
    jPanel1.add( cmdOk, null );
    jPanel1.add( cmdCancel, null );
  }

  void cmdOk_actionPerformed(ActionEvent e)
  {
    if( list.getSelectedValue() != null )
    {
      selected = list.getSelectedValue();
    }
    this.dispose();
  }

  void cmdCancel_actionPerformed(ActionEvent e)
  {
    this.dispose();
  }

  void this_keyPressed(KeyEvent e)
  {
    switch( e.getKeyCode() )
    {
      // F2 takes the highlighted item, possibly null, and falls through to the Escape case to
      // close; Escape alone closes without a choice.
      case KeyEvent.VK_F2:
          selected = list.getSelectedValue();
      case KeyEvent.VK_ESCAPE:
        this.dispose();
        break;
      default:
        break;
    }
  }

  /**
   * Highlights the first item when there is one so it can be taken without a click, and focuses
   * the list so that its key listener receives F2 and Escape.
   */
  void this_windowOpened(WindowEvent e)
  {
    if( list.getModel().getSize() > 0 )
      list.setSelectedIndex( 0 );

    list.requestFocus();
  }

  void list_keyPressed(KeyEvent e)
  {
    switch( e.getKeyCode() )
    {
      // Needed as well as the dialog-level handler, because key events go to the focused list.
      case KeyEvent.VK_F2:
          selected = list.getSelectedValue();
      case KeyEvent.VK_ESCAPE:
        this.dispose();
        break;
      default:
        break;
    }
  }

  /**
   * Called on the second click, by which time the first click has already selected the row under
   * the mouse.
   */
  void mouseDoubleClicked()
  {
    selected = list.getSelectedValue();
    this.dispose();
  }
}
