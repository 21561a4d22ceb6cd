package poss.util.zip;

import java.io.OutputStream;

/**
 * Writes a zip archive of poss ZipEntry objects (setComment, putNextEntry) through java.util.zip.
 */
public class ZipOutputStream extends java.util.zip.ZipOutputStream {

    public ZipOutputStream(OutputStream out) {
        super(out);
    }
}
