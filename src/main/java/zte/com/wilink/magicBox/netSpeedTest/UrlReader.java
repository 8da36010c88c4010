/*
 * Streams a URL body one byte at a time into a shared SpeedStats, counting bytes and updating the
 * current, maximum and average speeds as it goes. Another thread ends the loop through
 * setRunning(false) via the static volatile flag. download sets the flag to true on entry, so a
 * stop issued before the call has no effect. Exceptions are logged and never rethrown.
 */
package zte.com.wilink.magicBox.netSpeedTest;

import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UrlReader {
    private final static String TAG = "ReadFile";
    private static volatile boolean running;

    public static void setRunning(boolean running) {
        UrlReader.running = running;
    }

    public static void download(String strUrl, SpeedStats stats) {
        URL url;
        URLConnection connection;
        InputStream input = null;
        BufferedInputStream in = null;
        running = true;

        try {
            Log.d(TAG, "URL = " + strUrl);
            url = new URL(strUrl);
            connection = url.openConnection();
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int totalLength = connection.getContentLength();

            input = connection.getInputStream();
            in = new BufferedInputStream(input, 256 * 1024);

            stats.totalLength = totalLength;
            // currentTime starts at 0, so the first byte already pushes subCurrentTime past 500;
            // that first sample divides one byte by the whole uptime and gives a speed near zero.
            long currentTime = 0;
            long averageTimeBegin = SystemClock.uptimeMillis();
            // Starting from any count already in stats keeps the current-speed window to this
            // call's bytes, while averageSpeed divides the full bytesRead by this call's elapsed
            // time.
            long currentloadedBytes = stats.bytesRead;

            while (running && in.read() != -1) {
                stats.bytesRead += 1;
                long subCurrentTime = SystemClock.uptimeMillis() - currentTime;
                long subCurrentloadedBytes = stats.bytesRead - currentloadedBytes;

                if (subCurrentTime > 500) {
                    currentTime = SystemClock.uptimeMillis();
                    currentloadedBytes = stats.bytesRead;
                    // Example: 512,000 bytes in 1000 ms gives 512,000 / 1000 * 1000 / 1024 = 500
                    // KB/s.
                    stats.currentSpeed = (float) subCurrentloadedBytes / subCurrentTime * 1000 / 1024f;
                    if (stats.currentSpeed > stats.maxSpeed) {
                        stats.maxSpeed = stats.currentSpeed;
                    }
                }
                subCurrentTime = SystemClock.uptimeMillis() - averageTimeBegin;
                if (subCurrentTime == 0) {
                    // Within the first millisecond the average is set to 100 instead of dividing
                    // by zero.
                    stats.averageSpeed = 100;
                } else {
                    // Example: 2,048,000 bytes over 1000 ms gives 2048 * 1000 / 1024 = 2000 KB/s.
                    // The first division is floating-point division.
                    stats.averageSpeed = (float) stats.bytesRead / subCurrentTime * 1000 / 1024f;
                }
            }
            if (running) {
                Log.i(TAG, "download  complete, break ");
            }
            input.close();
            Log.i(TAG, "download  stop or complete ");

        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        } finally {
            // Closing again in finally covers the exception path, in which the close inside the
            // try block is never reached.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

}
