/*
 * Serves as a combo box model over a Vector of items, optionally headed by a fixed string strOne
 * that appears at index 0 without being stored in vData. The index-based methods turn a displayed
 * index into a vData index by subtracting one when strOne is set. The selection is held separately
 * in oSelected, and setting it is the only action that notifies registered ListDataListeners.
 */
package ixraren.swing;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class JComboBoxArrayModel implements MutableComboBoxModel
{
    Vector vListeners = new Vector();
    Vector vData = new Vector();
    /**
     * Need not be one of the listed items; while it is null, getSelectedItem reports the empty
     * string.
     */
    Object oSelected ;
    String strOne = null;
    public void addElement(Object o) {
        vData.addElement(o);
    }
    public void removeElement(Object o) {
        vData.removeElement(o);
    }
    /**
     * n is the displayed index. When strOne is set, it indexes vData at n-1; an insert at 0 goes
     * just after strOne.
     */
    public void insertElementAt(Object o, int n) {
        vData.insertElementAt(o, strOne != null && n > 0 ? n-1 : n);
    }
    public void removeElementAt(int n) {
        // With strOne set, displayed index n maps to vData index n-1, so removing displayed index
        // 2 removes vData element 1.
        vData.removeElementAt(strOne != null ? n-1 : n);

    }
    public JComboBoxArrayModel(Object[] o) {
        // A null array gives an empty model.
        if(o != null) {
            for(int nIndex=0; nIndex<o.length; nIndex++) {
                vData.addElement(o[nIndex]);
            }
            oSelected = null;
        }
    }
    public JComboBoxArrayModel(Vector v) {
        for(int nIndex=0; nIndex<v.size(); nIndex++) {
            vData.addElement(v.get(nIndex));
        }
        oSelected = null;
    }
    public JComboBoxArrayModel(ArrayList v) {
        for(int nIndex=0; nIndex<v.size(); nIndex++) {
            vData.addElement(v.get(nIndex));
        }
        oSelected = null;
    }
    public JComboBoxArrayModel(String str,Vector v) {
        strOne = str;
        for(int nIndex=0; nIndex<v.size(); nIndex++) {
            vData.addElement(v.get(nIndex));
        }
        oSelected = null;
    }
    public JComboBoxArrayModel(String str,ArrayList v) {
        strOne = str;
        for(int nIndex=0; nIndex<v.size(); nIndex++) {
            vData.addElement(v.get(nIndex));
        }
        oSelected = null;
    }
    public JComboBoxArrayModel(String str,Object[] o) {
        strOne = str;
        for(int nIndex=0; nIndex<o.length; nIndex++) {
            vData.addElement(o[nIndex]);
        }
        oSelected = null;
    }
    public Object getSelectedItem() {
        if(oSelected == null) return "";
        return oSelected;
    }

    public void setSelectedItem(Object anItem) {
        oSelected = anItem;
        fireListeners();
    }

    public void addListDataListener(ListDataListener l) {
        vListeners.add(l);
    }

    /**
     * Example: with strOne "All" and data [a, b], getSize is 3 and indices 0, 1 and 2 return
     * "All", a and b; a negative index returns null.
     */
    public Object getElementAt(int index) {
        if(index < 0) return null;

        if(strOne  != null) {
            if(index == 0) return strOne;
            else return vData.get(index-1);
        }
        return vData.get(index);
    }

    public int getSize() {
        if(strOne != null) return vData.size()+1;
        return vData.size();
    }

    public void removeListDataListener(ListDataListener l) {
        vListeners.remove(l);
    }
    void fireListeners() {
        for(int nIndex=0; nIndex<vListeners.size(); nIndex++) {
            ListDataListener l = (ListDataListener)vListeners.get(nIndex);
            // CONTENTS_CHANGED over 0 to getSize tells a JComboBox to refresh, which is how it
            // picks up the new selection.
            ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0,getSize());
            l.contentsChanged(e);
        }
    }

}
