package zte.com.wilink.magicBox.netSpeedTest;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Asks the server about a download before it starts: its length, whether it can be fetched in
 * byte ranges, and the request headers the range requests should carry.
 */
class DownloadInfoReader {
    private static final String TAG = "DownloadInfoReader";

    /**
     * startPos is 1 when the answer is usable (200 with a known length) and 0 otherwise; endPos
     * is the length. filePath holds the server's Accept-Ranges value ("" when ranges are not
     * offered). headers carry If-Range, so every range comes from the same version of the file.
     * Never returns null.
     */
    static DownloadTask getDownloadInfo(String url) {
        DownloadTask task = new DownloadTask();
        task.filePath = "";
        task.headers = new HashMap<String, String>();
        HttpURLConnection connection = null;
        try {
            task.url = new URL(url);
            connection = (HttpURLConnection) task.url.openConnection();
            connection.setRequestMethod("HEAD");
            connection.setUseCaches(false);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            int length = connection.getContentLength();
            Log.d(TAG, "code = " + code + ", length = " + length);
            if (code == HttpURLConnection.HTTP_OK && length > 0) {
                task.startPos = 1;
                task.endPos = length;
                String ranges = connection.getHeaderField("Accept-Ranges");
                if (ranges != null && !"none".equalsIgnoreCase(ranges)) {
                    task.filePath = ranges;
                }
                String version = connection.getHeaderField("ETag");
                if (version == null) {
                    version = connection.getHeaderField("Last-Modified");
                }
                if (version != null) {
                    task.headers.put("If-Range", version);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getDownloadInfo " + e);
            task.startPos = 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return task;
    }
}
