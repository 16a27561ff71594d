package com.bravelix.core.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class BravelixFile {
	public static void ensurePathExists(File directory) throws IOException {
		if (!directory.mkdirs() && !directory.isDirectory()) {
			throw new IOException("Cannot create directory " + directory.getAbsolutePath());
		}
	}

	public static void writeFileUTF8(String content, File file) throws IOException {
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	public static String readFileUTF8(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Deletes the file if it can; a file that stays is left for a later attempt.
	 */
	public static void removeFile(File file) {
		file.delete();
	}
}
