/*
 * Encrypts and decrypts strings with AES under a 16-character key read as ASCII, which makes a
 * 128-bit key, and carries ciphertext as lowercase hex text. encrypt hex-encodes the cipher output
 * through bytesToHex, and decrypt reverses it through hexToBytes.
 */
package com.fennovel.cclib;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

	/**
	 * 借助java包提供的加密解密方法
	 * 
	 * @param content
	 *            需要加密的内容
	 * @return 加密过后的内容
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws UnsupportedEncodingException
	 */
	public static String encrypt(String content, String apiKey)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// A null or wrong-length key only prints a message and returns null.
		String result = null;
		if (apiKey == null)
			System.out.print("Key为空null");
		else if (apiKey.length() != 16)
			System.out.print("Key长度不是16位");
		else {
			byte[] raw = apiKey.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			// "AES" alone takes the provider's default mode and padding, so both ends must use
			// providers with the same default.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			// Plain text is encoded with the platform default charset, and decrypt rebuilds the
			// string with the same default.
			byte[] encrypted = cipher.doFinal(content.getBytes());
			result = bytesToHex(encrypted).toLowerCase();
		}
		return result;
	}

	public static String bytesToHex(byte[] b) {
		String s = "";
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1)
				s += ("0" + hex);
			else
				s += hex;
		}
		// Two digits per byte, upper-cased here; encrypt lower-cases the result again.
		return s.toUpperCase();
	}

	public static byte[] hexToBytes(String hex) {
		if (hex == null)
			return null;
		int len = hex.length();
		// Null or odd-length input yields null, and a non-hex pair makes parseInt throw
		// NumberFormatException. Either digit case is accepted.
		if (len % 2 == 1)
			return null;
		else {
			byte[] b = new byte[len / 2];
			for (int i = 0; i != len / 2; i++) {
				b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2),
						16);
			}
			return b;
		}
	}

	public static String decrypt(String content, String apiKey) {
		String result = null;
		// Exceptions from key setup and from doFinal are caught and printed, so a failure shows
		// only as a null result.
		try {
			if (apiKey == null)
				System.out.print("Key为空null");
			else if (apiKey.length() != 16)
				System.out.print("Key长度不是16位");
			else {
				byte[] raw = apiKey.getBytes("ASCII");
				SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.DECRYPT_MODE, skeySpec);
				byte[] enc = hexToBytes(content);
				try {
					byte[] encrypted = cipher.doFinal(enc);
					result = new String(encrypted);
				} catch (Exception e) {
					System.out.println(e.toString());
				}
			}
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		return result;
	}
}
