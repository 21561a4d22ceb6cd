/*
 * Packs files into a zip archive and extracts one, using the poss.util.zip entry, file and stream
 * classes. The first zip method walks a directory tree through setFileList, which fills the shared
 * fileList field. It names each entry by its path below the input's parent. The second zip method
 * takes parallel arrays of source paths and entry names. unzip recreates the entries under an
 * output folder and passes each target through entryFile, which throws for any entry whose
 * resolved path leaves that folder.
 */
package poss.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import poss.util.zip.ZipEntry;
import poss.util.zip.ZipFile;
import poss.util.zip.ZipOutputStream;

public class FileZip {

	private ArrayList fileList = null;

	public FileZip() {
	}

	/**
	 * Recursively adds the absolute path of each regular file under filename to fileList, in
	 * listFiles order. A missing path adds nothing, and a null listFiles result is treated as an
	 * empty folder.
	 */
	private void setFileList(String filename) {
		if (fileList == null) {
			fileList = new ArrayList();
		}
		File file = new File(filename);
		if (file.exists()) {
			if (file.isFile()) {
				fileList.add(file.getAbsolutePath());
			} else {
				File subfiles[] = file.listFiles();
				for (int i = 0; subfiles != null && i < subfiles.length; i++) {
					if (subfiles[i].isFile()) {
						fileList.add(subfiles[i].getAbsolutePath());
					} else {
						setFileList(subfiles[i].getAbsolutePath());
					}
				}
			}
		}
	}

	public void zip(String inputDirectory, String outputFile, String comment)
			throws FileNotFoundException, IOException {
		// Resets the list so a second call on the same instance does not also pack the files
		// gathered by an earlier call.
		fileList = new ArrayList();
		setFileList(inputDirectory);
		if (fileList.size() == 0) {
			System.out.println("No Find File.");
		} else {
			File tfile = new File(inputDirectory);
			// entries are stored relative to the parent of the input directory
			int relative = tfile.getAbsoluteFile().getParent().length();
			ZipOutputStream zos = new ZipOutputStream(
					new FileOutputStream(outputFile));
			// All data is written through this buffer. The flush after each file pushes its bytes
			// into the current entry before putNextEntry starts the next one, and closing out
			// closes zos and finishes the archive.
			BufferedOutputStream out = new BufferedOutputStream(zos);
			try {
				if (comment != null) {
					zos.setComment(comment);
				}
				byte buf[] = new byte[1024];
				for (int i = 0; i < fileList.size(); i++) {
					String temp = (String) fileList.get(i);
					FileInputStream in = new FileInputStream(temp);
					try {
						// Cuts the parent prefix from the absolute path, keeping the separator
						// that followed it: with parent /data, /data/docs/a.txt becomes the entry
						// /docs/a.txt.
						temp = temp.substring(relative);
						zos.putNextEntry(new ZipEntry(temp));
						int len;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
						out.flush();
					} finally {
						in.close();
					}
				}
			} finally {
				out.close();
			}
		}
	}

	public void zip(String inputFiles[], String inputNames[],
			String outputFile, String comment) throws FileNotFoundException,
			IOException {
		// Null or empty inputFiles does nothing and creates no output file. Otherwise names must
		// be given and must match the files one to one, with entry i taking inputNames[i].
		if (inputFiles == null || inputFiles.length == 0) {
			;
		} else {
			if (inputNames == null || inputNames.length == 0) {
				throw new RuntimeException("压缩文件在压缩包中的名称和路径没有设置!");
			}
			if (inputFiles.length != inputNames.length) {
				throw new RuntimeException("设置被压缩文件路径和在压缩文件中的名称没有对应!");
			}
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(
					outputFile));
			BufferedOutputStream out = new BufferedOutputStream(zos);
			try {
				if (comment != null) {
					zos.setComment(comment);
				}
				byte[] buf = new byte[1024];
				for (int i = 0; i < inputFiles.length; i++) {
					FileInputStream in = new FileInputStream(inputFiles[i]);
					try {
						zos.putNextEntry(new ZipEntry(inputNames[i]));
						int len;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
						out.flush();
					} finally {
						in.close();
					}
				}
			} finally {
				out.close();
			}
		}
	}

	public void unzip(String originalFileName, String outputPath)
			throws FileNotFoundException, IOException {
		File origFile = new File(originalFileName);
		if (!origFile.exists()) {
			throw new RuntimeException("需要解压缩的文件不存在!");
		}
		File outputFile = new File(outputPath);
		// Creates the whole missing folder chain, but refuses a path that names an existing file.
		if (!outputFile.exists()) {
			outputFile.mkdirs();
		} else {
			if (outputFile.isFile()) {
				throw new RuntimeException("解压路径为一个存在的文件.");
			}
		}
		String path = outputFile.getPath();
		ZipFile zipfile = new ZipFile(origFile);
		try {
			for (Enumeration entries = zipfile.getEntries(); entries
					.hasMoreElements();) {
				ZipEntry element = (ZipEntry) entries.nextElement();
				if (element.isDirectory()) {
					String name = element.getName();
					// Directory entry names end with a slash, which is dropped before the folder
					// is created.
					name = name.substring(0, name.length() - 1);
					File f = entryFile(outputFile, path + File.separator + name,
							name);
					f.mkdirs();
				} else {
					new File(path);
					File f = entryFile(outputFile,
							path + File.separator + element.getName(),
							element.getName());
					// Parent folders are created here because a file entry may come before its
					// directory entry, or have none.
					File f2 = new File(f.getParent());
					if (!f2.exists()) {
						f2.mkdirs();
					}
					f.createNewFile();
					InputStream in = zipfile.getInputStream(element);
					try {
						FileOutputStream out = new FileOutputStream(f);
						try {
							byte by[] = new byte[1024];
							int c;
							while ((c = in.read(by)) != -1) {
								out.write(by, 0, c);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
				}
			}
		} finally {
			zipfile.close();
		}
	}

	/**
	 * Compares canonical paths, so .. segments are resolved before the test. The method throws
	 * unless the target is base itself or lies beneath it: an entry ../x under /out resolves
	 * beside /out and is rejected.
	 */
	private static File entryFile(File base, String target, String name)
			throws IOException {
		File f = new File(target);
		String basePath = base.getCanonicalPath();
		String filePath = f.getCanonicalPath();
		// The trailing separator keeps a sibling such as /outside from passing the prefix test for
		// base /out.
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target directory: "
					+ name);
		}
		return f;
	}
}
