/*
 * Fetches the buddy uid list when Wi-Fi is connected, then downloads each uid's details one after
 * another. The chain runs through LoaderHandler, which reacts to each result by calling
 * downloadUid with the next index. Setting paused stops further downloads when the next message
 * arrives.
 */
package app.data;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import util.Logger;

import com.fennovel.cclib.Global;

import java.util.ArrayList;

public class UidListLoader {

	private Global app;
	int pageIndex = 0;
	boolean paused = false;
	
	LoaderHandler handler;
	// 待逐个下载的用户uid集合
	ArrayList uids = new ArrayList();
	public static UidListLoader instance = null;
	public  static UidListLoader getInstance(Activity context) {
		
		if (instance == null) {
			instance = new UidListLoader(context);
		} else {
			// Unlike the other singletons here, this one replaces its activity on each call, so
			// later requests go through the newest Activity.
			instance.activity = context;
		}
		return instance;
	}
	private Activity activity;
	private UidListLoader(Activity context){
		app = (Global) context.getApplicationContext();
		handler = new LoaderHandler(this);
		activity = context;
	}
	// 下载指定位置uid的用户数据
	void downloadUid(int p) {
		// Returns early on an empty list; otherwise p must be a valid index into uids.
		if (uids.size() == 0) {
			return;
		}
		Logger.log(UidListLoader.this, "下载poision:" + p + "uid： " + (String) uids.get(p));
		ChatApiManager.getInstance(activity)
		.loadCompanyDetail("", (String) uids.get(p), handler, false, false);
	}
	public void refreshList() {
		// 判断网络状态
		NetworkInfo mWifi = ((ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		Logger.log(this, "mWifi.getSubtypeName(): " + (mWifi != null ? mWifi.getSubtypeName() : null));
		// Only the Wi-Fi connection is checked. Without it nothing is reloaded and the previous
		// uids stay in place.
		if (mWifi != null && mWifi.isConnected()) {
			// 在线状态，从网络加载数据
			uids.clear();
			ChatApiManager.getInstance(activity).loadBuddyList(uids, handler);
		}
	}
}
