/*
 * Shows a modal tip dialog holding one randomly picked line of a text file, unless the user has
 * turned tips off. The static show method checks the "dyk" preference, builds the dialog on
 * whichever owner window it finds, loads the text with setFile and then blocks in setVisible
 * because the dialog is modal. Once OK or the close box disposes it, show reads the checkbox and,
 * if it was cleared, stores "NO" so later calls return at once.
 */
package ixraren.swing;

import ixraren.util.Preferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DidYouKnow
extends javax.swing.JDialog
{
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel3 = new JPanel();
	JButton cmdOk = new JButton();
	FlowLayout flowLayout1 = new FlowLayout();
	JCheckBox cbAgain = new JCheckBox();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea taMessage = new JTextArea();
	JPanel jPanel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	BorderLayout borderLayout1 = new BorderLayout();

//---------------------------------------------------------------------------
	public static void show(Component cmp, String fileName)
	{
		// Any stored value other than exactly "NO", including the "YES" default, lets the dialog
		// appear.
		String strPref = Preferences.get("dyk", "YES");
		if (!strPref.equals("NO"))
		{
			DidYouKnow dyk = null;
			// An owning dialog is preferred over an owning frame; with neither, the dialog has no
			// owner.
			if (GUI.locateJDialog(cmp) != null)
				dyk = new DidYouKnow(GUI.locateJDialog(cmp));
			else if (GUI.locateJFrame(cmp) != null)
				dyk = new DidYouKnow(GUI.locateJFrame(cmp));
			else
				dyk = new DidYouKnow((JFrame) null);
			dyk.setFile(fileName);
			dyk.setSize(500, 300);
			GUI.centerWindowOnScreen(dyk);
			// Since jbInit makes the dialog modal, this returns only after dispose, so the
			// checkbox below holds the user's final choice.
			dyk.setVisible(true);
			if (!dyk.cbAgain.isSelected())
			{
				// Only the opt-out is written; leaving the box ticked changes no stored
				// preference.
				Preferences.set("dyk", "NO");
				Preferences.save();
			}
		}
	}

//---------------------------------------------------------------------------
	protected DidYouKnow(JFrame owner)
	{
		super(owner);
		// A failure while building the components is printed, and the dialog is still returned.
		try
		{
			jbInit();
			getRootPane().setDefaultButton(cmdOk);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	protected DidYouKnow(JDialog owner)
	{
		super(owner);
		try
		{
			jbInit();
			getRootPane().setDefaultButton(cmdOk);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

//---------------------------------------------------------------------------
	private void jbInit()
	throws Exception
	{
		// Lays out a title label on top, the wrapped read-only message in a scroll pane in the
		// centre, blank labels as side margins, and at the bottom the checkbox above a
		// left-aligned OK button.
		this.jPanel2.setLayout(borderLayout2);
		this.cmdOk.setText("Ok");
		this.cmdOk.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cmdOk_actionPerformed(e);
			}
		});
		this.jPanel3.setLayout(flowLayout1);
		this.flowLayout1.setAlignment(FlowLayout.LEFT);
		// Ticked by default, so dismissing without touching it keeps tips on.
		this.cbAgain.setSelected(true);
		this.cbAgain.setText("Show \"Did you know\" messages in the future.");
		this.jLabel3.setText("    ");
		this.jLabel4.setText("    ");
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// show depends on this: setVisible must block until the dialog closes.
		this.setModal(true);
		this.setResizable(false);
		this.setTitle("Did you know?");
		this.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowOpened(WindowEvent e)
			{
				this_windowOpened(e);
			}
		});
		this.taMessage.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
		this.taMessage.setToolTipText("");
		this.taMessage.setEditable(false);
		this.taMessage.setLineWrap(true);
		this.taMessage.setWrapStyleWord(true);
		this.jPanel1.setLayout(borderLayout1);
		this.jLabel1.setForeground(Color.black);
		this.jLabel1.setText(" Did you know!");
		this.jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(cmdOk, null);
		jPanel2.add(cbAgain, BorderLayout.NORTH);
		getContentPane().add(jLabel3, BorderLayout.WEST);
		getContentPane().add(jLabel4, BorderLayout.EAST);
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);
		getContentPane().add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(jLabel1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(taMessage, null);
		getRootPane().setDefaultButton(cmdOk);
	}

//---------------------------------------------------------------------------
	public void setFile(String fileName)
	{
		// Reads the file twice: the first pass counts lines, the second stops at the randomly
		// chosen one and puts it in the text area.
		int nRecords = 0;
		// A missing or unreadable file is caught below and leaves the message area as it was.
		try
		{
			BufferedReader br = new BufferedReader(new FileReader(new File(fileName)));
			String strLine = br.readLine();
			while (strLine != null)
			{
				nRecords ++;
				strLine = br.readLine();
			}
			br.close();
			// random() lies in [0, 1), so the index falls between 0 and nRecords - 1; for a
			// five-line file and a draw of 0.5 the index is 2, giving the third line.
			int nSelect = (int)(StrictMath.random() * nRecords);
			br = new BufferedReader(new FileReader(new File(fileName)));
			strLine = br.readLine();
			// nSelect of k skips k lines, so each line from the first to the last is equally likely;
			// with nSelect = 3 the loop reads lines 2, 3 and 4.
			while ((strLine != null) && (nSelect -- > 0))
			{
				strLine = br.readLine();
			}
			br.close();
			taMessage.setText(strLine);
			taMessage.setCaretPosition(0);
		}
		catch (Exception e)
		{
		}
	}

//---------------------------------------------------------------------------
	void cmdOk_actionPerformed(ActionEvent e)
	{
		dispose();
	}

//---------------------------------------------------------------------------
	void this_windowOpened(WindowEvent e)
	{
		// Gives OK the keyboard focus as soon as the window opens.
		cmdOk.requestFocus();
	}

}
