/*
 * Day label that, after setShowX(true), paints a cross over itself once its normal painting is
 * done: two black corner-to-corner diagonals, each flanked by gray lines one pixel off for a
 * thicker stroke.
 */
package ixraren.swing.date;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

public class SelectMonth_dayLabel extends JLabel {
    boolean bX = false;

    public void setShowX(boolean b) {
        bX = b;
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (bX) {
            g.setColor(Color.gray);
            g.drawLine(1, 0, this.getWidth() - 1, this.getHeight() - 2);
            g.drawLine(0, 1, this.getWidth() - 2, this.getHeight() - 1);
            g.drawLine(0, this.getHeight() - 2, this.getWidth() - 2, 0);
            g.drawLine(1, this.getHeight() - 1, this.getWidth() - 1, 1);
            g.setColor(Color.black);
            g.drawLine(0, 0, this.getWidth() - 1, this.getHeight() - 1);
            g.drawLine(0, this.getHeight() - 1, this.getWidth() - 1, 0);
        }
    }
}
