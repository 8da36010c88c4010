package com.baidu.locationProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUploader
{
	static String serverAddress = "http://203.0.113.1:8080";

	private static HttpPost createJsonPost(String url, String data, String contentType)
	{
		HttpPost hp = new HttpPost(url);

		try
		{
			hp.setEntity(new StringEntity(data, "UTF-8"));
		}
		catch (final java.nio.charset.UnsupportedCharsetException e)
		{
			return null;
		}

		hp.addHeader("Accept", "application/json");

		if (contentType == null)
			hp.addHeader("Content-Type", "application/json; charset=UTF-8");
		else
			hp.addHeader("Content-Type", contentType);

		hp.addHeader("connection", "keep-alive");

		return hp;
	}

	private synchronized static JSONObject parseJsonResponse(InputStream in)
	{

		try
		{
			BufferedReader bin = new BufferedReader(new InputStreamReader(in, "UTF-8"));

			String line;
			StringBuffer strb = new StringBuffer();
			JSONObject obj;

			while ((line = bin.readLine()) != null)
				strb.append(line + "\r\n");

			// a top-level array is wrapped into an object under "list"
			if (strb.toString().startsWith("["))
			{
				JSONArray array = new JSONArray(strb.toString());
				obj = new JSONObject();
				obj.put("list", array);
			}
			else
			{
				obj = new JSONObject(strb.toString());
			}

			Iterator ite = obj.keys();
			while (ite.hasNext())
			{
				String s = (String) ite.next();

				obj.get(s);
			}

			return obj;
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}

		return null;
	}

	public synchronized static boolean upload(JSONObject data)
	{
		HttpPost hp;
		HttpResponse hr;
		HttpClient hc = AccessPoint.createHttpClient();

		hp = createJsonPost(serverAddress + "/linkzone/uploadOriData.html", data.toString(), null);

		int statuscode = 0;

		try
		{
			hr = hc.execute(hp);

			statuscode = hr.getStatusLine().getStatusCode();

			if (statuscode == 200)
			{
				JSONObject obj = parseJsonResponse(hr.getEntity().getContent());

				if (obj != null)
					Integer.valueOf((String) obj.get("content")).intValue();
			}
		}
		catch (IOException e)
		{
			statuscode = 0;
		}
		catch (NumberFormatException e)
		{
		}
		catch (JSONException e)
		{
		}
		catch (ClassCastException e)
		{
		}

		return statuscode == 200;
	}
}
