/*
 * Opens an archive with the JDK reader and wraps its entries lazily. In getEntries,
 * hasMoreElements defers to the underlying enumeration, and each nextElement copies the next JDK
 * entry into a new poss ZipEntry.
 */
package poss.util.zip;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Reads a zip archive through java.util.zip; getEntries hands out poss ZipEntry objects.
 */
public class ZipFile extends java.util.zip.ZipFile {

    public ZipFile(File file) throws IOException {
        super(file);
    }

    public Enumeration<ZipEntry> getEntries() {
        final Enumeration<? extends java.util.zip.ZipEntry> entries = entries();
        return new Enumeration<ZipEntry>() {
            public boolean hasMoreElements() {
                return entries.hasMoreElements();
            }

            public ZipEntry nextElement() {
                return new ZipEntry(entries.nextElement());
            }
        };
    }
}
