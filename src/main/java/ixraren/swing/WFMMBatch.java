/*
 * Console progress monitor: prints comments without a newline and each status as "n/100 - note".
 */
package ixraren.swing;

public class WFMMBatch implements WaitForMeMonitor {

    public void setComments(String str) {
        System.out.print(str);
    }

    public void setStatus(int nStatus, String strNote) {
        System.out.println(""+nStatus+"/100 - " + strNote);
    }

    public java.awt.Component getComponent() {
        return null;
    }

}
