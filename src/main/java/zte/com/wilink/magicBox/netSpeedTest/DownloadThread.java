package zte.com.wilink.magicBox.netSpeedTest;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads one byte range of the test file and counts what it reads into the downloader. The
 * data is only measured, not kept.
 */
class DownloadThread extends Thread {
    private static final String TAG = "DownloadThread";
    private final SpeedDownloader downloader;
    private final int index;
    private volatile boolean stopped;
    private volatile boolean done;
    private volatile HttpURLConnection connection;

    DownloadThread(SpeedDownloader downloader, int index) {
        this.downloader = downloader;
        this.index = index;
    }

    @Override
    public void run() {
        long[] range = downloader.getRanges()[index];
        long start = range[0];
        long remain = range[1];
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(downloader.getUrl()).openConnection();
            connection.setUseCaches(false);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (downloader.getThreadCount() > 1) {
                connection.setRequestProperty("Range", "bytes=" + start + "-" + (start + remain - 1));
                for (Map.Entry<String, String> header : downloader.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            in = connection.getInputStream();
            byte[] buffer = new byte[8 * 1024];
            int read;
            while (!stopped && remain > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, remain))) != -1) {
                remain -= read;
                downloader.addDownloaded(read);
            }
        } catch (Exception e) {
            Log.e(TAG, "thread " + index + ": " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "close " + e);
            }
            if (connection != null) {
                connection.disconnect();
            }
            done = true;
        }
    }

    void stopDownload() {
        stopped = true;
    }

    boolean isStopped() {
        return stopped;
    }

    boolean isDone() {
        return done;
    }
}
