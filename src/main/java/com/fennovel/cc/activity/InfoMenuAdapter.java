/*
 * Adapter for the info menu list, backed by the activity's items list. Each item is a Map read by
 * the keys "msgnum", "icon" and "title". Rows are reused through a holder stored in the row's tag.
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

import java.util.Map;

public class InfoMenuAdapter extends BaseAdapter {

    final InfoActivity activity;
    private LayoutInflater inflater;

    public InfoMenuAdapter(InfoActivity _activity, Context context) {
        this.activity = _activity;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // The count is read from activity.items on each call, so replacing that list and notifying
        // the adapter is enough to refresh.
        return activity.items.size();
    }

    public Object getItem(int position) {
        // getItem and getItemId return fixed values; row data is read from activity.items by
        // position.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemHolder holder;
        // Inflates and caches the three child views only for a new row; a reused row gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new MenuItemHolder(this.activity);
            convertView = inflater.inflate(R.layout.menuitem, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.msgNum = (TextView) convertView.findViewById(R.id.msgnum);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }
        // The counter is shown only when "msgnum" is present and above zero; otherwise it is
        // removed from layout with GONE.
        if (((Map) activity.items.get(position)).get("msgnum") != null
                && (Integer) ((Map) activity.items.get(position)).get("msgnum") > 0) {
            holder.msgNum.setText(((Map) activity.items.get(position)).get("msgnum").toString());
            holder.msgNum.setVisibility(1);
        } else {
            holder.msgNum.setVisibility(View.GONE);
        }

        // "icon" must hold an Integer resource id and "title" a String, or the casts fail.
        holder.icon.setImageResource((Integer) ((Map) activity.items.get(position)).get("icon"));
        holder.title.setText((String) ((Map) activity.items.get(position)).get("title"));
        return convertView;
    }
}
