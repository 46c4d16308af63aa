/*
 * Dispatches service commands sent as "LocalService" broadcasts, keyed by the int extra "case"; a
 * missing value reads as 0 and does nothing. Each case calls back into the owning service
 * (notifications, alerts, logout), starts a Runnable on a new thread for lookups and syncs, or
 * passes data to the messaging layer. The switch itself runs on the receiver's thread.
 */
package com.fennovel.cc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fennovel.cc.activity.LoginActivity;
import com.fennovel.download.LoginController;
import com.fennovel.download.DiscussGroupDao;
import com.fennovel.download.GroupStore;
import com.fennovel.cclib.ByteUtil;
import com.fennovel.cclib.ContactQuery;
import com.fennovel.cclib.DatabaseHelper;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.MessageUtil;
import com.fennovel.cclib.PulseScheduler;
import com.fennovel.cclib.TimeSync;
import util.Logger;

import java.io.IOException;

class LocalServiceCommandReceiver extends BroadcastReceiver
{
	final LocalService service;
	
	LocalServiceCommandReceiver(LocalService service)
	{
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int command = intent.getIntExtra("case", 0);
		Boolean ack = intent.getBooleanExtra("error", false);
		// Re-read on every command because logout and onCreate reassign service.app.
		service.app=(Global)service.getApplicationContext();
		
		switch(command)
		{
		// Login result. If "error" is true, the bad-credentials message is shown. Otherwise a
		// "msglogin" broadcast limited to this package is sent, pulsing starts, the login status
		// becomes 1, and LoginPacketTask announces the online state.
		case 1: 
			if(ack)
			{
				LoginController.getInstance().showMessage("帐号或者密码错误,请重新填写");
			}
			else
			{
				Intent intent2= new Intent("msglogin");
				intent2.putExtra("case", 1);
				intent2.putExtra("error", true);
				intent2.setPackage(service.getPackageName());
				service.sendBroadcast(intent2);
				PulseScheduler.startPulse(service.context,service.app);
				service.app.setLoginStatus(1);            
				new Thread(new LoginPacketTask(this)).start();
			}
			break;
		case 2: 
			service.showRunningNotification();
			break;
		case 3:
			service.hideNotifications();
			
			String showtext = (String)intent.getStringExtra("showtext");
			service.app.setFlag(false);
			// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
			// Context such as this service.
			Intent intent2 = new Intent(service.context, LoginActivity.class);

			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle=new Bundle();
			bundle.putBoolean("islogout", true);
			bundle.putString("showtext", showtext);
			intent2.putExtras(bundle);
			service.startActivity(intent2);
			// logout ends with stopSelf, so it runs after the login activity has been started.
			service.logout();
			break;
		case 4:
			service.playMessageAlert();
			String msg = intent.getStringExtra("msgtext");
			String realname = intent.getStringExtra("name");
			String msgroll = intent.getStringExtra("msgroll");
			String uid = intent.getStringExtra("contactid");
			String totype = intent.getStringExtra("totype");
			String sendid = intent.getStringExtra("sendid");
			Log.i("tag", "type:"+totype);
			// totype selects the chat kind and must be present, since equals is called on it
			// directly. For kinds 8, 4, 7, 6 and 2, a missing local record starts a background
			// fetch. For example, totype "6" with an unknown uid starts MessageFetchTask.
			if(totype.equals("8")&&!ContactQuery.existsUid(service.app, sendid))
			{
				new Thread(new FriendRequestTask(this,sendid)).start();
			}else if(totype.equals("4"))
			{
				if(!DiscussGroupDao.hasGroupMember(service.app, uid, totype))
				{
					new Thread(new GroupInfoTask(this, uid)).start();
				}
			}else if (totype.equals("7"))
			{
				if(!DiscussGroupDao.hasGroupMember(service.app, uid, totype))
					{
						new Thread(new ContactSyncTask(this, uid)).start();
					}
			}				
			else if(totype.equals("6"))
			{
				if(!GroupStore.groupExists(service.app, uid, totype))
		   		 {
		   			 new Thread(new MessageFetchTask(this, uid)).start();
		   		 }
			}
			else if(totype.equals("2"))
			{
				if(!GroupStore.groupExists(service.app, uid, totype))
				{
					new Thread(new HistoryFetchTask(this, uid)).start();
				}
			}
			// The notification title is realname for kind 0, the GroupStore name for kinds 2 and
			// 6, the DiscussGroupDao name for kinds 4 and 7, and an empty string for any other
			// kind, including 8.
			String groupName=totype.equals("0")? realname:(totype.equals("2")||totype.equals("6"))?GroupStore.getGroupName(service.app, uid, totype): (totype.equals("4")||totype.equals("7"))?DiscussGroupDao.getGroupName(service.app, uid, totype): "";
			service.showChatNotification(msgroll, groupName, sendid, msg,uid,totype);
			break;
		case 5:
			service.hideNotifications();
			break;
		case 6:
			Log.i("tag", "case6");
			service.logout();				
			break;
		case 7:
			service.playMessageAlert();
			String contents = intent.getStringExtra("contents");
			// The title is read from the extra spelled "tilte", so senders must use that key.
			String title = intent.getStringExtra("tilte");
			service.app.setNoRead(1, true);
			
			Logger.log(this, "发送过去");
			Intent intent4 = new Intent("reload");
			service.context.sendBroadcast(intent4);
			service.showNotification(title, contents);
				
			break;
		case 8:
				Log.i("tag", "发送消息啊");
				byte[] byteWritten = intent.getByteArrayExtra("byte");
				int levelId = intent.getIntExtra("level", 0);
				
				try {
					
					// If queueBlocks throws IOException, the pendingMap entry below is not
					// written.
					TimeSync.queueBlocks(byteWritten, levelId);
				
					// The counter read from the packet becomes the pendingMap key as a decimal
					// string. It maps to the "insertid" extra, which is 0 when absent.
					int counterPacket = ByteUtil.readInt(ByteUtil.copyRange(byteWritten, 8, 4), 0);
					int insertId = intent.getIntExtra("insertid", 0);
					MessageUtil.pendingMap.put(Integer.toString(counterPacket), insertId);
				} catch (IOException e) {
					Log.i("tag", "失败啊");
					e.printStackTrace();
				}			 
			 
				break;
				
			case 9:
				Log.i("tag", "关闭数据库连接");
				DatabaseHelper.releaseInstance();
				break;
				
		case 10:
		{
			// statusnum picks the branch in StatusUpdateTask. A missing extra reads as 0, which
			// stops the session.
			final int ischange=intent.getIntExtra("statusnum", 0);
			new Thread(new StatusUpdateTask(this,ischange)).start();
			break;
		}
		case 11:
			// Without a send thread, the "msgrun" relay is dropped.
			if(TimeSync.sendThread!=null)
			{
				String insertId=intent.getStringExtra("insertid");
				Intent runIntent=new Intent("msgrun");			
				runIntent.putExtra("insertid", insertId);
				runIntent.setPackage(service.getPackageName());
				service.sendBroadcast(runIntent);
			}
			break;

		default:
		}
	}
}
