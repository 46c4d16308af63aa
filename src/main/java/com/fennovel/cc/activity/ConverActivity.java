package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cclib.ContactQuery;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.MessageUtil;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.SqlExecutor;
import com.fennovel.download.DiscussGroupDao;
import com.fennovel.download.GroupStore;
import com.fennovel.cc.util.DateUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话面板
 */
public class ConverActivity extends BaseNetworkActivity {
	Bitmap             outsideGroupIcon;
	Bitmap             externalGroupIcon;
	Bitmap             giscusIcon;
	Bitmap             friendsIcon;
	Global             app;
	List              conversations;
	SqlExecutor        dbHelper;
	ListView           listView;
	ConverAdapter      adapter;
	Handler            converHandler     = new ConverHandler(this);
	List<String>       userContactIds = new ArrayList<String>();
	private BroadcastReceiver receiver = new ConverRefreshReceiver(this);

	// 预加载图标
	void loadIcons() {
		// Sets app as well as the icons, so this must run before loadRecentContacts or
		// getUnreadCounts, which both open the database through app.
		app = ((Global) getApplicationContext());
		friendsIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.friends);
		outsideGroupIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.outside_group); 
		externalGroupIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.external_group); 
		giscusIcon = 
				BitmapFactory.decodeResource(getResources(), R.drawable.giscusicon);
	}

	// 加载最近聊天对象
	List loadRecentContacts() {
		// Builds one row map per recent contact, newest first. Unread counts are read first
		// because getUnreadCounts replaces and closes the shared dbHelper field, so it must finish
		// before a new helper is opened here.
		List result = new ArrayList();
		HashMap unreadCounts = getUnreadCounts();
		dbHelper = new SqlExecutor(app, app.getUserId());
		String sql = "select * from recentcontact  order by recent_time desc";
		Cursor c = dbHelper.query(sql, new String[] {});
		String time;
		while (c.moveToNext()) {
			Map m = new HashMap();
			int contactType;
			String contactid = c.getString(c.getColumnIndex("contact_id"));
			contactType = c.getInt(c.getColumnIndex("contact_type"));
			if (contactType == PulsePacket.modeZero) {
				userContactIds.add(contactid);
			}
			String unreadNum;
			// Keys match getUnreadCounts as "id:type", for example "1001:0" for a one-to-one
			// contact. A contact with no unread messages gets "0".
			if (unreadCounts.get(contactid + ":" + contactType) == null) {
				unreadNum = "0";
			} else {
				unreadNum = (String) unreadCounts.get(contactid + ":"
						+ contactType);
			}
			// 格式化最后联系时间
			SimpleDateFormat sDatefmt = new SimpleDateFormat("h:mm:ss");
			Timestamp ts = new Timestamp(System.currentTimeMillis());// 获取当前时间
			// 格式化日期
			SimpleDateFormat simpleDatefmt = new SimpleDateFormat("yyyy-MM-dd");
			// Formatting to yyyy-MM-dd and parsing back drops the time of day, so compareTo == 0
			// below means the same calendar day.
			String today = simpleDatefmt.format(ts);
			Date todaydt = null;
			try {
				todaydt = simpleDatefmt.parse(today);
			} catch (ParseException e) {
			}
			// 判断是否为昨天
			SimpleDateFormat simpleDatefmt2 = new SimpleDateFormat("yyyy-MM-dd");
			Date yesterdaydt = null;
			try {
				yesterdaydt = simpleDatefmt2.parse(DateUtils.getDateOffset(-1));
			} catch (ParseException e) {
			}
			// 判断是否为前天
			Date BYesterdaydt = null;
			try {
				BYesterdaydt = simpleDatefmt2.parse(DateUtils.getDateOffset(-2));
			} catch (ParseException e) {
			}
			// 根据消息的接收时间作比较，得到标准格式
			long recentL = c.getLong(c.getColumnIndex("recent_time")) * 1000L;
			ts = new Timestamp(recentL);
			String recent1 = "";
			Date recentdt = null;
			try {
				recentdt = simpleDatefmt.parse(simpleDatefmt.format(ts));
			} catch (ParseException e) {
			}
			if (todaydt != null && recentdt != null
					&& todaydt.compareTo(recentdt) == 0) {
				// h:mm:ss is a 12-hour clock, so the period prefix tells morning from evening:
				// 15:05:09 shows as "下午 3:05:09". Hours 0 to 5 get 凌晨.
				time = sDatefmt.format(ts);
				recent1 = time;
				int time1 = ts.getHours();
				if (time1 >= 6 && time1 <= 10) {
					recent1 = "上午 " + time;
				} else if (time1 >= 11 && time1 <= 14) {
					recent1 = "中午 " + time;
				} else if (time1 >= 15 && time1 <= 17) {
					recent1 = "下午 " + time;
				} else if (time1 >= 18 && time1 <= 23) {
					recent1 = "晚上 " + time;
				} else if (time1 == 24 || time1 <= 5) {
					recent1 = "凌晨 " + time;
				}
			} else if (recentdt != null && yesterdaydt != null
					&& recentdt.compareTo(yesterdaydt) == 0) {
				recent1 = "昨天";
			} else if (recentdt != null && BYesterdaydt != null
					&& recentdt.compareTo(BYesterdaydt) == 0) {
				recent1 = "前天";
			} else {
				// Anything older than the day before yesterday shows only its yyyy-MM-dd date.
				recent1 = simpleDatefmt.format(recentdt);
			}
			m.put("lasttime", recent1);

			// Only one-to-one contacts (modeZero) get an avatar URL; group types get an empty
			// icon.
			if (contactType == PulsePacket.modeZero) {
				m.put("icon", ContactQuery.queryPicUrl(app, contactid));
			} else {
				m.put("icon", "");
			}
			m.put("contact_type", Integer.toString(contactType));
			// Kept in milliseconds as a Long, unlike the other fields, which are strings.
			m.put("recent_time", recentL);
			// Each type reads its name from a different store; a type other than modeZero,
			// modeTwo, modeFour, modeSix or modeSeven keeps an empty name.
			String contactname = "";
			// 如果是好友类型则一并返回昵称信息
			if (contactType == PulsePacket.modeZero) { // 如果是好友类型则一并返回昵称信息
				contactname = ContactQuery.queryRealName(
						app, contactid);
			} else if ((contactType == PulsePacket.modeFour)
					|| (contactType == PulsePacket.modeSeven)) {
				contactname = DiscussGroupDao.getGroupName(app,
						contactid, Integer.toString(contactType));
			} else if ((contactType == PulsePacket.modeTwo)
					|| (contactType == PulsePacket.modeSix)) {
				contactname = GroupStore.getGroupName(app,
						contactid, contactType + "");
			}
			m.put("contactname", contactname);
			m.put("contact_id", contactid);
			m.put("lastmsg", MessageUtil.getLatestMessage(app, contactid,
					Integer.toString(contactType)));
			m.put("msgnum", unreadNum);
			result.add(m);
		}
		dbHelper.close();
		return result;
	}

	// 注册新消息到达的广播
	public void registerChangeReceiver() {
		// Registered from onResume and unregistered in onPause, so each registration is undone
		// exactly once.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MessageUtil.newMsgAction);
		registerReceiver(receiver, intentFilter);
	}

	// 获取接收未读消息的条数，与loadRecentContacts配合使用
	public HashMap getUnreadCounts() {
		// Maps "id:type" to an unread count string; a null isread means unread. One-to-one rows
		// (totype 0) are keyed by sender, the rest by target id and its totype.
		HashMap result = new HashMap();
		dbHelper = new SqlExecutor(app, app.getUserId());
		// 统计未读消息的数量 一对一
		Cursor c = dbHelper
				.query("select sendid,count(id) as msgnum  from msg where isread Is Null and totype=0 GROUP BY sendid",
						new String[] {});
		while (c.moveToNext()) {
			result.put(c.getString(c.getColumnIndex("sendid")) + ":0",
					c.getString(c.getColumnIndex("msgnum")));
		}
		c.close();
		// 统计未读群发消息的数量 一对群
		c = dbHelper
				.query("select toid,totype,count(id) as msgnum  from msg where isread Is Null and totype!=0 GROUP BY toid",
						new String[] {});
		while (c.moveToNext()) {
			result.put(
					c.getString(c.getColumnIndex("toid")) + ":"
							+ c.getString(c.getColumnIndex("totype")),
					c.getString(c.getColumnIndex("msgnum")));
		}
		c.close();
		dbHelper.close();
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.conver_activity);
		// loadIcons sets app, which loadRecentContacts below needs.
		loadIcons();
		StackActivityGroup parent = (StackActivityGroup) getParent();
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new ConverHideKeyboardClickListener(this,parent));
		TextView childtitle = (TextView) findViewById(R.id.childtitle);
		childtitle.setText("会话");
		conversations = loadRecentContacts();
		adapter = new ConverAdapter(this, this);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		// 设置item单击响应
		listView.setOnItemClickListener(new ConverItemClickListener(
				this));
		listView.setOnItemLongClickListener(new ConverItemLongClickListener(this));
		Button moreBut = (Button) findViewById(R.id.more);
		moreBut.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Balances the registration made in onResume.
		unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		//注册有新消息到达的改变情况
		registerChangeReceiver();
		// Rebuilt on every resume, so messages that arrived while paused show up.
		conversations = loadRecentContacts();
		adapter.notifyDataSetChanged();
		super.onResume();
	}
}
