package com.ellazo.ucpid.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Whole-file reads and writes.
 */
public final class FileUtil {
	private FileUtil() {
	}

	public static byte[] readBytes(String fileName) throws IOException {
		return Files.readAllBytes(Paths.get(fileName));
	}

	public static void writeBytes(byte[] data, String fileName) throws IOException {
		Files.write(Paths.get(fileName), data);
	}
}
