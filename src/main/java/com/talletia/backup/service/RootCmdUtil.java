/*
 * Runs shell commands as root through a `su` process to back up and restore app data. `execCmd`
 * splits a semicolon-separated request and dispatches on its fourth field to helpers that build
 * `tar`, `cp`, `rm`, `chown`, `chmod`, `kill` or `pm install` commands with arguments wrapped by
 * `quoteArg`. Most file helpers first run the command through the busybox binary and, if that
 * exits non-zero while `USE_DEFAULT_CMD` is set, retry with the system's own command. `haveRoot`
 * caches a successful root probe in `mHaveRoot`, and `setChownDeep` reads it to set `DEEP`, the
 * depth `chownDir` walks; calling `setChownDeep` before `haveRoot` succeeds sets `DEEP` to 0.
 * Results are process exit codes, or -1 when the process could not be run.
 */
package com.talletia.backup.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talletia.backup.common.PathInfo;
import com.talletia.backupwifi.BackupWifiActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RootCmdUtil {
	final static String BACKUP_PACK = "com.talletia.backup.mmi";
	public static final String BUSYBOXPATH = PathInfo.getFILESPATH() + "busybox";
	final static String BACKUP_APP_TEMP_DIR = PathInfo.getAPPDATA() + BACKUP_PACK + "/temp";
	
	private static int DEEP = 3;	// chown递归文件夹深度
	private static boolean USE_DEFAULT_CMD = true; 	// 是否使用系统中应用默认的命令，调试用
	
	/**
	 * 设置chown递归深度
	 * @param path
	 */
	public static void setChownDeep(String path) {
		// With root, `DEEP` becomes the measured depth of the tree; without it, 0, so `chownDir`
		// runs only once on the path itself.
		if (mHaveRoot) {
			DEEP = getDirDeep(path);
		} else {
			DEEP = 0;
		}
	}
	
	/**
	 * 获取文件夹深度
	 * @param path
	 * @return
	 */
	private static int getDirDeep(String path) {
		// Returns 0 for a non-directory or missing path, 1 for a directory with no subdirectories,
		// else 1 plus the deepest subdirectory's depth. Example: /a holds /a/b, which holds an
		// empty /a/c: c gives 1, b gives 2, a gives 3.
		int dirDeeps = 0;
		File file = new File(path);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// `listFiles` returns null when the directory can't be read; it is then treated as
			// empty, so it counts as depth 1.
			if (files == null) {
				files = new File[0];
			}
			// Sized for every entry, but only the first `d` slots, one per subdirectory, are
			// filled and compared.
			int[] deeps = new int[files.length];
			int d = 0;
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deeps[d++] = getDirDeep(files[i].getAbsolutePath()) + 1;	
				}				
			}
			dirDeeps = 1;
			for (int i = 0 ; i < d; i++) {
				if (dirDeeps< deeps[i])
					dirDeeps = deeps[i];
			}			
		}
		
		return dirDeeps;
	}
	
	/**
	 * 执行命令
	 * @param command
	 * @return
	 */
	public static int execRootCmdSilent(String command) {
		int result = -1;
		DataOutputStream dos = null;
		Process p = null;

		try {
			// Merging stderr into stdout lets the single drain loop below consume both streams.
			p = new ProcessBuilder("su").redirectErrorStream(true).start();
			dos = new DataOutputStream(p.getOutputStream());

			dos.writeBytes(command + "\n");
			dos.flush();
			// Without "exit" the root shell would keep waiting for input, the output stream would
			// never end and the loop below would never finish; the shell's exit status is then the
			// command's status.
			dos.writeBytes("exit\n");
			dos.flush();
			InputStream in = p.getInputStream();
			byte[] buf = new byte[4096];
			// Output is drained and discarded so the child can't block on a full pipe before
			// `waitFor` returns.
			while (in.read(buf) != -1) {
			}
			p.waitFor();
			result = p.exitValue();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (p != null) {
				p.destroy();
			}
		}

		return result;
	}
	
	/**
	 * 赋予root权限
	 * @return
	 */
	private static boolean mHaveRoot = false;
	/**
	 * A successful probe is cached in `mHaveRoot`; a failed one isn't, so each later call starts
	 * `su` again.
	 */
	public static boolean haveRoot() {
		if (!mHaveRoot) {
			int ret = execRootCmdSilent("chmod 6777 " + BUSYBOXPATH);
			if (ret == 0) {
				mHaveRoot = true;
			}
		}
		return mHaveRoot;
	}
	
	/**
	 * 执行命令
	 * @param command
	 * @return
	 */
	public static int execCmd(String command) {
        // Fields are source path, second path, uid and operation code. Example
        // "/data/data/pkg;/sdcard/pkg.tar;;1" archives /data/data/pkg into /sdcard/pkg.tar.
        // `split` drops trailing empty fields, so a request whose code field is empty has fewer
        // than four parts and gets 1.
        String[] cmd = command.split(";");
        if (cmd.length>=4) {
        	if (cmd[3].equals("0")) {		// 安装apk
    			return install(cmd[0]);
    		} else if (cmd[3].equals("1")) {	// 打包压缩
    			return tar(cmd[0],cmd[1]);
    		} else if (cmd[3].equals("2")) {	// 解包还原
    			return releaseTar(cmd[0]);
    		} else if (cmd[3].equals("3")) {	// 计算文件大小
    			return getDirSize(cmd[0]);
    		} else if (cmd[3].equals("4")) {
    		} else if (cmd[3].equals("5")) {	// 复制文件
    			return copy(cmd[0], cmd[1]);
    		} else if (cmd[3].equals("6")) {	// 删除文件(夹)
    			return rmdir(cmd[1]);
    		} else if (cmd[3].equals("7")) {	// 改变所属的用户
    			return chownUid(cmd[1], cmd[2]);
    		} else if (cmd[3].equals("8")) {	// 改变文件读写权限
    			return chmod(cmd[1]);
    		} else if (cmd[3].equals("9")) {	// 停止应用进程
    			return stop(cmd[1]);
    		}
        }
        	
        // Reached for short requests and for codes without a branch that returns.
        return 1;
	}
	/**
	 * 停止应用进程
	 * @param processName
	 * @return
	 */
	private static int stop(String processName) {
		return execRootCmdSilent("kill "+ quoteArg(processName));
	}

	/**
	 * 将参数作为单个shell参数引用
	 * @param arg
	 * @return
	 */
	private static String quoteArg(String arg) {
		// Wraps the argument in single quotes and turns each embedded quote into '\'' (close,
		// escaped quote, reopen), so "it's" becomes 'it'\''s' and stays one shell word.
		return "'" + arg.replace("'", "'\\''") + "'";
	}
	
	/**
	 * 改变文件可执行权限
	 * @param param
	 * @return
	 */
	private static int chmod(String param) {
		String shell = "chmod -R 751 " + quoteArg(param);
		int ret = execRootCmdSilent(BUSYBOXPATH + " " + shell);
		if (USE_DEFAULT_CMD && ret != 0) {
			ret = execRootCmdSilent(shell);
		}
		return ret;
	}
	
	/**
	 * 改变文件所属用户
	 * @param param
	 * @param apkUid
	 * @return
	 */
	private static int chownUid(String param, String apkUid) {
		// Owner and group are both set to the uid; the fallback is `chownDir`, which uses the
		// "uid.uid" form and walks only `DEEP` levels.
		String shell = "chown -R " + quoteArg(apkUid + ":" + apkUid) + " " + quoteArg(param);
		int ret = execRootCmdSilent(BUSYBOXPATH + " " + shell);
		if (USE_DEFAULT_CMD && ret != 0) {
			ret = chownDir(apkUid, param);
		}		
		return ret;
	}
	
	/**
	 * 删除目录
	 * @param param
	 * @return
	 */
	private static int rmdir(String param) {
		String rm = "rm -rf " + quoteArg(param);
		int ret = execRootCmdSilent(BUSYBOXPATH + " " + rm);
		if (USE_DEFAULT_CMD && ret != 0) {
			ret = execRootCmdSilent(rm);
		}		
		return ret;
	}
	
	/**
	 * 复制目录
	 * @param srcPath
	 * @param dstPath
	 * @return
	 */
	private static int copy(String srcPath, String dstPath) {
		String cp = "cp -f -R " + quoteArg(srcPath) + " " + quoteArg(dstPath);
		int ret = execRootCmdSilent(BUSYBOXPATH + " " + cp);
		if (USE_DEFAULT_CMD && ret != 0) {
			ret = execRootCmdSilent(cp);
		}		
		return ret;
	}
	
	/**
	 * 解压
	 * @param filePath
	 * @return
	 */
	private static int releaseTar(String filePath) {
		// Entries are extracted relative to the filesystem root.
		String decompress = "tar -xvf " + quoteArg(filePath) + " -C /";
		int ret = execRootCmdSilent(BUSYBOXPATH + " " + decompress);
		if (USE_DEFAULT_CMD && ret != 0) {
			ret = execRootCmdSilent(decompress);
		}
		return ret;
	}
	
	/**
	 * 压缩
	 * @param filePath
	 * @param tarPath
	 * @return
	 */
	private static int tar(String filePath, String tarPath) {
		String compress = "tar -cpf " + quoteArg(tarPath) + " " + quoteArg(filePath);
		int ret = execRootCmdSilent(BUSYBOXPATH + " " + compress);
		if (USE_DEFAULT_CMD && ret != 0) {
			ret = execRootCmdSilent(compress);
		}
		return ret;
	}
	
	
	/**
	 * 安装应用
	 * @param folderName
	 * @return
	 */
	private static int install(String folderName){
		// The `-r` flag reinstalls over an existing package.
		return execRootCmdSilent("pm install -r  " + quoteArg(folderName));
	}
	
	private static int getDirSize(String tarPath) {
		return 0;
	}
	
	/**
	 * 设置备份文件夹的访问权限
	 */
	private static int chownBackupTempDir() {
		// `getApkUid` returns 0 when the package isn't found, and then no command runs.
		int uid = getApkUid(BACKUP_PACK);
		if (uid == 0) {
			return 1;
		}
		String shell = "chown -R " + uid + ":" + uid + " " + BACKUP_APP_TEMP_DIR;
		int ret = execRootCmdSilent(BUSYBOXPATH + " " + shell);
		if (ret != 0) {
			ret = chownBackupDir(uid + "", new File(BACKUP_APP_TEMP_DIR));
		}	
		return ret;
	}
	
	private static int chownBackupDir(String apkUid, File dirFile) {
		int ret = 0;
		if (dirFile.isDirectory()) {
			File[] files = dirFile.listFiles();
			if (files.length < 1) {	// 空文件夹直接返回
				return ret;
			}
			StringBuffer shellBuffer = new StringBuffer();
			shellBuffer.append("chown ")
					.append(quoteArg(apkUid + "." + apkUid))
					.append(" ")
					.append(quoteArg(dirFile.getAbsolutePath()) + "/*");
			ret = execRootCmdSilent(shellBuffer.toString());
			if (ret == 0) {
				ret = 0;
				for (File file : files) {
					ret = chownBackupDir(apkUid, file);
					if (ret != 0) {
						return 1;
					}
				}
			} else {
				return -1;
			}
		}
		return ret;
	}
	
	/**
	 * 获取应用的Uid
	 * @param apkPackageName
	 * @return
	 */
	private static int getApkUid(String apkPackageName) {
		// Scans every installed package for a matching name and returns 0 when none matches.
		List<PackageInfo> installedPackages = BackupWifiActivity.getContext().getPackageManager().
				getInstalledPackages(PackageManager.GET_PERMISSIONS | PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo packageInfo : installedPackages) {
			if (packageInfo.applicationInfo.packageName.equals(apkPackageName)) {
				return packageInfo.applicationInfo.uid;
			}
		}
		return 0;
	}
	
	/**
	 * 设置文件夹的访问权限
	 * @param apkUid
	 * @param dir
	 * @return
	 */
	private static int chownDir(String apkUid, String dir) {
		int ret = 0;
		StringBuffer shellBuffer = new StringBuffer();
		shellBuffer.append("chown ")
				.append(quoteArg(apkUid + "." + apkUid))
				.append(" ")
				.append(quoteArg(dir));
		for (int i = 0; i <= DEEP; i++) {
			ret = execRootCmdSilent(shellBuffer.toString());
			if (ret != 0) {
				return -1;
			}
			shellBuffer.append("/*");
		}
		return ret;
	}
}
