/*
 * Posts a JSON payload to the collection endpoint and returns the HTTP status code, or -1 when the
 * request fails. upload chooses the transport by whether SdkConfig.serverUrl contains "https:".
 * The HTTPS path uses HttpsURLConnection with a UTF-8 body; the other path uses the Apache
 * HttpClient, with the entity set by DeviceInfoUtils.setGzipBody. Both paths read the whole
 * response before closing the connection.
 */
package com.talletia.statistics.sdk.network;

import com.talletia.statistics.sdk.Logger;
import com.talletia.statistics.sdk.SdkConfig;
import com.talletia.statistics.sdk.util.DeviceInfoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class JsonUploader {
    /**
     * Built once, when the class is first loaded, from serverUrl as it is at that moment, so later
     * setServerUrl calls do not change this endpoint. The base URL needs a trailing slash for the
     * path to join correctly.
     */
    private static final String saveDataUrl = SdkConfig.serverUrl + "DataCollection?cmd=saveData";

    public JsonUploader() {
    }

    public int upload(String jsonStr) {
        // This is a substring test, so any URL that contains "https:" anywhere takes the HTTPS
        // path.
        if (SdkConfig.serverUrl.contains("https:")) {
            return postHttps(jsonStr);

        } else {
            Logger.debug("not https url");
            return postHttp(jsonStr);
        }
    }

    private int postHttps(String jsonStr) {
        HttpsURLConnection conn = null;
        try {
            URL requestUrl = new URL(saveDataUrl);
            conn = (HttpsURLConnection) requestUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.connect();
            OutputStream os = conn.getOutputStream();
            try {
                os.write(jsonStr.getBytes("UTF-8"));
                os.flush();
            } finally {
                os.close();
            }
            StringBuffer buffer = new StringBuffer();
            int responseCode = conn.getResponseCode();
            // Responses with status 400 and above carry their body on the error stream, so the
            // code switches streams and still returns the status.
            InputStream is = responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (is != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                try {
                    String line;
                    // The body is collected into buffer but not returned; the result is the status
                    // code alone.
                    while ((line = br.readLine()) != null) {
                        buffer.append(line);
                    }
                } finally {
                    br.close();
                }
            }

            return responseCode;
        } catch (Exception e) {
            Logger.error(this.getClass().getName(), e.getMessage());
            // Any exception, including a URL that fails the cast to HttpsURLConnection, yields -1.
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private int postHttp(String jsonStr) {
        int responseCode = -1;
        BasicHttpParams httpParams = new BasicHttpParams();
        // Connect and read timeouts are both 30 seconds.
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        HttpClient client = new DefaultHttpClient(httpParams);
        HttpPost request = new HttpPost(saveDataUrl);
        request.setHeader("Content-Type", "application/json");
        request.setHeader("Accept", "application/json");
        StringBuilder text = new StringBuilder();
        InputStream stream = null;

        try {
            Logger.info("Posting JSON: " + jsonStr);
            // The request entity is built from jsonStr by DeviceInfoUtils; the context comes from
            // SdkConfig and is null before SdkManager.init.
            DeviceInfoUtils.setGzipBody(SdkConfig.context, jsonStr, request);
            HttpResponse response = client.execute(request);
            stream = response.getEntity().getContent();
            byte[] buffer = new byte[1024];

            int length;
            // Chunks of up to 1024 bytes are decoded with the platform default charset and
            // appended for logging.
            while ((length = stream.read(buffer)) != -1) {
                text.append(new String(buffer, 0, length));
            }

            Logger.debug(response.getStatusLine().toString());
            Logger.verbose("- %s", text.toString());
            // Stays -1 if execute or the body read throws IOException; other exception types are
            // not caught here.
            responseCode = response.getStatusLine().getStatusCode();
        } catch (IOException e) {
            Logger.warn("Error posting JSON: " + e.getClass().getCanonicalName() + ": " + e.getMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {

                }
            }
            // A new client is built on every call, so its connection manager is shut down each
            // time to release its connections.
            client.getConnectionManager().shutdown();
        }

        return responseCode;
    }
}
