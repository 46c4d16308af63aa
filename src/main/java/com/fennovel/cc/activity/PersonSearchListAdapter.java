/*
 * Binds GroupSelectPerson's flat member list, one row per map in activity.members, reusing the
 * friend-row layout through PersonViewHolder. Each row shows a display name, an avatar chosen by
 * online state and loaded through AsyncImageLoader, and a check box tied to
 * activity.selectedMembers through CheckedChangeListener. FriendImageCallback finds a row again by
 * its icon's position tag when a late image arrives.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cclib.ServerConfig;
import com.fennovel.cc.util.AsyncImageLoader;

import java.util.HashMap;

class PersonSearchListAdapter extends BaseAdapter {
	final GroupSelectPerson activity;

	public PersonSearchListAdapter(GroupSelectPerson activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		imageLoader = new AsyncImageLoader();

	}

	public int getCount() {
		return activity.members.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PersonViewHolder holder;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.selectfriendchilds, null);
			holder = new PersonViewHolder();

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.friendname);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.selectuid);

			convertView.setTag(holder);
		} else {
			holder = (PersonViewHolder) convertView.getTag();
		}

		// The name falls back from extname to real_name to username, skipping null or empty values
		// for the first two; with none of them the row shows an empty name.
		HashMap<String, Object> map = (HashMap<String, Object>) activity.members.get(position);

		//显示备注
		if (map.get("extname") != null && !map.get("extname").equals("")) {
			holder.name.setText(map.get("extname").toString());
		} else if (map.get("real_name") != null && !map.get("real_name").equals("")) {
			holder.name.setText(map.get("real_name").toString());
		} else if (map.get("username") != null) {
			holder.name.setText(map.get("username").toString());
		} else {
			holder.name.setText("");
		}

		String uid = map.get("uid").toString();
		holder.name.setTag(uid);
		Object iconName = map.get("icon");
		// The tag is the list position, the same seq passed to loadImage, so a recycled row now
		// showing another position stops matching.
		holder.icon.setTag(position);

		Boolean flag = false;
		// Any online value but "0" counts as online; a map without an online key throws here.
		if (map.get("online").toString() != null && !map.get("online").toString().equals("0")) {
			flag = true;
		}

		// With no icon name, the status icon is used and nothing is requested.
		if (iconName != null && !iconName.toString().equals("") && loadImages) {
			Bitmap bitmap = imageLoader.loadImage(position, flag, activity.globalApp.getRootPath() + "/UserData/" + activity.globalApp.getUserId() + "/head/", uid + ".jpg", ServerConfig.ucUrl + "/" + iconName.toString(), new FriendImageCallback(this));

			// Null means the image is not ready; the status icon stays until FriendImageCallback
			// replaces it.
			if (bitmap == null) {

				if (flag) {
					holder.icon.setImageBitmap(activity.onlineIcon);
				} else {
					holder.icon.setImageBitmap(activity.offlineIcon);
				}
			} else {
				holder.icon.setImageBitmap(bitmap);
			}
		} else {
			if (flag) {
				holder.icon.setImageBitmap(activity.onlineIcon);
			} else {
				holder.icon.setImageBitmap(activity.offlineIcon);
			}
		}

		//是否可选
		holder.checkBox.setTag(uid.toString());

		// Check state is set after the tag, so a listener left on a recycled box sees this row's
		// uid and, because the state matches selectedMembers, changes no selection.
		if (activity.selectedMembers.contains(uid)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(activity));

		return convertView;
	}

	private LayoutInflater inflater;
	private AsyncImageLoader imageLoader = null;
	private Boolean loadImages = true;
}
