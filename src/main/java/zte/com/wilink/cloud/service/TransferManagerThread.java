package zte.com.wilink.cloud.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;

import zte.com.wilink.cloud.util.FileInfo;
import zte.com.wilink.cloud.util.FileUtil;
import zte.com.wilink.cloud.util.MediaScanHelper;

/**
 * Drains CloudConfig.pendingTransfers one task at a time and waits on pauseLock while it is empty, so
 * callers must call resumeTransfer() after adding a task.
 */
public class TransferManagerThread extends Thread {
	private Context context;


	private Object pauseLock;
	private boolean paused;

	public TransferManagerThread(Context context) {
		super();
		this.context = context;
		pauseLock = new Object();
		paused = false;
	}

	/**
	 * Steps run in this order: media scan, then the local-folder update broadcast, then
	 * CloudConfig.onDownloadFinished.
	 */
	private void notifyDownloadFinish(FileInfo mFileInfo) {
		Log.v("TransferManagerThread", "notifyDownloadFinish() ");
		String downloadFilePath = mFileInfo.getFilePath();
		new MediaScanHelper(context, downloadFilePath).connect();
		Log.v("TransferManagerThread", "notifyDownloadFinish() ZCloudUtil.MSG_UPDATE    1");

		Intent update = new Intent("zte.com.linkzone.local.folder.update");
		context.sendBroadcast(update);
		Log.v("TransferManagerThread", "notifyDownloadFinish() ZCloudUtil.MSG_UPDATE    2");
		Log.v("TransferManagerThread",
				" downloaded file is:" + mFileInfo.getFileName() + ", downloaded file path is:" + mFileInfo.getFilePath()
				+ ", extension:" + FileUtil.getMimeType(mFileInfo.getFileName()));
		CloudConfig.onDownloadFinished(mFileInfo, context);
	}

	/**
	 * Marks the thread as paused if no task is queued; it blocks in awaitResume() until resume() is called.
	 */
	private void pause() {
		synchronized (pauseLock) {
			paused = CloudConfig.pendingTransfers.size() == 0;

			Log.i("TransferManagerThread", "setPause");
		}
	}

	/**
	 * Blocks while the thread is paused.
	 */
	private void awaitResume() {
		synchronized (pauseLock) {
			// Re-checked so that a wakeup while still paused waits again; interrupts are caught
			// and the wait continues.
			while (paused) {
				try {
					Log.v("TransferManagerThread", "mPauseLock.wait() 1");
					pauseLock.wait();
					Log.v("TransferManagerThread", "mPauseLock.wait()   2 ");
				} catch (Exception e) {
					Log.v("thread", "fails");
				}
			}
		}
	}

	/**
	 * Clears the paused flag and wakes the waiting thread.
	 */
	public void resumeTransfer() {
		synchronized (pauseLock) {

			paused = false;
			pauseLock.notifyAll();

			Log.i("TransferManagerThread", "setResume");
		}
	}

	@Override
	public void run() {
		HttpDownloader download;
		while (true) {

			Log.e("TransferManagerThread", "run()");
			FileInfo task;
			int mTaskLeft = CloudConfig.pendingTransfers.size();
			if (mTaskLeft > 0) {
				task = (FileInfo) CloudConfig.pendingTransfers.get(0);
				CloudConfig.pendingTransfers.remove(0);

				// A cancelled task stops this thread.
				if (task.getThreadCancel()) {
					Log.e("TransferManagerThread", "TransferManagerThread  over");
					// Tasks queued behind the cancelled one stay in pendingTransfers.
					return;
				}

				Log.i("TransferManagerThread", "handle task url:" + task.getFileUrl());

				// Any other action type, including FileInfo's default -1, is dropped.
				if (task.getActionType() == 1) {
					// download
					download = new HttpDownloader(context);
					Log.i("TransferManagerThread", "DOWNLOAD id:" + task.getId());


					download.downloadFile(task);
					notifyDownloadFinish(task);

				} else if (task.getActionType() == 0) {
					// upload
					download = new HttpDownloader(context);
					File file = new File(task.getFilePath());
					download.uploadFile(task.getIpStr(), file, task.getId());
				}
			} else {
				// awaitResume() below then blocks until resumeTransfer().
				pause();
			}
			// After a handled task paused is false, so the next task is taken at once.
			awaitResume();
		}
	}
}
