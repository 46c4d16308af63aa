/*
 * Renders the group-select activity's searchResults as member rows with a name, an avatar and a
 * checkbox, recycling rows with a SelectedViewHolder kept as the row tag. Names fall back from
 * extname to real_name to username. Avatars load through an AsyncImageLoader, and
 * SelectedAvatarCallback finds the icon by its position tag in searchList. The checkbox reflects
 * selectedMembers and reports changes through PersonCheckListener. Only the checkbox toggles
 * selection here, because no row click listener is set.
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

class SelectedAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final GroupSelectActivity selectActivity;
	private Boolean showImages = true;
	private AsyncImageLoader imageLoader = null;

	public SelectedAdapter(GroupSelectActivity groupSelectActivity, Context context) {
		this.selectActivity = groupSelectActivity;
		inflater = LayoutInflater.from(context);
		imageLoader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		// The count reads searchResults at call time, so the activity must replace that list and
		// call notifyDataSetChanged together.
		return selectActivity.searchResults.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		SelectedViewHolder holder = null;
		// A new row is inflated only when none is offered for reuse, and its child views are
		// cached in the holder.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.selectfriendchilds, null);
			holder = new SelectedViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.friendname);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.selectuid);
			convertView.setTag(holder);
		} else {
			holder = (SelectedViewHolder) convertView.getTag();
		}

		// The map must hold uid and online, because both are converted with toString without a
		// null check.
		HashMap<String, Object> chatHash = (HashMap<String, Object>) selectActivity.searchResults.get(position);
		// A non-empty extname wins, then a non-empty real_name, then username even if empty, else
		// blank. For example, extname "" and real_name "R" shows R.
		if (chatHash.get("extname") != null && !chatHash.get("extname").equals(""))
			holder.name.setText(chatHash.get("extname").toString());
		else if (chatHash.get("real_name") != null && !chatHash.get("real_name").equals(""))
			holder.name.setText(chatHash.get("real_name").toString());
		else if (chatHash.get("username") != null)
			holder.name.setText(chatHash.get("username").toString());
		else
			holder.name.setText("");
		String uid = chatHash.get("uid").toString();
		holder.name.setTag(uid);
		Object iconUrl = chatHash.get("icon");
		// SelectedAvatarCallback finds the icon by this position tag. A late load for a row that
		// now shows another position therefore finds no view.
		holder.icon.setTag(position);

		Boolean online = false;
		// Any value other than "0" counts as online and picks the online placeholder.
		if (chatHash.get("online").toString() != null && !chatHash.get("online").toString().equals("0"))
			online = true;
		// The loader gets the folder <root>/UserData/<userId>/head/, the file <uid>.jpg and the
		// URL ucUrl/<icon>.
		if (iconUrl != null && !iconUrl.toString().equals("") && showImages) {
			Bitmap bitmap = imageLoader.loadImage(position, online, 
					selectActivity.app.getRootPath() + "/UserData/" + selectActivity.app.getUserId() + "/head/", uid + ".jpg",
					ServerConfig.ucUrl + "/" + iconUrl.toString(), new SelectedAvatarCallback(this));
			// A null result leaves the status placeholder until the callback can set the image.
			if (bitmap == null) {
				if (online)
					holder.icon.setImageBitmap(selectActivity.friendsIcon);
				else
					holder.icon.setImageBitmap(selectActivity.friendsOfflineIcon);				
			} else
				holder.icon.setImageBitmap(bitmap);
		} else {
			if (online)
				holder.icon.setImageBitmap(selectActivity.friendsIcon);
			else
				holder.icon.setImageBitmap(selectActivity.friendsOfflineIcon);
		}

		holder.checkBox.setTag(uid);
		// The state is rebound every time because a recycled row keeps the previous member's
		// state.
		if (selectActivity.selectedMembers.contains(uid))
			holder.checkBox.setChecked(true);
		else
			holder.checkBox.setChecked(false);
		// This is attached after setChecked. A recycled row's old listener reads the freshly set
		// uid tag, so it only re-records the state from selectedMembers.
		holder.checkBox.setOnCheckedChangeListener(new PersonCheckListener(selectActivity));

		return convertView;
	}	
}
