package com.fenneLin.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes text to a file (UTF-8), making its folder first.
 */
public final class FileSaver {
	/** The path, or null when the file could not be written. */
	public static String save(String path, StringBuilder content) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(content.toString().getBytes("UTF-8"));
			out.close();
			return path;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
