/*
 * A JTextArea whose length can be capped: setMaxCharacters installs a new, empty PlainDocument
 * guarded by a DocumentSizeFilter, which drops any current text. getMaxCharacters reports that
 * limit, or -1 if none was set.
 */
package ixraren.swing;

import ixraren.swing.text.DocumentSizeFilter;

import javax.swing.JTextArea;
import javax.swing.text.PlainDocument;

public class TextArea extends JTextArea {

    DocumentSizeFilter  filter = null;

    public TextArea() { }

    public TextArea(int n) {
        setMaxCharacters(n);
    }

    public void setMaxCharacters(int nMax) {
        PlainDocument doc = new PlainDocument();
        filter = new DocumentSizeFilter(nMax);
        doc.setDocumentFilter(filter);
        setDocument(doc);
    }

    public int getMaxCharacters() {
        if (filter == null) {
            return -1;
        }
        return filter.getMax();
    }

}
