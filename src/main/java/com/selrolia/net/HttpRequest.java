package com.selrolia.net;

import com.selrolia.flash.BaseApplication;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 网络请求：以表单方式POST，保存服务器返回的会话cookie(JSESSIONID)并在之后的每次请求中带上
 */
public class HttpRequest {

	/**
	 * 发送POST请求。参数值为null时按""发送；网络异常、超时或返回码不是200时返回"error"
	 */
	public static String httppost(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (NameValuePair pair : params) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
					body.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
				}
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			setSessionCookie(conn);
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "error";
			}
			keepSessionCookie(conn);
			return readString(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 对链接中未编码的中文、空格等字符进行编码，已编码的(%XX)保持不变；路径中的"//"与"/"相同，合并为一个
	 */
	public static String encodeUrl(String url) throws Exception {
		URL u = new URL(url);
		return new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath().replaceAll("/+", "/"),
				u.getQuery(), null).toASCIIString().replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
	}

	/**
	 * 带上登录时保存的会话cookie
	 */
	public static void setSessionCookie(HttpURLConnection conn) {
		if (BaseApplication.sessionId != null && BaseApplication.sessionId.length() > 0) {
			conn.setRequestProperty("Cookie", "JSESSIONID=" + BaseApplication.sessionId);
		}
	}

	/**
	 * 保存服务器新发的会话cookie
	 */
	private static void keepSessionCookie(HttpURLConnection conn) {
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			if (header.getKey() == null || !"Set-Cookie".equalsIgnoreCase(header.getKey())) {
				continue;
			}
			for (String cookie : header.getValue()) {
				String pair = cookie.split(";")[0].trim();
				if (pair.startsWith("JSESSIONID=")) {
					BaseApplication.sessionId = pair.substring("JSESSIONID=".length());
				}
			}
		}
	}

	public static String readString(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
