/*
 * Static file utilities: they map extensions to MIME types, build ACTION_VIEW intents that open a
 * local file, pick a save path that does not clash, delete files and then rescan them, and cancel
 * one peer's unfinished transfers. getOpenFileIntent takes the extension, classifies it with
 * getMimeType and passes the path to the matching builder. cancelTasksByIp reads the history
 * through HistoryDao and removes matching entries from the shared CloudConfig.pendingTransfers
 * list. It then writes each changed entry back and broadcasts a history update.
 */
package zte.com.wilink.cloud.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import zte.com.wilink.cloud.HistoryDao;
import zte.com.wilink.cloud.service.CloudConfig;

public class FileUtil {
	/**
	 * MIME strings that getMimeType returns; callers compare against them with equals, so each
	 * value also serves as a category key.
	 */
	public static String MIME_AUDIO = "audio/*";
	public static String MIME_VIDEO = "video/*";
	public static String MIME_IMAGE = "image/*";
	public static String MIME_PDF = "application/pdf";
	public static String MIME_EPUB = "application/epub+zip";
	public static String MIME_APK = "application/vnd.android.package-archive";
	public static String MIME_DOC = "application/msword";
	public static String MIME_XLS = "application/vnd.ms-excel";
	public static String MIME_PPT = "application/mspowerpoint";
	public static String MIME_TEXT = "text/plain";
	public static String MIME_HTML = "text/html";

	/**
	 * 根据扩展名获取文件mime类型
	 */
	public static String getMimeType(String extension) {
		String type = "*/*";// 其他文件
		// 根据扩展名设置文件mime类型
		if (extension.equalsIgnoreCase("mp3")
				|| extension.equalsIgnoreCase("wma")
				|| extension.equalsIgnoreCase("mp1")
				|| extension.equalsIgnoreCase("mp2")
				|| extension.equalsIgnoreCase("ogg")
				|| extension.equalsIgnoreCase("oga")
				|| extension.equalsIgnoreCase("amr")
				|| extension.equalsIgnoreCase("ape")
				|| extension.equalsIgnoreCase("wav")
				|| extension.equalsIgnoreCase("aac")
				|| extension.equalsIgnoreCase("m4a")
				|| extension.equalsIgnoreCase("m4r")
				|| extension.equalsIgnoreCase("amr")
				|| extension.equalsIgnoreCase("mid")
				|| extension.equalsIgnoreCase("asx")
				|| extension.equalsIgnoreCase("flac")) {
			type = MIME_AUDIO;
		} else if (extension.equalsIgnoreCase("3gp")
				|| extension.equalsIgnoreCase("mp4")
				|| extension.equalsIgnoreCase("avi")
				|| extension.equalsIgnoreCase("rm")
				|| extension.equalsIgnoreCase("mov")
				|| extension.equalsIgnoreCase("flv")
				|| extension.equalsIgnoreCase("mkv")
				|| extension.equalsIgnoreCase("wmv")
				|| extension.equalsIgnoreCase("mpg")
				|| extension.equalsIgnoreCase("dat")
				|| extension.equalsIgnoreCase("vob")
				|| extension.equalsIgnoreCase("asf")
				|| extension.equalsIgnoreCase("divx")
				|| extension.equalsIgnoreCase("bob")
				|| extension.equalsIgnoreCase("rmvb")
				|| extension.equalsIgnoreCase("3gpp")) {
			type = MIME_VIDEO;
		} else if (extension.equalsIgnoreCase("jpg")
				|| extension.equalsIgnoreCase("gif")
				|| extension.equalsIgnoreCase("png")
				|| extension.equalsIgnoreCase("jpeg")
				|| extension.equalsIgnoreCase("bmp")) {
			type = MIME_IMAGE;
		} else if (extension.equalsIgnoreCase("epub")
				|| extension.equalsIgnoreCase("pdb")
				|| extension.equalsIgnoreCase("fb2")
				|| extension.equalsIgnoreCase("rtf")
				|| extension.equalsIgnoreCase("txt")
				|| extension.equalsIgnoreCase("log")) {
			// Text and e-book extensions such as txt and log are grouped with epub, so all of them
			// receive MIME_EPUB.
			type = MIME_EPUB;
		} else if (extension.equalsIgnoreCase("pdf")) {
			type = MIME_PDF;
		} else if (extension.equalsIgnoreCase("apk")) {
			type = MIME_APK;
		} else if (extension.equalsIgnoreCase("doc")
				|| extension.equalsIgnoreCase("docx")) {
			type = MIME_DOC;
		} else if (extension.equalsIgnoreCase("xls")
				|| extension.equalsIgnoreCase("xlsx")) {
			type = MIME_XLS;
		} else if (extension.equalsIgnoreCase("ppt")
				|| extension.equalsIgnoreCase("pptx")) {
			type = MIME_PPT;
		}
		return type;
	}

	
	public static void deleteFile(Context context, String filePath)
	{
		File file= new File(filePath);
		// A missing file or a failed delete is only logged; the media scan below still starts for
		// the path.
		if(file.exists() && file.delete()){
		} else {
			Log.e("zcloud", "FileUtil deleteFile fail filePath = " + filePath);
		} 
		// MediaScanHelper connects asynchronously and disconnects by itself once its scans are
		// done.
		new MediaScanHelper(context, filePath).connect();
	}
	
	public static void cancelTasksByIp(String ip, ContentResolver contentResolver, Context context)
	{
		Log.d("zcloud", "removeExitFriendQueueAndSQL,IP:" + ip);

		List<FileInfo> list = HistoryDao.getHistoryList(contentResolver);
		
		if (list.size()>0){
			for (FileInfo info : list) {
				Log.i("zcloud", "INFO.IP:" + info.getIpStr());
				// Only unfinished entries for the given IP are changed; finished history is left
				// as it is.
				if (!info.isFinished()) {
					if (info.getIpStr().equals(ip)){
						// indexOf finds the entry by equals against the copy read from history,
						// not by identity.
						int index = CloudConfig.pendingTransfers.indexOf(info);
						if(index > -1 && index < CloudConfig.pendingTransfers.size())
						{
							CloudConfig.pendingTransfers.remove(index);
						}
						
						// The entry is marked finished with error code 1, progress 0, state 2 and
						// the current time, then saved.
						info.setErrorCode(1);
						info.setFinished(true);
						info.setProgressValue(0);					
						info.setState(2);
						info.setUpdateTime(Calendar.getInstance().getTimeInMillis());
						// Action type 1 also removes the local file at the entry's path.
						if(info.getActionType()==1)
						{				
							FileUtil.deleteFile(context, info.getFilePath());
						}
						HistoryDao.updateHistory(info, contentResolver);
						// One broadcast is sent for each cancelled entry.
						Intent intent = new Intent("zte.com.linkzone.history.update");
						context.sendBroadcast(intent);
					}
				}
			}
		}
				
	}
	/**
	 * Returns the extension of a path including the dot, in lower case,
	 * or null if the path has no dot.
	 */
	public static String getFileExtension(String path) {	 
	    int i = path.lastIndexOf('.');
	    String ext = null;
	    if (i == -1) {
	        return ext; // no extension
	    }
	    // For example, /sd/Song.MP3 gives .mp3.
	    ext = path.substring(i).toLowerCase();
	    return ext;
	}
	
	public static String getFileName(String path) {	   
	    // Expects at least one slash in the path; the result keeps that slash and is lower-cased,
	    // so /sd/Photo.JPG gives /photo.jpg.
	    int i = path.lastIndexOf('/');
	    String fileName = path.substring(i).toLowerCase();
	    return fileName;
	}
	

	/**
	 * Returns a path that does not exist yet in the local storage, adding or
	 * increasing a "(n)" counter before the extension while the file exists.
	 */
	public static String getUniqueFilePath(String path) {
		Log.e("zcloud"," checkFileExist  path=" +path );
		File file = new File(path);
		// Each pass builds a new candidate, and the loop repeats until no file exists there. For
		// example, if /sd/a.txt exists the result is /sd/a(1).txt; if that exists too, the 1
		// between the brackets becomes 2 and gives /sd/a(2).txt.
		while(file.exists()){           
			
		     int i = path.lastIndexOf('.');  
		    String ext = null; 
			if (i == -1) {
			        ext = null; // no extension
			} else
			{
				// The extension is lower-cased in the new path, so /sd/A.TXT becomes /sd/A(1).txt.
				ext = path.substring(i).toLowerCase();    
			}
			String subResult = null;
			if(ext == null){
				subResult = path.substring(0,path.length());
			} else {
				subResult = path.substring(0,path.length()-ext.length());
			}
			Log.e("zcloud"," checkFileExist  subPath=" +subResult);
			String sub = subResult.substring(subResult.length()-1);
			Log.e("zcloud"," checkFileExist  sub=" + sub);
			int index = subResult.lastIndexOf("(");
			int num = -1;
			if(sub.equals(")") && index != -1)
			{ 
				String strNum = subResult.substring(index+1,subResult.length()-1);
				try {
					num = Integer.valueOf(strNum);
					num++;
				} catch (NumberFormatException e) {
					// the brackets hold no counter, e.g. "name(draft)"
					num = -1;
				}
			}
			// When the bracket text parsed and its increment is positive, the increment replaces
			// the old counter; otherwise (1) is appended, so a(draft).txt gives a(draft)(1).txt.
			if(num > 0)
			{
				if(ext != null){
					path = subResult.substring(0,index+1) + num + ")" + ext;
				} else {
					path = subResult.substring(0,index+1) + num + ")";
				}
			} else
			{
				if(ext != null){
					path = subResult + "(1)" + ext;
				} else {
					path = subResult + "(1)";
				}
			}		
		    file = new File(path);
		}
		Log.e("zcloud"," checkFileExist  !file.exists()");
		return path;
	}

	public static Intent getOpenFileIntent(String path) {
        File file = new File(path);
        // Returns null when the file does not exist, so callers must check the result before
        // starting an activity.
        if (!file.exists()) return null;
      // Takes the text after the last dot and lower-cases it; with no dot, lastIndexOf gives -1,
      // so the whole name is used, and README gives readme, which falls through to
      // createAnyFileIntent.
      String end=file.getName().substring(file.getName().lastIndexOf(".") + 1,file.getName().length()).toLowerCase();
      Log.i("zcloud", "getOpenFileIntent,filePath:"+path+", end:"+end);
    if(FileUtil.getMimeType(end).equals(FileUtil.MIME_AUDIO)){
          return createAudioIntent(path);
      }else if(FileUtil.getMimeType(end).equals(FileUtil.MIME_VIDEO)){
          return createVideoIntent(path);
      }else if(FileUtil.getMimeType(end).equals(FileUtil.MIME_IMAGE)){
          return createImageIntent(path);
      }else if(FileUtil.getMimeType(end).equals(FileUtil.MIME_APK)){
    	  return createApkIntent(path);
      }
      else{
    	  return createAnyFileIntent(path);
      }
    }

    public static Intent createAnyFileIntent(String param) {
    	Log.i("zcloud", "getAllIntent,param"+param);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri =  Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "*/*");
        return intent;
    }
    
    public static Intent createApkIntent(String param) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri =  Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
    
    public static Intent createVideoIntent(String param) {
        // Audio and video intents set FLAG_ACTIVITY_CLEAR_TOP without NEW_TASK and carry the
        // integer extras oneshot and configchange set to 0.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        Uri uri =  Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "video/*");
        return intent;
    }

    public static Intent createAudioIntent(String param) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        Uri uri =  Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "audio/*");
        return intent;
    }

    public static Intent createImageIntent(String param) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The image intent adds CATEGORY_DEFAULT and NEW_TASK but no extras.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri =  Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "image/*");
        return intent;
    }


}
