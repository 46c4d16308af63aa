/*
 * Starts a PulseScheduler pulse after a one-second pause, but only when no pulse is running and
 * the last one is old enough.
 */
package com.fennovel.cc.service;

import com.fennovel.cclib.PulseScheduler;

class DelayedSyncTask implements Runnable{
	
	final LocalService service;
	private final int startTime;
	
	DelayedSyncTask(LocalService service, int startTime){
		this.service = service;
		this.startTime=startTime;
	}

	@Override
	public void run() {
		// startTime is the epoch-second count LocalService passes in. With lastPulseTime 1000, a
		// startTime of 1051 pulses and 1050 does not.
		if(!PulseScheduler.pulsing && PulseScheduler.lastPulseTime + 50 < startTime){
			PulseScheduler.pulsing = true;
			try{
			Thread.sleep(1000);
			}catch(InterruptedException ex){};
			PulseScheduler.startPulse(service.context, service.app);
		}
	}
}
