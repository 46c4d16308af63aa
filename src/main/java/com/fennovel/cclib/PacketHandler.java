/*
 * Reads the type field of an incoming packet and, for type 3, marks the matching pending message
 * as sent. Raw packets carry the type at bytes 0 to 3 and the index at 8 to 11. Packets starting
 * with "QY" carry the type at the front of the header at byte 32, and the index at 40.
 */
package com.fennovel.cclib;

import android.util.Log;

public class PacketHandler {

	public static void handlePacket(byte[] rawData, boolean isRaw) {
		Log.i("tag","失败包："+ByteUtil.toHexColon(rawData));
		String head = new String(rawData, 0, 2);
		if (head.equals("QY") || isRaw) {
			byte[] dataType = null;
			if (isRaw) {
				dataType = ByteUtil.copyRange(rawData, 0, 4);
			} else {
				byte[] header = ByteUtil.copyRange(rawData, 16, 2);
				short headerLength = ByteUtil.readShortAt(header, 0);
				dataType = ByteUtil
						.copyRange(rawData, 32, headerLength);
				dataType = ByteUtil.copyRange(dataType, 0, 4);// 取4位数据类型
			}
			int iDataType = ByteUtil.readInt(dataType, 0);
			switch (iDataType) {
			case 3:
				applyResult(rawData, isRaw);
				break;
			default:
				break;
			}
		}
	}

	//数据成功
	private static void applyResult(byte[] rawData, boolean isRaw) {// 数据类型处理（回执包）
		byte[] index = null;
		if (isRaw) {
			index = ByteUtil.copyRange(rawData, 8, 4);
		} else {
			index = ByteUtil.copyRange(rawData, 40, 4);
		}
		int iIndex = ByteUtil.readInt(index, 0);
		// The pending map is keyed by the index in decimal, so index bytes 00 00 00 07 look up
		// "7".
		Object pending=MessageUtil.pendingMap.get(Integer.toString(iIndex));
		if (pending == null) {
			return;
		}
		String se=pending.toString();
		int ii=Integer.parseInt(se);
		MessageUtil.markMessageSent(AppContext.getContext(), ii);
	}
}
