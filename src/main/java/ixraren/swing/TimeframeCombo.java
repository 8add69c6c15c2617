package ixraren.swing;

import ixraren.sql.RawConnect;
import ixraren.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * A panel holding a combo of relative timeframe labels ("Today", "Last Month", ...) and picked
 * values. Static helpers turn such a value into an SQL condition, a quoted bound, or a comparison
 * with a date. All dates are handled as compact digit strings: YYYY, YYYYMM or YYYYMMDD.
 */
public class TimeframeCombo extends JPanel
{
    public void setEnabled(boolean bEnabled)
    {
        // Only the inner combo is switched; the panel's own enabled state stays as it is.
        cmb.setEnabled(bEnabled);
    }
    /**
    * {@link #setDay}
    */
    boolean bDay = true;

    /**
    * Generate a list item of <EM>Today</EM>, <EM>yesterday</EM>, and
    * <EM>pick a day</EM>.
    *
    * @param   bSet     true if the list item needs to be generated
    */
    public void setDay(boolean bSet)
    {
        bDay = bSet;
        // Every setter rebuilds the list at once, which drops a custom value and resets the
        // selection.
        setupCombo();
    }

    /**
    * {@link #setDay}
    *
    * @return  true if the list item is generated
    */
    public boolean getDay()
    {
        return bDay;
    }


    /**
    * {@link #setBlank}
    */
    boolean bBlank = true;

    /**
    * Put a blank "-" item on the list
    *
    * @param   bSet     true if a blank item needs to be put on the list
    */
    public void setBlank(boolean bSet)
    {
        bBlank = bSet;
        setupCombo();
    }

    /**
    * {@link #setBlank}
    *
    * @return  true if a blank item has been put on the list
    */
    public boolean getBlank()
    {
        return bBlank;
    }


    /**
    * {@link #setWeek}
    */
    boolean bWeek = true;

    /**
    * Generate a list item of <EM>this week</EM>, <EM>last week</EM>, and
    * <EM>next week</EM>.
    *
    * @param   bSet     true if the list item needs to be generated
    */
    public void setWeek(boolean bSet)
    {
        bWeek = bSet;
        setupCombo();
    }

    /**
    * {@link #setWeek}
    *
    * @return  true if the list item is generated
    */
    public boolean getWeek()
    {
        return bWeek;
    }


    /**
    * {@link #setMonth}
    */
    boolean bMonth = true;

    /**
    * Generate a list item of <EM>this Month</EM>, <EM>last month</EM>, and
    * <EM>pick a month</EM>.
    *
    * @param   bSet     true if the list item needs to be generated
    */
    public void setMonth(boolean bSet)
    {
        bMonth = bSet;
        setupCombo();
    }

    /**
    * {@link #setMonth}
    *
    * @return  true if the list item is generated
    */
    public boolean getMonth()
    {
        return bMonth;
    }


    /**
    * {@link #setYear}
    */
    boolean bYear = true;

    /**
    * Generate a list item of <EM>this year</EM>, <EM>last year</EM>, and
    * <EM>pick a year</EM>.
    *
    * @param   bSet     true if the list item needs to be generated
    */
    public void setYear(boolean bSet)
    {
        bYear = bSet;
        setupCombo();
    }

    /**
    * {@link #setYear}
    *
    * @return  true if the list item is generated
    */
    public boolean getYear()
    {
        return bYear;
    }


    /**
    * {@link #setThis}
    */
    boolean bThis = true;

    /**
    * Generate a list item of <EM>This xxxx</EM>
    *
    * @param   bSet     true if the list item needs to be generated
    */
    public void setThis(boolean bSet)
    {
        bThis = bSet;
        setupCombo();
    }

    /**
    * {@link #setThis}
    *
    * @return  true if the list item is generated
    */
    public boolean getThis()
    {
        return bThis;
    }


    /**
    * {@link #setNext}
    */
    boolean bNext = true;

    /**
    * Generate a list item of <EM>Next xxxx</EM>
    *
    * @param   bSet     true if the list item needs to be generated
    */
    public void setNext(boolean bSet)
    {
        bNext = bSet;
        setupCombo();
    }

    /**
    * {@link #setNext}
    *
    * @return  true if the list item is generated
    */
    public boolean getNext()
    {
        return bNext;
    }


    /**
    * {@link #setLast}
    */
    boolean bLast = true;

    /**
    * Generate a list item of <EM>Last xxxx</EM>
    *
    * @param   bSet     true if the list item needs to be generated
    */
    public void setLast(boolean bSet)
    {
        bLast = bSet;
        setupCombo();
    }

    /**
    * {@link #setLast}
    *
    * @return  true if the list item is generated
    */
    public boolean getLast()
    {
        return bLast;
    }


    /**
    * {@link #getCMB}
    *
    * @return  the combo box that is inside this {@link TimeframeCombo}
    */
    public JComboBox getCMB()
    {
        return cmb;
    }


    /**
    * {@link #setPick}
    */
    boolean bPick = true;

    /**
    * Generate a list item of <EM>Pick xxxx</EM>
    *
    * @param   bSet     true if the list item needs to be generated
    */
    public void setPick(boolean bSet)
    {
        bPick = bSet;
        setupCombo();
    }

    /**
    * {@link #setPick}
    *
    * @return  true if the list item is generated
    */
    public boolean getPick()
    {
        return bPick;
    }



    JComboBox cmb = new JComboBox();

    /**
     * True while setupCombo is refilling the list, so automatic selections do not open a picker.
     */
    boolean bRebuilding = false;

    /**
     * Span sizes returned by getDateSpan.
     */
    public static final int SPAN_DAY = 1;
    public static final int SPAN_WEEK = 2;
    public static final int SPAN_MONTH = 3;
    public static final int SPAN_YEAR = 4;

    /**
    * Remove all of the list items on the combo and generate them based on
    * the current settings
    *
    */
    void setupCombo()
    {
        // Items are always regenerated from the flags, so any custom value added by setValue or a
        // picker is lost.
        bRebuilding = true;
        cmb.removeAllItems();

        // The blank "-" needs both its own flag and the This flag. Next is offered only for weeks,
        // and Pick is offered for every span except weeks.
        if (getBlank() && getThis()) cmb.addItem("-");

        if (getDay() && getThis()) cmb.addItem("Today");
        if (getDay() && getLast()) cmb.addItem("Yesterday");
        if (getDay() && getPick()) cmb.addItem("Pick Day");

        if (getWeek() && getThis()) cmb.addItem("This Week");
        if (getWeek() && getNext()) cmb.addItem("Next Week");
        if (getWeek() && getLast()) cmb.addItem("Last Week");

        if (getMonth() && getThis()) cmb.addItem("This Month");
        if (getMonth() && getLast()) cmb.addItem("Last Month");
        if (getMonth() && getPick()) cmb.addItem("Pick Month");

        if (getYear() && getThis()) cmb.addItem("This Year");
        if (getYear() && getLast()) cmb.addItem("Last Year");
        if (getYear() && getPick()) cmb.addItem("Pick Year");
        bRebuilding = false;
    }

    /**
    * Make sure that the combo box list will show the value.
    *
    * @param   str  the string to display
    */
    public void setValue(String str)
    {
        //
        //  If the string is a list item, select the list item
        //
        setupCombo();
        String strList;
        // The list was just rebuilt, so a value added earlier is gone before matching. Matching
        // ignores case.
        for (int nIndex = 0; nIndex < cmb.getItemCount(); nIndex++)
        {
            strList = (String)cmb.getItemAt(nIndex);
            if (strList.compareToIgnoreCase(str) == 0)
            {
                cmb.setSelectedIndex(nIndex);
                return;
            }
        }

        //
        //  Otherwise, add the item and select it.
        //
        cmb.addItem(str);
        // A value not in the list is appended and selected, so getValue returns it exactly as
        // given.
        cmb.setSelectedIndex(cmb.getItemCount() - 1);
    }

    /**
    * {@link #getValue}
    *
    * @return  the value of the currently displayed item
    */
    public String getValue()
    {
        // Null when the list is empty.
        return (String)cmb.getSelectedItem();
    }

    /**
    *  Add an action listener to the inner combo box
    *
    * @param l  ActionListener to add
    */
    public void addActionListener(ActionListener l)
    {
        cmb.addActionListener(l);
    }


    /**
    *  Remove an action listener from the inner combo box
    *
    * @param l  ActionListener to remove
    */
    public void removeActionListener(ActionListener l)
    {
        cmb.removeActionListener(l);
    }

    public TimeframeCombo()
    {
        // Construction does not throw; a failure during setup is only printed.
        try
        {
            jbInit();
            setupCombo();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        cmb.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cmb_actionPerformed(e);
            }
        });
        this.setLayout(flowLayout1);
        // Zero gaps keep the panel the same size as the combo.
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);
        this.add(cmb, null);
    }

    void cmb_actionPerformed(ActionEvent e)
    {
        String rv = null;
        if (bRebuilding) return;
        // The selection is null while the list is empty, as during a rebuild or when every item is
        // switched off.
        if (cmb.getSelectedItem() instanceof String)
        {
            String str = (String)cmb.getSelectedItem();
            if (str.compareToIgnoreCase("Pick Day") == 0)
            {
                rv = TimeframeComboPickDay.activate(this);
                // Rebuilding first drops any earlier picked value, and the first item it selects
                // opens no picker. At most one custom value therefore sits at the end of the list.
                // A null result leaves only the rebuilt items.
                setupCombo();
                if (rv != null)
                {
                    cmb.addItem(rv);
                    cmb.setSelectedIndex(cmb.getItemCount() - 1);
                }
            }
            else if (str.compareToIgnoreCase("Pick Month") == 0)
            {
                rv = TimeframeComboPickMonth.activate(this);
                setupCombo();
                if (rv != null)
                {
                    cmb.addItem(rv);
                    cmb.setSelectedIndex(cmb.getItemCount() - 1);
                }
            }
            else if (str.compareToIgnoreCase("Pick Year") == 0)
            {
                rv = TimeframeComboPickYear.activate(this);
                setupCombo();
                if (rv != null)
                {
                    cmb.addItem(rv);
                    cmb.setSelectedIndex(cmb.getItemCount() - 1);
                }
            }

        }
    }



    public static int getDateSpan(String strUser)
    {
        if (strUser.compareToIgnoreCase("Today") == 0) return SPAN_DAY;
        if (strUser.compareToIgnoreCase("Yesterday") == 0) return SPAN_DAY;

        if (strUser.compareToIgnoreCase("This Week") == 0) return SPAN_WEEK;
        if (strUser.compareToIgnoreCase("Next Week") == 0) return SPAN_WEEK;
        if (strUser.compareToIgnoreCase("Last Week") == 0) return SPAN_WEEK;

        if (strUser.compareToIgnoreCase("This Month") == 0) return SPAN_MONTH;
        if (strUser.compareToIgnoreCase("Last Month") == 0) return SPAN_MONTH;

        if (strUser.compareToIgnoreCase("This Year") == 0) return SPAN_YEAR;
        if (strUser.compareToIgnoreCase("Last Year") == 0) return SPAN_YEAR;

        // Labels are matched first. Free values are classed by raw length with separators
        // included: "2024" is a year, "2024-03" (7) a month, and "2024-03-05" a day.
        if (strUser.length() <= 4) return SPAN_YEAR;
        if (strUser.length() <= 7) return SPAN_MONTH;

        return SPAN_DAY;
    }

    FlowLayout flowLayout1 = new FlowLayout();




    /**
     * nSide values choosing which bounds a week range emits in conditionDBValue and pickSides.
     */
    public static final int LEFT_SIDE = -1;
    public static final int BOTH_SIDES = 0;
    public static final int RIGHT_SIDE = 1;

    /**
     * Precision of the value built by the Calendar overload of conditionDBValue.
     */
    public static final int PART_YYYY = 1;
    public static final int PART_YYYYMM = 2;
    public static final int PART_YYYYMMDD = 3;
    /**
    * Get a condition for database statement (SQL)
    */
    public static String conditionDBValue(Connection conn, String strField, String strRelop, Calendar date, int nPart)
    {
        String strUser = "";
        // The digits are built right to left by prepending. For March 2024, PART_YYYYMM gives
        // "03", then "202403", and PART_YYYY gives "2024". PART_YYYYMMDD and any other value give
        // the day form "20240305". The string overload then picks year, month or day by length.
        switch (nPart)
        {
        case PART_YYYY:
            break;

        case PART_YYYYMM:
            {
                int nMonth = date.get(Calendar.MONTH) + 1;
                if (nMonth < 10) strUser = "0" + nMonth + strUser;
                else strUser = "" + nMonth + strUser;
            }
            break;

        default:
            {
                int nDay = date.get(Calendar.DATE);
                if (nDay < 10) strUser = "0" + nDay;
                else strUser = "" + nDay;
            }

            {
                int nMonth = date.get(Calendar.MONTH) + 1;
                if (nMonth < 10) strUser = "0" + nMonth + strUser;
                else strUser = "" + nMonth + strUser;
            }
            break;
        }

        {
            int nYear = date.get(Calendar.YEAR);
            if (nYear < 10) strUser = "0" + nYear + strUser;
            else strUser = "" + nYear + strUser;
        }

        return conditionDBValue(conn, strField, strRelop, strUser);
    }

    public static String conditionDBValue(Connection conn, String strField, String strRelop, String strUser)
    {
        // By default both bounds are emitted for week labels.
        return conditionDBValue(conn, strField, strRelop, strUser, BOTH_SIDES);
    }

    /**
    * Build a range condition bounded on the left, the right or both sides
    */
    static String pickSides(int nSide, String strLHS, String strRHS, String strDay)
    {
        String strReturn = null;

        // LEFT_SIDE emits only the lower bound and RIGHT_SIDE only the upper. BOTH_SIDES joins the
        // two with AND.
        if (nSide == LEFT_SIDE || nSide == BOTH_SIDES)
        {
            strReturn = strDay + " >= " + strLHS;
        }

        if (nSide == RIGHT_SIDE || nSide == BOTH_SIDES)
        {
            if (strReturn == null) strReturn = "";
            else strReturn += " AND ";

            strReturn += strDay + " <= " + strRHS;
        }

        return "(" + strReturn + ")";
    }

    public static String conditionDBValue(Connection conn, String strField, String strRelop, String strUser, int nSide)
    {
        // Null or the blank item yields a condition that is always true, so no filter applies.
        if (strUser == null || strUser.equals("-")) return " 1 = 1 ";
        // Any operator starting with "like" becomes equality, because the formatted column is
        // matched against a complete value.
        if (strRelop.startsWith("like")) strRelop = " = ";

        String strDay, strMonth, strYear;

        if (RawConnect.isMSSQL(conn) || RawConnect.isSybase(conn))
        {
            // The same arithmetic runs in SQL. STR right-aligns the number in a padded field, so
            // LTRIM is needed for the text to equal the quoted eight-, six- or four-digit value.
            String strMSSQLDay = "ltrim(str(year(" + strField + ") * 10000 +month(" + strField + ") * 100 +day(" + strField + ")))";
            String strMSSQLMonth = "ltrim(str(year(" + strField + ") * 100 +month(" + strField + ")))";
            String strMSSQLYear = "ltrim(str(year(" + strField + ")))";

            strDay = strMSSQLDay;
            strMonth = strMSSQLMonth;
            strYear = strMSSQLYear;
        }
        else if (RawConnect.isMySQL(conn))
        {
            String strMySQLDay = " DATE_FORMAT(" + strField + ",'%Y%m%d')";
            String strMySQLMonth = " DATE_FORMAT(" + strField + ",'%Y%m')";
            String strMySQLYear = " DATE_FORMAT(" + strField + ",'%Y')";

            strDay = strMySQLDay;
            strMonth = strMySQLMonth;
            strYear = strMySQLYear;

        }
        else
        {
            // Any connection that is not SQL Server, Sybase or MySQL gets the TO_CHAR forms.
            String strOracleDay = "TO_CHAR(" + strField + ",'YYYYMMDD')";
            String strOracleMonth = "TO_CHAR(" + strField + ",'YYYYMM')";
            String strOracleYear = "TO_CHAR(" + strField + ",'YYYY')";

            strDay = strOracleDay;
            strMonth = strOracleMonth;
            strYear = strOracleYear;
        }

        if (strUser.compareToIgnoreCase("Today") == 0)
        {
            // Calendar.getInstance uses the default time zone, so "Today" is the current day on
            // this machine's clock.
            Calendar cal = Calendar.getInstance();
            // Year*10000 + month*100 + day gives a fixed eight-digit value whose string order is
            // date order. 5 March 2024 gives 20240305, quoted as '20240305'.
            String strValue = "'" + (cal.get(Calendar.YEAR)*10000+(1+cal.get(Calendar.MONTH))*100+cal.get(Calendar.DATE)) + "'";
            return strDay + " " + strRelop + " " + strValue;
        }

        if (strUser.compareToIgnoreCase("Yesterday") == 0)
        {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -1);
            String strValue = "'" + (cal.get(Calendar.YEAR)*10000+(1+cal.get(Calendar.MONTH))*100+cal.get(Calendar.DATE)) + "'";
            return strDay + " " + strRelop + " " + strValue;
        }

        if (strUser.compareToIgnoreCase("This Week") == 0)
        {
            Calendar cal = Calendar.getInstance();
            // The week runs from the default locale's first day (Sunday or Monday) for seven days.
            // The date is read after each step, so a week crossing a month or year end still gets
            // its true bounds. The strSunday/strSaturday names stand for the first and last day.
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            String strSundayValue = "'" + (cal.get(Calendar.YEAR)*10000+(1+cal.get(Calendar.MONTH))*100+cal.get(Calendar.DATE)) + "'";
            cal.add(Calendar.DATE, 6);
            String strSaturdayValue = "'" + (cal.get(Calendar.YEAR)*10000+(1+cal.get(Calendar.MONTH))*100+cal.get(Calendar.DATE)) + "'";
            // Week labels ignore strRelop; nSide decides whether the lower bound, the upper bound
            // or both are emitted.
            return pickSides(nSide, strSundayValue, strSaturdayValue, strDay);
        }

        if (strUser.compareToIgnoreCase("Last Week") == 0)
        {
            Calendar cal = Calendar.getInstance();
            // The week is shifted before the day is set, so the range covers the whole previous
            // week.
            cal.add(Calendar.WEEK_OF_YEAR, -1);
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            String strSundayValue = "'" + (cal.get(Calendar.YEAR)*10000+(1+cal.get(Calendar.MONTH))*100+cal.get(Calendar.DATE)) + "'";
            cal.add(Calendar.DATE, 6);
            String strSaturdayValue = "'" + (cal.get(Calendar.YEAR)*10000+(1+cal.get(Calendar.MONTH))*100+cal.get(Calendar.DATE)) + "'";
            return pickSides(nSide, strSundayValue, strSaturdayValue, strDay);
        }

        if (strUser.compareToIgnoreCase("Next Week") == 0)
        {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.WEEK_OF_YEAR, 1);
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            String strSundayValue = "'" + (cal.get(Calendar.YEAR)*10000+(1+cal.get(Calendar.MONTH))*100+cal.get(Calendar.DATE)) + "'";
            cal.add(Calendar.DATE, 6);
            String strSaturdayValue = "'" + (cal.get(Calendar.YEAR)*10000+(1+cal.get(Calendar.MONTH))*100+cal.get(Calendar.DATE)) + "'";
            return pickSides(nSide, strSundayValue, strSaturdayValue, strDay);
        }

        if (strUser.compareToIgnoreCase("This Month") == 0)
        {
            Calendar cal = Calendar.getInstance();
            String strValue = "'" + (cal.get(Calendar.YEAR)*100+(1+cal.get(Calendar.MONTH))) + "'";
            return strMonth + " " + strRelop + " " + strValue;
        }

        if (strUser.compareToIgnoreCase("Last Month") == 0)
        {
            Calendar cal = Calendar.getInstance();
            // Subtracting a month rolls the year back when needed: in January 2024 this yields
            // '202312'.
            cal.add(Calendar.MONTH, -1);
            String strValue = "'" + (cal.get(Calendar.YEAR)*100+(1+cal.get(Calendar.MONTH))) + "'";
            return strMonth + " " + strRelop + " " + strValue;
        }

        if (strUser.compareToIgnoreCase("This Year") == 0)
        {
            Calendar cal = Calendar.getInstance();
            String strValue = "'" + cal.get(Calendar.YEAR) + "'";
            return strYear + " " + strRelop + " " + strValue;
        }

        if (strUser.compareToIgnoreCase("Last Year") == 0)
        {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, -1);
            String strValue = "'" + cal.get(Calendar.YEAR) + "'";
            return strYear + " " + strRelop + " " + strValue;
        }

        // quotes and backslashes are dropped so the value cannot leave the SQL literal
        strUser = "'" + ixraren.util.StringExtras.removeChars(strUser, "-/ '\\") + "'";
        // After quoting, the length includes the two quotes. "2024" becomes "'2024'" (6) and is
        // compared as a year. "2024-03" becomes "'202403'" (8) and is compared as a month.
        // Anything else is compared as a day.
        if (strUser.length() == 6)
        {
            return strYear + " " + strRelop + " " + strUser;
        }
        if (strUser.length() == 8)
        {
            return strMonth + " " + strRelop + " " + strUser;
        }

        return strDay + " " + strRelop + " " + strUser;
    }

    /**
     * Returns only the quoted value, with no column or operator. For week labels, bStartTime picks
     * the first or the last day of the week.
     */
    public static String getVisual(String strUser, boolean bStartTime)
    {
        if (strUser.equals("-")) return " 1 = 1 ";

        if (strUser.compareToIgnoreCase("Today") == 0)
        {
            Calendar cal = Calendar.getInstance();
            return "'" + (cal.get(Calendar.YEAR)*10000+(1+cal.get(Calendar.MONTH))*100+cal.get(Calendar.DATE)) + "'";
        }

        if (strUser.compareToIgnoreCase("Yesterday") == 0)
        {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -1);
            return "'" + (cal.get(Calendar.YEAR)*10000+(1+cal.get(Calendar.MONTH))*100+cal.get(Calendar.DATE)) + "'";
        }

        if (strUser.compareToIgnoreCase("This Week") == 0)
        {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            String strSundayValue = "'" + (cal.get(Calendar.YEAR)*10000+(1+cal.get(Calendar.MONTH))*100+cal.get(Calendar.DATE)) + "'";
            cal.add(Calendar.DATE, 6);
            String strSaturdayValue = "'" + (cal.get(Calendar.YEAR)*10000+(1+cal.get(Calendar.MONTH))*100+cal.get(Calendar.DATE)) + "'";
            if (bStartTime)
            {
                return strSundayValue;
            }
            else
            {
                return strSaturdayValue;
            }
        }

        if (strUser.compareToIgnoreCase("Last Week") == 0)
        {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.WEEK_OF_YEAR, -1);
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            String strSundayValue = "'" + (cal.get(Calendar.YEAR)*10000+(1+cal.get(Calendar.MONTH))*100+cal.get(Calendar.DATE)) + "'";
            cal.add(Calendar.DATE, 6);
            String strSaturdayValue = "'" + (cal.get(Calendar.YEAR)*10000+(1+cal.get(Calendar.MONTH))*100+cal.get(Calendar.DATE)) + "'";
            if (bStartTime)
            {
                return strSundayValue;
            }
            else
            {
                return strSaturdayValue;
            }
        }

        if (strUser.compareToIgnoreCase("Next Week") == 0)
        {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.WEEK_OF_YEAR, 1);
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            String strSundayValue = "'" + (cal.get(Calendar.YEAR)*10000+(1+cal.get(Calendar.MONTH))*100+cal.get(Calendar.DATE)) + "'";
            cal.add(Calendar.DATE, 6);
            String strSaturdayValue = "'" + (cal.get(Calendar.YEAR)*10000+(1+cal.get(Calendar.MONTH))*100+cal.get(Calendar.DATE)) + "'";
            if (bStartTime)
            {
                return strSundayValue;
            }
            else
            {
                return strSaturdayValue;
            }
        }

        if (strUser.compareToIgnoreCase("This Month") == 0)
        {
            Calendar cal = Calendar.getInstance();
            return "'" + (cal.get(Calendar.YEAR)*100+(1+cal.get(Calendar.MONTH))) + "'";
        }

        if (strUser.compareToIgnoreCase("Last Month") == 0)
        {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -1);
            return "'" + (cal.get(Calendar.YEAR)*100+(1+cal.get(Calendar.MONTH))) + "'";
        }

        if (strUser.compareToIgnoreCase("This Year") == 0)
        {
            Calendar cal = Calendar.getInstance();
            return "'" + cal.get(Calendar.YEAR) + "'";
        }

        if (strUser.compareToIgnoreCase("Last Year") == 0)
        {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, -1);
            return "'" + cal.get(Calendar.YEAR) + "'";
        }

        strUser = "'" + ixraren.util.StringExtras.removeChars(strUser, "-/ ") + "'";
        if (strUser.length() == 6)
        {
            return strUser;
        }
        if (strUser.length() == 8)
        {
            return strUser;
        }

        return strUser;
    }

    /**
    * @return    -1 if time (hires) is less than timeframe
    *            0  if time (hires) is within timeframe that was specified
    *            1  if time (hires) is greater than the timeframe
    */
    public static int compare(Date date, String strUser)
    {
        // A null date counts as before any timeframe.
        if (date == null)
        {
            return -1;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return compare(cal, strUser);
    }

    /**
     * Pads to two digits: 5 gives "05", 12 gives "12".
     */
    static String getDay2(int nDay)
    {
        if (nDay < 10) return "0" + nDay;
        return nDay + "";
    }

    /**
    * @return    -1 if time (hires) is less than timeframe
    *            0  if time (hires) is within timeframe that was specified
    *            1  if time (hires) is greater than the timeframe
    */
    public static int compare(Calendar date, String strRHSUser)
    {
        // The blank item matches every date.
        if (strRHSUser.equals("-")) return 0;

        // The date is rendered as "2024", "202403" and "20240305", so each level compares as
        // strings against values built the same way.
        String strLHSYear = date.get(Calendar.YEAR) + "";
        String strLHSMonth;
        String strLHSDay;

        int nLHSMonth = date.get(Calendar.MONTH) + 1;
        if (nLHSMonth < 10)
        {
            strLHSMonth = strLHSYear + '0' + nLHSMonth;
        }
        else
        {
            strLHSMonth = strLHSYear + nLHSMonth;
        }

        int nLHSDay = date.get(Calendar.DAY_OF_MONTH);
        if (nLHSDay < 10)
        {
            strLHSDay = strLHSMonth + '0' + nLHSDay;
        }
        else
        {
            strLHSDay = strLHSMonth + nLHSDay;
        }

        if (strRHSUser.compareToIgnoreCase("Today") == 0)
        {
            Calendar cal = Calendar.getInstance();
            String strRHSValue = cal.get(Calendar.YEAR) + "" + getDay2(1 + cal.get(Calendar.MONTH)) + getDay2(cal.get(Calendar.DATE));
            return strLHSDay.compareTo(strRHSValue);
        }

        if (strRHSUser.compareToIgnoreCase("Yesterday") == 0)
        {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -1);
            String strRHSValue = cal.get(Calendar.YEAR) + "" + getDay2(1 + cal.get(Calendar.MONTH)) + getDay2(cal.get(Calendar.DATE));
            return strLHSDay.compareTo(strRHSValue);
        }

        if (strRHSUser.compareToIgnoreCase("This Week") == 0)
        {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            String strRHSSundayValue = cal.get(Calendar.YEAR) + "" + getDay2(1 + cal.get(Calendar.MONTH)) + getDay2(cal.get(Calendar.DATE));
            cal.add(Calendar.DATE, 6);
            String strRHSSaturdayValue = cal.get(Calendar.YEAR) + "" + getDay2(1 + cal.get(Calendar.MONTH)) + getDay2(cal.get(Calendar.DATE));

            int nSunday = strLHSDay.compareTo(strRHSSundayValue);
            int nSaturday = strLHSDay.compareTo(strRHSSaturdayValue);

            // Only the week branches return exactly -1, 0 or 1. Other branches return the
            // String.compareTo result, so callers should test only its sign.
            if (nSunday < 0) return -1;
            if (nSaturday > 0) return 1;
            return 0;
        }

        if (strRHSUser.compareToIgnoreCase("Last Week") == 0)
        {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.WEEK_OF_YEAR, -1);
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            String strRHSSundayValue = cal.get(Calendar.YEAR) + "" + getDay2(1 + cal.get(Calendar.MONTH)) + getDay2(cal.get(Calendar.DATE));
            cal.add(Calendar.DATE, 6);
            String strRHSSaturdayValue = cal.get(Calendar.YEAR) + "" + getDay2(1 + cal.get(Calendar.MONTH)) + getDay2(cal.get(Calendar.DATE));

            int nSunday = strLHSDay.compareTo(strRHSSundayValue);
            int nSaturday = strLHSDay.compareTo(strRHSSaturdayValue);

            if (nSunday < 0) return -1;
            if (nSaturday > 0) return 1;
            return 0;
        }

        if (strRHSUser.compareToIgnoreCase("Next Week") == 0)
        {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.WEEK_OF_YEAR, 1);
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            String strRHSSundayValue = cal.get(Calendar.YEAR) + "" + getDay2(1 + cal.get(Calendar.MONTH)) + getDay2(cal.get(Calendar.DATE));
            cal.add(Calendar.DATE, 6);
            String strRHSSaturdayValue = cal.get(Calendar.YEAR) + "" + getDay2(1 + cal.get(Calendar.MONTH)) + getDay2(cal.get(Calendar.DATE));

            int nSunday = strLHSDay.compareTo(strRHSSundayValue);
            int nSaturday = strLHSDay.compareTo(strRHSSaturdayValue);

            if (nSunday < 0) return -1;
            if (nSaturday > 0) return 1;
            return 0;
        }

        if (strRHSUser.compareToIgnoreCase("This Month") == 0)
        {
            Calendar cal = Calendar.getInstance();
            String strRHSValue;

            int nRHSMonth = 1 + cal.get(Calendar.MONTH);
            if (nRHSMonth < 10) strRHSValue = cal.get(Calendar.YEAR) + "" + "0" + nRHSMonth;
            else strRHSValue = cal.get(Calendar.YEAR) + "" + nRHSMonth;

            return strLHSMonth.compareTo(strRHSValue);
        }

        if (strRHSUser.compareToIgnoreCase("Last Month") == 0)
        {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -1);
            String strRHSValue;

            int nRHSMonth = 1 + cal.get(Calendar.MONTH);

            if (nRHSMonth < 10) strRHSValue = cal.get(Calendar.YEAR) + "" + "0" + nRHSMonth;
            else strRHSValue = cal.get(Calendar.YEAR) + "" + nRHSMonth;

            return strLHSMonth.compareTo(strRHSValue);
        }

        if (strRHSUser.compareToIgnoreCase("This Year") == 0)
        {
            Calendar cal = Calendar.getInstance();
            String strRHSValue = cal.get(Calendar.YEAR) + "";

            return strLHSYear.compareTo(strRHSValue);
        }

        if (strRHSUser.compareToIgnoreCase("Last Year") == 0)
        {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, -1);
            String strRHSValue = cal.get(Calendar.YEAR) + "";

            return strLHSYear.compareTo(strRHSValue);
        }

        // Separators are stripped. Then 4 characters compare as a year, 6 as a month, and anything
        // else as a day.
        strRHSUser = ixraren.util.StringExtras.removeChars(strRHSUser, "- /");
        if (strRHSUser.length() == 4)
        {
            return strLHSYear.compareTo(strRHSUser);
        }
        if (strRHSUser.length() == 6)
        {
            return strLHSMonth.compareTo(strRHSUser);
        }

        return strLHSDay.compareTo(strRHSUser);
    }
}
