/*
 * Draws each entry of GroupActivity.groups, a list of maps, as a row with an icon, a group name
 * and the last message. The adapter reads the activity's list on every call, so after the list
 * changes the activity must notify the adapter. Rows are recycled through GroupViewHolder. The
 * tags set here, type on the icon and gid on the name, are what GroupItemClickListener reads back.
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

import java.util.HashMap;
import java.util.Map;

public class GroupListAdapter extends BaseAdapter {
    final GroupActivity activity;

    private LayoutInflater inflater;

    public GroupListAdapter(GroupActivity activity, Context context){
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count is read live from the activity's list, so it follows any change to that
        // list once the list is notified.
        return this.activity.groups.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return null;
    }

    @Override
    public long getItemId(int paramInt) {
        return 0;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        GroupViewHolder vh;
        // A row is inflated only when there is no recycled view. The holder is kept in the view's
        // tag so that later calls skip findViewById.
        if (paramView == null) {
            vh = new GroupViewHolder(this.activity);
            paramView = this.inflater.inflate(R.layout.groupitem, null);

            vh.groupName = ((TextView)paramView.findViewById(R.id.groupname));
            vh.lastMessage = ((TextView)paramView.findViewById(R.id.lastmsg));
            vh.icon = ((ImageView)paramView.findViewById(R.id.icon));
            paramView.setTag(vh);
        } else {
            vh = (GroupViewHolder)paramView.getTag();
        }

        // Each map must hold an Integer drawable id under "icon". If the key is missing, the
        // unboxing fails with a NullPointerException.
        int tempIcon = ((Integer)((Map)this.activity.groups.get(paramInt)).get("icon")).intValue();
        vh.icon.setImageResource(tempIcon);

        String tempType = (String)((Map)this.activity.groups.get(paramInt)).get("type");
        vh.icon.setTag(tempType);

        vh.groupName.setText((String)((Map)this.activity.groups.get(paramInt)).get("groupname"));
        vh.groupName.setTag((String)((Map)this.activity.groups.get(paramInt)).get("gid"));




        String str1 = "";
        String str2 = "";
        // The "lastmsg" value is itself a map with "msgtext" and "msgtype". When it is absent or
        // empty, both strings stay "".
        if (((Map)this.activity.groups.get(paramInt)).get("lastmsg") != null)
        {
            Map localHashMap = new HashMap();
            localHashMap = (Map)((Map)this.activity.groups.get(paramInt)).get("lastmsg");
            if ((localHashMap != null) && (localHashMap.size() > 0))
            {
                str2 = localHashMap.get("msgtext").toString();
                str1 = localHashMap.get("msgtype").toString();
            }
        }


        // A msgtype of "2" shows a fixed image placeholder. Anything else, including the empty
        // default, goes to ExpressionUtil with a pattern that matches codes like "/:805" but not
        // "/:860".
        if ((str1 != null) && (str1.equals("2")))
            vh.lastMessage.setText("[图片]");

        else
        {
            SpannableString localSpannableString = ExpressionUtil.getExpressionString(this.activity, str2, "/:8[0-5][0-9]");

            vh.lastMessage.setText(localSpannableString);
        }

        return paramView;
    }
}
