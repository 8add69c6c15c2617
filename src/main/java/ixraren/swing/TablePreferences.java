package ixraren.swing;

import ixraren.swing.jtable.ProjectionModel;
import ixraren.swing.jtable.SortedModel;
import ixraren.swing.jtable.TableCellRendererCF;
import ixraren.util.Internet;
import ixraren.util.Preferences;

import java.awt.Component;
import java.awt.Font;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ixraren.util.Debug;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * Util class for persisting column widths
 */
public class TablePreferences {

    /**
     * Cached maximum column width, -1 until first computed.
     */
    static int nMaxWidth = -1;

    /**
     * Computed once as 200 pixels scaled by the renderer font size over 12; for example, size 18
     * gives 300. Without a font it stays 200. Later font changes are not picked up.
     */
    static int getMaxWidth() {
        if (nMaxWidth <= 0) {
            Font f = TableCellRendererCF.getFont();
            nMaxWidth = 200;
            if (f != null) {
                int nEffectiveFontSize = f.getSize() - 12;
                nMaxWidth = (200 * f.getSize()) /12;
            }
        }
        return nMaxWidth;
    }

    /**
     * Right size all columns
     * @param table JTable
     */
    public static void rightSizeAll(JTable table) {
        for (int nColumn = 0;nColumn < table.getColumnCount();nColumn++) {
            rightSize(table, nColumn);
        }
    }


    /**
     * Right size the column depending on its content
     * @param table JTable
     * @param nColumn int
     */
    public static void rightSize(JTable table, int nColumn) {
        // Width starts at 10 and grows to the header's preferred width and to each cell's
        // preferred width plus 5.
        int nWidth = 10;
        TableCellRenderer tcr = table.getTableHeader().getDefaultRenderer();
        Component comp = tcr.getTableCellRendererComponent(table, table.getColumnName(nColumn), true, true, 0, nColumn);
        if (nWidth < comp.getPreferredSize().getWidth()) {
            nWidth = (int) comp.getPreferredSize().getWidth();
        }
        for (int nRow = 0;nRow < table.getRowCount();nRow++) {
            TableCellRenderer tcr1 = table.getCellRenderer(nRow, nColumn);
            Component comp1 = tcr1.getTableCellRendererComponent(table, table.getValueAt(nRow, nColumn), true, true, nRow, nColumn);
            if (nWidth < 5 + comp1.getPreferredSize().getWidth()) {
                nWidth = (int) (5 + comp1.getPreferredSize().getWidth());
            }
        }
        // The cap applies before the final 10 pixels are added, so a column can reach the maximum
        // plus 10, for example 210 at the default.
        if (nWidth > getMaxWidth()) {
            nWidth = getMaxWidth();
        }
        table.getColumnModel().getColumn(nColumn).setPreferredWidth(nWidth + 10);
    }

    /**
     * Get the encoded string with the column widths
     * @param table JTable
     * @return String
     */
    public static String getPreferences(JTable table) {
        // One COL element per column in current view order, holding NAME and VALUE child elements.
        // There is no enclosing root; readers wrap the text in an R element.
        String strCode = "";
        for (int nIndex = 0;nIndex < table.getColumnCount();nIndex++) {
            strCode +=
            "<COL><NAME>" + Internet.normalize(table.getColumnName(nIndex)) + "</NAME><VALUE>" + table.getColumnModel().getColumn(nIndex).getPreferredWidth() + "</VALUE></COL>";
        }
        return strCode;
    }

    /**
     * Save preferences for the table to specified key
     * @param str String
     * @param table JTable
     */
    public static void savePreferences(String str, JTable table) {
        Preferences.set(str, getPreferences(table));
    }

    /**
     * Walks the tree and descends into any node not named COL. A COL with no name, or whose value
     * is not a non-negative integer, is skipped.
     */
    static void setupControl(IXMLNode node, JTable table, boolean bReorderColumns) {
        if ((node.getNodeName() != null) && (node.getNodeName().equals("COL"))) {
            String strName = node.getNodeValueAtPath("NAME");
            String strValue = node.getNodeValueAtPath("VALUE");
            int n = -1;
            try {
                n = Integer.parseInt(strValue);
            } catch (Exception e) {
            }
            if ((strName != null) && (n >= 0)) {
                // --- Set value
                for (int nIndex = 0; nIndex < table.getColumnCount(); nIndex++) {
                    // Only the first column with a matching name is set.
                    if (strName.equals(table.getColumnName(nIndex))) {
                        TableColumn tc = table.getColumnModel().getColumn(nIndex);
                        // --- Set the preferred width
                        tc.setPreferredWidth(n);
                        // --- To reorder remove and add
                        if (bReorderColumns) {
                            // Each restored column moves to the end in profile order, which
                            // rebuilds the saved order. Columns missing from the profile end up
                            // before them.
                            table.getColumnModel().removeColumn(tc);
                            table.getColumnModel().addColumn(tc);
                        }
                        break;
                    }
                }
            }
        } else {
            if (node.getChildren() != null) {
                Iterator iter = node.getChildren().iterator();
                while (iter.hasNext()) {
                    IXMLNode n = (IXMLNode) iter.next();
                    setupControl(n, table, bReorderColumns);
                }
            }
        }
    }


    /**
     * Same walk as above, reading the NAME and VALUE elements that getPreferences writes. Widths
     * go into nWidths by model column index.
     */
    static void setupControl(IXMLNode node, TableModel table, int[] nWidths) {
        if ((node.getNodeName() != null) && (node.getNodeName().equals("COL"))) {
            String strName = node.getNodeValueAtPath("NAME");
            String strValue = node.getNodeValueAtPath("VALUE");
            int n = -1;
            try {
                n = Integer.parseInt(strValue);
            } catch (Exception e) {
            }
            if ((strName != null) && (n >= 0)) {
                // --- Set value
                for (int nIndex = 0; nIndex < table.getColumnCount(); nIndex++) {
                    if (strName.equals(table.getColumnName(nIndex))) {
                        nWidths[nIndex] = n;
                        break;
                    }
                }
            }
        } else {
            if (node.getChildren() != null) {
                Iterator iter = node.getChildren().iterator();
                while (iter.hasNext()) {
                    IXMLNode n = (IXMLNode) iter.next();
                    setupControl(n, table, nWidths);
                }
            }
        }
    }


    /**
     * Load preferences for a given table from the tree
     * @param list IXMLNode
     * @param table JTable
     * @param bReorderColumns boolean
     */
    public static void loadPreferences(IXMLNode list, JTable table, boolean bReorderColumns) {
        // --- This is required so the columns to exist
        table.createDefaultColumnsFromModel();

        // Root children are applied in document order, which the column reorder relies on.
        if (list.getChildren() != null) {
            Iterator iter = list.getChildren().iterator();
            while (iter.hasNext()) {
                IXMLNode n = (IXMLNode) iter.next();
                setupControl(n, table, bReorderColumns);
            }
        }
    }


    /**
     * Load column widths for a given table model from the tree
     * @param list IXMLNode
     * @param table TableModel
     * @param nWidths int[] receives the widths by column index
     */
    public static void loadPreferences(IXMLNode list, TableModel table, int[] nWidths) {
        // A null tree leaves nWidths untouched.
        if ((list != null) && (list.getChildren() != null)) {
            Iterator iter = list.getChildren().iterator();
            while (iter.hasNext()) {
                IXMLNode n = (IXMLNode) iter.next();
                setupControl(n, table, nWidths);
            }
        }
    }


    /**
     * Get column widths for the table stored under the given key
     * @param str String
     * @return int[]
     */
    public static int[] getPreferences(String str, TableModel table) {
        // Columns with no stored entry keep width 0, as do all columns when parsing fails. Parse
        // errors are logged, not thrown.
        String strProfile = Preferences.get(str);
        // The stored text has no single root element, so it is wrapped before parsing.
        strProfile = "<R>" + strProfile + "</R>";
        int[] n = new int[table.getColumnCount()];
        IXMLNode nRoot;
        try {
            nRoot = DocReader.getInstance().parse(strProfile, true);
            loadPreferences(nRoot, table, n);
        } catch (Exception e) {
            Debug.getInstance().log(e);
        }
        return n;
    }


    /**
     * Load preferences for the table stored under the given key
     * @param str String
     * @param table JTable
     */
    public static void loadPreferences(String str, JTable table, boolean bReorderColumns) {
        String strProfile = Preferences.get(str);
        setPreferences(strProfile, table, bReorderColumns);
    }


    /**
     * Set preferences for the table from the encoded string
     * @param str String
     * @param table JTable
     */
    public static void setPreferences(String str, JTable table, boolean bReorderColumns) {
        // Wrapped in a root element because the stored COL list has none.
        str = "<R>" + str + "</R>";
        try {
            IXMLNode nRoot;
            nRoot = DocReader.getInstance().parse(str, true);
            loadPreferences(nRoot, table, bReorderColumns);
        } catch (Exception e) {
            // Errors are only logged; the table keeps whatever state it had reached.
            Debug.getInstance().log(e);
        }
    }


    /**
     * Get the coded string with the preferences
     * @param table JTable
     * @return String
     */
    public static String getPreferences(JTable table, SortedModel modelSorted, ProjectionModel modelProjection) {
        String str = "";

        // Sections are written as projection, then sort, then widths. Widths are written for any
        // table.
        if (modelProjection != null) {
            str += "<PROJECTIONMODEL>" + modelProjection.getPreferences() + "</PROJECTIONMODEL>";
        }

        if (modelSorted != null) {
            str += "<SORTMODEL>" + modelSorted.getPreferences() + "</SORTMODEL>";
        }

        if (table != null) {
            str += "<COLUMNWIDTHS>" + getPreferences(table) + "</COLUMNWIDTHS>";
        }

        return str;

    }

    /**
     * Load the preferences to the configuration
     * @param strProfile String
     * @param table JTable
     * @param modelSorted SortedModel
     * @param modelProjection ProjectionModel
     */
    public static void setPreferences(String strProfile, JTable table, SortedModel modelSorted, ProjectionModel modelProjection) {
        strProfile = "<R>" + strProfile + "</R>";
        int[] aColumns = null;
        IXMLNode nRoot;
        try {
            nRoot = DocReader.getInstance().parse(strProfile, true);
            if ((nRoot != null) && (nRoot.getChildren() != null)) {
                Iterator iter = nRoot.getChildren().iterator();
                while(iter.hasNext()) {
                    IXMLNode node = (IXMLNode) iter.next();
                    // Section names match case-insensitively, unknown sections are ignored, and
                    // sections apply in stored order.
                    switch(node.getNodeName().toUpperCase()) {
                        case "COLUMNWIDTHS":
                            // No reorder here, but loadPreferences still rebuilds the columns from
                            // the model before setting widths.
                            loadPreferences(node, table, false);
                            break;
                        case "PROJECTIONMODEL":
                            modelProjection.loadPreferences(node);
                            break;
                        case "SORTMODEL":
                            modelSorted.loadPreferences(node);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            Debug.getInstance().log(e);
            System.out.println("Defaulting");
            // Any failure, including one from a section loader, falls back to the model's default
            // columns.
            table.createDefaultColumnsFromModel();
        }
    }

}
