/*
 * Binds each group member to a row in the admin-management list, showing the display name, job
 * title, avatar, role label and the set or cancel admin buttons. Members are read by position from
 * the activity's members list on every getView. Widgets are cached in an AdminViewHolder stored on
 * the row's tag. Avatars are loaded by FinalBitmap from ucUrl plus the icon value and cached in a
 * head folder under the activity's rootPath. Which button shows depends on the member's ismanager
 * value and on whether the current user is the owner. Each button carries the row's uid as its
 * tag.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.resources.R;

import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

/**
 * @category 群管理成员管理页面成员列表适配器
 */
class GroupAdminAdapter extends BaseAdapter {

	/**
	 * Rows are read from activity.members by position on every call. getItem and getItemId
	 * return placeholders, so callers must work by position.
	 */
	private FinalBitmap imageLoader;
	private LayoutInflater inflater;
	final GroupAdmin activity;

	public GroupAdminAdapter(GroupAdmin gpad, Context con) {
		this.activity = gpad;
		// Avatars are cached under the user's data path in a head folder. activity.friendsIcon
		// serves as both the loading image and the failure image.
		imageLoader = FinalBitmap.create(con, gpad.rootPath+"/head/");
		inflater = LayoutInflater.from(con);
		
	}

	@Override
	public int getCount() {
		// The count follows activity.members; after that list is replaced, notifyDataSetChanged is
		// needed for the list to redraw.
		return this.activity.members.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdminViewHolder viewHolder = null;
		// A new row has its widgets looked up once and kept in a holder; a recycled row takes that
		// holder back from its tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.groupmanadmin, null);
			viewHolder = new AdminViewHolder();
			// 得到各个控件的对象
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.friendname);
			viewHolder.jobsText = (TextView) convertView
					.findViewById(R.id.jobs_name);
			viewHolder.setAdminButton = (Button) convertView.findViewById(R.id.setadmin);
			viewHolder.cancelAdminButton = (Button) convertView.findViewById(R.id.canceladmin);
			viewHolder.cancelAdminButton = (Button) convertView.findViewById(R.id.canceladmin);
			viewHolder.adminText = (TextView) convertView.findViewById(R.id.isadminname);
			convertView.setTag(viewHolder); // 绑定ViewHolder对象
		} else {
			viewHolder = (AdminViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}
		// 设置控件所需的数据
		HashMap<String, Object> member = (HashMap<String, Object>) this.activity.members.get(position);
		// The name falls back through extname, real_name, username and then uid, and a value
		// counts only when it is non-null and not "". For example, extname "", real_name null and
		// username "u1" show "u1".
		String nickName = "";
		if (member.get("extname") != null
				&& !member.get("extname").equals("")) {
			nickName = member.get("extname").toString();
		} else if (member.get("real_name") != null
				&& !member.get("real_name").equals("")) {
			nickName = member.get("real_name").toString();
		} else if (member.get("username") != null
				&& !member.get("username").equals("")) {
			nickName = member.get("username").toString();
		} else {
			// uid must be present, since toString is called on it here and again just below.
			nickName = member.get("uid").toString();
		}
		viewHolder.nameText.setText(nickName);// 群友姓名
		String uid = member.get("uid").toString();
		// The uid kept on the name view lets code holding the row recover which member it shows.
		viewHolder.nameText.setTag(uid);
		// 设置职位名称
		viewHolder.jobsText.setText(member.get("jobs_name").toString());
		Object icon = member.get("icon");
		viewHolder.icon.setTag(icon);
		Boolean isOnline = member.get("online").toString() != null
				&& !member.get("online").toString().equals("0");
		// The URL is ucUrl joined directly to the icon value with no slash added. Any exception
		// from display is caught and ignored.
		if (icon != null) {
			try{
				imageLoader.display(viewHolder.icon, com.fennovel.cclib.ServerConfig.ucUrl+icon.toString(), this.activity.friendsIcon, this.activity.friendsIcon);
			}
			catch(Exception e){}
		} else {
			// With no icon entry the default avatar is set directly, which also replaces a
			// recycled row's previous image.
			viewHolder.icon.setImageBitmap(this.activity.friendsIcon);
		}
		
		// Role values: "1" is an admin (cancel shown), "2" is the creator (no buttons), anything
		// else is a member (set shown). jobs_name must be non-null.
		String ismanager = String.valueOf(member.get("ismanager"));
		// String.valueOf turns a missing ismanager into "null", which falls through to the
		// plain-member branch.
		if(ismanager.equals("1"))
		{//管理员
			viewHolder.cancelAdminButton.setVisibility(Button.VISIBLE);
			viewHolder.setAdminButton.setVisibility(Button.GONE);
			viewHolder.adminText.setText("管理员");
		}
		else if(ismanager.equals("2"))
		{//创建人
			viewHolder.cancelAdminButton.setVisibility(Button.GONE);
			viewHolder.setAdminButton.setVisibility(Button.GONE);
			viewHolder.adminText.setText("创建人");
		}
		else
		{
			viewHolder.cancelAdminButton.setVisibility(Button.GONE);
			viewHolder.setAdminButton.setVisibility(Button.VISIBLE);
			viewHolder.adminText.setText("");
		}
		//如果当前用户不是群创建人，则设置/取消管理员按钮不可见
		if(!this.activity.isOwner)
		{
			// Non-owners see neither button, which overrides the role branch above; the role text
			// still shows.
			viewHolder.cancelAdminButton.setVisibility(Button.GONE);
			viewHolder.setAdminButton.setVisibility(Button.GONE);
		}
		//需要将UID和按钮绑定
		viewHolder.setAdminButton.setTag(uid);
		// Both tags are set on every bind, so a recycled row's buttons never keep the previous
		// member's uid.
		viewHolder.cancelAdminButton.setTag(uid);
		
		return convertView;
	}

}
