package com.talletia.backup.common;

import java.io.File;

public class CommonFunctionsFile {
	/** Creates the folder with its parents; true when it exists afterwards. */
	public static boolean mkSdDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
