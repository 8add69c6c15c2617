/*
 * Shows a modal dialog listing the available TWAIN sources in a combo box and, on Ok, captures an
 * image from the chosen source. activate picks a JDialog or JFrame owner for the component, then
 * packs, centers and shows the dialog, which blocks until it is disposed, and finally returns the
 * image field. init fills the combo once at construction. The Ok handler looks the source up again
 * by its text and stores an image only when it finds a match, while Cancel disposes with the image
 * left null.
 */
package ixraren.hw;

import SK.gnome.twain.TwainManager;
import SK.gnome.twain.TwainSource;

import ixraren.swing.GUI;
import ixraren.swing.JComboBoxArrayModel;
import ixraren.swing.LabeledComboBox;
import ixraren.swing.Message;
import ixraren.util.Preferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DebugGraphics;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This class prompts the user for an image from a Scanner, returning the Image
 * object.
 */
public class Scan1JPEG extends JDialog {
	/**
	 * Stays null unless Ok found a matching source; activate returns it after the modal dialog
	 * closes.
	 */
	Image image = null;
	LabeledComboBox cmbSource = new LabeledComboBox();
	JButton cmdCancel = new JButton();
	JButton cmdOk = new JButton();
	JPanel jPanel2 = new JPanel();
	FlowLayout flowLayout2 = new FlowLayout();

	public static Image activate(Component cmp) {
		Scan1JPEG dlg = null;
		if (GUI.locateJDialog(cmp) != null)
			dlg = new Scan1JPEG(GUI.locateJDialog(cmp));
		else if (GUI.locateJFrame(cmp) != null)
			dlg = new Scan1JPEG(GUI.locateJFrame(cmp));
		else
			dlg = new Scan1JPEG();
		if (dlg != null) {
			dlg.pack();
			GUI.centerWindowOnWindow(dlg, cmp);
			// Blocks here because jbInit made the dialog modal, and returns once Ok or Cancel
			// calls dispose.
			dlg.setVisible(true);
			return dlg.image;
		} else
			return null;
	}

	public Scan1JPEG(JDialog dlg) {
		super(dlg);
		// Construction errors are only printed, so the dialog can still be shown with an empty
		// source list.
		try {
			jbInit();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Scan1JPEG(JFrame dlg) {
		super(dlg);
		try {
			jbInit();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Scan1JPEG() {
		try {
			jbInit();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Component initialization
	private void jbInit() throws Exception {
		cmbSource.setCaption("  Source:  ");

		cmdCancel.setText("Cancel");
		cmdCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmdCancel_actionPerformed(e);
			}
		});

		cmdOk.setText("Ok");
		cmdOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmdOk_actionPerformed(e);
			}
		});

		jPanel2.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		jPanel2.setLayout(flowLayout2);
		flowLayout2.setAlignment(FlowLayout.LEFT);

		this.setModal(true);
		this.setTitle("Scan ...");
		this.getContentPane().add(cmbSource, BorderLayout.CENTER);
		this.getContentPane().add(jPanel2, BorderLayout.SOUTH);

		jPanel2.add(cmdOk, null);
		jPanel2.add(cmdCancel, null);
	}

	void cmdCancel_actionPerformed(ActionEvent e) {
		dispose();
	}

	void cmdOk_actionPerformed(ActionEvent e) {
		try {
			// The selection is compared with each source's text; with several equal names the last
			// one wins, and with no match the dialog simply stays open.
			String strScanner = (String)cmbSource.getSelectedItem();
			TwainSource twain = null;
			TwainSource[] srcs = TwainManager.listSources();
			for (int nIndex = 0; nIndex < srcs.length; nIndex++)
				if (srcs[nIndex].toString().equals(strScanner))
					twain = srcs[nIndex];

			if (twain != null) {
				image = Toolkit.getDefaultToolkit().createImage(twain);
				dispose();
			}
		} catch (Exception ex) {
			// On error the dialog stays open, so the user can retry or cancel.
			Message.msg(this, "Scan error", ex);
		}
	}

	void init() throws Exception {
		TwainSource[] srcs = TwainManager.listSources();
		String[] strs = new String[srcs.length];
		for (int nIndex = 0; nIndex < srcs.length; nIndex++)
			strs[nIndex] = srcs[nIndex].toString();
		// The manager is closed once the names are copied; the Ok handler lists the sources again
		// itself.
		TwainManager.close();
		cmbSource.setModel(new JComboBoxArrayModel(strs));
		if (strs.length > 0) {
			cmbSource.setSelectedIndex(0);
			Preferences.get("ixraren.hw.Scanner.Source", cmbSource
					.getCMB());
		}
	}
}
