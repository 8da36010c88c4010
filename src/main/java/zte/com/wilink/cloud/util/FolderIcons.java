/*
 * Single-entry parallel arrays that pair the "folder" type name with its drawable by shared index.
 */
package zte.com.wilink.cloud.util;

import zte.com.wilink.R;

public class FolderIcons {
    public static final int[] iconResIds = new int[]{R.drawable.ic_floder};
    public static final String[] typeNames = new String[]{"folder"};
}
