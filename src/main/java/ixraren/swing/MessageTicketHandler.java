/*
 * Receives headline and detail text from Message's Open Ticket button.
 */
package ixraren.swing;

public interface MessageTicketHandler
{
  public boolean openTicket(String strTitle, String strDescription);
}
