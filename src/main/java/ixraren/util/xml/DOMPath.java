/*
 * Wraps one DOM node with its navigator and walks dotted paths of child node names, such as
 * "Body.Response.Item", taking the first matching child at each step. A node with no children but
 * an href attribute acts as a reference. Its href, with '#' removed, is looked up in the
 * navigator's id map and the walk continues from the target. Lookups return null when a step finds
 * no match.
 */
package ixraren.util.xml;

import ixraren.util.StringExtras;

import java.util.ArrayList;

import org.w3c.dom.NodeList;

public class DOMPath {

    DOMNavigator dn;
    org.w3c.dom.Node node;

    public DOMPath(DOMNavigator dn,org.w3c.dom.Node node) {
        this.dn=dn;
        this.node=node;
    }

    /**
     * Returns the value of the last "#text" child, so text split around another child, as in
     * "a<b/>c", yields "c"; returns null when there is none.
     */
    public String getText() {
        String str=null;
        NodeList list=node.getChildNodes();
        for (int nIndex=0; nIndex<list.getLength(); nIndex++) {
            org.w3c.dom.Node n=list.item(nIndex);
            if (n.getNodeName().equals("#text")) {
                str=n.getNodeValue();
            }
        }
        return str;
    }
    public String getText(String str) {
        DOMPath p=getPath(str);
        if (p==null) { return null; }
        return p.getText();
    }
    public String getAttribute(String strAttr) {
        String strReturn=null;
        if (node.getAttributes()!=null) {
            if (node.getAttributes().getNamedItem(strAttr)!=null) {
                strReturn=node.getAttributes().getNamedItem(strAttr).getNodeValue();
            }
        }
        return strReturn;
    }
    /**
     * With a blank path the result is this node, unless it is a childless href reference whose
     * target exists. In that case the target is resolved again, which follows chains of
     * references.
     */
    public DOMPath getPath(String str) {
        DOMPath p=null;
        if (StringExtras.isBlankNULL(str)) {
            p=this;
            if (node.getChildNodes().getLength()==0) {
                String strHREF=getAttribute("href");
                if (strHREF!=null) {
                    strHREF=StringExtras.removeChar(strHREF, '#');
                    org.w3c.dom.Node n=dn.map.get(strHREF);
                    if (n!=null) {
                        p = new DOMPath(dn,n).getPath(str);
                    }
                }
            }
        } else {
            // "Body.Response.Item" splits into strThis "Body" and strNext "Response.Item"; a
            // single token leaves strNext null.
            String[] strs=StringExtras.tokenize(str, ".");
            String strThis=strs[0];
            String strNext=null;
            for (int nIndex=1; nIndex<strs.length; nIndex++) {
                if (strNext==null) {
                    strNext = strs[nIndex];
                } else {
                    strNext+="."+strs[nIndex];
                }
            }
            NodeList list=node.getChildNodes();
            if (list==null || list.getLength()==0) {
                String strHREF=getAttribute("href");
                if (strHREF!=null) {
                    strHREF=StringExtras.removeChar(strHREF, '#');
                    org.w3c.dom.Node n=dn.map.get(strHREF);
                    if (n!=null) {
                        p = new DOMPath(dn,n).getPath(str);
                    }
                }
            } else {
                for (int nIndex=0; nIndex<list.getLength(); nIndex++) {
                    org.w3c.dom.Node n=list.item(nIndex);
                    if (n.getNodeName().equals(strThis)) {
                        p = new DOMPath(dn,n).getPath(strNext);
                        break;
                    }
                }
            }
        }
        return p;
    }

    /**
     * Includes every child node, text and comment nodes among them, not only elements.
     */
    public ArrayList<DOMPath> getChildren() {
        ArrayList<DOMPath> al=new ArrayList<DOMPath>();
        NodeList list=node.getChildNodes();
        for (int nIndex=0; nIndex<list.getLength(); nIndex++) {
            org.w3c.dom.Node n=list.item(nIndex);
            al.add(new DOMPath(dn,n));
        }
        return al;
    }
}
