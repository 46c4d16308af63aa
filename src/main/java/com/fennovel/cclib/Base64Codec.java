/*
 * Converts bytes to and from standard Base64 text with = padding. decode skips any character
 * outside the alphabet, and encode pads its output to a multiple of four characters.
 */
package com.fennovel.cclib;

public class Base64Codec {
	private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
			.toCharArray();
	/**
	 * Maps a character code to its 6-bit value. Codes not in the alphabet, '=' included, stay
	 * 0xFF, which reads as -1 as a signed byte.
	 */
	private static byte[] decodeTable = new byte[256];

	static {
		for (int i = 0; i < decodeTable.length; i++) {
			decodeTable[i] = (byte) 0xFF;
		}
		for (int i = 'A'; i <= 'Z'; i++) {
			decodeTable[i] = (byte) (i - 'A');
		}
		for (int i = 'a'; i <= 'z'; i++) {
			decodeTable[i] = (byte) (i + 26 - 'a');
		}
		for (int i = '0'; i <= '9'; i++) {
			decodeTable[i] = (byte) (i + 52 - '0');
		}
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
	}

	public static byte[] decode(char[] data) {
		int len = data.length;
		for (int i = 0; i < data.length; i++) {
			if (data[i] > 255
					|| Base64Codec.decodeTable[data[i]] < 0) {
				--len;
			}
		}
		// Only valid characters count here: each full 4 give 3 bytes, a leftover 3 give 2 more, a
		// leftover 2 give 1, and a lone leftover character adds nothing.
		int outlen = (len / 4) * 3;
		if ((len % 4) == 3) {
			outlen += 2;
		}
		if ((len % 4) == 2) {
			outlen += 1;
		}
		byte[] out = new byte[outlen];
		int shift = 0;
		int accum = 0;
		int index = 0;
		for (int ix = 0; ix < data.length; ix++) {
			int value = (data[ix] > 255) ? -1
					: Base64Codec.decodeTable[data[ix]];
			if (value >= 0) {
				accum <<= 6;
				shift += 6;
				accum |= value;
				// After each character shift goes 6, 4, 2, 0, so only accum's low 12 bits are ever
				// used and its overflow is harmless; "TWFu" writes a byte on its 2nd, 3rd and 4th
				// characters.
				if (shift >= 8) {
					shift -= 8;
					out[index++] = (byte) ((accum >> shift) & 0xff);
				}
			}
		}
		if (index != out.length) {
			throw new Error("Miscalculated data length (wrote " + index
					+ " instead of " + out.length + ")");
		}
		return out;
	}

	public static char[] encode(byte[] data) {
		char[] out = new char[((data.length + 2) / 3) * 4];
		for (int i = 0, index = 0; i < data.length; i += 3, index += 4) {
			boolean quad = false;
			boolean trip = false;
			int val = (0xFF & (int) data[i]);
			val <<= 8;
			if ((i + 1) < data.length) {
				val |= (0xFF & (int) data[i + 1]);
				trip = true;
			}
			val <<= 8;
			if ((i + 2) < data.length) {
				val |= (0xFF & (int) data[i + 2]);
				quad = true;
			}
			// A missing second or third input byte selects alphabet[64], which is '=': one
			// trailing byte ends as "xx==" and two as "xxx=".
			out[index + 3] = alphabet[(quad ? (val & 0x3F) : 64)];
			val >>= 6;
			out[index + 2] = alphabet[(trip ? (val & 0x3F) : 64)];
			val >>= 6;
			out[index + 1] = alphabet[val & 0x3F];
			val >>= 6;
			out[index + 0] = alphabet[val & 0x3F];
		}
		return out;
	}
}
