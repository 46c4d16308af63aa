/*
 * Binds GroupbookActivity's contact list, one row per map in activity.contacts with real_name,
 * username, uid, icon and real_namepy keys. The constructor also fills the activity's letterIndex
 * and letters from contacts as they are at that moment, and AlphaIndexListener reads both to jump
 * to a letter. getView reuses rows through EmployeeViewHolder, loads avatars with FinalBitmap and
 * attaches an EmployeeChatClickListener to each row.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cclib.ServerConfig;

import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

class EmployeeAdapter extends BaseAdapter {
	final GroupbookActivity activity;
	private FinalBitmap bitmapUtils;

	public EmployeeAdapter(GroupbookActivity activity, Context context) {
		this.activity = activity;
		// Avatars go to a cache folder named from the user id plus /head/.
		this.bitmapUtils = FinalBitmap.create(context, activity.userId + "/head/");
		this.inflater = LayoutInflater.from(context);
		activity.letterIndex = new HashMap<String, Integer>();
		// letters has one slot per contact; only slots where a new letter starts are filled, the
		// rest stay null.
		activity.letters = new String[activity.contacts.size()];

		for (int i = 0; i < activity.contacts.size(); i++) {
			//当前汉语拼音首字母
			String currentAlpha = activity.getIndexLetter(activity.contacts.get(i).get("real_namepy").toString());

			//上一个汉语拼音首字母，如果不存在为""
			String previewAlpha = "";

			if (i - 1 >= 0) {
				previewAlpha = activity.getIndexLetter(activity.contacts.get(i - 1).get("real_namepy").toString());
			}

			// A letter is recorded at each row where it differs from the row above: letters A, A,
			// B, C give letterIndex {A:0, B:2, C:3} and letters [A, null, B, C]. If a letter comes
			// back after another, put overwrites its index with the later run.
			if (!previewAlpha.equals(currentAlpha)) {
				String s = activity.getIndexLetter(activity.contacts.get(i).get("real_namepy").toString());
				activity.letterIndex.put(s, i);
				activity.letters[i] = s;
			}
		}
	}

	public int getCount() {
		return activity.contacts.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		EmployeeViewHolder holder;

		if (arg1 == null) {
			arg1 = this.inflater.inflate(R.layout.employeitem, null);
			holder = new EmployeeViewHolder();

			holder.icon = (ImageView) arg1.findViewById(R.id.icon);
			holder.name = (TextView) arg1.findViewById(R.id.employename);
			holder.alphaLabel = (TextView) arg1.findViewById(R.id.alpha);

			arg1.setTag(holder);
		} else {
			holder = (EmployeeViewHolder) arg1.getTag();
		}

		HashMap<String, Object> map = (HashMap<String, Object>) activity.contacts.get(arg0);

		//显示姓名
		if (map.get("real_name") != null) {
			holder.name.setText(map.get("real_name").toString());
		} else if (map.get("username") != null) {
			holder.name.setText(map.get("username").toString());
		} else {
			holder.name.setText("");
		}

		String uid = map.get("uid").toString();
		holder.name.setTag(uid);
		Object icon = map.get("icon");

		if (icon != null) {
			try {
				bitmapUtils.display(holder.icon, ServerConfig.ucUrl + icon.toString(), activity.friendIcon, activity.friendIcon);
			} catch (Exception e) {
			}
		} else {
			holder.icon.setImageBitmap(activity.friendIcon);
		}

		//增加好友的点击事件
		arg1.setOnClickListener(new EmployeeChatClickListener(this, map));
		//当前汉语拼音首字母
		String currentAlpha = activity.getIndexLetter(map.get("real_namepy").toString());
		//上一个汉语拼音首字母，如果不存在为" "
		String previewAlpha = " ";

		if (arg0 - 1 >= 0) {
			previewAlpha = activity.getIndexLetter(activity.contacts.get(arg0 - 1).get("real_namepy").toString());
		}

		// The label shows only above the first row of each letter run; row 0 is compared with a
		// single space.
		if (!previewAlpha.equals(currentAlpha)) {
			//设置字母导航的索引
			holder.alphaLabel.setVisibility(View.VISIBLE);
			holder.alphaLabel.setText(currentAlpha);
		} else {
			holder.alphaLabel.setVisibility(View.GONE);
		}

		return arg1;
	}

	private LayoutInflater inflater;
}
