package com.fennovel.cclib;

import android.content.Context;

import java.io.IOException;

/**
 * UDP 登录：打开套接字、启动收发线程，再把登录包（用户id + tokenkey）加入发送队列。
 * 结果由 PulsePacket.handleLoginResponse 处理。
 */
public class LoginManager {
	public static void sendSync(Context context, Global global) {
		// Off the receive thread (the network came back), that thread stays blocked on the old
		// socket: end the old session's threads first, so that restart opens one socket with its own.
		Thread reader = TimeSync.receiveThread;
		if (reader != null && reader != Thread.currentThread() && reader.isAlive()) {
			TimeSync.close();
			try {
				reader.join();
				TimeSync.sendThread.join();
				TimeSync.resendThread.join();
			} catch (InterruptedException e) {
			}
		}
		TimeSync.running = true;
		TimeSync.restart();
		try {
			TimeSync.queueBlocks(PulsePacket.buildTokenPacket(global), 0);
		} catch (IOException e) {
		}
	}
}
