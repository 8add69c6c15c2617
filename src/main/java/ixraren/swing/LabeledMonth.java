/*
 * Fills a LabeledComboBox with the twelve month names and converts between combo indices and month
 * numbers 1 to 12, optionally with a blank first entry.
 */
package ixraren.swing;

public class LabeledMonth extends LabeledComboBox
{

  boolean bNoSelection = false;

  static final String[] astr =
    {"January","February","March","April","May","June","July","August","September","October","November","December"};

  public LabeledMonth()
  {
    super();
    setModel(new JComboBoxArrayModel(astr));
  }

  public void setMonth(int n)
  {
    // With the blank entry at index 0, month n sits at index n. For example, 3 maps to index 3
    // (March) with the blank entry and index 2 without.
    if (bNoSelection)
      setSelectedIndex(n);
    else
      setSelectedIndex(n-1);
  }

  public int getMonth()
  {
    if (bNoSelection)
      return getSelectedIndex();
    else
      return getSelectedIndex()+1;
  }

  public void setAllowNoSelection(boolean bNoSelection)
  {
    if (bNoSelection)
        setModel(new JComboBoxArrayModel("", astr));
    else
        setModel(new JComboBoxArrayModel(astr));

    this.bNoSelection = bNoSelection;
  }

  public boolean getAllowNoSelection()
  {
    return bNoSelection;
  }


}
