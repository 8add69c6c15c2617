/*
 * Parses XML into a DOM and hands out DOMPath views rooted at the document element for dotted-path
 * lookups. doSOAP must run before DOMPath can follow href references. It records every descendant
 * carrying an "id" attribute in map, keyed by that id, and a later duplicate replaces an earlier
 * one.
 */
package ixraren.util.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public class DOMNavigator {

    org.w3c.dom.Document doc;
    HashMap<String,org.w3c.dom.Node> map=new HashMap<String,org.w3c.dom.Node>();

    public void doSOAP() {
        scanSOAPID(doc.getDocumentElement());
    }
    /**
     * Checks children before recursing into them, so the document element's own id is never
     * recorded.
     */
    void scanSOAPID(org.w3c.dom.Node node) {
        NodeList list=node.getChildNodes();
        for (int nIndex=0; nIndex<list.getLength(); nIndex++) {
            org.w3c.dom.Node n=list.item(nIndex);
            if (n.getAttributes()!=null) {
                org.w3c.dom.Node nID=n.getAttributes().getNamedItem("id");
                if (nID!=null) {
                    map.put(nID.getNodeValue(), n);
                }
            }
            scanSOAPID(n);
        }
    }

    public DOMNavigator(InputStream is) throws Exception {
        DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
        // do not resolve external entities or DTDs
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbf.setXIncludeAware(false);
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db=dbf.newDocumentBuilder();
        // The factory is left non-namespace-aware, so node names keep their prefixes, such as
        // "soap:Body", and paths must include them.
        doc=db.parse(is);
    }
    public DOMNavigator(byte[] bytes) throws Exception {
    	this(new ByteArrayInputStream(bytes));
    }

    public DOMPath getPath() {
        return new DOMPath(this,doc.getDocumentElement());
    }
    public DOMPath getPath(String str) {
        return getPath().getPath(str);
    }
    public String getText(String str) {
        return getPath().getText(str);
    }
}
