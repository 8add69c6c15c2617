/*
 * Builds a compact panel of bold and italic toggles, a font family combo and an editable size
 * combo that together describe one Font. A change to any of these four controls calls fireActions,
 * which sends one ActionEvent to every listener registered through addActionListender.
 * getSelectedFont builds a Font from the current control states, and setSelectedFont pushes a Font
 * back into them.
 */
package ixraren.swing;

import ixraren.math.Intenger;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class FontChooser extends JPanel {
    /**
     * Listeners notified by fireActions, in the order they were added; kept apart from the
     * JPanel's own listener lists.
     */
    ArrayList<ActionListener> al = new ArrayList<ActionListener>();
    /** Creates new form FontChooser */
    public FontChooser() {
        initComponents();
        // Family names are added after initComponents so that cmbFont exists; any events this
        // raises reach no listener, since al is still empty.
        for (String str : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()){
            cmbFont.addItem(str);
        }

    }
    public Font getSelectedFont() {
        String strName = (String)cmbFont.getSelectedItem();
        // BOLD and ITALIC are distinct bits, so the sum equals their bitwise OR: both pressed
        // gives 1 + 2 = 3.
        int nStyle = (tbBold.isSelected()? Font.BOLD :0) + (tbItalic.isSelected()? Font.ITALIC :0);
        // The size is read from the editable combo as a string, so a typed value such as "13" is
        // used as well as the listed ones.
        int nSize = Intenger.parse( (String) cmbSize.getSelectedItem());
        return new Font(strName, nStyle, nSize);
    }
    public void setSelectedFont(Font f) {
       // Setting the combo selections can fire their action listeners, and through them
       // fireActions, while the font is being applied.
       cmbFont.setSelectedItem(f.getFamily());
       tbBold.setSelected(f.isBold());
        tbItalic.setSelected(f.isItalic());
        // The size is set as a string to match the String items of the size model, so 12 becomes
        // "12".
        cmbSize.setSelectedItem(""+f.getSize());
    }
    public void addActionListender(ActionListener l) {
        al.add(l);
    }
    public void removeActionListender(ActionListener l) {
        al.remove(l);
    }
    public void fireActions() {
        // One event object is shared by every listener; each receives id 1 and the command "font".
        ActionEvent ae = new ActionEvent(this,1,"font");
        for(ActionListener l :al) {
            l.actionPerformed(ae);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        tbBold = new javax.swing.JToggleButton();
        tbItalic = new javax.swing.JToggleButton();
        cmbFont = new javax.swing.JComboBox();
        cmbSize = new javax.swing.JComboBox();

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        tbBold.setFont(new java.awt.Font("Tahoma", Font.BOLD, 11));
        tbBold.setText("B");
        tbBold.setMargin(new java.awt.Insets(0, 2, 0, 2));
        tbBold.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bold_ation(evt);
            }
        });
        add(tbBold);

        tbItalic.setFont(new java.awt.Font("Tahoma", Font.ITALIC, 11));
        tbItalic.setText("I");
        tbItalic.setMargin(new java.awt.Insets(0, 2, 0, 2));
        tbItalic.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                italic_action(evt);
            }
        });
        add(tbItalic);

        cmbFont.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                font_action(evt);
            }
        });
        add(cmbFont);

        cmbSize.setEditable(true);
        // Editable so that sizes outside this list can be typed in.
        cmbSize.setModel(new DefaultComboBoxModel(new String[] { "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72" }));
        cmbSize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                size_action(evt);
            }
        });
        add(cmbSize);
    }

    private void bold_ation(ActionEvent evt) {
        fireActions();
    }

    private void italic_action(ActionEvent evt) {
       fireActions();
    }

    private void font_action(ActionEvent evt) {
        fireActions();
    }

    private void size_action(ActionEvent evt) {
        fireActions();
    }


    private javax.swing.JComboBox cmbFont;
    private javax.swing.JComboBox cmbSize;
    private javax.swing.JToggleButton tbBold;
    private javax.swing.JToggleButton tbItalic;

}
