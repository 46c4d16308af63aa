/*
 * Fetches a URL with HTTP GET and returns the whole body as one string, or the text "false" when
 * connecting or reading throws an IOException, including a timeout. The reader and connection are
 * closed in the finally block.
 */
package app.data2;

import util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 上网连接器
 *
 */
public class HttpUtils {
	private URL url = null;



/**
 * GET方式
 *
 */
	public static String httpGet(String urlString) {
		StringBuffer response = new StringBuffer();
		try {
			URL url = new URL(urlString);
			// Masks the value of any token query parameter before the URL is logged.
			Logger.log("http: ", urlString.replaceAll("token=[^&]*", "token=***"));
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// Connecting may take up to 15 s and each read up to 20 s before
			// SocketTimeoutException ends the request with "false".
			urlConn.setConnectTimeout(15000);
			urlConn.setReadTimeout(20000);
			BufferedReader buffer = null;
			try {
				InputStreamReader in = new InputStreamReader(
						urlConn.getInputStream());
				buffer = new BufferedReader(in);
				String inputLine = null;

				// readLine drops line breaks, so a multi-line body comes back joined without
				// separators.
				while (((inputLine = buffer.readLine()) != null)) {
					response.append(inputLine);
					System.out.println("line:" + response.length());
				}
			} finally {
				if (buffer != null) {
					buffer.close();
				}
				urlConn.disconnect();
			}
		} catch (SocketTimeoutException exception) {
			return "false";
		} catch (IOException e) {
			System.out.println(e.toString());
			return "false";
		}
		Logger.log(response.toString().getBytes().length);
		return response.toString();
	}
}
