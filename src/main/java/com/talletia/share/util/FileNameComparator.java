package com.talletia.share.util;

import com.talletia.share.loader.FolderProvider.FolderEntry;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the entries of one folder: sub folders first, then files, each by name ignoring case.
 */
public class FileNameComparator implements Comparator<FolderEntry> {
	private final File dir;

	public FileNameComparator(File dir) {
		this.dir = dir;
	}

	@Override
	public int compare(FolderEntry lhs, FolderEntry rhs) {
		boolean lhsDir = new File(dir, lhs.fileName).isDirectory();
		boolean rhsDir = new File(dir, rhs.fileName).isDirectory();
		if (lhsDir != rhsDir) {
			return lhsDir ? -1 : 1;
		}
		return lhs.fileName.compareToIgnoreCase(rhs.fileName);
	}
}
