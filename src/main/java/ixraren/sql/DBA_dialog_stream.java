package ixraren.sql;

/**
 * Wraps a script stream, advancing the dialog's progress bar and counting newlines on each byte
 * read.
 */
public class DBA_dialog_stream extends java.io.InputStream {
    int nLine = 1;
    int nTotal;
    java.io.InputStream is;
    DBA_dialog dlg;

    DBA_dialog_stream(DBA_dialog dlg, java.io.InputStream is) throws
            java.io.IOException {
        this.dlg = dlg;
        this.is = is;
        // Taken once, so progress is measured against what available() reported at the start.
        nTotal = is.available();
    }

    public int getLine() {
        return nLine;
    }

    public int read() throws java.io.IOException {
        int nByte = is.read();
        int nRemaining = is.available();
        // progress is only known when the stream reported its size up front
        if (nTotal > 0) {
            // Percent done from bytes left: with 250 of 1000 remaining, 100 - 25 = 75.
            dlg.pb.setValue(100 - 100 * nRemaining / nTotal);
        }
        if (nByte == '\n') {
            nLine++;
        }
        return nByte;
    }
}
