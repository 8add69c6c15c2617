/*
 * A captioned text field for money amounts. getBigDecimalValue parses the text after removing "$,
 * ()" and negates the value when a "(" appears. On focus loss, field_focusLost writes the parsed
 * value back through Styles' CFormat. A caret listener set up in init turns the text red while the
 * value is negative.
 */
package ixraren.swing;

import ixraren.print.Styles;
import ixraren.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class LabeledCurrencyField extends JPanel {
    // Right-align the amount and show negative values in red
    void init() {
        field.setHorizontalAlignment(JTextField.RIGHT);
        addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                BigDecimal bd = getBigDecimalValue();
                // Text that does not parse gives null and stays black, as does zero; e.g. "(5.00)"
                // parses to -5.00 and turns red.
                if (bd == null || bd.doubleValue() >= 0) {
                    field.setForeground(Color.black);
                } else {
                    field.setForeground(Color.red);
                }
            }
        });
    }

    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel1 = new JPanel();
    JLabel label = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    JTextField field = new JTextField();
    //Construct the panel
    public LabeledCurrencyField() {
        // Every constructor runs jbInit, then init; a failure in either is printed and the panel
        // may be left only partly built.
        try {
            jbInit();
            init();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JTextField getTF() {
        return field;
    }

    public LabeledCurrencyField(String strCaption, String strValue) {
        try {
            jbInit();
            init();
            label.setText(strCaption);
            field.setText(strValue);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LabeledCurrencyField(String strCaption) {
        try {
            jbInit();
            init();
            label.setText(strCaption);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCaption(String strCaption) {
        label.setText(strCaption);
    }

    public String getCaption() {
        return (label.getText());
    }

    public void setValue(String strValue) {
        field.setText(strValue);
    }

    /**
     * Formats through the shared Styles instance; field_focusLost uses this to rewrite what was
     * typed.
     */
    public void setValue(BigDecimal bdValue) {
        field.setText(Styles.getInstance().CFormat(bdValue));
    }

    public String getValue() {
        return (field.getText());
    }

    public BigDecimal getBigDecimalValue() {
        BigDecimal bd = null;
        try {
            String strValue = field.getText();
            // Any "(" marks the value as negative, e.g. "(1,234.50)" parses as 1234.50 and is then
            // negated to -1234.50.
            boolean bNegate = (strValue.indexOf("(") >= 0);
            bd = new BigDecimal(StringExtras.removeChars(strValue, "$, ()"));
            if (bNegate) {
                bd = bd.negate();
            }
        }
        catch (Exception ex) //NOPMD
        {
        }
        // Null when the text is empty or does not parse after cleaning.
        return (bd);
    }

    public void setColumns(int nColumns) {
        field.setColumns(nColumns);
        this.validate();
    }

    public int getColumns() {
        return (field.getColumns());
    }

    public void setCaptionWidth(int nWidth) {
        label.setMinimumSize(new Dimension(nWidth, label.getHeight()));
        this.validate();
    }

    public int getCaptionWidth() {
        return (label.getWidth());
    }

    public void requestFocus() {
        field.requestFocus();
    }

    /**
     * Only enabled is switched here, and disabled text shows dark grey as set in jbInit.
     */
    public void setEnabled(boolean b) {
        field.setEnabled(b);
    }

    public boolean isEnabled() {
        return (field.isEnabled());
    }

    public void addActionListener(ActionListener l) {
        field.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        field.removeActionListener(l);
    }

    public void addCaretListener(CaretListener l) {
        field.addCaretListener(l);
    }

    public void removeCaretListener(CaretListener l) {
        field.removeCaretListener(l);
    }
    //Component initialization
    private void jbInit() throws Exception {
        this.setLayout(flowLayout1);
        label.setForeground(Color.black);
        label.setText("label");
        jPanel1.setLayout(borderLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);
        field.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                field_focusGained(e);
            }

            public void focusLost(FocusEvent e) {
                field_focusLost(e);
            }
        });
        field.setDisabledTextColor(Color.darkGray);
        add(jPanel1, null);
        jPanel1.add(label, BorderLayout.WEST);
        jPanel1.add(field, BorderLayout.CENTER);
    }

    void field_focusGained(FocusEvent e) {
        field.setSelectionStart(0);
        // select clamps 9999 to the text length, so the whole text of any shorter value ends up
        // selected.
        field.setSelectionEnd(9999);
    }

    /**
     * field is null if this runs during the JPanel constructor, because field initializers run
     * after it, so the check guards that call.
     */
    public void addFocusListener(FocusListener l) {
        if (field != null) {
            field.addFocusListener(l);
        }
    }

    public void removeFocusListener(FocusListener l) {
        if (field != null) {
            field.removeFocusListener(l);
        }
    }

    /**
     * Rewrites the text on each focus loss, e.g. "1234.5" is parsed and written back in the Styles
     * currency format.
     */
    void field_focusLost(FocusEvent e) {
        setValue(getBigDecimalValue());
    }
}
