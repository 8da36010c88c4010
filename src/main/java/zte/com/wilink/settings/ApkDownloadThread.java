/*
 * Downloads a file from the given URL on a background thread with an HTTP GET and streams the
 * response body into a file in external storage, named by the manager's apkFileName. When the
 * request and copy complete without an exception, it calls the manager's notifyDownloadFinished,
 * which goes on to installation. On any exception it prints the trace and cancels the manager's
 * progressDialog, so that dialog must exist before the thread starts.
 */
package zte.com.wilink.settings;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ApkDownloadThread extends Thread
{
    final CheckVersionManager owner;
    final String url;
    ApkDownloadThread(CheckVersionManager manager, String url)
    {
        this.owner = manager;
        this.url = url;
    }

    @Override
    public void run()
    {
        int progress = 0;
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        try
        {
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
            long length = entity.getContentLength();
            InputStream is = entity.getContent();
            FileOutputStream fileOutputStream = null;
            try
            {
            // A null body stream means no file is written, yet the method still goes on to
            // notifyDownloadFinished.
            if (is != null)
            {

                File file = new File(Environment.getExternalStorageDirectory(),
                        owner.apkFileName);
                fileOutputStream = new FileOutputStream(file);

                // The body is copied in 1024-byte chunks, and each read returns how many bytes it
                // filled, so only that many are written; a 2500-byte body takes writes of 1024,
                // 1024 and 452.
                byte[] buf = new byte[1024];
                int ch = -1;
                while ((ch = is.read(buf)) != -1)
                {
                    fileOutputStream.write(buf, 0, ch);
                    progress += ch;
                }
            }
            if (fileOutputStream != null)
            {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            }
            finally
            {
                // The finally block closes both streams whether the copy succeeded or threw; an
                // exception raised here also lands in the outer catch.
                if (is != null)
                {
                    is.close();
                }
                if (fileOutputStream != null)
                {
                    fileOutputStream.close();
                }
            }
            // Reached only when the request, copy and closing all finish without an exception.
            owner.notifyDownloadFinished();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            owner.progressDialog.cancel();
        }
    }
}
