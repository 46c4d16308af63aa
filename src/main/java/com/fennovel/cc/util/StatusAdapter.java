/*
 * Adapts a list of maps to rows built in code, each a horizontal layout of icon, name and check
 * mark. getView reuses a recycled row and rebinds its three children by position.
 */
package com.fennovel.cc.util;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.resources.R;

/**
 * Rows of the status dialog: icon, name and check mark from the maps' "statusicon",
 * "statusname" and "statuscheck"; the name view carries "statusnum" as its tag.
 */
public class StatusAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Each map must hold Integer resource ids under "statusicon" and "statuscheck" and a String
	 * under "statusname".
	 */
	private final List<Map<String, Object>> items;

	public StatusAdapter(Context context, List<Map<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, since the maps carry no other key.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is assumed to be a row this adapter built, with the same three children
		// in the same order.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(16, 16, 16, 16);
			row.addView(new ImageView(context));
			TextView name = new TextView(context);
			// The fixed id lets code outside the adapter find the name view, and with it the tag,
			// in a clicked row.
			name.setId(R.id.statusname);
			name.setPadding(16, 0, 16, 0);
			// Weight 1 with zero width makes the name fill the space between the two icons.
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			row.addView(new ImageView(context));
		}
		// The children are read back by index 0, 1 and 2, matching the order they were added
		// above.
		Map<String, Object> item = items.get(position);
		((ImageView) row.getChildAt(0)).setImageResource((Integer) item.get("statusicon"));
		TextView name = (TextView) row.getChildAt(1);
		name.setText((String) item.get("statusname"));
		// The status number travels as the view tag, not as visible text.
		name.setTag(item.get("statusnum"));
		((ImageView) row.getChildAt(2)).setImageResource((Integer) item.get("statuscheck"));
		return row;
	}
}
