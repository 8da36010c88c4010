/*
 * Static helpers for device and account details. One helper derives a hex id from a device id,
 * falling back to Config.defaultImei. Others read the first account of one fixed account type and
 * split its name into an email address (containing "@") or a user name (without "@"). Both account
 * lookups require the app's manifest to request GET_ACCOUNTS; otherwise they return an empty
 * string. Other helpers count characters, build a timestamp, and check whether a package is
 * installed.
 */
package com.talletia.statistics.sdk.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talletia.statistics.sdk.Config;

import java.util.Date;
import java.util.List;

public class AccountUtils
{
  public static String dateFormat = "yyyy-MM-dd HH:mm:ssZ";
  public static String dateMillisFormat = "yyyy-MM-dd HH:mm:ss.SSSZ";

  /**
   * Counts the positions whose single character equals aim, so an aim longer than one character
   * always yields 0. For example, countChar("a:b:c", ":") returns 2.
   */
  public static int countChar(String src, String aim)
  {
    int cnt = 0;
    int pos = 0;
    while (pos < src.length()) {
      if (src.subSequence(pos, pos + 1).equals(aim)) ++cnt;
      ++pos;
    }
    return cnt;
  }

  private static Account findAccount(AccountManager am) {
    Account account = null;
    try {
      Account[] accounts = am.getAccountsByType("org.zx.authenticator.ztecloud");
      // Only the first account of this type is used.
      if (accounts.length > 0) {
        account = accounts[0];
      }
    }
    catch (VerifyError ignored) {
    }
    return account;
  }

  public static String currentTimestamp() {
    // Whole seconds since the Unix epoch, minus Config.epochSeconds from the sdk package.
    return String.valueOf(new Date().getTime() / 1000L - Config.epochSeconds);
  }

  public static String getUserName(Context context) {
    if (hasPermission(context, "android.permission.GET_ACCOUNTS")) {
      String name = findUserName(context);
      if (name != null) {
        return name;
      }
    }
    return "";
  }

  // Hex id derived from the device id; falls back to the default IMEI when parsing fails
  public static String toHexId(String deviceId)
  {
    // Hex ids (first char A–F or a–f) keep at most 14 digits and are offset by 2e18. Other ids
    // keep at most 15 digits, parse as decimal and are offset by 1e18, so both ranges fit in a
    // long. Example: "123456789012345" becomes 1000123456789012345 before hex conversion. An
    // empty, null or non-numeric id falls into the catch.
    String hexId;
    try
    {
      char firstChar = deviceId.charAt(0);
      if (((firstChar >= 'A') && (firstChar <= 'F')) || ((firstChar >= 'a') && (firstChar <= 'f')))
      {
        if (deviceId.length() >= 15) deviceId = deviceId.substring(0, 14);
        hexId = Long.toHexString(Long.parseLong(deviceId, 16) + 2000000000000000000L);
      } else {
        if (deviceId.length() >= 16) deviceId = deviceId.substring(0, 15);
        hexId = Long.toHexString(Long.parseLong(deviceId) + 1000000000000000000L);
      } 
    } catch (Exception e) { hexId = Long.toHexString(Long.parseLong(com.talletia.statistics.sdk.comm.Config.defaultImei) + 1000000000000000000L); }

    return hexId;
  }

  public static boolean hasPermission(Context context, String permission)
  {
    // The application context's package name is used, so the check is about this app.
    String packageName = context.getApplicationContext().getPackageName();
    return hasPackagePermission(context, packageName, permission);
  }

  /**
   * Checks the permissions a package requests in its manifest, as reported by PackageManager. It
   * does not check whether they were granted. Every installed package is listed and scanned.
   */
  public static boolean hasPackagePermission(Context context, String packageName, String permission) {
    List<PackageInfo> packages = listInstalledPackages(context);
    boolean result = false;
    for (PackageInfo packageInfo : packages) {
      if ((packageInfo.packageName.equals(packageName)) && 
        (packageInfo.requestedPermissions != null)) {
        for (String p : packageInfo.requestedPermissions) {
          if (p.equals(permission)) {
            result = true;
            break;
          }
        }
      }
    }
    return result;
  }

  public static String findUserName(Context context) {
    AccountManager am = AccountManager.get(context);
    Account account = findAccount(am);
    return ((account != null) && (!account.name.contains("@"))) ? account.name : null;
  }

  public static String getEmailAddress(Context context)
  {
    if (hasPermission(context, "android.permission.GET_ACCOUNTS")) {
      String address = findEmailAddress(context);
      if (address != null) {
        return address;
      }
    }
    return "";
  }

  public static String findEmailAddress(Context context) {
    AccountManager am = AccountManager.get(context);
    Account account = findAccount(am);
    return ((account != null) && (account.name.contains("@"))) ? account.name : null;
  }

  public static boolean isPackageInstalled(Context context)
  {
    boolean result = false;
    try {
      // Only presence matters: NameNotFoundException leaves the result false.
      context.getPackageManager().getPackageInfo(com.talletia.statistics.sdk.comm.Config.aliveUpdatePackage, PackageManager.GET_PROVIDERS);
      result = true;
    } catch (PackageManager.NameNotFoundException e) {
      e.getStackTrace();
    }
    return result;
  }

  private static List listInstalledPackages(Context context) {
    PackageManager pm = context.getPackageManager();
    return pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
  }
}
