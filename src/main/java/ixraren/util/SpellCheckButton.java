package ixraren.util;

import ixraren.swing.Message;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;

public class SpellCheckButton extends JButton {
  JTextArea ta = null;
  JEditorPane editor = null;
  public SpellCheckButton() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
	  // The icon is loaded from beside this class on the classpath.
	  setIcon(new ImageIcon(SpellCheckButton.class.getResource("SpellCheck.gif")));
    this.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        checkIt();
      }
    });
  }
  public void set(JTextArea ta) {
  	this.ta = ta;
  }
  public void set(JEditorPane editor) {
  	this.editor = editor;
  }
  /**
   * A text area takes precedence over an editor. The completion message shows only when the check
   * ran to its end, not after Cancel or when nothing is set.
   */
  public void checkIt() {
    String str = null;
    if(ta != null) {
      str = SpellCheck.activate(this, ta.getText());
  		if(str != null) {
    		ta.setText(str);	
    	}
    } else
    if(editor != null) {
      str = SpellCheck.activate(this, editor.getText());
    	if(str != null) {
    		editor.setText(str);
    	}
    }
    if(str != null) {
      Message.msg(this, "Spell check complete.", "");
    }
  }
}
