/*
 * Backs the group-select screen's expandable friend list. Groups come from the activity's
 * groupHeaders, and each group's children come from the matching entry of groupChildren, both
 * holding string maps. Child rows show a name, an avatar and a checkbox that mirrors
 * selectedMembers. PersonCheckListener records checkbox changes and ChildRowClickListener handles
 * row taps. Each avatar view is tagged with the child's flat position so ExpandableAvatarCallback
 * can find it in groupList. Group rows show the group name with a down or left arrow by expansion
 * state.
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
import com.fennovel.cclib.ServerConfig;

import java.util.List;
import java.util.Map;

class GroupSelectExpandableAdapter extends BaseExpandableListAdapter {
	// 好友图标
	private AsyncImageLoader imageLoader = null;
	final GroupSelectActivity activity;
	GroupSelectActivity m;

	public GroupSelectExpandableAdapter(GroupSelectActivity groupSelectActivity,
			GroupSelectActivity selectActivity) {
		this.activity = groupSelectActivity;
		imageLoader = new AsyncImageLoader();
		m = selectActivity;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	// 获取子分类id
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	// 获取子分类视图
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows are recycled without a holder, so their child views are looked up on every
		// bind.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.selectfriendchilds, null);
		}
		// Each child map must hold friendname, uid and online, because each is converted with
		// toString.
		String friendName = ((Map<String, String>) activity.groupChildren
				.get(groupPosition).get(childPosition)).get("friendname")
				.toString();
		final String toUid = ((Map<String, String>) activity.groupChildren
				.get(groupPosition).get(childPosition)).get("uid").toString();
		final String online = ((Map<String, String>) activity.groupChildren
				.get(groupPosition).get(childPosition)).get("online")
				.toString();
		ImageView i = (ImageView) convertView.findViewById(R.id.icon);
		Boolean isOnline = false;
		// Online means any value except "0". It only picks the placeholder when a download is
		// attempted and no bitmap is ready.
		if (online != null && !online.equals("0"))
			isOnline = true;
		Object iconUrl = ((Map<String, String>) activity.groupChildren.get(
				groupPosition).get(childPosition)).get("icon");
		// The image tag is the child's index across all groups, e.g. group 1, child 3 gives the
		// size of group 0 plus 3. The callback finds the view by this number.
		int flatPosition = childPosition;
		for (int g = 0; g < groupPosition; g++)
			flatPosition += activity.groupChildren.get(g).size();
		final int position = flatPosition;
		i.setTag(position);
		// With no icon entry, no load is started and the online placeholder shows whatever the
		// status.
		if (iconUrl == null) {
			i.setImageBitmap(activity.friendsIcon);
		} else {
			// The loader gets the folder <root>/UserData/<userId>/head/, the file <uid>.jpg and
			// the URL ucUrl/<icon>. A null result leaves the placeholder until the callback sets
			// the image.
			Bitmap bitmap = imageLoader.loadImage(position, isOnline,
					activity.app.getRootPath() + "/UserData/"
							+ activity.app.getUserId() + "/head/", toUid + ".jpg",
					ServerConfig.ucUrl + "/" + iconUrl.toString(),
					new ExpandableAvatarCallback(this));
			if (bitmap == null) {
				if (!isOnline) {
					i.setImageBitmap(activity.friendsOfflineIcon);
				} else {
					i.setImageBitmap(activity.friendsIcon);
				}
			} else {
				i.setImageBitmap(bitmap);
			}
		}
		// 好友姓名
		((TextView) convertView.findViewById(R.id.friendname))
				.setText(friendName);
		// 被选中的
		CheckBox selectuid = (CheckBox) convertView
				.findViewById(R.id.selectuid);
		selectuid.setTag(toUid);
		// The state is rebound every time because recycled rows keep the last child's state. The
		// old listener, still attached, reads the new uid tag, so it just re-records this state.
		if (activity.selectedMembers.contains(toUid))
			selectuid.setChecked(true);
		else
			selectuid.setChecked(false);
		selectuid.setOnCheckedChangeListener(new PersonCheckListener(activity));
		// Row taps go to ChildRowClickListener together with this row's checkbox.
		convertView.setOnClickListener(new ChildRowClickListener(this, selectuid));

		return convertView;
	}

	// 获取子分类个数
	@Override
	public int getChildrenCount(int groupPosition) {
		// groupChildren needs an entry for every index below groupHeaders.size(), because the two
		// counts come from separate lists.
		return activity.groupChildren.get(groupPosition).size();
	}

	// 获取复分类
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	// 获取复分类个数
	@Override
	public int getGroupCount() {
		return activity.groupHeaders.size();
	}

	// 获取复分类ID
	@Override
	public long getGroupId(int groupPosition) {
		// The ids are just positions. Because hasStableIds returns false, the list does not rely
		// on them across data changes.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.selectfriend, null);
		}
		((TextView) convertView.findViewById(R.id.groupname))
				.setText(((Map<String, String>) activity.groupHeaders
						.get(groupPosition)).get("groupname").toString());
		// The arrow points down for an expanded group and left for a collapsed one.
		ImageView iv = (ImageView) convertView.findViewById(R.id.icon);
		if (isExpanded)
			iv.setImageResource(R.drawable.select_down);
		else
			iv.setImageResource(R.drawable.select_left);
		return convertView;
	}

	// 复分类和子分类是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们。
	@Override
	public boolean hasStableIds() {
		return false;
	}

	// 子分类是否可选中
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are reported as not selectable, so taps are left to the row's own click
		// listener set in getChildView.
		return false;
	}

}
