/*
 * Shared static state between the heartbeat sender, a timeout timer and the receive side that
 * acknowledges. startPulse records the sent packet number and arms a 10-second timeout; stopPulse
 * cancels it. Both methods and the timeout task lock the class, so the timeout cannot act between
 * an acknowledgement's checks.
 */
package com.fennovel.cclib;

import android.content.Context;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳：发一个心跳包并等服务器的确认包（TimeSync 收到 pulseLog 里的包号时调 stopPulse）。
 * 超时未确认则视为掉线，清零 lastHeartbeatTime，下一次定时重新登录。
 */
public class PulseScheduler {
	public static boolean pulsing = false;
	public static int lastPulseTime = 0; // 秒
	/**
	 * Synchronized set, because the receive thread reads it while holding no class lock.
	 */
	public static Collection<Long> pulseLog = Collections.synchronizedSet(new HashSet<Long>());
	static final long TIMEOUT = 10000;
	static Timer timer;

	public static synchronized void startPulse(Context context, Global global) {
		pulsing = true;
		lastPulseTime = (int) (System.currentTimeMillis() / 1000);
		pulseLog.add(TimeSync.sendFrame(PulsePacket.buildSessionPacket(), 0));
		if (timer == null) {
			// A daemon timer, so it never keeps the process alive.
			timer = new Timer(true);
		}
		timer.schedule(new TimerTask() {
			public void run() {
				synchronized (PulseScheduler.class) {
					// Reached only if stopPulse did not cancel the timer first; clearing
					// lastHeartbeatTime marks the link as lost.
					if (pulsing) {
						pulsing = false;
						pulseLog.clear();
						PulsePacket.lastHeartbeatTime = 0;
					}
				}
			}
		}, TIMEOUT);
	}

	public static synchronized void stopPulse() {
		if (timer != null) {
			// A cancelled Timer cannot be reused, so the field is cleared and the next startPulse
			// builds a new one.
			timer.cancel();
			timer = null;
		}
		pulseLog.clear();
		pulsing = false;
	}
}
