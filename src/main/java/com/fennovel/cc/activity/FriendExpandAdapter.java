/*
 * Feeds the grouped friend list: group headers show a name with a member count, and child rows
 * show the friend's name and avatar. Each avatar is first set to the online placeholder and then
 * replaced by a cached bitmap, or later by FriendExpandImageCallback, which finds it by a tag
 * paired from the group and child positions. A tap on a row opens a chat through
 * FriendChatClickListener, and a tap on the avatar opens the profile through
 * FriendAvatarClickListener. Counts and content are read from the activity's groupItems and
 * childItems on every call.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cc.util.AsyncImageLoader;
import com.fennovel.cclib.ServerConfig;

class FriendExpandAdapter extends BaseExpandableListAdapter {
	
	final FriendActivity activity;
	private AsyncImageLoader imageLoader=null;
	FriendActivity selectActivity;
	
	public FriendExpandAdapter(FriendActivity activity,FriendActivity selectActivity) {
		super();
		this.activity=activity;
		imageLoader=new AsyncImageLoader();
		this.selectActivity=selectActivity;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is the child's position within its group, so the same id appears in every
		// group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView==null){
			LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.friendchilds, null);
		}
		// Each child map must hold friendname and uid, since toString is called on them directly.
		String name=activity.childItems.get(groupPosition).get(childPosition).get("friendname").toString();
		String uid=activity.childItems.get(groupPosition).get(childPosition).get("uid").toString();
		ImageView icon=(ImageView)convertView.findViewById(R.id.icon);
		// The status is fixed to online here, so every friend gets the online placeholder and
		// loader flag.
		Boolean isOnline=true;
		
		Object imgObj=activity.childItems.get(groupPosition).get(childPosition).get("icon");
		// FriendExpandImageCallback finds the icon in friendList by this tag, one for each
		// (group, child) pair.
		int iconTag = (groupPosition + childPosition) * (groupPosition + childPosition + 1) / 2
				+ childPosition;
		// For example, group 1, child 2 gives (3*4)/2+2 = 8.
		icon.setTag(iconTag);
		// The placeholder is set before loading so that a recycled row never shows the previous
		// friend's avatar while the new one loads.
		icon.setImageBitmap(activity.onlineIcon);
		if(imgObj!=null){
			// The cached file is <userName>/UserData/<userId>/head/<uid>.jpg and the URL is ucUrl
			// + "/" + icon; a null result means the callback will fill the icon later.
			Bitmap bmp = imageLoader.loadImage(iconTag, isOnline, activity.userName+"/UserData/"+activity.app.getUserId()+"/head/", uid+".jpg", ServerConfig.ucUrl+"/"+imgObj.toString(), new FriendExpandImageCallback(this));
			if(bmp==null)
				
					icon.setImageBitmap(activity.onlineIcon);
				
			else{
				icon.setImageBitmap(bmp);
			}
		}
		
		
		TextView friendname=(TextView)convertView.findViewById(R.id.friendname);
		friendname.setText(name);
		// Listeners are set again on every bind so that a recycled row acts for the friend it now
		// shows.
		convertView.setOnClickListener(new FriendChatClickListener(this,name,uid));
		// The icon has its own click listener, so taps on the avatar open the profile instead of
		// the chat.
		icon.setOnClickListener(new FriendAvatarClickListener(this,uid));		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
			return activity.childItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return activity.groupItems.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView==null){
			LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.friendgroups, null);
		}
		TextView groupname=(TextView)convertView.findViewById(R.id.groupname);
		// The header reads as name(count), for example "Team(5)"; both values are cast to String,
		// so each group map must store Strings under groupname and groupnum.
		groupname.setText((String) activity.groupItems.get(groupPosition).get("groupname")+"("+(String) activity.groupItems.get(groupPosition).get("groupnum")+")");
		ImageView icon=(ImageView)convertView.findViewById(R.id.icon);
		if(isExpanded){
			icon.setImageResource(R.drawable.select_down);
		}
		else
		{
			icon.setImageResource(R.drawable.select_left);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows report as selectable, so the list also delivers its own child click handling to
		// them.
		return true;
	}

}
