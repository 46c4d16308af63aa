package com.fennovel.cclib;

class ClearRunnable implements Runnable {

	public void run() {
		UdpClient.sendLoop();
		UdpClient.sendThread = null;
	}
}
