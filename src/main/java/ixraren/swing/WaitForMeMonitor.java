/*
 * Receives a task's progress: comment text, numeric status with note, and host component.
 */
package ixraren.swing;

public interface WaitForMeMonitor {
    public void setComments(String str);
    public void setStatus(int nStatus, String strNote);
    public java.awt.Component getComponent();
}
