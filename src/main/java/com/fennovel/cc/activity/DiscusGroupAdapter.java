/*
 * Feeds the discussion-group list from activity.groups, a list of maps, and rebuilds each row from
 * that list on every getView call. Row views are reused through a DiscusGroupViewHolder kept in
 * the view's tag. The gid tag on the name and the type tag on the icon are what
 * DiscusItemClickListener reads to open a chat, so both must stay in step.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cc.util.ExpressionUtil;

import java.util.Map;

public class DiscusGroupAdapter extends BaseAdapter {

    public DiscusGroupAdapter(DiscusGroupActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // Reads the live list on each call, so replacing activity.groups and calling
        // notifyDataSetChanged is enough to refresh.
        return activity.groups.size();
    }

    /**
     * Item lookup is not provided here; callers index activity.groups by position themselves.
     */
    public Object getItem(int pos) {
        return null;
    }

    public long getItemId(int pos) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DiscusGroupViewHolder holder;
        if (convertView == null) {
            holder = new DiscusGroupViewHolder(activity);
            // Inflated with a null parent, so the layout root's own layout params are not applied.
            convertView = inflater.inflate(R.layout.giscusgroupitem, null);
            holder.name = (TextView) convertView
                    .findViewById(R.id.giscusname);
            holder.lastMsg = (TextView) convertView
                    .findViewById(R.id.lastmsg);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (DiscusGroupViewHolder) convertView.getTag();
        }
        holder.name.setTag((String) ((Map) activity.groups.get(position)).get("gid"));
        holder.name.setText((String) ((Map) activity.groups.get(position)).get("giscusname"));
        holder.icon.setTag((String) ((Map) activity.groups.get(position)).get("type"));
        Map lastMsgMap;
        String lastMsgText;
        String lastMsgType;
        // A missing or empty lastmsg map gives empty text and type. Otherwise msgtext and msgtype
        // are read with toString, which throws if either key is missing.
        if (((Map) activity.groups.get(position)).get("lastmsg") != null
                && (lastMsgMap = (Map) ((Map) activity.groups
                .get(position)).get("lastmsg")) != null
                && lastMsgMap.size() > 0) {
            lastMsgText = lastMsgMap.get("msgtext").toString();
            lastMsgType = lastMsgMap.get("msgtype").toString();
        } else {
            lastMsgText = "";
            lastMsgType = "";
        }
        // Type "2" shows an image placeholder. Any other text goes to ExpressionUtil with the
        // pattern /:8[0-5][0-9], which matches codes such as /:812.
        if (lastMsgType != null && lastMsgType.equals("2")) {
            holder.lastMsg.setText("[图片]");
        } else {
            SpannableString sap = ExpressionUtil
                    .parseExpressions(activity, lastMsgText, "/:8[0-5][0-9]");
            holder.lastMsg.setText(sap);
        }
        return convertView;
    }

    final DiscusGroupActivity activity;
    private LayoutInflater inflater;
}
