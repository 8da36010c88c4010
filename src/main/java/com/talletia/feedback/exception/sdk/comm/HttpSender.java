/*
 * Posts a JSON string to the exception save endpoint and returns the HTTP status code, or -1 when
 * the request could not be completed. send picks the transport from SdkConfig.serverUrl: an https
 * URL goes through HttpsURLConnection with an uncompressed UTF-8 body, and any other URL goes
 * through the Apache client, where the body may be gzip-compressed. Each call builds and tears
 * down its own connection, so nothing is kept between sends.
 */
package com.talletia.feedback.exception.sdk.comm;

import com.talletia.feedback.exception.sdk.SdkConfig;
import com.talletia.feedback.exception.sdk.ZteLogger;
import com.talletia.feedback.exception.sdk.util.DeviceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 发送http请求或https请求
 *
 */
public class HttpSender
{

    /**
     * Built once when the class loads, from the server URL at that moment. A later change to
     * SdkConfig.serverUrl still changes the transport chosen in send, but not this target.
     */
    private static final String saveUrl = SdkConfig.serverUrl + "exception/do?cmd=saveData";

    public int send(String sendData)
    {
        int result = 0;
        // Only the substring is tested, so "https:" anywhere in the URL selects the HTTPS path.
        if (SdkConfig.serverUrl.contains("https:"))
        {
            result = sendHttps(sendData);
        }
        else
        {
            ZteLogger.debug("not https url");
            result = sendHttp(sendData);
        }
        return result;
    }

    private int sendHttps(String sendData)
    {
        int result = -1;
        HttpsURLConnection connection = null;
        try
        {
            URL url = new URL(saveUrl);
            connection = (HttpsURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Crypt", "NO");
            connection.setDoOutput(true);
            connection.setDoInput(true);

            connection.connect();
            // The body stream is closed before the response is read, and getResponseCode then
            // completes the exchange.
            OutputStream os = connection.getOutputStream();
            os.write(sendData.getBytes("UTF-8"));
            os.flush();
            os.close();

            // For status 400 and above the body comes from the error stream, so the status is
            // returned as on the http path. The body is read and discarded.
            int responseCode = connection.getResponseCode();
            InputStream is = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (is != null)
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(is));
                StringBuffer buffer = new StringBuffer();
                for (;;)
                {
                    String line = in.readLine();
                    if (line == null)
                        break;
                    buffer.append(line);
                }
                in.close();
            }

            // Reached only if nothing threw, so any failure in connecting, writing or reading
            // leaves the -1 default.
            result = responseCode;
            connection.disconnect();
        }
        catch (Exception e)
        {
            ZteLogger.error(this.getClass().getName(), e.getMessage());
        }
        finally
        {
            // Disconnect runs here as well, so a connection opened before an exception is still
            // released.
            if (connection != null)
                connection.disconnect();
        }
        return result;
    }

    private int sendHttp(String sendData)
    {
        int result = -1;


        BasicHttpParams httpParameters = new BasicHttpParams();

        // Three-second limits on connecting and on each socket read. A timeout raises an
        // IOException, and the method returns -1.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
        HttpConnectionParams.setSoTimeout(httpParameters, 3000);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpPost httpRequest = new HttpPost(saveUrl);
        httpRequest.setHeader("Content-Type", "application/json");
        httpRequest.setHeader("Accept", "application/json");
        StringBuilder responseString = new StringBuilder();
        InputStream inputStream = null;
        try
        {
            ZteLogger.info("Posting JSON: " + sendData);
            HttpEntity httpEntity = new StringEntity(sendData);
            httpRequest.setEntity(httpEntity);

            // Replaces the plain entity set above with one built by AndroidHttpClient, which is
            // compressed and marked gzip when the JSON is longer than the platform minimum. If
            // that setup throws an encoding or IO exception, the exception is caught inside and
            // the StringEntity stays.
            DeviceUtil.setGzipEntity(SdkConfig.appContext, sendData, httpRequest);

            HttpResponse httpResponse = httpClient.execute(httpRequest);

            inputStream = httpResponse.getEntity().getContent();
            byte[] barray = new byte[1024];
            for (;;)
            {
                int cnt = inputStream.read(barray);
                if (cnt == -1)
                    break;
                // Each 1024-byte chunk is decoded with the default charset, and the text is only
                // logged.
                responseString.append(new String(barray, 0, cnt));
            }
            StatusLine head = httpResponse.getStatusLine();
            ZteLogger.debug(head.toString());
            ZteLogger.verbose("- %s", responseString.toString());
            result = head.getStatusCode();
        }
        catch (IOException e)
        {
            // Only IOException is caught here. Other runtime exceptions reach the caller after the
            // finally block shuts the client down.
            ZteLogger.warn("Error posting JSON: " + e.getClass().getCanonicalName() + ": "
                + e.getMessage());
        }
        finally
        {
            try
            {
                if (inputStream != null)
                    inputStream.close();
            }
            catch (Exception e)
            {
                // no op here
            }
            // A new client is built for every send, so its connection manager is shut down each
            // time to free its connections.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }
}
