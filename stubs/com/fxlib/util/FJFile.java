// Stand-in for the fxlib file helper (com.fxlib.util.FJFile): reads a file as UTF-8 text.
package com.fxlib.util;

import java.io.File;
import java.nio.file.Files;

public class FJFile {

	/** The file's text, "" if it cannot be read. */
	public static String read(String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
