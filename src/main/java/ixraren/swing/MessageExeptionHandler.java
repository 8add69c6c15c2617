/*
 * Lets code intercept Message's exception messages; returning true stops further handling.
 */
package ixraren.swing;

import java.awt.Component;

public interface MessageExeptionHandler
{
  public boolean trap(Component cmp, String strMessage, Exception eException);
}
