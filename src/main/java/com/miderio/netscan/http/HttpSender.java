package com.miderio.netscan.http;

import android.util.Base64;

import com.miderio.netscan.ScanState;
import com.miderio.netscan.common.ResponseStatus;
import com.miderio.netscan.common.ScanEntry;
import com.miderio.netscan.common.ScanSettings;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Class is implementing http requests
 */
public final class HttpSender {
	
	static boolean xmlMode = false;// 使用Post方式还是PostXML
    /**
     * Method sends Post Request to the gateway's http.
     * 发送一个POST请求去连接路由器
     * @param alias The request alias.
     * @param configuration The configuration.
     * @param entry The scan entry.
     * @return The response status object.
     */
	public static ResponseStatus sendRequest(String alias, List configuration, ScanEntry entry) {
		
		String type = ScanState.getDefaultValue();
		if(type.equals("8")&&entry.getSummary().equals("1001")==false)
		{
			String requestAlias = alias;	
			requestAlias = alias.substring(alias.indexOf(";")+1,alias.length());	
			alias ="http://" + ScanState.getIpAddress()+"/cgi-bin/turbo/;"+ ScanState.getSessionToken()+requestAlias;	
		}
		if (alias != null && configuration != null) {

			ResponseStatus responseStatus = null;

			type = ScanState.getDefaultValue();
			
			ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
			int i, size;
			size = configuration.size();
			for (i = 0; i < size; i++) {
				ScanSettings settings = (ScanSettings)configuration.get(i);
				if (settings != null) {
					list.add(new BasicNameValuePair(settings.getSsid(), settings.getDisplayName()));
				}
			}
			if (ScanState.found && ScanState.getNetType() != null) {
				if (ScanState.getNetType().equalsIgnoreCase("ZXHNE5501") && "1001".equalsIgnoreCase(entry.getSummary())) {
					alias = "http://" + ScanState.getIpAddress() + "/template.lua";
				}
			}
			HashMap<String,String> headers = new HashMap<String,String>();
			String ref = "http://" + ScanState.getIpAddress() + "/";
			if(type.equals("3") ) {
				headers.put("Referer", ref);
				String authorization = "Authorization="+ "Basic "+ Base64.encodeToString(ScanState.getValue("passWord").getBytes(),Base64.NO_WRAP);
				headers.put("Cookie", authorization);
			}
			else if(type.equals("5")){
				if (entry.getSummary().equals("2003")) {
					String ref2 = "http://" + ScanState.getIpAddress() + "/system_password.asp";
					headers.put("Referer", ref2);
					headers.put("Cookie", "admin:language=cn");
					headers.put("Content-Type", "application/x-www-form-urlencoded");
				}
				else  {
					headers.put("Referer", ref);
					headers.put("Cookie", "admin:language=cn");
				}
			}
			else if(type.equals("7")){
				headers.put("Referer", ref+"index.htm");
				String name = ScanState.getValue("userName");			
				String passWord = ScanState.getValue("passWord");				
				String authorization = name + ":" + passWord;
				headers.put("Authorization", "Basic "+Base64.encodeToString(authorization.getBytes(),Base64.NO_WRAP));
			}
			else if(type.equals("8")){
				headers.put("Accept", "application/json, text/javascript, */*; q=0.01");
				headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				headers.put("Host", ScanState.getIpAddress());
				if (entry.getSummary().equals("1000") && entry.getSummary().equals("1001")) {
					
				}
				else {
					headers.put("Cookie", ScanState.getGatewayUrl() + "; tomato_bw_rtab=br-lan; is_mobile=0");
				}
			}
			else if(type.equals("9")) {
				
				String name = ScanState.getValue("userName");			
				String passWord = ScanState.getValue("passWord");				
				String authorization = name + ":" + passWord;
				headers.put("Authorization", "Basic "+Base64.encodeToString(authorization.getBytes(),Base64.NO_WRAP));
				if (entry.getSummary().equals("1008")) {
					headers.put("Referer", ref+"tools_system.asp");
				}
			}
			else if(type.equals("11")){
				headers.put("Cookie", "uid="+ScanState.getDlinkCookie());
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				if (entry.getSummary().equals("1008")) {
					headers.put("Referer", ref+"tools_system.php");
				}
			} else if(type.equals("12")){
				headers.put("Cookie", "sessionid=5b436a5b; auth=ok; expires=Sun, 15-May-2112 01:45:46 GMT; sessionid=5b436a5b; auth=ok; expires=Mon, 31-Jan-2112 16:00:00 GMT");
				String name = ScanState.getValue("userName");			
				String passWord = ScanState.getValue("passWord");				
				String authorization = name + ":" + passWord;
				headers.put("Authorization", "Basic "+Base64.encodeToString(authorization.getBytes(),Base64.NO_WRAP));
			}
			
			headers.put("User-Agent","Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0; .NET CLR 2.0.50727; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729; TCO_20140122094343)");
			responseStatus = new ResponseStatus();
			if (ScanState.getNetType() != null) {
				if (ScanState.getNetType().equalsIgnoreCase("DIR_612")) {
					switch (Integer.parseInt(entry.getSummary())) {
					case 1210:
					case 1410:
						headers.put("Referer", ref+"acl.htm");
						headers.put("Content-Type", "application/x-www-form-urlencoded");
						headers.put("Cookie", "SessionID=");
						responseStatus = postUrlEncoded(alias, headers, configuration);
						
						break;
					default:
						responseStatus = postEntityForm(alias, headers, list);
						break;
					}
				} else {
					responseStatus = postEntityForm(alias, headers, list);
				}
			} else {
				responseStatus = postEntityForm(alias, headers, list);//默认，http post
			}
			return responseStatus;
		}
		return null;
	}
	
	
	/**
	 * Posts the settings as an url-encoded body through HttpURLConnection.
	 * @param alias The request url.
	 * @param prefs The request headers.
	 * @param configuration The settings to send.
	 * @return The response status object.
	 */
	private static ResponseStatus postUrlEncoded(String alias, HashMap<String,String> prefs,
			List configuration) {
		if (alias != null && configuration != null) {
			ResponseStatus responseStatus = new ResponseStatus();			
			try {
				URL url = new URL(alias);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(true);
				applyConnectionHeaders(conn, prefs);				
				conn.connect();

				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				int len = configuration.size();
				String cfg ="";
				for (int i = 0; i < len; i++) {
					ScanSettings settings = (ScanSettings)configuration.get(i);
					if (settings != null) {
						if (i < len - 1)
							cfg += settings.getSsid() + "=" +URLEncoder.encode(settings.getDisplayName(), "utf-8") +"&";
						else
							cfg += settings.getSsid() + "=" +URLEncoder.encode(settings.getDisplayName(), "utf-8") ;
					}
				}
				dos.writeBytes(cfg);
				dos.flush();
				dos.close();

		        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		        String line = "";
		        StringBuffer responseContent = new StringBuffer();
		        while ((line = br.readLine()) != null) {
		            responseContent.append(line);
		        }
		        br.close();
		        int responseCode = conn.getResponseCode();
		        responseStatus.setCode(responseCode);
		        
				if (responseCode == HttpURLConnection.HTTP_OK
				        || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
				        || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
					String mes = responseContent.toString();
                	responseStatus.setMessage(mes);		
				}				
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		    return responseStatus;				
		}
		return null;
	}
	
	private static ResponseStatus postEntityForm(String alias, HashMap<String,String> prefs,
			List<NameValuePair> configuration) {

		if (alias != null && configuration != null) {
			ResponseStatus responseStatus = new ResponseStatus();
			DefaultHttpClient client = null;
			HttpPost post = new HttpPost(alias);
			HttpResponse response = null;
			try {
				applyPostHeaders(post, prefs);
				post.setEntity(new UrlEncodedFormEntity(configuration, HTTP.UTF_8));
				client = new DefaultHttpClient();
				client.setRedirectHandler(new NoRedirectHandler());
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
				client.getParams().setParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 1024*1024);
					    
				HttpProtocolParams.setUseExpectContinue(client.getParams(), false);

				response = client.execute(post);

				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK && ScanState.getNetType().equals("HIWIFI")) {
	                Header[] headers = response.getHeaders("Set-Cookie");
	                String header = headers[0].getValue();
	                int start = header.indexOf("sysauth=");
	                int end = header.indexOf(";");
	                String authorization = header.substring(start, end);
	                int startNum = header.indexOf("stok=");
	                int endNum = header.indexOf("; httponly");
	                String authorizationNum = header.substring(startNum, endNum);
	                ScanState.setGatewayUrl(authorization);
	                ScanState.setSessionToken(authorizationNum);
				}

				responseStatus.setCode(statusCode);
				if (statusCode == HttpURLConnection.HTTP_OK
				        || statusCode == HttpURLConnection.HTTP_MOVED_TEMP
				        || statusCode == HttpURLConnection.HTTP_MOVED_PERM) {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						String mes = EntityUtils.toString(entity);
	                	responseStatus.setMessage(mes);		
					}
				}				
			} catch(Exception e) {
				e.printStackTrace();
				return null;
			} catch (java.lang.OutOfMemoryError e) {
				e.printStackTrace();
				return null;
			} finally {
				post.abort();
			}
			return responseStatus;
		}
		return null;
	}

	/**
	 * Method sends settings to the gateway.
	 * 发送设置给路由器
	 * @param reqAlias The request alias.
	 * @param configuration The configuration
	 * @param entry The scan entry.
	 * @return The response status object.
	 */
	public static ResponseStatus sendPayload(String reqAlias, List configuration, ScanEntry entry) {
		
		if (reqAlias != null && configuration != null) {

			ResponseStatus res = null;
		    String payload="";
		    String type ="";
		   type = ScanState.getDefaultValue();
		    int size=0;
		    int summary = Integer.parseInt(entry.getSummary());
		    HashMap<String,String> prefs = new HashMap<String,String>();
		    if(summary==2002){
		    	String encodedVal = Base64.encodeToString(ScanState.getValue("passWord").getBytes(),Base64.NO_WRAP);
		    	reqAlias +=encodedVal;
		    }
		    else{
		    	size = configuration.size();
			    int i=0;		    
			    for(i=0;i<size;i++){
			    	ScanSettings settings = (ScanSettings)configuration.get(i);
					if (settings != null) {
						if(entry.getSummary().equals("2002")){
							String encodedVal = Base64.encodeToString(settings.getDisplayName().getBytes(),Base64.NO_WRAP);
							reqAlias +=encodedVal;
						}		
						else{
							if(settings.getSsid().equalsIgnoreCase("(Content)"))
								  payload=settings.getDisplayName();			
						}
					}			    	
			    }
			    
			    if(type.equals("3") && !entry.getSummary().equals("2002")){
			    	String authorization = "Authorization="+ "Basic "+ Base64.encodeToString(ScanState.getValue("passWord").getBytes(),2);		    
					prefs.put("Cookie", authorization);
					prefs.put("Content-Type", "text/plain");
				}
		    }
		    
		    String ref = "http://" + ScanState.getIpAddress() + "/";			
		    if(ScanState.getDefaultValue().equals("4")){
		    	prefs.put("Referer", ref);		    	
		    	String name = ScanState.getValue("userName");			
				String passWord = ScanState.getValue("passWord");				
				String authorization = name + ":" + passWord;
				prefs.put("Authorization", "Basic "+Base64.encodeToString(authorization.getBytes(),Base64.NO_WRAP));
				prefs.put("Content-Type", "text/plain");
			}
			
			if(type.equals("3")){
				prefs.put("Referer", ref);
				prefs.put("Connection", "Keep-Alive");
				prefs.put("Accept-Encoding", "gzip, deflate");
				prefs.put("Cache-Control", "no-cache");
				prefs.put("Accept-Language", "zh-cn");
				prefs.put("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0; .NET CLR 2.0.50727; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729; TCO_20131205143536)");
				}
		 res = new ResponseStatus();
		if(type.equals("11")){
			prefs.put("Connection", "Keep-Alive");
			prefs.put("Accept-Encoding", "gzip, deflate");
			prefs.put("Cache-Control", "no-cache");
			prefs.put("Accept-Language", "zh-cn");
			prefs.put("Cookie", "uid="+ScanState.getDlinkCookie());
			switch (summary) {
			case 1003:
				prefs.put("Content-Type", "application/x-www-form-urlencoded");
				prefs.put("Referer", ref+"status.php");
				break;
			case 1100:
			case 1101:
			case 1102:
			case 11021:
			case 1116:
			case 1200:
			case 1201:
			case 1214:
			case 1216:
				prefs.put("Content-Type", "application/x-www-form-urlencoded");
				prefs.put("Referer", ref+"bsc_wlan.php");
				break;
			case 1004:
			case 10042:
			case 1110:
			case 1210:
				prefs.put("Content-Type", "application/x-www-form-urlencoded");
				prefs.put("Referer", ref+"tools_admin.php");
				break;
			case 12161:
			case 12141:
			case 12001:
			case 12011:{
				xmlMode = true;
				prefs.put("Content-Type", "text/xml; charset=utf-8");
				prefs.put("Referer", ref+"bsc_wlan.php");
				return postRawBytes(reqAlias, prefs, payload);
				}
			case 10041:
			case 12101:
				prefs.put("Content-Type", "text/xml; charset=utf-8");
				prefs.put("Referer", ref+"tools_admin.php");	
			default:			
				break;
			}
		}
		res = postBody(reqAlias, prefs, payload);
		return res;
		}
		return null;
	}

	private static ResponseStatus postBody(String reqAlias, HashMap<String,String> prefs, String payload) {
		if (reqAlias != null && payload != null) {
			ResponseStatus responseStatus = new ResponseStatus();
			DefaultHttpClient client = null;
			client = new DefaultHttpClient();
			client.setRedirectHandler(new NoRedirectHandler());
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
			client.getParams().setParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 1024*1024);
			HttpPost post = new HttpPost(reqAlias);
			HttpResponse response = null;
			applyPostHeaders(post, prefs);
			StringBuffer response2 = null;
			BufferedReader br = null;
			try {
				post.setEntity(new StringEntity(payload));
				response = client.execute(post);
				responseStatus.setCode(response.getStatusLine().getStatusCode());
				if(response.getStatusLine().getStatusCode()==200)
				{
					br = new BufferedReader(new InputStreamReader(
	                        response.getEntity().getContent()));
					response2 = new StringBuffer();
					String line = "";
	                while ((line = br.readLine()) != null) {
	                        response2.append(line);
	                }
				}
				else
					response2= null;
                responseStatus.setMessage(response2.toString());					
			} catch (Exception e) {
				e.printStackTrace();
			} catch (java.lang.OutOfMemoryError e) {
				e.printStackTrace();
			} finally {
				if (br != null) 
					try {
				            br.close();
				    } catch (IOException e) {
						e.printStackTrace();
					}
			}	
			if (response2 != null) return responseStatus;
		}
		return null;
	}
	
	private static void applyPostHeaders(HttpPost post, HashMap<String,String> prefs)
	{
		if (post != null && prefs != null) {
			Set mapSet = (Set) prefs.entrySet();
			Iterator mapIterator = mapSet.iterator();
			String key = null;
			String value = null;
			while(mapIterator.hasNext()){
				Map.Entry entry = (Map.Entry) mapIterator.next();
				key = (String) entry.getKey();
				value = (String)entry.getValue();
				if (key != null && value != null) {
					post.setHeader(key, value);
				}
			}
		}
	}
	
	private static void applyConnectionHeaders(HttpURLConnection conn, HashMap<String,String> prefs)
	{
		if (conn != null && prefs != null) {
			Set mapSet = (Set) prefs.entrySet();
			Iterator i = mapSet.iterator();
			String key = null;
			String value = null;
			while(i.hasNext()){
				Map.Entry entry = (Map.Entry) i.next();
				key = (String) entry.getKey();
				value = (String)entry.getValue();
				if (key != null && value != null) {
					conn.setRequestProperty(key,  value);
				}
			}
		}
	}

	/**
	 * Posts the payload as raw UTF-8 bytes through HttpURLConnection, without following redirects.
	 * @param reqAlias The request url.
	 * @param prefs The request headers.
	 * @param payload The request body.
	 * @return The response status object.
	 */
	private static ResponseStatus postRawBytes(String reqAlias, HashMap<String,String> prefs, String payload) {
		if (reqAlias != null && payload != null) {
            ResponseStatus responseStatus = new ResponseStatus();

    		String xmlData = payload;
    		
    		try {
                		URL realurl = new URL(reqAlias); 
                		HttpURLConnection conn = (HttpURLConnection) realurl.openConnection();
                		conn.setReadTimeout(6000);
                		conn.setConnectTimeout(6000);                   
                		conn.setDoInput(true);
                		conn.setDoOutput(true);
                		conn.setUseCaches(false);
                		conn.setInstanceFollowRedirects(false);
                		conn.setRequestMethod("POST");  
                		conn.setRequestProperty("Content-Length", String.valueOf(xmlData.length()));
           
                		applyConnectionHeaders(conn, prefs);
                		
                		// 连接，从postUrl.openConnection()至此的配置必须要在connect之前完成，
 						conn.connect();
                		
 						DataOutputStream dos = new DataOutputStream(conn.getOutputStream());  
 						if (xmlData != null) { 
 							dos.write(xmlData.getBytes("UTF-8"));  
 							dos.flush();  
 							dos.close();  
                    		
                    		int responseCode = conn.getResponseCode();
                    		
                    		System.out.println("--QZ--修改："+responseCode);
                    		responseStatus.setCode(responseCode);
                    		{
                    			InputStream in = conn.getInputStream();
                    			int ch; 
                    			StringBuffer sb = new StringBuffer(); 
                    			while((ch = in.read()) != -1){
                    				sb.append((char)ch);
                    			}
                    			
                    			responseStatus.setMessage(sb.toString());			
                    			conn.disconnect();                    	
                    		}
 						}
            } catch (MalformedURLException e) {
                    e.printStackTrace();
            } catch (IOException e) {
                    e.printStackTrace();
            }
    	
			return responseStatus;
		}
		return null;
	}



}
