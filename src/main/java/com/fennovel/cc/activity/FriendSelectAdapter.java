/*
 * Feeds an expandable list of friend groups whose child rows are checkable friends, used to choose
 * group members. Headers and rows are read by position from the activity's groupHeaders and
 * groupChildren lists. Each row's checkbox reflects the activity's selectedMembers, and a new
 * SelectionChangeListener is attached to it on every bind. For avatars, a bitmap the loader
 * returns at once is set directly. Otherwise a default icon that matches the online state is
 * shown, and FriendHeadCallback may replace it later, finding the view by its tag.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cc.util.AsyncImageLoader;

class FriendSelectAdapter extends BaseExpandableListAdapter {
	final GroupManAdd activity;
	private AsyncImageLoader loader = null;
	GroupManAdd host;

	public FriendSelectAdapter(GroupManAdd ac,GroupManAdd host) {
		activity = ac;
		loader = new AsyncImageLoader();
		this.host = host;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Placeholder: getChildView reads rows straight from activity.groupChildren, so callers
		// cannot use this.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a missing one is inflated, with no parent attached.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.selectfriendchilds, null);
		}

		// User data
		String nickName = activity.groupChildren.get(groupPosition)
				.get(childPosition).get("friendname").toString();
		// Each child map needs non-null friendname, uid and online entries, because toString is
		// called on all three.
		String uid = activity.groupChildren.get(groupPosition)
				.get(childPosition).get("uid").toString();
		String isOnline = activity.groupChildren.get(groupPosition)
				.get(childPosition).get("online").toString();

		// Head icon
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		// Only "0" counts as offline; any other value, such as "1", gets the online default icon.
		Boolean onlineBoolean = isOnline != null && !isOnline.equals("0");

		Object iconO = activity.groupChildren.get(groupPosition)
				.get(childPosition).get("icon");
		
		// FriendHeadCallback finds the view by this same value. Each (group, child) pair gets its
		// own value; for example, group 2, child 3 gives the tag 18.
		int iconTag = (groupPosition + childPosition) * (groupPosition + childPosition + 1) / 2
				+ childPosition;
		// The tag is set before loadImage so that a callback firing soon afterwards can already
		// find this view.
		icon.setTag(iconTag);
		if (iconO != null) {
			// The cached file is <rootPath>/UserData/<userId>/head/<uid>.jpg, and the URL is
			// ucUrl + "/" + icon.
			Bitmap bitmap = loader.loadImage(
					iconTag, onlineBoolean, activity.app.getRootPath()
							+ "/UserData/" + activity.app.getUserId() + "/head/",
					uid + ".jpg", com.fennovel.cclib.ServerConfig.ucUrl + "/"
							+ iconO.toString(), new FriendHeadCallback(this));
			// If no bitmap comes back at once, a default matching the online state is shown until
			// a later load may replace it.
			if (bitmap == null) {
				if(onlineBoolean==false)
				{
					icon.setImageBitmap(this.activity.friendsOfflineIcon);
				}
				else
				{
					icon.setImageBitmap(this.activity.friendsIcon);
				}// Default
			} else {
				icon.setImageBitmap(bitmap);
			}
		} else {
			// A friend with no icon entry always gets the online default, whatever the online
			// value.
			icon.setImageBitmap(this.activity.friendsIcon);// Default
		}

		// Nick name
		TextView name = (TextView) convertView.findViewById(R.id.friendname);
		name.setText(nickName);

		CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.selectuid);
		// The uid tag ties this checkbox to this friend for any listener that reads it.
		checkbox.setTag(uid);

		// The checked state comes from selectedMembers rather than the view, so a recycled row
		// shows the right state for this uid.
		if (activity.selectedMembers.contains(uid)) {
			checkbox.setChecked(true);
		} else {
			checkbox.setChecked(false);
		}

		// A new listener is attached on each bind, replacing the one from the row's previous use.
		checkbox.setOnCheckedChangeListener(new SelectionChangeListener(activity));

		// A click anywhere on the row goes to ChildRowClickListener, which is handed this row's
		// checkbox.
		convertView.setOnClickListener(new ChildRowClickListener(this, checkbox));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// groupChildren must hold one list per entry in groupHeaders, in the same order, or this
		// index fails.
		return activity.groupChildren.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return activity.groupHeaders.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The group's position doubles as its id.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.selectfriend, null);
		}

		String groupName = activity.groupHeaders.get(groupPosition)
				.get("groupname").toString();
		TextView name = (TextView) convertView.findViewById(R.id.groupname);

		name.setText(groupName);

		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		// The arrow icon follows the expansion state: pointing down when expanded, pointing left
		// when collapsed.
		if (isExpanded) {
			icon.setImageResource(R.drawable.select_down);
		} else {
			icon.setImageResource(R.drawable.select_left);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are not stable; every child id is 0.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false stops the list's own child-click dispatch, so row clicks go only through
		// the listener set in getChildView.
		return false;
	}

}
