/*
 * Supplies a component to draw inside the grid cell for a given day, or null for none.
 */
package ixraren.swing.date;

import java.awt.Component;

public interface DayListener {
    public Component getComponent(java.util.Calendar cal);
}
