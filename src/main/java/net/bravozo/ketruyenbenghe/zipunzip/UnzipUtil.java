/*
 * Holds a zip path and a target folder; unzip walks every entry of the archive, creating
 * directories for directory entries and copying each file entry's bytes to the same relative path
 * under the folder. The archive is closed in finally even when an entry fails, and the IOException
 * then reaches the caller.
 */
package net.bravozo.ketruyenbenghe.zipunzip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts every entry of a zip under a folder. A zip that can't be read throws.
 */
public class UnzipUtil {
	private String zipFile;
	private String location;

	public UnzipUtil(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	public void unzip() throws IOException {
		File root = new File(location);
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(root, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parent folders are made here because a file entry may come before, or without,
				// the entry for its directory.
				target.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
			}
		} finally {
			zip.close();
		}
	}
}
