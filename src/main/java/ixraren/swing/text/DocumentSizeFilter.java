/*
 * Routes plain inserts through replace, so both edit paths share one cap computed from the
 * document's current length.
 */
package ixraren.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Keeps a document at no more than nMax characters. Text that would go past it is cut off;
 * once the document is full, further inserts are dropped.
 */
public class DocumentSizeFilter extends DocumentFilter {

    int nMax;

    public DocumentSizeFilter(int nMax) {
        this.nMax = nMax;
    }

    public int getMax() {
        return nMax;
    }

    public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) throws BadLocationException {
        replace(fb, offs, 0, str, a);
    }

    public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException {
        if (str != null) {
            // Room left once the replaced part is gone, e.g. max 10, 8 held, 2 replaced: 4 fit.
            int nRoom = nMax - (fb.getDocument().getLength() - length);
            // Room goes negative when the document already held more than nMax before the filter
            // was set: max 5, 8 held, 0 replaced gives -3, clamped to 0, so only the deletion part
            // of an edit goes through.
            if (nRoom < 0) {
                nRoom = 0;
            }
            if (str.length() > nRoom) {
                str = str.substring(0, nRoom);
            }
        }
        super.replace(fb, offs, length, str, a);
    }
}
