/*
 * Feeds GroupSelectPerson's expandable friend list: one group per map in groupHeaders, and for
 * each a list in groupChildren of friend maps with friendname, uid, online and icon keys. Child
 * rows show an avatar from AsyncImageLoader, which ExpandableImageCallback finds again by tag when
 * it loads late, and a check box mirroring activity.selectedMembers that CheckedChangeListener
 * writes back to. Group rows show the group name and an arrow for the expanded state.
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
import com.fennovel.cclib.ServerConfig;
import com.fennovel.cc.util.AsyncImageLoader;

import java.util.List;
import java.util.Map;

//扩展列表适配器
class ExpandableFriendAdapter extends BaseExpandableListAdapter {
	final GroupSelectPerson activity;

	public ExpandableFriendAdapter(GroupSelectPerson activity, GroupSelectPerson contextActivity) {
		this.activity = activity;
		imageLoader = new AsyncImageLoader();
		this.contextActivity = contextActivity;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View localView = convertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			localView = inflater.inflate(R.layout.selectfriendchilds, null);
		}

		// All three lookups read the same child map; a missing friendname, uid or online key
		// throws when toString is called.
		String friendname = ((Map<String,Object>) ((List<Map<String,Object>>) activity.groupChildren.get(groupPosition)).get(childPosition)).get("friendname").toString();
		String uid = ((Map<String,Object>) ((List<Map<String,Object>>) activity.groupChildren.get(groupPosition)).get(childPosition)).get("uid").toString();
		String status = ((Map<String,Object>) ((List<Map<String,Object>>) activity.groupChildren.get(groupPosition)).get(childPosition)).get("online").toString();

		ImageView im = (ImageView) localView.findViewById(R.id.icon);
		//在线状态，默认为离线
		Boolean flag = false;
		// Any online value other than "0" counts as online.
		if (status != null && !status.equals("0")) {
			flag = true;
		}

		Object iconUrl = ((Map<String,Object>) ((List<Map<String,Object>>) activity.groupChildren.get(groupPosition)).get(childPosition)).get("icon");
		// ExpandableImageCallback finds this view again by the same value. For group 2, child 3
		// the tag is 18.
		int rowTag = (groupPosition + childPosition) * (groupPosition + childPosition + 1) / 2 + childPosition;
		// This pairing gives every (group, child) pair its own number, so two child rows never
		// share a tag, even across groups.
		im.setTag(Integer.valueOf(rowTag));

		if (iconUrl != null) {
			// Local path is rootPath/UserData/<userId>/head/ with file name uid.jpg, remote
			// address is ucUrl plus "/" plus the icon value; the row tag and online flag go with
			// them.
			Bitmap bitmap = imageLoader.loadImage(rowTag, flag, activity.globalApp.getRootPath() + "/UserData/" + activity.globalApp.getUserId() + "/head/", uid + ".jpg", ServerConfig.ucUrl + "/" + iconUrl.toString(),
					new ExpandableImageCallback(this));

			// A null result means no image is ready yet, so the status icon shows until the
			// callback sets the real one.
			if (bitmap == null) {
				if (!flag) {
					im.setImageBitmap(activity.offlineIcon);
				} else {
					im.setImageBitmap(activity.onlineIcon);
				}
			} else {
				im.setImageBitmap(bitmap);
			}
		} else {
			// Without an icon value, the placeholder for the friend's status is shown.
			im.setImageBitmap(flag ? activity.onlineIcon : activity.offlineIcon);
		}

		TextView child = (TextView) localView.findViewById(R.id.friendname);
		child.setText(friendname);

		CheckBox cb = (CheckBox) localView.findViewById(R.id.selectuid);
		// The tag is set before setChecked so that a listener left on a recycled box reads this
		// row's uid; since the state written matches selectedMembers, that callback changes no
		// selection and only refreshes the button count.
		cb.setTag(uid);

		if (activity.selectedMembers.contains(uid)) {
			cb.setChecked(true);
		} else {
			cb.setChecked(false);
		}

		cb.setOnCheckedChangeListener(new CheckedChangeListener(activity));
		// Each bind attaches fresh listeners tied to this row's check box, replacing those from
		// the row's previous use.
		localView.setOnClickListener(new ChildRowClickListener(this, cb));

		return localView;
	}

	public int getChildrenCount(int groupPosition) {
		return ((List<Map<String,Object>>) activity.groupChildren.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return null;
	}

	public int getGroupCount() {
		return activity.groupHeaders.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View localView = convertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			localView = inflater.inflate(R.layout.selectfriend, null);
		}

		TextView group = (TextView) localView.findViewById(R.id.groupname);
		group.setText(((Map<String,Object>) activity.groupHeaders.get(groupPosition)).get("groupname").toString());

		ImageView iv = (ImageView) localView.findViewById(R.id.icon);

		// The arrow points down while the group is open and left while closed.
		if (isExpanded) {
			iv.setImageResource(R.drawable.select_down);
		} else {
			iv.setImageResource(R.drawable.select_left);
		}

		return localView;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Children report as not selectable; taps reach a row through the click listener set in
	 * getChildView.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private AsyncImageLoader imageLoader = null;
	GroupSelectPerson contextActivity;
}
