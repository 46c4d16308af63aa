/*
 * Uploads one local file as a multipart POST to Logger.uploadUrl with Apache HttpClient, adding
 * act, id and token text parts next to the file part uploadfilename. Each call creates its own
 * DefaultHttpClient and shuts down its connection manager on both return paths, once the response
 * body has been read. The result is an upLoadImage state string: success on JSON status 1, the
 * server's error text otherwise, and the network-unavailable message when no response arrives or
 * the body can't be read as JSON with a status.
 */
package app.data;

import android.os.Handler;

import util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

class ImageUploadTask extends BaseRequestTask {

	final ChatApiManager host;
	private final String filePath, action, userId;

	ImageUploadTask(ChatApiManager host, Handler handler, Boolean showLoading, String hash, String filePath, String action, String userId) {
		super(host, handler, showLoading, hash);
		this.host = host;
		this.filePath = filePath;
		this.action = action;
		this.userId = userId;
	}


	@Override
	protected String request(String... value) {
		HttpClient httpClient = new DefaultHttpClient();
		// Fixes the protocol at HTTP/1.1 for this client.
		httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(Logger.uploadUrl);
		Logger.log(this, Logger.uploadUrl);
		Logger.log(this, "res:" + filePath);
		HttpResponse response = null;
		String strResult = null;
		File file = new File(filePath);
		// BROWSER_COMPATIBLE mode writes part headers the way a browser form upload does.
		MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

		// The file is only opened when the request is sent, so a missing file shows up as an
		// IOException at execute, leaving response null.
		FileBody fileBody = new FileBody(file);

		StringBody action_part = null;
		StringBody id_part = null;
		StringBody token_part = null;

		try {
			Logger.log(this, "act:" + action);
			action_part = new StringBody(action);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			Logger.log(this, "id: " + userId);

			id_part = new StringBody(userId);
			Logger.log(this, "id: " + userId);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			token_part = new StringBody(Logger.getToken(host.activity));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		mpEntity.addPart("act", action_part);
		mpEntity.addPart("id", id_part);
		mpEntity.addPart("token", token_part);
		mpEntity.addPart("uploadfilename", fileBody);

		httppost.setEntity(mpEntity);
		try {
			response = httpClient.execute(httppost);
			// The body is read into strResult here, before the connection manager is shut down
			// below.
			strResult = EntityUtils.toString(response.getEntity());
			Logger.log(this, "strResult: " + strResult);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		org.json.JSONObject jo = null;

		// Returned as is when execute failed, and kept when the body is not JSON or has no status.
		String result = "{state:upLoadImage,value:当前网络不可用，请检查您的网络设置}";
		// The connection manager is shut down before this early return as well.
		if (response == null) {
			httpClient.getConnectionManager().shutdown();
			return result;
		}
		// Releases the client's connections; the body was already copied into strResult, so
		// nothing later needs the connection.
		httpClient.getConnectionManager().shutdown();
		Logger.log(this, "res： 1");
		try {
			jo = new org.json.JSONObject(strResult);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The outcome depends only on the JSON status field, not on the HTTP status code.
		try {
			String status = jo.getString("status");
			if (status.equals("1")) {
				result = "{state:upLoadImage,value:success}";
			} else {
				result = "{state:upLoadImage,value:" + jo.getString("error") + "}";
			}
		} catch (Exception e) {
		}

		return result;

	}

}
