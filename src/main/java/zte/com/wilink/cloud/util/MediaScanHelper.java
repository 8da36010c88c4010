/*
 * Asks the system media scanner to rescan one path, walking into directories, and disconnects once
 * every scan it started has completed. connect opens the connection, and onMediaScannerConnected
 * then walks the path. queueScan counts each scanFile request and onScanCompleted counts each
 * completion, so the connection closes only when the counter returns to zero.
 */
package zte.com.wilink.cloud.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {
	private MediaScannerConnection scanner;
	private String filePath;
	/**
	 * Number of outstanding scans, plus one hold taken while the connection callback walks the
	 * path; both scanner callbacks change it.
	 */
	private final AtomicInteger pendingScans = new AtomicInteger();

	public MediaScanHelper(Context context, String path) {
		this.filePath = path;
		scanner = new MediaScannerConnection(context, this);
	}

	public void connect() {
		scanner.connect();
	}

	public void scanDirectory(File dir) {
		if (dir == null)
			return;

		File[] files = dir.listFiles();

		// listFiles returns null for a directory it cannot read, and that directory is skipped.
		if (files != null && files.length > 0) {

			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.isDirectory())
					scanDirectory(file);
				else
					queueScan(file.getPath());
			}
		}

	}
	
	public void doScanFile(String path, Uri uri) { 
		Log.e("zcloud_scanner", "MediaScannerHelper doScanFile path " + path);
		File file = new File(path);
		if (file.isDirectory()) {
			try {
				if (false) throw new IOException();  
				scanDirectory(file);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} else {
            if (file.exists()) {
                Log.d("zcloud_scanner", "MediaScannerHelper.java, doScanFile() " + path + "  is exist"); 
                queueScan(path);
            } else {
                Log.d("zcloud_scanner", "MediaScannerHelper.java, doScanFile() " + path + "   is not exist"); 
            }
		}

	}

	/**
	 * Callback for when the MediaScannerConnection is connected to the
	 * MediaScannerService; scans the path given to the constructor.
	 */
	@Override
	public void onMediaScannerConnected() {
		// This extra count stops scans that complete during the walk from bringing the counter to
		// zero early. For example, a folder with two files goes 1, then 3, then 2 after scanDone,
		// and 0 after both completions, while a missing path goes from 1 to 0 and disconnects at
		// once.
		pendingScans.incrementAndGet();
		doScanFile(filePath, null);
		scanDone();
	}

	private void queueScan(String path) {
		pendingScans.incrementAndGet();
		scanner.scanFile(path, null);
	}

	private void scanDone() {
		if (pendingScans.decrementAndGet() == 0)
			scanner.disconnect();
	}

	/**
	 * Callback for when the scanner has finished scanning a path; logs it and disconnects
	 * once no scans remain.
	 */
	@Override
	public void onScanCompleted(String path, Uri uri) {
		Log.d("zcloud_scanner", "MediaScannerHelper onScanCompleted path " + path 
                );
		scanDone();
	}

}
