/*
 * Central font and colour settings that Swing list and table cell renderers use to style a shared
 * JLabel or a caller's component. Every public entry point except the colour getters and setters
 * first calls init, which fixes the base Serif 12 font and records how far the look and feel's
 * table font differs from 12. The colours, the base font and that size offset are static state
 * shared by all callers. Background, foreground, font, tooltip and border come from selection,
 * focus, row parity, cell editability and any ColorableEditorMarker the cell value carries.
 */
package ixraren.swing.jtable;

import ixraren.util.Preferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.FontUIResource;

/**
 * Color & Font data and methods for table and list cell renderers.
 *
 * These static methods and fields provide a centralized
 * way of supporting user style customizations of fonts and colors
 * in their JTable cell renderers and possibly other GUI components.
 *
 * <ul>
 * <li>loadPreferences and savePreferences are mainly intended for use at
 * application start up and shut down. The setter methods for color and fonts
 * don't share values with the Preferences class until you make
 * the call. Setter methods don't notify existing cell
 * renderers to change their GUI appearance.
 * </ul>
 */
public class TableCellRendererCF
{
    /**
     * One label is shared by both renderer methods and restyled on every call, so a returned label
     * is only valid until the next call.
     */
    static JLabel lbl = new JLabel();
    /**
     * Stays null until init runs, and fontSave starts null too because it is copied from this
     * field at class load.
     */
    static Font fontI; // initial font state

    static LineBorder brdrSelected = new LineBorder(Color.blue);
    static EtchedBorder brdrEtched =
        new EtchedBorder
            (EtchedBorder.RAISED, Color.white, new Color(0xC9,0xA1,0x51));

    public static Color colorRW1 = new Color( 0xFFFFFF),
                        colorRW2 = new Color( 0xEEFFEE),
                        colorRO1 = new Color( 0xC0C0C0),
                        colorRO2 = new Color( 0xDCDCDC);
    /**
     * Look-and-feel table font size minus 12; getFont adds it and setFont subtracts it.
     */
    static int nFontSizeAdjust = 0;
    // extra copies to be able to reset them:
    static Font fontSave = fontI;
    /**
     * Captured at class load, so reset restores the constants above, not values from setters or
     * loadPreferences.
     */
    static Color colorRW1Save = colorRW1,
                 colorRW2Save = colorRW2,
                 colorRO1Save = colorRO1,
                 colorRO2Save = colorRO2;

    static void init()
    {
        if (fontI == null)
        {
            FontUIResource f = (FontUIResource)UIManager.get("Table.font");
            int nFontSize = 12;
            // fontI is kept unadjusted (12); getFont adds the look and feel's difference.
            if (f != null) // then we need to adjust our font
            {
                // Example: a look-and-feel table font of size 14 gives an offset of 2; with no
                // Table.font entry the offset stays 0.
                nFontSizeAdjust = f.getSize() - 12;
            }
            fontI = new Font("Serif", Font.PLAIN, nFontSize);
            fontSave = fontI; // update our reset value for the font on our first call
        }
    }

    /**
     * init runs first so that fontSave holds the Serif 12 font rather than null before it is
     * copied back.
     */
    public static void reset() { init();
        fontI = fontSave;
        colorRW1 = colorRW1Save;
        colorRW2 = colorRW2Save;
        colorRO1 = colorRO1Save;
        colorRO2 = colorRO2Save;
    }


    public static void savePreferences()
    {
        init();
        // The font is stored unadjusted, so loading it under another look and feel applies that
        // look and feel's offset instead.
        Preferences.set    ("ixraren.swing.jtable.TableCellRendererCF.font", fontI);
        Preferences.set    ("ixraren.swing.jtable.TableCellRendererCF.RO1", colorRO1);
        Preferences.set    ("ixraren.swing.jtable.TableCellRendererCF.RO2", colorRO2);
        Preferences.set    ("ixraren.swing.jtable.TableCellRendererCF.RW1", colorRW1);
        Preferences.set    ("ixraren.swing.jtable.TableCellRendererCF.RW2", colorRW2);
    }
    public static void loadPreferences()
    {
        init();
        // init runs first so the current font passed to Preferences.get is never null.
        fontI    = Preferences.get("ixraren.swing.jtable.TableCellRendererCF.font", fontI);
        colorRO1 = Preferences.get("ixraren.swing.jtable.TableCellRendererCF.RO1", colorRO1);
        colorRO2 = Preferences.get("ixraren.swing.jtable.TableCellRendererCF.RO2", colorRO2);
        colorRW1 = Preferences.get("ixraren.swing.jtable.TableCellRendererCF.RW1", colorRW1);
        colorRW2 = Preferences.get("ixraren.swing.jtable.TableCellRendererCF.RW2", colorRW2);
    }

    /**
     * Example: with an offset of 1 the base size 12 is returned as a derived size-13 font; with
     * offset 0 the stored font itself is returned.
     */
    public static Font getFont()
    {
        init();
        if (nFontSizeAdjust != 0)
            return fontI.deriveFont((float)fontI.getSize()+nFontSizeAdjust);
        return fontI;
    }
    /**
     * f must not be null. Subtracting the offset makes getFont return f's size again: offset 1 and
     * size 14 store 13, which getFont turns back into 14.
     */
    public static void setFont(Font f) { init();
        fontI = f.deriveFont((float)f.getSize()-nFontSizeAdjust);
    }


    public static Color getRW1() { return colorRW1; }
    public static void setRW1(Color c) { colorRW1 = c; }
    public static Color getRW2() { return colorRW2; }
    public static void setRW2(Color c) { colorRW2 = c; }
    public static Color getRO1() { return colorRO1; }
    public static void setRO1(Color c) { colorRO1 = c; }
    public static Color getRO2() { return colorRO2; }
    public static void setRO2(Color c) { colorRO2 = c; }


    /**
     * Unwraps nested markers until the value is not a ColorableEditorMarker; a null or plain value
     * comes back unchanged.
     */
    public static Object getValue(Object value)
    {
        while (value instanceof ColorableEditorMarker)
            value = ((ColorableEditorMarker)value).getValue();
        return value;
    }

    // get a JLabel for a list cell renderer, striped by row index:
    public static Component getListCellRendererComponent
        (JList jList,
            Object value, // value to display
            int nRow, // cell index
            boolean isSelected, // is the cell selected
            boolean bHasFocus) // does the cell have focus
    {
        init();
        if (lbl == null)
            lbl = new JLabel();
        // This local shadows the field so the rest of the method styles the shared label.
        JLabel lbl = TableCellRendererCF.lbl;

        lbl.setBorder (null);
        // A null value shows as empty text instead of calling toString on it.
        lbl.setText (value==null ? "" : value.toString());

        lbl.setForeground (Color.black);
        lbl.setFont (getFont());
        lbl.setHorizontalAlignment (lbl.LEFT);
        lbl.setOpaque(true);
        // Selected cells take the TextArea selection colours; otherwise even rows get RO1 and odd
        // rows get RO2, because list cells are never treated as editable.
        if (isSelected)
        {
            lbl.setBackground (UIManager.getColor("TextArea.selectionBackground"));
            lbl.setForeground (UIManager.getColor("TextArea.selectionForeground"));
        }
        else if (nRow % 2 == 0)
        {
            lbl.setBackground (colorRO1);
        }
        else
        {
            lbl.setBackground (colorRO2);
        }
        lbl.setToolTipText(null);
        if (bHasFocus)
            lbl.setBorder (brdrSelected);
        else
            lbl.setBorder(brdrEtched);

        // The height only grows, to font size plus 4: a size-13 font raises it to 17 but never
        // lowers a larger height.
        if (jList.getFixedCellHeight() < lbl.getFont().getSize()+4)
            jList.setFixedCellHeight(lbl.getFont().getSize()+4);

        return lbl;
    }

    public static void adornComponent
        (JTable        table,
            JComponent cmp,
            Object     value,
            int        nRow,
            int        nCol,
            boolean    bSelected,
            boolean    bHasFocus)
    {
        init();
        ColorableEditorMarker cem = null;
        // The row counts as editable only when it is the selected row and either this cell or the
        // cell in column 0 is editable.
        boolean bEditable = table.isCellEditable(nRow, nCol);
        boolean bRowEditable = nRow == table.getSelectedRow()
            && (bEditable || table.isCellEditable(nRow,0));

        if (value instanceof ColorableEditorMarker)
            cem = (ColorableEditorMarker)value;

        // Clearing the border first means that, unless focus, a marker border or an editable
        // selected row sets one below, the component has no border.
        cmp.setBorder (null);

        cmp.setForeground (Color.black);
        cmp.setFont (getFont());
        cmp.setOpaque(true);
        // Background order: selection colours, then the marker's colour for this editability, then
        // read-only stripes, then read-write stripes.
        if (bSelected)
        {
            cmp.setBackground (UIManager.getColor("TextArea.selectionBackground"));
            cmp.setForeground (UIManager.getColor("TextArea.selectionForeground"));
        }
        else if (cem != null && cem.getRendererBG(bEditable) != null)
        {
            cmp.setBackground (cem.getRendererBG(bEditable));
        }
        else if (! bEditable)
        {
            if (nRow % 2 == 0) // read only row
                cmp.setBackground (colorRO1);
            else
                cmp.setBackground (colorRO2);
        }
        else // read write row
        {
            // Read-write stripes use the opposite parity from read-only ones: even rows get RW2
            // and odd rows get RW1.
            if (nRow % 2 == 0)
                cmp.setBackground (colorRW2);
            else
                cmp.setBackground (colorRW1);
        }



        if (cem != null)
        {
            if (cem.getRendererFG() != null)
                cmp.setForeground (cem.getRendererFG());
            // Here the marker's font is used as is, without adding the size offset that getLabel
            // adds.
            if (cem.getRendererFont() != null)
                cmp.setFont (cem.getRendererFont());
        }
        if (cem != null)
        {
            cmp.setToolTipText (cem.getToolTipText());
        }
        else
        {
            cmp.setToolTipText(null);
        }
        // Focus takes priority over a marker border, which takes priority over the etched border
        // of an editable selected row.
        if (bHasFocus)
        {
            cmp.setBorder (brdrSelected);
        }
        else if (cem != null && cem.getBorder() != null)
        {
            cmp.setBorder (cem.getBorder());
        }
        else if (bRowEditable)
        {
            cmp.setBorder(brdrEtched);
        }

        // The row height is grown to font size plus 4 for all rows and is never reduced.
        if (table.getRowHeight() < cmp.getFont().getSize()+4)
            table.setRowHeight(cmp.getFont().getSize()+4);
    }

    // get a JLabel for table cell renderer with table, nRow, and nCol for
    // determining if we should have an editable row vs. non-editable row
    // depending on the table's capability to edit cells in the column
    public static JLabel getLabel
        (JTable    table,
         int       nRow,
         int       nCol,
         boolean   isSelected,
         boolean   bHasFocus,
         Object    value)
    {
        init();
        // A table with no columns gets a fresh empty label instead of the shared one.
        if (table.getColumnCount() <= 0) // table not yet ready
            {
            return new JLabel();
            }

        ColorableEditorMarker cem = null;
        boolean bEditable = table.isCellEditable(nRow, nCol);
        boolean bRowEditable = nRow == table.getSelectedRow()
            && (bEditable || table.isCellEditable(nRow,0));

        if (value instanceof ColorableEditorMarker)
            cem = (ColorableEditorMarker)value;

        if (lbl == null)
            lbl = new JLabel();
        JLabel lbl = TableCellRendererCF.lbl;

        lbl.setBorder (null);
        // The text is cleared, not set from value, so the caller must fill it in after styling.
        lbl.setText (null);

        lbl.setForeground (Color.black);
        lbl.setFont (getFont());
        lbl.setHorizontalAlignment (lbl.LEFT);
        lbl.setOpaque(true);
        if (isSelected)
        {
            lbl.setBackground (UIManager.getColor("TextArea.selectionBackground"));
            lbl.setForeground (UIManager.getColor("TextArea.selectionForeground"));
        }
        else if (cem != null && cem.getRendererBG(bEditable) != null)
        {
            lbl.setBackground (cem.getRendererBG(bEditable));
        }
        else if (! bEditable)
        {
            if (nRow % 2 == 0) // read only row
                lbl.setBackground (colorRO1);
            else
                lbl.setBackground (colorRO2);
        }
        else // read write row
        {
            if (nRow % 2 == 0)
                lbl.setBackground (colorRW2);
            else
                lbl.setBackground (colorRW1);
        }


        if (cem != null)
        {
            if (cem.getRendererFG() != null)
                lbl.setForeground (cem.getRendererFG());
            if (cem.getRendererFont() != null)
                {
                // The marker font gets the same offset as the default font: a size-12 marker font
                // with offset 2 becomes 14.
                float fFont = cem.getRendererFont().getSize() + nFontSizeAdjust;
                lbl.setFont  (cem.getRendererFont().deriveFont (fFont)      );
                }
        }
        if (cem != null)
        {
            lbl.setToolTipText (cem.getToolTipText());
        }
        else
        {
            lbl.setToolTipText(null);
        }
        if (bHasFocus)
        {
            lbl.setBorder (brdrSelected);
        }
        else if (cem != null && cem.getBorder() != null)
        {
            lbl.setBorder (cem.getBorder());
        }
        else if (bRowEditable)
        {
            lbl.setBorder(brdrEtched);
        }

        // Uses the final font, which may be the marker's, so a larger marker font also raises the
        // table's row height.
        if (table.getRowHeight() < lbl.getFont().getSize()+4)
            table.setRowHeight(lbl.getFont().getSize()+4);

        return lbl;
    }
    /**
     * Returns the marker's font unadjusted when the value carries one; any other value gets the
     * offset-adjusted default from getFont().
     */
    public static Font getFont(Object value)
    {
        init();
        Font fontR = getFont();
        ColorableEditorMarker cem = null;
        if (value instanceof ColorableEditorMarker)
            cem = (ColorableEditorMarker)value;
        if (cem != null && cem.getRendererFont() != null)
            fontR = cem.getRendererFont();
        return fontR;
    }
}
