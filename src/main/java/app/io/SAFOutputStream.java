package app.io;

import com.ixnelor.android.melnono.tools.file.SAFFile;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a SAFFile: through its document Uri when it lives under the granted tree, else as a plain
 * file.
 */
public class SAFOutputStream extends FilterOutputStream {

    public SAFOutputStream(SAFFile file) throws FileNotFoundException {
        super(open(file));
    }

    private static OutputStream open(SAFFile file) throws FileNotFoundException {
        if (file.isExtenalFile() && file.getDocumentFile() != null) {
            return SAFFile.sContentResolver.openOutputStream(file.getDocumentFile().getUri());
        }
        return new FileOutputStream(file);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // FilterOutputStream's own version writes one byte at a time. This passes the whole range
        // to the underlying stream in one call.
        out.write(b, off, len);
    }
}
