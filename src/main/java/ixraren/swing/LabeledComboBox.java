/*
 * Pairs a caption label with a combo box in one horizontal Box, right-aligned in the panel with no
 * gaps. Most methods forward straight to the combo, so callers can treat the panel as the combo
 * for values, models, items, action and focus listeners, focus and enabling. The width methods
 * adjust the label's minimum size or the combo's preferred size.
 */
package ixraren.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import norian.util.NString;

public class LabeledComboBox extends JPanel {
    FlowLayout flowLayout1 = new FlowLayout();
    Box box1;
    JLabel label = new JLabel();

    JComboBox cmb = new  JComboBox<String>();
    public void setEditable(boolean b) { cmb.setEditable(b);}
    public boolean isEditable() { return cmb.isEditable(); }
    public JComboBox getCMB() { return cmb; }
    public JLabel getLabel() {return label; }
    public LabeledComboBox() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    public LabeledComboBox(String strCaption,String strValue){
        try {
            jbInit();
            label.setText(strCaption);
            // A non-editable combo only accepts a value already in its list, so the value becomes
            // its first item.
            cmb.addItem(strValue);
            cmb.setSelectedItem(strValue);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    public LabeledComboBox(String strCaption){
        try {
            jbInit();
            label.setText(strCaption);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only the combo is enabled or disabled; the panel and label keep their own state.
     */
    public void setEnabled(boolean b) {
        cmb.setEnabled(b);
    }
    public void setCaption(String strCaption){
        label.setText(strCaption);
    }
    public String getCaption() {
        return label.getText();
    }
    public void setValue(Object strValue){
        cmb.setSelectedItem(strValue);
    }
    public void setValueString(String strValue) {
        // Selects the first item whose text compares equal to strValue through NString.compare;
        // null items are skipped, and with no match the selection stays as it was.
        for (int nIndex = 0; nIndex < cmb.getItemCount(); nIndex++)
        {
            Object o=cmb.getItemAt(nIndex);
            if(o != null && NString.compare(o.toString(),strValue) == 0) {
                cmb.setSelectedIndex(nIndex);
                break;
            }
        }
    }
    public Object  getValue(){
        return cmb.getSelectedItem();
    }
    public Object getSelectedItem() {
        return cmb.getSelectedItem();
    }
    public void setCaptionWidth(int nWidth) {
        // Keeps the label's current height, which is 0 before layout.
        label.setMinimumSize(new Dimension(nWidth,label.getHeight()));
        this.validate();
    }
    public void setValueWidth(int nWidth) {
        int nH = cmb.getHeight();
        // Before the combo is laid out its height is 0, so 20 is used as the preferred height.
        if(nH <=0) nH = 20;
        cmb.setPreferredSize(new Dimension(nWidth,nH));
        // A null maximum makes the combo compute its maximum size again instead of using a fixed
        // one.
        cmb.setMaximumSize(null);
    }
    public Dimension getValueWidth() {
        return cmb.getPreferredSize();
    }
    /**
     * Reports the laid-out width, which can differ from the minimum set by setCaptionWidth.
     */
    public int getCaptionWidth() {
        return label.getWidth();
    }
    /**
     * Focus requests go to the combo rather than to the panel.
     */
    public void requestFocus() {
        cmb.requestFocus();
    }
    public void setModel(ComboBoxModel model) {
        cmb.setModel(model);
    }
    public ComboBoxModel getModel() {
        return cmb.getModel();
    }
    public void setSelectedIndex(int n) {
        cmb.setSelectedIndex(n);
    }
    public int getSelectedIndex() {
        return cmb.getSelectedIndex();
    }
    public void addItem(Object o) {
        cmb.addItem(o);
    }
    public void removeAllItems() {
        cmb.removeAllItems();
    }
    public void addActionListener(ActionListener l) {
        cmb.addActionListener(l);
    }
    public void removeActionListener(ActionListener l) {
        cmb.removeActionListener(l);
    }
    public Object getItemAt(int n) {
		return cmb.getItemAt(n);
    }
    private void jbInit() throws Exception {
        box1 = Box.createHorizontalBox();
        this.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);
        label.setForeground(Color.black);
        label.setText("label");
        // Clicking the combo does not first run the input verifier of the component that holds
        // focus.
        cmb.setVerifyInputWhenFocusTarget(false);
        // The label and combo share a Box inside the FlowLayout, so the pair stays on one line and
        // aligns right as a unit.
        this.add(box1, null);
        box1.add(label, null);
        box1.add(cmb, null);
    }

    // cmb may still be null while the JPanel superclass is being constructed
    public void addFocusListener(FocusListener l) {
        if(cmb != null) cmb.addFocusListener(l);
    }

    public void removeFocusListener(FocusListener l) {
        if(cmb != null) cmb.removeFocusListener(l);
    }
}
