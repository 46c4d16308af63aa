/*
 * Packs and unpacks big-endian shorts, ints and longs in byte arrays, and formats bytes as hex.
 * The read methods index the array directly, so the caller must supply enough bytes from the
 * offset.
 */
package com.fennovel.cclib;

public class ByteUtil {
	/**
	 * Each byte becomes two uppercase hex digits plus a colon, trailing one included: {0x0A, 0xFF}
	 * gives "0A:FF:", and an empty array gives "".
	 */
	public static String toHexColon(byte[] b) {
		String s = "";
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			s += hex.toUpperCase() + ":";
		}
		return s;
	}

	public static byte[] copyRange(byte[] src, int offset, int length) {
		// An empty source, zero length or an offset at or past the end yields null; otherwise
		// offset+length must fit in src.
		if (src.length == 0 || length == 0 || offset >= src.length) {
			return null;
		}
		byte[] dest = new byte[length];
		for (int i = 0; i < length; i++) {
			dest[i] = src[offset + i];
		}
		return dest;
	}

	/**
	 * length must be at least the summed element lengths or arraycopy throws; any extra tail stays
	 * zero.
	 */
	public static byte[] concat(int length, byte[]... elems) {
		byte[] result = new byte[length];
		int current = 0;
		for (int i = 0; i < elems.length; i++) {
			byte[] elem = elems[i];
			int elemLength = elem.length;
			System.arraycopy(elem, 0, result, current, elemLength);
			current += elemLength;
		}
		return result;
	}

	public static short readShortAt(byte[] bb, int offset) {
		int high = (bb[offset] & 0xff) << 8;
		int low = bb[offset + 1] & 0xff;
		// The short cast keeps the sign: {0x01,0x02} gives 258 and {0xFF,0xFE} gives -2.
		return (short) (high | low);
	}

	public static short readShort(byte[] bb) {
		int high = (bb[0] & 0xff) << 8;
		int low = bb[1] & 0xff;
		return (short) (high | low);
	}

	public static int readInt(byte[] bb, int offset) {
		if (bb == null)
			return 0;
		else {
			int b0 = (bb[offset] & 0xff) << 24;
			int b1 = (bb[offset + 1] & 0xff) << 16;
			int b2 = (bb[offset + 2] & 0xff) << 8;
			int b3 = bb[offset + 3] & 0xff;
			return b0 | b1 | b2 | b3;
		}
	}

	public static long readLong(byte[] bb, int offset) {
		// Arrays under 8 bytes yield 0; otherwise the caller must keep offset+8 within the array.
		if (bb.length < 8) {
			return 0;
		}
		long b0 = (bb[offset + 0] & 0xFFl) << 56;
		long b1 = (bb[offset + 1] & 0xFFl) << 48;
		long b2 = (bb[offset + 2] & 0xFFl) << 40;
		long b3 = (bb[offset + 3] & 0xFFl) << 32;
		long b4 = (bb[offset + 4] & 0xFFl) << 24;
		long b5 = (bb[offset + 5] & 0xFFl) << 16;
		long b6 = (bb[offset + 6] & 0xFFl) << 8;
		long b7 = (bb[offset + 7] & 0xFFl) << 0;
		return b0 | b1 | b2 | b3 | b4 | b5 | b6 | b7;
	}

	public static byte[] shortToBytes(short s) {
		byte[] bb = new byte[2];
		bb[0] = new Integer(s >> 8).byteValue();// 左移运算的结果是int
		bb[1] = new Integer(s).byteValue();// 默认截取后8位

		return bb;
	}

	public static byte[] intToBytes(int n) {
		byte[] bb = new byte[4];
		bb[0] = new Integer(n >> 24).byteValue();
		bb[1] = new Integer(n >> 16).byteValue();
		bb[2] = new Integer(n >> 8).byteValue();
		bb[3] = new Integer(n).byteValue();

		return bb;
	}

	public static byte[] longToBytes(long n) {
		byte[] bb = new byte[8];
		// This loop stores the bytes low-order first, and the reversal below makes them
		// big-endian, so 1L becomes seven zero bytes then 0x01.
		for (int i = 0; i < bb.length; i++) {
			bb[i] = new Long(0x00ff & n).byteValue();
			n >>= 8;
		}
		byte[] t = new byte[8];// 逆序
		for (int i = bb.length - 1, j = 0; i >= 0; i--, j++) {
			t[j] = bb[i];
		}
		return t;
	}

	public static byte[] byteOf(int i) {
		byte[] bb = new byte[1];
		// Keeps only the low 8 bits: 300 gives 44.
		bb[0] = (byte) i;
		return bb;
	}

	public static short readByteValue(byte[] bb) {
		// Reads the first byte as unsigned, 0 to 255.
		int high = bb[0] & 0xff;
		return (short) (high);
	}

	public static long bytesToLong(byte[] bb) {
		return ((((long) bb[0] & 0xff) << 56)
				| (((long) bb[1] & 0xff) << 48)
				| (((long) bb[2] & 0xff) << 40)
				| (((long) bb[3] & 0xff) << 32)
				| (((long) bb[4] & 0xff) << 24)
				| (((long) bb[5] & 0xff) << 16)
				| (((long) bb[6] & 0xff) << 8) | (((long) bb[7] & 0xff) << 0));
	}
}
