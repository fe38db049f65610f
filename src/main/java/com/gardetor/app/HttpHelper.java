/*
 * Wraps Apache HttpClient calls to the server, with every URL built by createGet or createPost
 * passed through route. get and postForm share a session through the static sessionName and
 * sessionValue: they send it as a Cookie header when set and, after a 200 reply, replace it with
 * any cookie whose name contains ASPSESSIONID. Callers get the body text, null for any other
 * status, or the fixed network-error text on an I/O failure or a body containing an html tag;
 * postPlain skips the cookie and html handling.
 */
package com.gardetor.app;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpHelper {

	public static String sessionValue = null;
	public static String sessionName = null;

	/**
	 * 发送POST请求
	 * 
	 * @param param
	 *            表单参数 <key, value>
	 * @return 文本字符串
	 */
	public static String postForm(String url, Map param) {
		String data = null;
		HttpPost request = createPost(url);
		// A new client per call starts with an empty cookie store, so the static fields are the
		// only thing carrying the session between requests.
		DefaultHttpClient client = new DefaultHttpClient();
		if (sessionValue != null) {
			request.setHeader("Cookie", sessionName + "=" + sessionValue); // 携带session
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 将{@param param}内的参数加入到post请求中
		if (param != null) {
			for (Object key : param.keySet()) {
				// Keys and values must be Strings, since they are cast directly.
				params.add(new BasicNameValuePair((String) key, (String) param.get(key)));
			}
		}
		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(request);
			System.out.println(response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				List<Cookie> cookies = client.getCookieStore().getCookies();
				// 获取Cookie
				for (int i = 0; i < cookies.size(); i++) {
					// Names are matched by substring; if several cookies match, the last one read
					// wins.
					if (cookies.get(i).getName().indexOf("ASPSESSIONID", 0) >= 0) {
						sessionName = cookies.get(i).getName();
						sessionValue = cookies.get(i).getValue();
					}
				}
				data = EntityUtils.toString(response.getEntity());
				// An HTML page in place of the expected text is reported as the network error, so
				// callers need only check for that text.
				if (data.indexOf("<html>") >= 0) {
					data = "网络异常！";
				}
			}
		} catch (ClientProtocolException e) {
			data = "网络异常！";
			e.printStackTrace();
		} catch (IOException e) {
			data = "网络异常！";
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * Uses a fresh client and adds no session cookie, so postPlain requests go out without the
	 * session.
	 */
	public static HttpResponse executeRequest(HttpPost request) throws IOException{
		DefaultHttpClient client = new DefaultHttpClient();
		return client.execute(request);
	}
	public static HttpGet createGet(String url){
		return new HttpGet(route(url));
	}
	public static HttpPost createPost(String url){
		return new HttpPost(route(url));
	}
	/**
	 * 服务器设置：系统属性 gardetor.server（如 http://127.0.0.1:8080）设置时，
	 * 所有服务器地址改指向它；未设置时地址保持原样
	 */
	public static String route(String url) {
		String server = System.getProperty("gardetor.server");
		if (server == null || url == null) {
			return url;
		}
		// The scheme, host and port up to the first slash are replaced by the property value,
		// keeping the path and query; URLs not starting with http or https pass through unchanged.
		return url.replaceFirst("^https?://[^/]+", server);
	}
	public static String postPlain(String url){
		String data = null;
		HttpPost request = createPost(url);
		try {
			HttpResponse response = executeRequest(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				data = EntityUtils.toString(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			data = "网络异常！";
			e.printStackTrace();
		} catch (IOException e) {
			data = "网络异常！";
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 发送GET请求
	 * 
	 * @param url
	 *            目的网址
	 * @return string字符串
	 */
	public static String get(String url) {
		String data = null;
		HttpGet request = createGet(url);
		DefaultHttpClient client = new DefaultHttpClient();
		if (sessionValue != null) {
			request.setHeader("Cookie", sessionName + "=" + sessionValue); // 携带session
		}
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				List<Cookie> cookies = client.getCookieStore().getCookies();
				// 获取Cookie
				for (int i = 0; i < cookies.size(); i++) {
					if (cookies.get(i).getName().indexOf("ASPSESSIONID", 0) >= 0) {
						sessionName = cookies.get(i).getName();
						sessionValue = cookies.get(i).getValue();
					}
				}
				data = EntityUtils.toString(response.getEntity());
				if (data.indexOf("<html>") >= 0) {
					data = "网络异常！";
				}
			}
		} catch (ClientProtocolException e) {
			data = "网络异常！";
			e.printStackTrace();
		} catch (IOException e) {
			data = "网络异常！";
			e.printStackTrace();
		}
		return data;
	}
}
