package com.fennovel.download;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Multipart upload of a chat picture: the form fields plus the file as "uploadfilename" (the part
 * name of app.data.ImageUploadTask). The reply body is returned as ISO-8859-1 text, which the
 * callers decrypt and re-decode.
 */
public class MultipartBuilder {

	public static String upload(String url, Map<String, String> params, File file) throws IOException {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create()
				.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		for (Map.Entry<String, String> field : params.entrySet()) {
			builder.addTextBody(field.getKey(), String.valueOf(field.getValue()));
		}
		builder.addBinaryBody("uploadfilename", file);
		HttpPost post = new HttpPost(url);
		post.setEntity(builder.build());
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(post);
			return EntityUtils.toString(response.getEntity(), "ISO-8859-1");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	public static String post(String url, Map params, File file) throws IOException {
		return upload(url, params, file);
	}
}
