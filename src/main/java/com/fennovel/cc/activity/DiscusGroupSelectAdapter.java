/*
 * Binds the activity's cachedMembers maps to selectable rows, each with an avatar, a display name
 * and a checkbox. Rows reuse a ViewHolder stored as the view tag. Avatars are requested from
 * AsyncImageLoader and shown at once if cached; otherwise an online or offline placeholder stays
 * until DiscusAdapterImageCallback finds the row by its position tag. Each checkbox carries its
 * uid as a tag and takes its state from selectedUids, and SelectCheckChangeListener keeps that set
 * up to date.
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
import com.fennovel.cc.util.AsyncImageLoader;
import com.fennovel.cclib.ServerConfig;

import java.util.HashMap;

class DiscusGroupSelectAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Boolean showImages=true;

	private AsyncImageLoader imageLoader=null;
	final DiscusGroupSelectActivity activity;
	
	public DiscusGroupSelectAdapter(DiscusGroupSelectActivity activity,Context context) {
		super();
		this.activity=activity;
		inflater=LayoutInflater.from(context);
		imageLoader=new AsyncImageLoader();
	}
	
	@Override
	public int getCount() {
		// The row count always follows cachedMembers, so the activity must call
		// notifyDataSetChanged after it replaces or edits that list.
		return activity.cachedMembers.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows hold no item object or id; callers read cachedMembers by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views are stored in a ViewHolder only once; recycled
		// rows get them back from the tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.selectfriendchilds, null);
			holder=new ViewHolder();
			holder.avatar=(ImageView)convertView.findViewById(R.id.icon);
			holder.name=(TextView)convertView.findViewById(R.id.friendname);
			holder.checkBox=(CheckBox)convertView.findViewById(R.id.selectuid);
			
			convertView.setTag(holder);
			
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		
		HashMap<String, Object> dataItem=activity.cachedMembers.get(position);
		// The name falls back in order to the first non-empty value: extname, then real_name, then
		// username. For example, extname "" with real_name "Li" shows "Li".
		if (dataItem.get("extname") != null && !dataItem.get("extname").equals("")){
			holder.name.setText(dataItem.get("extname").toString());
		} else if (dataItem.get("real_name") != null && !dataItem.get("real_name").equals("")) {
			holder.name.setText(dataItem.get("real_name").toString());
		} else if (dataItem.get("username") != null) {
			holder.name.setText(dataItem.get("username").toString());
		} else {
			holder.name.setText("");
		}
		
		// Every member map must hold uid and online, because toString is called on those values
		// without a null check.
		String uid=dataItem.get("uid").toString();
		holder.name.setTag(uid);
		Object imgObj=dataItem.get("icon");
		// The position tag lets DiscusAdapterImageCallback find this avatar once a late download
		// finishes.
		holder.avatar.setTag(position);
		Boolean online=false;
		// Any online value other than "0" counts as online, so both "1" and "2" show the online
		// icon.
		if(dataItem.get("online").toString()!=null && !dataItem.get("online").toString().equals("0"))
			online=true;
		
		if(imgObj!=null && !imgObj.toString().equals("") && showImages){
			// The cached file is <root>/UserData/<userId>/head/<uid>.jpg and the download URL is
			// ucUrl + "/" + icon. A null result means the image is not ready yet and will arrive
			// through the callback.
			Bitmap bmp = imageLoader.loadImage(position, online, activity.app.getRootPath()+"/UserData/"+activity.app.getUserId()+"/head/", uid+".jpg", ServerConfig.ucUrl+"/"+imgObj.toString(), new DiscusAdapterImageCallback(this));
			if(bmp==null)
				if(!online){
					holder.avatar.setImageBitmap(activity.offlineIcon);
				}else
				{
					holder.avatar.setImageBitmap(activity.onlineIcon);
				}
			else{
				holder.avatar.setImageBitmap(bmp);
			}
		}else
		{
			if(online){
				holder.avatar.setImageBitmap(activity.onlineIcon);
			}else{
				holder.avatar.setImageBitmap(activity.offlineIcon);
			}
		}
		
		// The tag is set before the checked state, so any listener already on a reused box reads
		// this row's uid.
		holder.checkBox.setTag(uid);
		// Recycled rows would keep the old check mark, so the state is always restored from
		// selectedUids.
		if(activity.selectedUids.contains(uid))
		{
			holder.checkBox.setChecked(true);
		}else
		{
			holder.checkBox.setChecked(false);
		}
		holder.checkBox.setOnCheckedChangeListener(new SelectCheckChangeListener(activity));
		// Tapping anywhere on the row flips the checkbox, and the flip goes through
		// SelectCheckChangeListener like a direct tap.
		convertView.setOnClickListener(new ItemCheckToggleListener(DiscusGroupSelectAdapter.this));
		return convertView;
	}

}
