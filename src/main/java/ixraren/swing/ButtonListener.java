/*
 * Makes a button the root pane's default button, so Enter triggers it, while it has focus, and
 * clears the default when focus leaves. The button must be inside a root pane by the time its
 * focus changes.
 */
package ixraren.swing;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;

public class ButtonListener implements FocusListener
{
  JButton button=null;
  public ButtonListener(JButton button)
  {
    this.button=button;
    button.addFocusListener(this);
  }
  public void focusGained (FocusEvent focusEvent) 
  {
    button.getRootPane().setDefaultButton(button);
  }
  public void focusLost (FocusEvent focusEvent) 
  {
     button.getRootPane().setDefaultButton(null);
  }
}
