package poss.util.zip;

/**
 * Zip archive entry; the JDK's java.util.zip does the work.
 */
public class ZipEntry extends java.util.zip.ZipEntry {

    public ZipEntry(String name) {
        super(name);
    }

    /** Wraps an entry read by the JDK, keeping its name, sizes, time and comment. */
    public ZipEntry(java.util.zip.ZipEntry entry) {
        super(entry);
    }
}
