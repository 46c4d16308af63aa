/*
 * Sends form POSTs and plain GETs through HttpURLConnection with 20-second connect and read
 * timeouts. All three public calls share request, which posts when params are given and otherwise
 * makes a GET, reads the whole body into memory and decodes it in the requested charset.
 */
package com.fennovel.cclib;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Form POST and GET. The reply body comes back as text, "" on any failure, never null:
 * post/get decode it as UTF-8; postRaw keeps the bytes as an ISO-8859-1 string, for callers that
 * decode it themselves.
 */
public class HttpHelper {
	static final int TIMEOUT = 20000;

	public String post(String url, Map params) {
		return request(url, params, "UTF-8");
	}

	public String postRaw(String url, Map params) {
		return request(url, params, "ISO-8859-1");
	}

	public String get(String url) {
		return request(url, null, "UTF-8");
	}

	/**
	 * A null params map makes this a GET; any map, even an empty one, makes it a POST.
	 */
	String request(String url, Map params, String charset) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (params != null) {
				StringBuilder form = new StringBuilder();
				for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					if (form.length() > 0) {
						form.append('&');
					}
					// Keys and values are URL-encoded as UTF-8 and joined with &, e.g. {a=1, b="x
					// y"} gives "a=1&b=x+y".
					form.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until read returns -1 at end of stream.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			// ISO-8859-1 maps each byte to one char, so postRaw's callers can recover the exact
			// bytes.
			return body.toString(charset);
		} catch (Exception e) {
			Log.w("HttpHelper", url + ": " + e);
			return "";
		} finally {
			if (conn != null) {
				// Runs on success and failure alike.
				conn.disconnect();
			}
		}
	}
}
