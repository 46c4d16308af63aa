/*
 * Builds and sends the form requests of the action API and decrypts their replies. Every call
 * starts from actionParams, adds its own rc4-encrypted fields, posts through HttpHelper and, where
 * a reply is read, decrypts it with the same default key. Text passes through ISO-8859-1 so that
 * each char is one byte and the RC4 and Base64 steps round-trip exactly.
 */
package com.fennovel.cclib;

import com.fennovel.parser.CompanyInfoParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The rc4 API at ServerConfig.apiActionUrl. Every request carries myaction=rc4(action), uip,
 * mcfgid=1 and sign=md5Upper("myaction" + action); values are rc4 text, replies are rc4 text.
 * rc4 text is Base64 of the RC4 bytes; plain text is an ISO-8859-1 string of bytes.
 */
public class ApiClient {
	// key "" 所用的程序密钥
	static final String appKey = "fennovel.cc";

	/**
	 * A null or empty key falls back to appKey; any failure, including bad Base64 on decrypt,
	 * gives "".
	 */
	public static String rc4(String data, boolean encrypt, String key) {
		try {
			byte[] k = (key == null || key.length() == 0 ? appKey : key).getBytes("ISO-8859-1");
			if (encrypt) {
				return new String(Base64Codec.encode(rc4(data.getBytes("ISO-8859-1"), k)));
			}
			// Decrypting trims the input first, so a reply ending in a line break still decodes.
			return new String(rc4(Base64Codec.decode(data.trim().toCharArray()), k), "ISO-8859-1");
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * Standard RC4: a key schedule over 256 entries, then a keystream XORed byte by byte. The same
	 * call both encrypts and decrypts, and the key must not be empty.
	 */
	static byte[] rc4(byte[] data, byte[] key) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			// The key repeats cyclically over the 256 steps; & 0xff reads its bytes as 0 to 255.
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}

	/**
	 * Upper-case hex of the MD5 digest, two digits per byte, e.g. byte 0x0a becomes "0A"; "" if
	 * hashing fails.
	 */
	public static String md5Upper(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "127.0.0.1";
	}

	public static Map<String, String> actionParams(String action) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("myaction", rc4(action, true, ""));
		params.put("uip", getLocalIp());
		params.put("mcfgid", "1");
		// The signature hashes the plain action name, not its encrypted form.
		params.put("sign", md5Upper("myaction" + action));
		return params;
	}

	/**
	 * Re-reads the UTF-8 bytes as ISO-8859-1, one char per byte, so a Chinese character of three
	 * bytes becomes three chars that rc4 restores as the same bytes.
	 */
	static String toIso(String text) {
		try {
			return new String(text.getBytes("UTF-8"), "ISO-8859-1");
		} catch (Exception e) {
			return text;
		}
	}

	/** request: the decrypted reply; error: true when the request went through. */
	public static HashMap<String, Object> login(String user, String pwd, ErrorListener listener) {
		Map<String, String> params = actionParams("login");
		params.put("username", rc4(toIso(user), true, ""));
		params.put("password", rc4(toIso(pwd), true, ""));
		String reply = new HttpHelper().post(ServerConfig.apiActionUrl, params);
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("request", reply.length() > 0 ? rc4(reply, false, "") : "");
		result.put("error", reply.length() > 0);
		// The listener is told only about an empty reply; a reply that does not decrypt still
		// comes back with "error" true.
		if (reply.length() == 0 && listener != null) {
			listener.onError(new IOException("login: no reply"));
		}
		return result;
	}

	/** Reads <companyinfo cid cname ...> into the Global's company id and name. */
	public static void fetchCompanyInfo(Global global) {
		Map<String, String> params = actionParams("companyinfo");
		// The token key is sent as Global stores it, without rc4.
		params.put("key", global.getTokenKey());
		params.put("uid", rc4(global.getUserId(), true, ""));
		String reply = rc4(new HttpHelper().post(ServerConfig.apiActionUrl, params), false, "");
		try {
			// The decrypted text is turned back into its bytes for the parser; a parse failure
			// leaves the Global unchanged.
			Map info = CompanyInfoParser.parseCompanyInfo(new ByteArrayInputStream(reply.getBytes("ISO-8859-1")));
			if (info.get("cid") != null) {
				global.setCompanyId((String) info.get("cid"));
				global.setCName((String) info.get("cname"));
			}
		} catch (Exception e) {
		}
	}

	/** The decrypted <employeelist .../> XML of the changes since originTime (ms; 0 = all). */
	public static String getEmployeeList(Global global, long originTime) {
		Map<String, String> params = actionParams("employeelist");
		params.put("key", global.getTokenKey());
		params.put("uid", rc4(global.getUserId(), true, ""));
		params.put("lasttime", Long.toString(originTime));
		// An empty reply decrypts to "".
		return rc4(new HttpHelper().post(ServerConfig.apiActionUrl, params), false, "");
	}

	/** Form fields of the picture upload; the reply is rc4 XML with a filepath attribute. */
	public static Map<String, String> postImgParams(Global global) {
		Map<String, String> params = actionParams("upload");
		params.put("key", global.getTokenKey());
		params.put("uid", rc4(global.getUserId(), true, ""));
		return params;
	}
}
