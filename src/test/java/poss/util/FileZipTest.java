/*
 * Zips a temporary folder that holds a text file and a binary file in a subfolder, unzips it into
 * a second folder, and compares the contents.
 */
package poss.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileZipTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zippedTreeUnzipsToSameFiles() throws Exception {
		File in = tmp.newFolder("in");
		new File(in, "sub").mkdir();
		Files.write(new File(in, "a.txt").toPath(), "alpha".getBytes("UTF-8"));
		Files.write(new File(in, "sub/b.bin").toPath(), new byte[] { 0, 1, 2, (byte) 0xFF });
		String zip = new File(tmp.getRoot(), "t.zip").getPath();
		new FileZip().zip(in.getPath(), zip, "comment");

		File out = tmp.newFolder("out");
		new FileZip().unzip(zip, out.getPath());
		// Entries come back under "in/", so the zip keeps the zipped folder's own name as the
		// first path part.
		assertEquals("alpha", new String(Files.readAllBytes(new File(out, "in/a.txt").toPath()), "UTF-8"));
		assertEquals(4, Files.readAllBytes(new File(out, "in/sub/b.bin").toPath()).length);
		// The last byte 0xFF shows that binary data was not changed on the way.
		assertEquals((byte) 0xFF, Files.readAllBytes(new File(out, "in/sub/b.bin").toPath())[3]);
	}
}
