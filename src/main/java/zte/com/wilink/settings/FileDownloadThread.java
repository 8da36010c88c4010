/*
 * Downloads the file at a URL on a background thread and saves it on external storage under the
 * settings screen's apkFileName. The response body is copied in 1024-byte chunks until read
 * reports end of stream, then the output is flushed and closed and checkUpdateInBackground is
 * called on the settings screen. If any exception is thrown along the way, it is printed and the
 * settings screen's progress dialog is cancelled instead, so that dialog must exist before the
 * thread starts.
 */
package zte.com.wilink.settings;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class FileDownloadThread extends Thread {

    final WiLinkSettings settings;
    final String url;

    FileDownloadThread(WiLinkSettings settings2, String url2) {
        settings = settings2;
        url = url2;
    }

    @Override
    public void run() {
        int downloadedBytes = 0;
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGetRequest = new HttpGet(url);
        try {
            HttpEntity httpEntity = httpClient.execute(httpGetRequest).getEntity();
            httpEntity.getContentLength();
            InputStream content = httpEntity.getContent();
            FileOutputStream fileOutputStream = null;
            // With no body stream nothing is written, yet checkUpdateInBackground below still
            // runs.
            if (content != null) {
                try {
                    File file = new File(Environment.getExternalStorageDirectory(), settings.apkFileName);
                    FileOutputStream fileOutput = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int readLength = content.read(buffer);
                            if (readLength == -1) {
                                break;
                            }
                            fileOutput.write(buffer, 0, readLength);
                            downloadedBytes += readLength;
                        }
                    } catch (IOException e) {
                        // Closes the half-written file before rethrowing, so the outer catch
                        // cancels the progress dialog.
                        fileOutput.close();
                        throw e;
                    }
                    fileOutputStream = fileOutput;
                } finally {
                    content.close();
                }
            }
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            settings.checkUpdateInBackground();
        } catch (Exception e) {
            e.printStackTrace();
            settings.progressDialog.cancel();
        }
    }
}
