/*
 * Static shared state and helpers for the cloud feature: a friends list keyed by IP, file-type
 * tables that map an extension to an icon, bitmap sample-size math and storage discovery.
 * getFileExtension produces the strings that getFileTypeIndex looks up in fileTypeExtensions, and
 * getFileIcon turns that index into a drawable from fileIconResIds. addFriend, deleteFriend,
 * clearFriends and getRemoteFileDir all read or change the same static friends list. Storage
 * discovery picks a directory only if isPathAvailable can create and delete a probe file there.
 */
package zte.com.wilink.cloud.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zte.com.wilink.R;
import zte.com.wilink.cloud.StorageVolumeHelper;

public class CloudUtil {

    public volatile static int version = 0;
    public static String curFriendFilePath = "";
    public static String curFriendFileRootPath = "";
    public static String usedSize = "";
    public static String freeSize = "";
    public volatile static List friends = new ArrayList();

    public volatile static List pendingFriends = new ArrayList();
    public static boolean enabled = true;
    public static String localIp = "127.0.0.1";
    public static String currentUser = "";

    public static String selectedName;
    public static String currentPath;

    /**
     * Runs parallel to fileTypeExtensions, and both arrays hold 26 entries. An index from
     * getFileTypeIndex selects the icon here, so ".png" at index 5 maps to ico_img. Adding a type
     * means adding to both arrays at the same position.
     */
    public static final int[] fileIconResIds = {R.drawable.ico_folder, R.drawable.ico_apk,
            R.drawable.ico_doc, R.drawable.ico_doc, R.drawable.ico_img, R.drawable.ico_img, R.drawable.ico_img,
            R.drawable.ico_img, R.drawable.ico_mp3, R.drawable.ico_mp3, R.drawable.ico_mp3, R.drawable.ico_pdf,
            R.drawable.ico_ppt, R.drawable.ico_ppt, R.drawable.ico_txt, R.drawable.ico_txt, R.drawable.ico_video,
            R.drawable.ico_video, R.drawable.ico_video,R.drawable.ico_video, R.drawable.ico_video, R.drawable.ico_video,
            R.drawable.ico_video,R.drawable.ico_video, R.drawable.ico_xls, R.drawable.ico_xls};

    public static final String[] fileTypeExtensions = {"folder", ".apk", ".doc", ".docx", ".jpg", ".png", ".bmp",
            ".jpeg", ".mp3", ".amr", ".wma", ".pdf", ".ppt", ".pptx", ".txt", ".xml", ".rmvb",
            ".rm", ".wmv", ".mpg", ".mpeg", ".mp4", ".avi", ".3gp",  ".xls", ".xlsx"};

    public static int getFileIcon(int iconType) {
        int iconIndex = R.drawable.ico_unknown;
        // An unknown extension gets index 27 from getFileTypeIndex, which fails this test and
        // leaves ico_unknown.
        if (iconType <= fileIconResIds.length) {
            iconIndex = fileIconResIds[iconType];
        }
        return iconIndex;
    }

    /**
     * reqWidth and reqHeight reach computeSampleSize as minSideLength and maxNumOfPixels. A result
     * up to 8 is rounded up to a power of two, and a larger one up to a multiple of 8: 5 becomes
     * 8, and 13 becomes (13 + 7) / 8 * 8 = 16.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int n;
        int initialSize = computeSampleSize(options, reqWidth, reqHeight);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
            n = roundedSize;
        } else {
            n = (initialSize + 7) / 8 * 8;
        }
        return n;
    }

    public static int getFileTypeIndex(String fileTypeExtension) {
        int i;
        // Lowercasing the input lets ".JPG" match ".jpg" at index 4.
        fileTypeExtension = fileTypeExtension.toLowerCase();
        for (i = 0; i < fileTypeExtensions.length; i++) {
            if (fileTypeExtension.equals(fileTypeExtensions[i])) {
                return i;
            }
        }
        // An unmatched extension returns length + 1, which is 27.
        i = fileTypeExtensions.length + 1;
        return i;
    }

    /**
     * Returns the first candidate where isPathAvailable succeeds. On API 14 and above it tries
     * removable storage and then virtual storage; below that it tries three fixed mount points in
     * order. It returns null when no candidate qualifies.
     */
    public static String getStoragePath(Context mContext) {
        String path = null;
        if (Build.VERSION.SDK_INT >= 14) {
            StorageVolumeHelper svh = new StorageVolumeHelper(mContext);
            String path_sdcard = svh.getVirtualStorageDirectory();
            String path_sdcard_ext = svh.getRemovableStorageDirectory();
            if (path_sdcard_ext != null && isPathAvailable(path_sdcard_ext)) {
                path = path_sdcard_ext;
            } else if (path_sdcard != null && isPathAvailable(path_sdcard)) {
                path = path_sdcard;
            }
        } else {
            String path_sdcard = "/mnt/sdcard";
            if (isPathAvailable(path_sdcard)) {
                path = path_sdcard;
            } else if (isPathAvailable("/mnt/sdcard-ext")) {
                path = "/mnt/sdcard-ext";
            } else if (isPathAvailable("/mnt/sdcard2")) {
                path = "/mnt/sdcard2";
            }
        }
        return path;
    }

    /**
     * The extension keeps its dot and starts at the last dot, so "a.tar.gz" gives ".gz". A name
     * with no dot yields "folder" for a directory, which is index 0 of fileTypeExtensions, and "."
     * for a file, which matches nothing.
     */
    public static String getFileExtension(File f) {
        String ext;
        String s = f.getName();
        int i = s.lastIndexOf(".");

        if (i == -1) {
            if (f.isDirectory()) {
                ext = "folder";
            } else {
                ext = ".";
            }
        } else {
            ext = s.substring(s.lastIndexOf("."), s.length());
        }
        return ext;
    }



    //清除friendlist中所有的信息
    public static void clearFriends()
    {
        Log.v("CloudUtil", "clearFriend");
        CloudUtil.friends.clear();
    }

    /**
     * Replaces the first entry with the same IP in place, keeping its list position, or otherwise
     * appends. The timestamp is set to the current time in either case, so re-adding a known peer
     * refreshes it.
     */
    public static void addFriend(String Ip, String Name, int Encrypted, String packagename)
    {
        Log.v("CloudUtil", " addFriend ip=" + Ip + ",name=" + Name
            + ",isEncypted=" + Encrypted + ", packageName =" + packagename);
        FriendInfo friend = new FriendInfo();
        friend.setIp(Ip);
        friend.setName(Name);
        long cur = System.currentTimeMillis();
        friend.setTimestamp(cur);
        friend.setEncrypted(Encrypted);
        friend.setPackageName(packagename);
        for (int i = 0; i < CloudUtil.friends.size(); i++)
        {
            String addr = ((FriendInfo) friends.get(i)).getIp();
            if (addr.equals(Ip))
            {
                CloudUtil.friends.remove(i);
                CloudUtil.friends.add(i, friend);
                return;
            }
        }
        CloudUtil.friends.add(friend);
    }

    /**
     * lowerBound is the smallest factor that keeps w*h/factor² within maxNumOfPixels, and
     * upperBound is the largest that keeps both sides at least minSideLength; -1 switches a limit
     * off. For a 4000x3000 image with minSideLength -1 and a limit of 1,000,000 pixels,
     * ceil(sqrt(12)) = 4 is returned, and calculateInSampleSize keeps 4.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = (double) options.outWidth;
        double h = (double) options.outHeight;
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt((w * h) / ((double) maxNumOfPixels)));
        int DEFAULT_MINI_THUMB_WIDTH = 128;
        int upperBound = minSideLength == -1 ? DEFAULT_MINI_THUMB_WIDTH : (int) Math.min(Math.floor(w / ((double) minSideLength)), Math.floor(h / ((double) minSideLength)));
        // When the two bounds conflict, the pixel limit wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        return (maxNumOfPixels == -1 && minSideLength == -1) ? 1 : minSideLength == -1 ? lowerBound : upperBound;
    }

    /**
     * The last friend whose IP equals localIp supplies its packageName as the directory. If no
     * friend matches, or the match has an empty packageName, the app's internal files directory is
     * used.
     */
    public static String getRemoteFileDir(Context context) {
        String result = "";
        for (int i = 0; i < friends.size(); i++) {
            if (((FriendInfo) friends.get(i)).getIp().equals(localIp)) {
                result = ((FriendInfo) friends.get(i)).getPackageName();
            }
        }
        if (result.equals("")) {
            result = context.getFilesDir().getAbsolutePath();
        }
        Log.d("CloudUtil", "getRemoteFileDir = " + result);
        return result;
    }

    /**
     * Tests whether a directory is writable by creating a file named after the current time in
     * milliseconds and then deleting it. createNewFile returns false when that name already
     * exists, and an IOException is printed and counted as false.
     */
    public static boolean isPathAvailable(String path) {
        long day = new Date().getTime();
        String fileName = path + "/" + day + ".test";
        File file = new File(fileName);
        boolean res = false;
        try {
            res = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        file.delete();
        Log.i("test", "isPathAvailable,path:" + path + ", res:" + res);
        return res;
    }

    /**
     * 去掉字符串两端的引号
     */
    public static String stripQuotes(String s) {
        // Because n must exceed 1, a lone quote character comes back unchanged; a string is
        // stripped only if it is quoted at both ends.
        int n = s.length();
        if ((n > 1) && ((s.charAt(0) == '"') && (s.charAt(n - 1) == '"'))) {
            return s.substring(1, n - 1);
        } else {
            return s;
        }

    }

    /**
     * mkdirs also creates any missing parent directories.
     */
    public static void ensureDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Matching uses equals on the IP, and addFriend never appends a second entry for an IP that is
     * already listed.
     */
    public static void deleteFriend(String Ip) {

        Log.v("CloudUtil", " deleteFriend ip=" + Ip);

        for (int i = 0; i < CloudUtil.friends.size(); i++) {
            if (((FriendInfo) friends.get(i)).getIp().equals(Ip)) {
                Log.v("CloudUtil",
                        " mFriendMap : " + CloudUtil.friends.size());
                if (Ip != null) {
                    CloudUtil.friends.remove(i);
                }
            }
        }
    }
}
