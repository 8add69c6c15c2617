/*
 * Holds child content items in insertion order and prints them through a GroupController that is
 * created on the first print call and reused afterwards. The controller decides whether the
 * children print once or once per item of the data that strData resolves to. Values set here are
 * kept under upper-cased keys, and a lookup that misses this group falls back to the page.
 */
package ixraren.print.templates;

import java.util.Vector;

public class Group extends Content {
    GroupController controller = null;
    Vector vContent = new Vector();
    
    public Group(Page page,String strName,String strData,String strSort) {
        super(page,strName,strData,strSort,false,0,false);
    }
    public Object getControllerData() {
        return Reference.resolve(this,strData,null);
    }    
    /**
     * True only for a non-empty reference; otherwise the controller prints the children once
     * without resolving any data.
     */
    public boolean hasControllerDataElement() {
        return strData != null && strData.length() > 0;
    }    
    public void addContent(Content content) {
        vContent.addElement(content);
    }
    public int getContentCount() {
        return vContent.size();        
    }
    public Content getContent(int n) {
        return (Content) vContent.get(n);
    }
    public void print(Printer printer) {
        if (controller == null)
            controller = new GroupController(this);
        controller.print(printer);
    }
    public void setData(String str,Object data) {
        if (str != null) {
            // Passing null data removes the key instead of storing null.
            if (data == null)
                h.remove(str.toUpperCase());
            else
                h.put(str.toUpperCase(),data);
        }
    }
    public Object getData(String str) {
        Object o = h.get(str);
        if (o == null)
            o = page.getData(str);
        return o;
    }
    public void clearData() {
        h.clear();
    }    
}
