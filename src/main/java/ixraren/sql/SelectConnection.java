/*
 * Shows a modal connection manager whose JTable lists the entries of a SelectConnection_model. Ok
 * passes the selected entry's kind, server, port, user and password, together with the options
 * given to the constructor, to RawConnect.tryLogin. A successful login stores the Connection in
 * conn, saves the model and Preferences and closes the dialog; a failure shows a message and
 * leaves the dialog open. Add and Remove change the model's rows, and Cancel closes without
 * connecting.
 */
package ixraren.sql;

import ixraren.swing.GUI;
import ixraren.swing.Message;
import ixraren.swing.TablePreferences;
import ixraren.util.Preferences;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class SelectConnection extends JDialog
{
    SelectConnection_model model = new SelectConnection_model(this);
    Connection conn = null;
    /**
     * Passed unchanged to every login attempt.
     */
    RawConnect_options options = null;

    public SelectConnection(RawConnect_options options)
    {
        this.options = options;

        try
        {
            jbInit();
            GUI.addEditors(table, model);
            table.setModel(model);
            TablePreferences.rightSizeAll(table);


            // Scales the base 500 x 250 size by the font size over 12; e.g. an 18-point button
            // font gives 750 x 375.
            int fontSize = cmdAdd.getFont().getSize();

            setSize( 500*fontSize/12, 250*fontSize/12 );

            GUI.centerWindowOnScreen( this );

            // Pressing Enter in the dialog activates Ok.
            getRootPane().setDefaultButton(cmdOk);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    JLabel jLabel1 = new JLabel();
    JPanel jPanel1 = new JPanel();
    JButton cmdOk = new JButton();
    JButton cmdCancel = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton cmdAdd = new JButton();
    JButton cmdRemove = new JButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable table = new JTable();

    private void jbInit() throws Exception
    {
        jLabel1.setText("Select connection");
        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cmdOk_actionPerformed(e);
            }
        });
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cmdCancel_actionPerformed(e);
            }
        });
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setHgap(5);
        flowLayout1.setVgap(5);
        cmdAdd.setText("Add");
        cmdAdd.addActionListener(new java.awt.event.ActionListener()
                                 {
                                     public void actionPerformed(ActionEvent e)
                                     {
                                         cmdAdd_actionPerformed(e);
                                     }
                                 });
        cmdRemove.setText("Remove");
        cmdRemove.addActionListener(new java.awt.event.ActionListener()
                                    {
                                        public void actionPerformed(ActionEvent e)
                                        {
                                            cmdRemove_actionPerformed(e);
                                        }
                                    });
        // Being modal, the dialog blocks the caller of setVisible(true) until it is disposed.
        this.setModal(true);
        this.setTitle("Connection Manager");
        this.addWindowListener(new java.awt.event.WindowAdapter()
                               {
                                   public void windowOpened(WindowEvent e)
                                   {
                                       this_windowOpened(e);
                                   }
                               });
        getContentPane().add(jLabel1, BorderLayout.NORTH);
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(cmdOk, null);
        jPanel1.add(cmdCancel, null);
        jPanel1.add(cmdAdd, null);
        jPanel1.add(cmdRemove, null);
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.setViewportView(table);
    }

    void cmdAdd_actionPerformed(ActionEvent e)
    {
        model.addRow(-1);
    }

    void cmdCancel_actionPerformed(ActionEvent e)
    {
        this.dispose();
    }

    /**
     * An exception from tryLogin is shown to the user and leaves conn unchanged, so the dialog
     * stays open for another try; only a non-null connection saves the model and preferences and
     * closes it.
     */
    void connect(SelectConnection_model.Row row)
    {
        try
        {
            conn = RawConnect.tryLogin(row.strKind,
                    row.strServer,
                    row.strPort,
                    row.strUser,
                    row.strPassword,
                    options);
        } catch (Exception ex)
        {
            Message.msg(this, "Connection Error:", ex);
        }

        if(conn != null)
        {
            model.save();
            Preferences.save();
            dispose();
        }
    }

    void cmdOk_actionPerformed(ActionEvent e)
    {
        // Does nothing when the model reports no selection.
        if(model.getSelected() != null)
        {
            connect(model.getSelected());
        }
    }

    void cmdRemove_actionPerformed(ActionEvent e)
    {
        int row = table.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected, so nothing is removed then.
        if(row >= 0)
            model.removeRow(row);
    }

    void this_windowOpened(WindowEvent e)
    {
        // Puts focus on Ok when the dialog opens.
        cmdOk.requestFocus();
    }
}
