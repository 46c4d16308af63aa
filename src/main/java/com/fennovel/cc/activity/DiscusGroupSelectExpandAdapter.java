/*
 * Presents the activity's groupItems as expandable headers and childItems, a list for each group,
 * as selectable member rows for building a discussion group. Child rows load avatars through
 * AsyncImageLoader, keyed by a number made from the group and child positions, which
 * DiscusExpandImageCallback uses to find the icon later. Each checkbox is tagged with its uid,
 * takes its state from selectedUids and reports changes to SelectCheckChangeListener. Views are
 * reused without a holder, so the child views are looked up on every bind.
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

class DiscusGroupSelectExpandAdapter extends BaseExpandableListAdapter {
	
	final DiscusGroupSelectActivity activity;
	private AsyncImageLoader imageLoader=null;
	DiscusGroupSelectActivity selectActivity;
	
	public DiscusGroupSelectExpandAdapter(DiscusGroupSelectActivity activity,DiscusGroupSelectActivity selectActivity) {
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
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView==null){
			// Rows are inflated only when the list offers no view to recycle.
			LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.selectfriendchilds, null);
		}
		// Each child map must hold friendname, uid and online, since toString is called on each
		// one directly.
		String name=activity.childItems.get(groupPosition).get(childPosition).get("friendname").toString();
		String uid=activity.childItems.get(groupPosition).get(childPosition).get("uid").toString();
		String online=activity.childItems.get(groupPosition).get(childPosition).get("online").toString();
		ImageView icon=(ImageView)convertView.findViewById(R.id.icon);
		Boolean isOnline=false;
		// Any value other than "0" means online.
		if(online!=null && !online.equals("0"))
			isOnline=true;
		Object imgObj=activity.childItems.get(groupPosition).get(childPosition).get("icon");
		// FriendExpandImageCallback's sibling, DiscusExpandImageCallback, finds the icon by this
		// tag, which is unique for each group and child. For example, group 2, child 3 gives tag 18.
		int imageKey=(groupPosition+childPosition)*(groupPosition+childPosition+1)/2+childPosition;
		icon.setTag(imageKey);
		// Only a null icon skips the download; an empty value still builds a URL ending in "/".
		if(imgObj!=null){
			// The avatar is cached at <root>/UserData/<userId>/head/<uid>.jpg; a null return means
			// the callback will supply the bitmap later.
			Bitmap bmp = imageLoader.loadImage(imageKey, isOnline, activity.app.getRootPath()+"/UserData/"+activity.app.getUserId()+"/head/", uid+".jpg", ServerConfig.ucUrl+"/"+imgObj.toString(), new DiscusExpandImageCallback(this));
			if(bmp==null)
				if(!isOnline){
					icon.setImageBitmap(activity.offlineIcon);
				}else
				{
					icon.setImageBitmap(activity.onlineIcon);
				}
			else{
				icon.setImageBitmap(bmp);
			}
		}else
		{
			// With no icon value the online placeholder is shown whatever the member's status.
			icon.setImageBitmap(activity.onlineIcon);
		}
		
		TextView friendname=(TextView)convertView.findViewById(R.id.friendname);
		friendname.setText(name);
		
		CheckBox selectuid=(CheckBox)convertView.findViewById(R.id.selectuid);
		selectuid.setTag(uid);
		// The check state is always restored from selectedUids because recycled rows keep the
		// previous member's state.
		if(activity.selectedUids.contains(uid))
		{
			selectuid.setChecked(true);
		}else
		{
			selectuid.setChecked(false);
		}
		selectuid.setOnCheckedChangeListener(new SelectCheckChangeListener(activity));
		// The row listener gets this row's checkbox so that a tap on the row can act on it.
		convertView.setOnClickListener(new ChildRowClickListener(this,selectuid));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
			// childItems is indexed in parallel with groupItems, so group i's members are at
			// childItems.get(i).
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
			convertView=inflater.inflate(R.layout.selectfriend, null);
		}
		TextView groupname=(TextView)convertView.findViewById(R.id.groupname);
		groupname.setText(activity.groupItems.get(groupPosition).get("groupname").toString());
		ImageView icon=(ImageView)convertView.findViewById(R.id.icon);
		// The arrow points down for an expanded group and left for a collapsed one, and it is
		// reset on every bind of a recycled header.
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
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// With children not selectable, row taps are handled only by the click listener set in
		// getChildView.
		return false;
	}

}
