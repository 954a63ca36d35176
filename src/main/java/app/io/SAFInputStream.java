package app.io;

import com.ixnelor.android.melnono.tools.file.SAFFile;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Reads a SAFFile: through its document Uri when it lives under the granted tree, else as a plain
 * file.
 */
public class SAFInputStream extends FilterInputStream {

    public SAFInputStream(String path) throws FileNotFoundException {
        this(new SAFFile(path));
    }

    public SAFInputStream(SAFFile file) throws FileNotFoundException {
        super(open(file));
    }

    private static InputStream open(SAFFile file) throws FileNotFoundException {
        // A file under the tree whose DocumentFile cannot be found falls back to FileInputStream
        // on the raw path.
        if (file.isExtenalFile() && file.getDocumentFile() != null) {
            return SAFFile.sContentResolver.openInputStream(file.getDocumentFile().getUri());
        }
        return new FileInputStream(file);
    }
}
