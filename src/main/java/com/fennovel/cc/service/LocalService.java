/*
 * Background Android service that drives the login cycle, the status notifications and the
 * receivers that feed them. A "login" start command checks the session age and the heartbeat. It
 * then either runs a relogin task and restarts a 57-second repeating alarm that sends the same
 * command, or broadcasts "msglogin" and starts a DelayedSyncTask. LocalServiceCommandReceiver,
 * NetworkChangeReceiver and CloseDialogReceiver are built in the constructor, registered in
 * onCreate and unregistered in onDestroy, and they call back into the package-private methods
 * here. Shared flags live in static fields of TimeSync, PulsePacket, PulseScheduler and
 * SessionManager, which these methods set and read.
 */
package com.fennovel.cc.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.fennovel.resources.R;
import com.fennovel.cc.activity.ChatActivity;
import com.fennovel.cc.activity.MainActivity;
import com.fennovel.cc.activity.WelcomeActivity;
import com.fennovel.cc.activity.ScreenReceiver;
import com.fennovel.cc.util.PrefsUtils;
import com.fennovel.cc.util.SoundPlayer;
import com.fennovel.cclib.AppContext;
import com.fennovel.cclib.AppLog;
import com.fennovel.cclib.DatabaseHelper;
import com.fennovel.cclib.DirUtil;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.TimeSync;
import com.fennovel.download.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocalService extends Service
{
	Context context;
	private BroadcastReceiver commandReceiver;
	private BroadcastReceiver networkReceiver;
	private BroadcastReceiver closeDialogReceiver;
	/**
	 * Set by showRunningNotification and cleared by hideNotifications. Message notifications are
	 * posted only while it is true. It is static, so it outlives a single service instance within
	 * the process.
	 */
	static Boolean serviceActive = false;
	Global app;
	ScreenReceiver messageManager;
	/**
	 * Static, and assigned in both onCreate and showRunningNotification. Every notification here
	 * uses id 10001, so each one replaces the one shown before it.
	 */
	public static NotificationManager notificationManager;
	/**
	 * Time of the last sound or vibration alert, in milliseconds. A value of 0 means no alert has
	 * played yet.
	 */
	long lastVibrateTime;
	/**
	 * Status payload for the next online announcement. StatusUpdateTask sets it before starting a
	 * session, and LoginPacketTask reads it.
	 */
	static byte[] pendingLoginData;
	
    public LocalService()
    {
    	// The receivers only get a reference to this instance here. They are registered in
    	// onCreate, once the service is attached to its Context.
    	context = this;
    	commandReceiver = new LocalServiceCommandReceiver(this);
    	networkReceiver = new NetworkChangeReceiver(this);
    	closeDialogReceiver = new CloseDialogReceiver(this);
    }
    
    /**
     * Posts a general message notification that opens MainActivity with action "home", insistent
     * and with a green LED (2 s on, 1 s off). It posts nothing unless the running notification is
     * active.
     */
    final void showNotification(String title,String msgbody)
    {
    	if(serviceActive)
    	{
    		Global app=(Global) this.getApplicationContext();
	   		 int icon = R.drawable.notify;
	   		 long when = System.currentTimeMillis();
	   		 Notification notification = new Notification(icon, title, when);
			 Intent notificationIntent = new Intent(this, MainActivity.class);
			 notificationIntent.putExtra("action", "home");
			 PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			 notification.setLatestEventInfo(this.getApplicationContext(), title, msgbody, contentIntent);
			 notification.flags |= Notification.FLAG_INSISTENT;
			 notification.flags |= Notification.FLAG_SHOW_LIGHTS;
	
			 notification.defaults = Notification.DEFAULT_LIGHTS;
			 notification.ledARGB = Color.GREEN;
			 notification.ledOffMS = 1000;
			 notification.ledOnMS = 2000;

			 notificationManager.notify(10001, notification);
    	}
    	
    }
    
    /**
     * Uses the same alert style and notification id as showNotification, but a tap opens
     * ChatActivity with the contact_type, uid and fname extras. The title becomes the ticker text
     * and fname the content title.
     */
    final void showChatNotification(String title, String fname, String sendid, String msgbody, String uid, String totype)
    {
    	if(serviceActive)
    	{
    		Global app=(Global) this.getApplicationContext();
	   		 int icon = R.drawable.notify;
	   		 long when = System.currentTimeMillis();
	   		 Notification notification = new Notification(icon, title, when);
			 Intent notificationIntent = new Intent(this, ChatActivity.class);
			 Bundle bundle=new Bundle();
			 bundle.putString("contact_type", totype);
		     bundle.putString("uid", uid);
		     bundle.putString("fname", fname);
		     notificationIntent.putExtras(bundle);
		     Log.i("tag", "totype："+totype);
			 // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
			 // extras. The tap therefore opens the chat of the latest notification.
			 PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			 notification.setLatestEventInfo(this.getApplicationContext(), fname, msgbody, contentIntent);
			 notification.flags |= Notification.FLAG_INSISTENT;
			 notification.flags |= Notification.FLAG_SHOW_LIGHTS;
	
			 notification.defaults = Notification.DEFAULT_LIGHTS;
			 notification.ledARGB = Color.GREEN;
			 notification.ledOffMS = 1000;
			 notification.ledOnMS = 2000;

			 notificationManager.notify(10001, notification);
    	}
    	
    }
    
    /**
     * Routes a login through onStartCommand by starting this service with action "login". The
     * repeating alarm and NetworkChangeReceiver take the same path.
     */
    final void requestLogin()
	 {
		 Intent localService=new Intent(this.getApplicationContext(), LocalService.class);
		 localService.setAction("login");
		 startService(localService);
	 }
    
    final void showRunningNotification()
    {
    	// Must run before showNotification or showChatNotification will post anything.
    	serviceActive=true;
		Global app=(Global)getApplicationContext();
		notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, "CC 2013", System.currentTimeMillis());
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        String group_name = app.getRealName();
        
        Intent notificationIntent = new Intent(this, WelcomeActivity.class);
        // The MAIN action and LAUNCHER category make the tap start WelcomeActivity the way the
        // launcher icon would.
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(this, group_name, "CC 2013正在运行", contentIntent);
		notificationManager.notify(10001, notification);
	}
    
    final void hideNotifications()
    {
    	serviceActive=false;
    	if(notificationManager!=null)
    	{
    		notificationManager.cancel(10001);
        	notificationManager.cancel(10002);
    	}
    }
     
    private void scheduleLoginAlarm()
    {
    	 // Schedule a repeating "login" start of this service every 57 seconds
         Intent alarmIntent = new Intent();
         alarmIntent.setClass(this, LocalService.class);
         alarmIntent.setAction("login");
         PendingIntent remotePendingIntent = PendingIntent.getService(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
         AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
         // RTC_WAKEUP wakes the device for each firing. The first firing comes 57 000 ms from now,
         // not immediately.
         alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 57 * 1000, 57 * 1000, remotePendingIntent);
    }
    
    /**
     * Rebuilds an Intent equal to the scheduled one (same class and action), so getService returns
     * the matching PendingIntent and AlarmManager.cancel removes it.
     */
    private void cancelLoginAlarm()
    {
    	 Intent alarmIntent = new Intent();
         alarmIntent.setClass(this, LocalService.class);
         alarmIntent.setAction("login");
         PendingIntent remotePendingIntent = PendingIntent.getService(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
         AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
         alarmManager.cancel(remotePendingIntent);
    }
    
    /**
     * Marks the sync as running and zeroes the heartbeat before requesting login. This makes
     * onStartCommand take the relogin branch and restart the alarm.
     */
    public void startSession()
    {
    	TimeSync.running = true;
    	PulsePacket.lastHeartbeatTime = 0;    	
    	requestLogin();
    }
    
    /**
     * Stops the login cycle but leaves the service and its receivers alive, unlike logout.
     */
    public void stopSession()
    {
    	cancelLoginAlarm();
    	TimeSync.running = false;
    	PulsePacket.lastHeartbeatTime = 0;
    }
    
    /**
     * Full sign-out: cancels the alarm, clears the session, unregisters the ScreenReceiver, resets
     * the sync state, releases the database and stops the service. onDestroy then unregisters the
     * remaining receivers.
     */
    public void logout()
    {
    	cancelLoginAlarm();
    	app=(Global)this.getApplicationContext();
    	app.clearSession();
    	messageManager.unregister(context);
		TimeSync.running = false;
		PulsePacket.lastHeartbeatTime = 0;
		DatabaseHelper.releaseInstance();
		stopSelf();
    }
    
    public void registerCommandReceiver()
    {
    	IntentFilter localServiceCommandFilter = new IntentFilter();
		localServiceCommandFilter.addAction("LocalService");
		// Only senders holding this app's signature permission reach the commands.
		registerReceiver(commandReceiver, localServiceCommandFilter, "com.fennovel.cc.permission.LOCAL_SERVICE", null);
    }
    
    public void registerCloseDialogReceiver()
    {
    	registerReceiver(closeDialogReceiver,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
    
    /**
     * Sound and vibration each follow their own preference (default true), but together they fire
     * at most once per 5 s. For example, after an alert at 10 000 ms a call at 14 000 is skipped
     * and one at 15 001 plays. The timestamp updates even when both preferences are off.
     */
    void playMessageAlert()
    {
    	Boolean SoundConfig = (Boolean) PrefsUtils.getPreference(context, "MsgSound", "Boolean", true);
		Boolean VibratorConfig=(Boolean) PrefsUtils.getPreference(context, "MsgVibrator", "Boolean", true);
		if (System.currentTimeMillis() > lastVibrateTime + 5000 || lastVibrateTime==0) {
			lastVibrateTime = System.currentTimeMillis();
			if(SoundConfig==true)
			{
				SoundPlayer.playSystemSound(context, 0);
			}
			if (VibratorConfig == true) {
				Vibrator vib = 	(Vibrator) getSystemService(VIBRATOR_SERVICE);
				vib.vibrate(200);
			}
		}
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }
    
    @Override 
    public void onCreate()
    {
    	 super.onCreate();
    	 app=(Global)this.getApplicationContext(); 
    	 // AppContext.context is set here and again on every onStartCommand, so the library code
    	 // sees this service.
    	 AppContext.context=this;
    	 registerCommandReceiver();
    	 registerCloseDialogReceiver();
    	 notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    	 IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    	 registerReceiver(networkReceiver,networkFilter);
    	 messageManager = new ScreenReceiver();
    	 messageManager.register(this);
    	 Log.i("tag", "server reseut");
    	 // The root path must be initialised before the per-user directories are created under it.
    	 app.initRootPath();
    	 DirUtil.createUserDirs(app.getRootPath(), app.getUserId());
    }
    
    @Override
	public void onDestroy() {
    	// Stops the sync loop first, then undoes each registration made in onCreate and cancels
    	// the alarm so it stops starting this service.
    	TimeSync.running = false;
		unregisterReceiver(commandReceiver);
		unregisterReceiver(networkReceiver);
		unregisterReceiver(closeDialogReceiver);
		cancelLoginAlarm();
		DatabaseHelper.releaseInstance();
		super.onDestroy();
	}
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
    	AppContext.context=this;
    	if(intent!=null)
    	{
    		if(intent.getAction()!=null)
    		{
    			// Check whether it's a login request intent
           	if(intent.getAction().equals("login"))
           	{
           		// Time in epoch seconds, so 20*60 is 20 minutes. For example, with the last login
           		// at 1000, a current time of 2201 starts ServiceCheckTask and 2200 does not.
           		int currentTime = (int)(System.currentTimeMillis()/1000);
           		if(SessionManager.lastLoginTime+20*60<currentTime)
           		{
           			new Thread(new ServiceCheckTask(this)).start();
           		}
           		// A zero heartbeat, as left by startSession, stopSession and logout, triggers a
           		// relogin on a new thread and restarts the 57-second alarm from now.
           		if(PulsePacket.lastHeartbeatTime==0)
           		{
           		SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    			Date date = new Date();
    			String timeStr=sDateFormat.format(date);
           		 AppLog.writeLog(AppContext.getContext(), "relogin.log", "retime", timeStr+"info:"+PulsePacket.lastHeartbeatTime);
           		new Thread(new ReloginTask(this)).start();
           		cancelLoginAlarm();
           		scheduleLoginAlarm();
           		}
           		else{
           		// Otherwise this reports through "msglogin" case 1 and lets DelayedSyncTask decide
           		// whether to pulse, using this second count as its start time.
           		Intent intent2= new Intent("msglogin");
					intent2.putExtra("case", 1);
					intent2.putExtra("error", true);
					sendBroadcast(intent2);
					new Thread(new DelayedSyncTask(this, currentTime)).start();
           		}
           	}
    		}
    		
    	}
    	return super.onStartCommand(intent, START_NOT_STICKY, startId);
    }
}
