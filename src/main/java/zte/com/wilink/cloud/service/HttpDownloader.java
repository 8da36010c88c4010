/*
 * Hands HTTP transfers to Zcloud. Thumbnails are fetched into a temporary file and decoded;
 * uploads go to a friend's upload endpoint on port 8089 under that friend's remote dir from
 * CloudConfig.friendList; downloads are described by a FileInfo. The instance methods send a
 * history start broadcast with the database id before starting, so they need the Context
 * constructor. The no-argument one leaves context null.
 */
package zte.com.wilink.cloud.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;

import zte.com.wilink.cloud.Zcloud;
import zte.com.wilink.cloud.util.FileInfo;
import zte.com.wilink.cloud.util.FriendInfo;

public class HttpDownloader
{
	
	
	private Context context;
	public HttpDownloader() {
	}
	
	public HttpDownloader(Context context) {
		this.context = context;
	}

	public static Bitmap getWebThumbnail(Context context,String urlStr) {
		// The last path segment of the encoded URL becomes the temporary file name in the app's
		// files directory.
		urlStr = Uri.encode(urlStr, "/:?&=.'%");
		String[] names = urlStr.split("/");
		String fileName = names[names.length - 1];
		String destFile = context.getFilesDir() + "//" + fileName;
		int res = Zcloud.getWebBitmap(urlStr, destFile);
		Log.d("HttpDownloader","getWebThumbnail,urlStr:"+urlStr+", res:" +res);

		Bitmap mBitmap = null;
		// -1 means the fetch failed. Otherwise the file is decoded and then deleted, so only the
		// bitmap is kept; if decoding fails, null is returned as well.
		if (res == -1) {
			mBitmap = null;
		} else {
			mBitmap = BitmapFactory.decodeFile(destFile);
			if (mBitmap == null) {
				Log.i("HttpDownloader","mBitmap == null");
			}
			File file = new File(destFile);
			file.delete();
		}
		return mBitmap;
	}

	public static String getUploadUrl(String ip, String fileName) {
		String urlStr = "";
		// Math.floor returns a double, so the id is a number below 1e7 written like 1234567.0.
		String uuid = ""  + Math.floor(Math.random() * 1E07);
		String path = getFriendPath(ip, fileName);
		// An unknown IP or an empty remote dir gives a null URL, which uploadFile treats as an
		// error.
		if (!path.equals("")) {
			urlStr += "http://" + ip + ":" +8089 + "/upload/";
			urlStr += "?X-Progress-ID=" + uuid;
			urlStr += "&path=" + path;
			urlStr += "&friend=" + CloudConfig.defaultName;// 添加朋友标签
			Log.e("HttpDownloader", " getUploadUrl fileName=" + fileName
					+ " urlStr : " + urlStr);
		} else {
			urlStr = null;
		}
		return urlStr;
	}
	
	public static String getFriendPath(String ip, String fileName) {
		String path = "";
		// The last matching entry wins. With no match the result is "".
		for (int i = 0; i < CloudConfig.friendList.size(); i++) {
			if (CloudConfig.friendList.get(i).getIp().equals(ip)) {
				path = CloudConfig.friendList.get(i).getRemoteDir();
			}
		}
		return path;
	}
	
	
	public void uploadFile(String ip, File file,long id) {
		String urlStr = getUploadUrl(ip, file.getName());
		String filename = file.getAbsolutePath();
		if (urlStr == null || filename.equals("")) {
			Log.e("HttpDownloader", "uploadFile error ,urlStr == null ");
		} else {

			// Sent before the upload starts, so the history entry for id is marked as started
			// first.
			Intent intent = new Intent("talletia.com.cn.zcloud.history.start");
			intent.putExtra("DB_ID", id);
			context.sendBroadcast(intent);
			urlStr = Uri.encode(urlStr, "/:?&=.'%");
			Log.i("HttpDownloader", "UPLOAD FILE size:"+file.length());
			Zcloud.startUploadTask(urlStr, filename,file.length());
		}
	}
	
	public void downloadFile(FileInfo item){
		final long rowId = item.getId();
		Log.i("HttpDownloader", "downFile id:" + rowId);
		
		Log.v("HttpDownloader", "item.getFileUrl():" + item.getFileUrl());
		
		// Encoded with the same kept characters as the upload URL, so its separators stay literal.
		String fileUrl = Uri.encode(item.getFileUrl(), "/:?&=.'%");
		Log.v("HttpDownloader", "item.getFilePath():" + item.getFilePath());
		String filePath = item.getFilePath();
		Intent intent = new Intent("talletia.com.cn.zcloud.history.start");
		intent.putExtra("DB_ID", rowId);
		context.sendBroadcast(intent);
		Zcloud.startDownloadTask(fileUrl, filePath,rowId);

	}

}
