package com.sg.welleza.common.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * File helpers.
 */
public final class FileUtils {
	private FileUtils() {
	}

	/** The file's text (platform charset), with surrounding white space trimmed. */
	public static String readStringFromFileName(String fileName) throws IOException {
		return new String(Files.readAllBytes(Paths.get(fileName))).trim();
	}
}
