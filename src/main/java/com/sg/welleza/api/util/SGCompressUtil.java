/*
 * Compresses a whole file to GZIP beside it and restores it: the path helpers pick the target
 * names, and the make methods stream every byte across, overwriting any existing target.
 */
package com.sg.welleza.api.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Whole-file compression (GZIP) beside the original: "name" compresses to "name.gz", and
 * "name.gz" decompresses back to "name" (any other name to "name.dec").
 */
public class SGCompressUtil {
	public static String getCompressFilePath(File file) {
		return file.getPath() + ".gz";
	}

	/**
	 * Strips a trailing ".gz", so "a.txt.gz" gives "a.txt"; any other path gets ".dec" added, so
	 * "a.txt" gives "a.txt.dec" and never names the source itself.
	 */
	public static String getDecompressFilePath(String filePath) {
		return filePath.endsWith(".gz") ? filePath.substring(0, filePath.length() - 3) : filePath + ".dec";
	}

	public static void makeCompressFile(File file, String compressFilePath) throws IOException {
		try (InputStream in = new FileInputStream(file);
				OutputStream out = new GZIPOutputStream(new FileOutputStream(compressFilePath))) {
			// Closing the GZIP stream at the end of the try block writes the GZIP trailer.
			in.transferTo(out);
		}
	}

	public static void makeDecompressFile(String filePath, String decompressFilePath) throws IOException {
		try (InputStream in = new GZIPInputStream(new FileInputStream(filePath));
				OutputStream out = new FileOutputStream(decompressFilePath)) {
			in.transferTo(out);
		}
	}
}
