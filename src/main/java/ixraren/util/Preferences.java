/*
 * Static facade that forwards every call to one shared PreferencesObject, so all callers read and
 * write the same key-value store. Swing widgets, fonts, colours and dates are converted to and
 * from stored values either by the store or here, where fonts become name;style;size strings and
 * colours r;g;b;alpha strings, and a null font or colour clears its key. Loading and saving go
 * through the PreferencesIO given to setIO, and a save requested while another save is running is
 * skipped. The Font and Color getters return their argument unchanged when the stored text is
 * missing or malformed.
 */
package ixraren.util;

import ixraren.swing.CurrencyField;
import ixraren.swing.LabeledComboBox;
import ixraren.swing.LabeledComboTextBox;
import ixraren.swing.LabeledFTTimeframeCombo;
import ixraren.swing.LabeledField;
import ixraren.swing.LabeledNumberField;
import ixraren.swing.LabeledPercentField;
import ixraren.swing.PercentField;

import java.awt.Color;
import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;


/**
 * Static access to the application preferences, backed by a shared
 * PreferencesObject.
 */
public class Preferences
{
	/**
	 * The one shared store behind every static method here; PreferencesDialog replaces its
	 * contents when OK is pressed.
	 */
	static PreferencesObject po=new PreferencesObject();



	/**
	 * Set an object to save and load preferences.  Typically the default 
	 * objects save and load preferences to disk.
	 */
	public static void setIO(PreferencesIO ioP)
	{
		po.setIO(ioP);
	}

	public static PreferencesIO getIO()
	{
		return po.getIO();
	}

	public static void load()
	{
		po.load();
	}

	/**
	 * True only while po.save is running, so a save triggered from inside that save returns at
	 * once instead of nesting.
	 */
	static boolean bInSave=false;

	public static void save()
	{
		// guard against re-entrant saves
		if (! bInSave)
		{
			bInSave=true;

			po.save();

			bInSave=false;
		}
	}

	/**
	 * Hands out the store's own table; PreferencesDialog clones it before building its rows from
	 * it.
	 */
	public static java.util.Hashtable getHashtable()
	{
		return po.getHashtable();
	}

	/**
	 * Erase everything.
	 */
	public static void reset()
	{
		// PreferencesDialog calls this before writing back its rows, so a key deleted in the
		// dialog is gone afterwards.
		po.reset();
	}

	public static void setFileName(String strName)
	{
		po.setFileName(strName);
	}

	public static String getFileName()
	{
		return po.getFileName();
	}

	public static void clear(String strName)
	{
		po.clear(strName);
	}

	public static void set(String strName,String strValue)
	{
		po.set(strName, strValue);
	}

	public static void set(String strName,int nValue)
	{
		po.set(strName, nValue);
	}

	public static void set(String strName,double dValue)
	{
		po.set(strName,dValue);
	}

	public static String get(String strKey)
	{
		return po.get(strKey);
	}

	public static String get(String strKey,String strDefault)
	{
		return po.get(strKey, strDefault);
	}

	public static int get(String strKey,int nDefault)
	{
		return po.get(strKey, nDefault);
	}

	public static double get(String strKey,double dDefault)
	{
		return po.get(strKey, dDefault);
	}

	public static void set(String strKey, JComboBox cmb)
	{
		po.set(strKey, cmb);
	}

	public static void get(String strKey,JDialog dlg)
	{
		po.get(strKey, dlg);
	}

	public static void set(String strKey,JDialog dlg)
	{
		po.set(strKey, dlg);
	}

	public static void get(String strKey,JFrame dlg)
	{
		po.get(strKey, dlg);
	}

	public static void set(String strKey,JFrame dlg)
	{
		po.set(strKey, dlg);
	}


	public static void set(String strKey, LabeledFTTimeframeCombo cmb)
	{
		po.set(strKey, cmb);
	}

	public static void set(String strKey, CurrencyField cmb)
	{
		// Stored as the field's raw text, so whatever the field displays is what get later puts
		// back through setText.
		po.set(strKey, cmb.getText());
	}

	public static void set(String strKey, PercentField cmb)
	{
		po.set(strKey, cmb.getText());
	}

	public static void set(String strKey, LabeledComboBox cmb)
	{
		// Delegates to the JComboBox overload with the inner combo box, so both kinds of combo
		// share one stored format.
		po.set(strKey, cmb.getCMB());
	}

	public static void set(String strKey, LabeledComboTextBox cmb)
	{
		po.set(strKey, cmb.getValue());
	}

	public static void set(String strKey, LabeledField cmb)
	{
		po.set(strKey, cmb.getValue());
	}

	public static void set(String strKey, LabeledNumberField cmb)
	{
		po.set(strKey, cmb.getValue());
	}

	public static void set(String strKey, LabeledPercentField cmb)
	{
		po.set(strKey, cmb.getValue());
	}

	public static void get(String strKey, LabeledFTTimeframeCombo cmb)
	{
		po.get(strKey, cmb);
	}

	public static void get(String strKey, CurrencyField cmb)
	{
		// The field's current text is passed as the default for a missing key.
		cmb.setText(po.get(strKey,cmb.getText()));
	}

	public static void get(String strKey, PercentField cmb)
	{
		cmb.setText(po.get(strKey,cmb.getText()));
	}

	public static void get(String strKey, LabeledComboBox cmb)
	{
		// The stored text of the item is matched against each item's text; a missing key changes
		// nothing.
		cmb.setValueString(po.get(strKey));
	}

	public static void get(String strKey, LabeledComboTextBox cmb)
	{
		cmb.setValue(po.get(strKey));
	}

	public static void get(String strKey, LabeledField cmb)
	{
		cmb.setValue(po.get(strKey));
	}

	public static void get(String strKey, LabeledNumberField cmb)
	{
		cmb.setValue(po.get(strKey));
	}

	public static void get(String strKey, LabeledPercentField cmb)
	{
		cmb.setValue(po.get(strKey));
	}


	public static void get(String strKey,JComboBox cmb)
	{
		po.get(strKey, cmb);
	}


	public static void get(String strKey,JComboBox cmb,String strDefault)
	{
		po.get(strKey, cmb, strDefault);
	}

	public static void set(String strKey,JCheckBox cb)
	{
		po.set(strKey,cb);
	}

	public static void set(String strKey,JToggleButton cb)
	{
		po.set(strKey,cb);
	}

	public static void set(String strKey,JSpinner cb)
	{
		po.set(strKey,cb);
	}

	public static void set(String strKey,boolean bValue)
	{
		po.set(strKey,bValue);
	}

	public static void set(String strKey,JRadioButton cb)
	{
		po.set(strKey,cb);
	}


	public static void set(String strKey,JCheckBoxMenuItem cb)
	{
		po.set(strKey, cb);
	}

	/**
	 * Set font (in
	 * fontName;style;size
	 * format)
	 * e.g. Helvetica;0;12
	 * Hint: for default font, just call "set" with null
	 */
    public static void set(String strKey, Font font)
    {
        if (font==null)
        {
            po.clear(strKey);
        }
        else
        {
            // Example: plain 12-point Helvetica is stored as Helvetica;0;12, and bold italic
            // stores style 3, the OR of Font.BOLD and Font.ITALIC. getFontName gives the face
            // name, which get hands straight back to the Font constructor.
            String strData=""+font.getFontName() + ";" +
                    font.getStyle() + ";" + font.getSize();

            po.set(strKey, strData);
        }
    }

    public static Font get(String strKey, Font font)
    {
        // A missing key gives null here; the StringTokenizer then throws, as do fewer than three
        // tokens or a non-numeric style or size, and the catch returns the font argument
        // unchanged.
        String strData=po.get(strKey);

        try {
	        StringTokenizer st=new StringTokenizer(strData,";");

	        font = new Font(st.nextToken(),Integer.parseInt(st.nextToken()),
		            Integer.parseInt(st.nextToken()));
        }
        catch (Exception e) { }

        return font;
    }

    /**
     * Set a color in
     * r;g;b;alpha
     * format where alpha is 255 for an alpha-opaque color (solid).
     * Hint: for default color, just call "set" with null
     */
    public static void set(String strKey, Color color)
    {
        if (color==null)
        {
            po.clear(strKey);
        }
        else
        {
            // Example: opaque red is stored as 255;0;0;255.
            String strData=""+color.getRed() + ";" +
                    color.getGreen() + ";" + color.getBlue() +
                    ";" + color.getAlpha();

            po.set(strKey, strData);
        }
    }

    public static Color get(String strKey, Color color)
    {
        String strData=po.get(strKey);

        try {
            StringTokenizer st=new StringTokenizer(strData,";");

            // Exactly four numeric tokens are needed: 255;0;0 throws on the fourth nextToken, a
            // component outside 0 to 255 makes the Color constructor throw, and either way the
            // color argument is returned as given.
            color = new Color(
                    Integer.parseInt(st.nextToken()),
            		Integer.parseInt(st.nextToken()),
		            Integer.parseInt(st.nextToken()),
		            Integer.parseInt(st.nextToken()));
        }
        catch (Exception e) { }

        return color;
    }

	public static void get(String strKey,JCheckBox cb)
	{
		po.get(strKey,cb);
	}

	public static void get(String strKey,JCheckBox cb, boolean bDefault)
	{
		po.get(strKey,cb,bDefault);
	}

	public static void get(String strKey,JToggleButton cb)
	{
		po.get(strKey,cb);
	}

	public static void get(String strKey,JToggleButton cb, boolean bDefault)
	{
		po.get(strKey,cb,bDefault);
	}

	public static boolean get(String strKey,boolean bDefault)
	{
		return po.get(strKey,bDefault);
	}

	public static void get(String strKey,JRadioButton cb)
	{
		po.get(strKey,cb);
	}

	public static void get(String strKey,JRadioButton cb,boolean bDefault)
	{
		po.get(strKey,cb,bDefault);
	}

	public static void get(String strKey,JSpinner cb)
	{
		po.get(strKey,cb);
	}

	public static void get(String strKey,JSpinner cb,int nDefault)
	{
		po.get(strKey,cb,nDefault);
	}


	public static void get(String strKey,JCheckBoxMenuItem cb)
	{
		po.get(strKey, cb);
	}

    public static java.util.Date get(String strKey, java.util.Date date) {
        return po.get(strKey, date);
    }

    public static void set(String strKey, java.util.Date date) {
        po.set(strKey, date);
    }

}
