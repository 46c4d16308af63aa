package com.fennovel.cclib;

import android.content.Context;

import java.io.IOException;

/**
 * UDP 登录：打开套接字、启动收发线程，再把登录包（用户id + tokenkey）加入发送队列。
 * 结果由 PulsePacket.handleLoginResponse 处理。
 */
public class LoginManager {
	public static void sendSync(Context context, Global global) {
		TimeSync.running = true;
		TimeSync.restart();
		try {
			TimeSync.queueBlocks(PulsePacket.buildTokenPacket(global), 0);
		} catch (IOException e) {
		}
	}
}
