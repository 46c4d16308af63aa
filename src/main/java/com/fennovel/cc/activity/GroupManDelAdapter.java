/*
 * Binds group members to rows in GroupAdminMan's member-removal list, showing name, job title,
 * avatar, role label and a remove button tagged with the member's uid. Rows are read by position
 * from activity.members, with widgets cached in a ManDelViewHolder on the row's tag. Avatars load
 * through FinalBitmap from ucUrl plus the icon value and are cached under the activity's rootPath
 * head folder. friendBitmap serves as the loading image, the failure image and the image for
 * members with no icon.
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
 * @category 群管理成员删除页面成员列表适配器
 */
class GroupManDelAdapter extends BaseAdapter {

	private FinalBitmap imageLoader;
	private LayoutInflater inflater;
	/**
	 * Rows come from activity.members by position. getItem and getItemId return placeholders.
	 */
	final GroupAdminMan activity;

	public GroupManDelAdapter(GroupAdminMan gpad, Context con) {
		this.activity = gpad;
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
		ManDelViewHolder viewHolder = null;
		// A new row has its widgets looked up once and kept in a holder; a recycled row takes the
		// holder back from its tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.groupmandel, null);
			viewHolder = new ManDelViewHolder();
			// 得到各个控件的对象
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.friendname);
			viewHolder.jobsText = (TextView) convertView
					.findViewById(R.id.jobs_name);
			viewHolder.adminText = (TextView) convertView.findViewById(R.id.isadminname);
			viewHolder.removeButton = (Button) convertView.findViewById(R.id.removeadmin);
			// 绑定ViewHolder对象
			convertView.setTag(viewHolder);
		} else {
			// 取出ViewHolder对象
			viewHolder = (ManDelViewHolder) convertView.getTag(); 
		}
		// 设置控件所需的数据
		HashMap<String, Object> member = (HashMap<String, Object>) this.activity.members.get(position);
		// The name is extname when it is non-null and non-empty, otherwise real_name if present,
		// otherwise "". There is no username or uid fallback here, so extname "" and real_name
		// null show a blank name.
		String nickName = "";
		if (member.get("extname") == null
				|| member.get("extname").equals("")) {
			if (member.get("real_name") != null) {
				nickName = member.get("real_name").toString();
			}
		} else {
			nickName = member.get("extname").toString();
		}
		viewHolder.nameText.setText(nickName);// 群友姓名
		// uid, jobs_name and online must all be present, since toString is called on each.
		String uid = member.get("uid").toString();
		// A row click handler such as MemberClickListener reads the uid from this tag and the
		// nickname from this view's text.
		viewHolder.nameText.setTag(uid);
		// 设置职位名称
		viewHolder.jobsText.setText(member.get("jobs_name").toString());
		Object iconO = member.get("icon");
		viewHolder.icon.setTag(iconO);
		Boolean isOnline = member.get("online").toString() != null
				&& !member.get("online").toString().equals("0");
		if (iconO != null) {
			try{
				imageLoader.display(viewHolder.icon, com.fennovel.cclib.ServerConfig.ucUrl+iconO.toString(), this.activity.friendBitmap, this.activity.friendBitmap);
			}catch(Exception e){}
		} else {
			viewHolder.icon.setImageBitmap(this.activity.friendBitmap);
		}
		// 需要将UID和按钮绑定
		viewHolder.removeButton.setTag(uid);
		
		String ismanager = String.valueOf(member.get("ismanager"));
		// Admins show the remove button only when canManage is true, and the creator never gets
		// one. Any other value, including a missing ismanager read as "null", always shows the
		// button.
		if(ismanager.equals("1"))
		{//管理员
			if(!this.activity.canManage)
			{
				viewHolder.removeButton.setVisibility(Button.GONE);
			}
			else
			{
				viewHolder.removeButton.setVisibility(Button.VISIBLE);
			}
			viewHolder.adminText.setText("管理员");
		}
		else if(ismanager.equals("2"))
		{//创建人
			viewHolder.adminText.setText("创建人");
			viewHolder.removeButton.setVisibility(Button.GONE);
		}
		else
		{
			viewHolder.removeButton.setVisibility(Button.VISIBLE);
			viewHolder.adminText.setText("");
		}

		return convertView;
	}

}
