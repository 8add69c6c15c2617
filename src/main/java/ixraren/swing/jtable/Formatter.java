package ixraren.swing.jtable;

import java.util.Date;

import javax.swing.JFormattedTextField;

class Formatter extends JFormattedTextField.AbstractFormatter 
{
  Object oOldValue;

  public Object stringToValue(String text) 
  {
    // Text that cannot be parsed returns the last stored value instead of failing. Parsing and
    // formatting go through the editor, so DateTimeEditor's own forms apply.
    Object o = ((DateEditor)getFormattedTextField()).parseI(text,null);
    if(o==null) o=oOldValue;
    return o;
  }
  public String valueToString(Object value) 
  {
    if(value instanceof java.util.Date)
    {
      Date date = (Date)value;
      return ((DateEditor)getFormattedTextField()).getSDF().format(date);
    }
    // Anything but a Date formats as null.
    return null;
  }
}
