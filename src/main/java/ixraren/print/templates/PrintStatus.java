/*
 * Callback for reporting progress as a percentage, a level and a message.
 */
package ixraren.print.templates;

public interface PrintStatus {

  public void setStatus(int nPercent, int nLevel, String strMessage);

}
