package com.ellazo.ucpid.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Whole-file reads and writes.
 */
public final class FileUtil {
	private FileUtil() {
	}

	/** A file that can't be read throws UncheckedIOException. */
	public static byte[] readBytes(String fileName) {
		try {
			return Files.readAllBytes(Paths.get(fileName));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void writeBytes(byte[] data, String fileName) throws IOException {
		Files.write(Paths.get(fileName), data);
	}
}
