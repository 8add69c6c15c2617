/*
 * Exposes a fixed array as a Swing list model; a null array reads as empty, and no change events
 * are fired.
 */
package ixraren.swing;

import javax.swing.AbstractListModel;

public class ListArrayModel extends AbstractListModel {
  Object[] o = null;

  public ListArrayModel( Object[] o) {
    this.o = o;
  }
  public int getSize() {
    if( o == null) {
      return 0;
    }
    return o.length;
  }
  public Object getElementAt( int n) {
    return o[n];
  }

}
