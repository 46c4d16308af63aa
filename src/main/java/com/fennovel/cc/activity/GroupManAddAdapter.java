/*
 * Renders the add-member screen's search results as rows with a name, an avatar and a checkbox.
 * Each row reads a string-keyed map from owner.searchResults, and the name falls back from extname
 * to real_name to username. Avatars go through an AsyncImageLoader. When it returns no bitmap, a
 * status placeholder is shown and GroupManAddAvatarCallback can later find the icon by its
 * position tag. The checkbox state is read from owner.selectedMembers and written back through
 * SelectionChangeListener, and a tap anywhere on the row toggles the checkbox.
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

/**
 * List adapter over owner.searchResults. Each row shows a member's name, avatar and a checkbox tied
 * to owner.selectedMembers.
 */
class GroupManAddAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final GroupManAdd owner;
	/**
	 * Never changed in this class, so whether an avatar is requested depends only on the icon
	 * value.
	 */
	private Boolean showImages = true;
	/**
	 * One loader serves the adapter, and each avatar request passes a new callback bound to this
	 * adapter.
	 */
	private AsyncImageLoader imageLoader = null;

	public GroupManAddAdapter(GroupManAdd groupManAdd, Context context) {
		this.owner = groupManAdd;
		inflater = LayoutInflater.from(context);
		imageLoader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		// The row count reads owner.searchResults directly, so the owner must call
		// notifyDataSetChanged after changing that list.
		return owner.searchResults.size();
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
		GroupManAddViewHolder holder = null;
		// Rows are recycled. A new row is inflated only when none is offered, and its child views
		// are cached in a GroupManAddViewHolder kept as the row's tag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.selectfriendchilds, null);
			holder = new GroupManAddViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.friendname);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.selectuid);
			convertView.setTag(holder);
		} else {
			holder = (GroupManAddViewHolder) convertView.getTag();
		}

		// The map must hold uid and online, because both are converted with toString without a
		// null check.
		HashMap<String, Object> chatHash = (HashMap<String, Object>) owner.searchResults
				.get(position);
		// Name priority is a non-empty extname, then a non-empty real_name, then username even if
		// empty, else blank. For example, extname "" and real_name "R" shows R.
		if (chatHash.get("extname") != null
				&& !chatHash.get("extname").equals(""))
			holder.name.setText(chatHash.get("extname").toString());
		else if (chatHash.get("real_name") != null
				&& !chatHash.get("real_name").equals(""))
			holder.name.setText(chatHash.get("real_name").toString());
		else if (chatHash.get("username") != null)
			holder.name.setText(chatHash.get("username").toString());
		else
			holder.name.setText("");
		String uid = chatHash.get("uid").toString();
		holder.name.setTag(uid);
		Object iconUrl = chatHash.get("icon");
		// The icon is tagged with its list position, and GroupManAddAvatarCallback looks it up in
		// searchList by this tag. A late load for a row that now shows another position therefore
		// finds no view.
		holder.icon.setTag(position);

		Boolean online = false;
		// Any online value other than the string "0" counts as online. It picks between the online
		// and offline placeholder icons.
		if (chatHash.get("online").toString() != null
				&& !chatHash.get("online").toString().equals("0"))
			online = true;
		// The loader is given the folder <root>/UserData/<userId>/head/, the file name <uid>.jpg
		// and the URL ucUrl/<icon>.
		if (iconUrl != null && !iconUrl.toString().equals("") && showImages) {
			Bitmap bitmap = imageLoader
					.loadImage(
							position,
							online,
							owner.app.getRootPath() + "/UserData/"
									+ owner.app.getUserId() + "/head/",
							uid + ".jpg",
							ServerConfig.ucUrl + "/" + iconUrl.toString(),
							new GroupManAddAvatarCallback(this));
			// A null result means no bitmap is ready, so the status placeholder stays until the
			// callback can replace it.
			if (bitmap == null) {
				if (online)
					holder.icon.setImageBitmap(owner.friendsIcon);
				else
					holder.icon.setImageBitmap(owner.friendsOfflineIcon);
			} else
				holder.icon.setImageBitmap(bitmap);
		} else {
			if (online)
				holder.icon.setImageBitmap(owner.friendsIcon);
			else
				holder.icon.setImageBitmap(owner.friendsOfflineIcon);
		}

		// SelectionChangeListener reads this uid tag to know which member was toggled.
		holder.checkBox.setTag(uid);
		// The checked state is set on every bind, because a recycled row still shows the previous
		// member's state.
		if (owner.selectedMembers.contains(uid))
			holder.checkBox.setChecked(true);
		else
			holder.checkBox.setChecked(false);
		// The listener is attached after setChecked. On a recycled row the previous listener still
		// fires, but it reads the uid tag set just above, so it only re-records the state taken
		// from selectedMembers.
		holder.checkBox
				.setOnCheckedChangeListener(new SelectionChangeListener(owner));
		// A tap on the row body toggles the checkbox through CheckBoxToggleListener, which in turn
		// fires the listener set above.
		convertView.setOnClickListener(new CheckBoxToggleListener(this));

		return convertView;
	}
}
