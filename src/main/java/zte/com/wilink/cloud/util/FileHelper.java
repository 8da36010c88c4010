/*
 * Static helpers for file listings: they map a type name to an icon resource through the
 * FolderIcons tables, format byte counts as text, take a file's suffix and test whether a path
 * exists.
 */
package zte.com.wilink.cloud.util;

import java.io.File;
import java.text.DecimalFormat;

import zte.com.wilink.R;

/**
 * File type adaptor. example .doc  .txt
 * 
 */
public class FileHelper {
	
	/**
	 * The miss value from getTypeIndex, which is length + 1, is above the table length and so
	 * falls back to R.drawable.icon.
	 */
	public static int getIconResource(int index) {
		return index > FolderIcons.iconResIds.length ? R.drawable.icon
				: FolderIcons.iconResIds[index];
	}

	public static int getTypeIndex(String typeName) {
		typeName = typeName.toLowerCase();
		for (int i = 0; i < FolderIcons.typeNames.length; i++) {
			if (typeName.equals(FolderIcons.typeNames[i])) {
				return i;
			}
		}
		return FolderIcons.typeNames.length + 1;
	}

	public static String formatFileSize(long size) {
		// Each branch divides by the next power of 1024 and keeps at most two decimals; for
		// example, 1536 gives 1.5KB, while 1024 TB or more is printed as the plain byte count.
		DecimalFormat df = new DecimalFormat("####.##");
		StringBuffer sb = new StringBuffer();
		if (size < 1024) {
			sb.append(df.format(size)).append("B");
		} else if (size < 1024 * 1024) {
			sb.append(df.format(size / 1024d)).append("KB");
		} else if (size < 1024 * 1024 * 1024) {
			sb.append(df.format(size / (1024d * 1024d))).append("MB");
		} else if (size < 1024L * 1024 * 1024 * 1024) {
			sb.append(df.format(size / (1024d * 1024d * 1024d))).append("GB");
		} else if (size < 1024L * 1024 * 1024 * 1024 * 1024) {
			sb.append(df.format(size / (1024d * 1024d * 1024d * 1024d)))
					.append("TB");
		} else {
			sb.append("" + size);
		}
		return sb.toString();
	}

	public static String getFileSuffix(File f) {
		String filename = f.getName();
		// For example, report.doc gives .doc; a name with no dot gives folder for a directory and
		// . otherwise.
		if (filename.lastIndexOf(".") == -1) {
			return f.isDirectory() ? "folder" : ".";
		} else {
			return filename.substring(filename.lastIndexOf("."),
					filename.length());
		}
	}

	public static boolean fileExists(String file) {
		return (new File(file)).exists();
	}

}
