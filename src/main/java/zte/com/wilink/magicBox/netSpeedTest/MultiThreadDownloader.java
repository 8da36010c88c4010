/*
 * Starts one DownloadThread for each unit of the thread count reported by the SpeedDownloader
 * config, giving each thread its index, then hands the same array to a DownloadMonitor.
 * stopThreads asks each thread to stop, and it only has threads to stop after startDownload has
 * run.
 */
package zte.com.wilink.magicBox.netSpeedTest;

import android.util.Log;

public class MultiThreadDownloader {
    public SpeedDownloader config;
    private DownloadThread[] threads;
    private static final String TAG = "MultiDownLoad";

    public MultiThreadDownloader(SpeedDownloader downloader) {
        this.config = downloader;
    }

    private void startThreads() {
        this.threads = new DownloadThread[this.config.getThreadCount()];
        for (int i = 0; i < this.threads.length; i++) {
            this.threads[i] = new DownloadThread(this.config, i);
            // Priority 7 is above Thread.NORM_PRIORITY, which is 5.
            this.threads[i].setPriority(7);
            this.threads[i].start();
        }
    }

    public void stopThreads() {
        if (this.threads == null) {
            Log.e(TAG, "down == null");
            return;
        }
        for (int i = 0; i < this.threads.length; i++) {
            this.threads[i].stopDownload();
        }
    }

    public void startDownload() {
        startThreads();
        new DownloadMonitor(this.config, this.threads);
    }
}
