/*
 * Static helpers converting between java.util.Vector and arrays; since this class takes the name
 * Vector in the package, the standard type is written fully qualified.
 */
package ixraren.util;

public class Vector {
    /**
     * Null input gives null; any element that is not a String makes the cast throw
     * ClassCastException.
     */
    public static String[] stringArray(java.util.Vector v) {
        String[] str = null;
        if (v == null) {
            str = null;
        } else {
            str = new String[v.size()];
            for (int nIndex = 0; nIndex < v.size(); nIndex++) {
                str[nIndex] = (String) v.get(nIndex);
            }
        }
        return str;
    }

    /**
     * Copies elements in array order; a null array throws NullPointerException.
     */
    public static java.util.Vector asVector(Object[] o) {
        java.util.Vector v = new java.util.Vector();
        for (int nIndex = 0; nIndex < o.length; nIndex++) {
            v.addElement(o[nIndex]);
        }
        return v;
    }
}
