package com.fennovel.cc.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cc.util.AsyncImageLoader;
import com.fennovel.cc.util.ExpressionUtil;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.ServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds conversation maps to rows. getItem and getItemId carry nothing, so listeners read the
 * row's tags instead.
 */
public class ConverAdapter extends BaseAdapter {
    public ConverAdapter(ConverActivity activity, Context context) {
        this.activity = activity;
        imageLoader = null;
        inflater = LayoutInflater.from(context);
        imageLoader = new AsyncImageLoader();
    }

    public int getCount() {
        return activity.conversations.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    /**
     * Each map needs contact_id, a numeric contact_type string and a numeric msgnum string. A
     * non-empty lastmsg map needs msgtext and msgtype.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ConverViewHolder holder;
        if (convertView == null) {
            holder = new ConverViewHolder(activity);
            convertView = inflater.inflate(R.layout.converitem, null);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.icon);
            holder.contactName = (TextView) convertView
                    .findViewById(R.id.contactname);
            holder.lastMsg = (TextView) convertView
                    .findViewById(R.id.lastmsg);
            holder.lastTime = (TextView) convertView
                    .findViewById(R.id.lasttime);
            holder.msgNum = (TextView) convertView
                    .findViewById(R.id.msgnum);
            convertView.setTag(holder);
        } else {
            holder = (ConverViewHolder) convertView.getTag();
        }
        // strType holds the contact_id. It names the cached avatar file and becomes the name's
        // tag.
        String strType = ((Map) activity.conversations.get(position)).get("contact_id")
                .toString();
        int type = Integer.parseInt(((Map) activity.conversations.get(position)).get(
                "contact_type").toString());
        if (type == PulsePacket.modeZero) {
            if (((Map) activity.conversations.get(position)).get("icon") != null) {
                holder.icon.setTag(Integer.valueOf(position));
                String imgUrl = ((Map) activity.conversations.get(position)).get(
                        "icon").toString();
                if (imgUrl != null && !imgUrl.toString().equals("")) {
                    // The avatar is cached as rootPath/UserData/userId/head/contact_id.jpg and
                    // fetched from ucUrl + "/" + icon. For example, contact_id 1024 gives
                    // 1024.jpg. The callback receives position as its first argument.
                    Bitmap imgdata = imageLoader
                            .loadImage(
                                    position,
                                    true,
                                    (new StringBuilder(String.valueOf(activity.app
                                            .getRootPath()))).append("/UserData/")
                                            .append(activity.app.getUserId())
                                            .append("/head/").toString(),
                                    (new StringBuilder(String.valueOf(strType)))
                                            .append(".jpg").toString(),
                                    (new StringBuilder(String.valueOf(ServerConfig.ucUrl)))
                                            .append("/").append(imgUrl).toString(),
                                    new AvatarLoadCallback(this));
                    // A null result shows the default friend icon until the loader's callback
                    // supplies the image.
                    if (imgdata == null) {
                        holder.icon.setImageBitmap(activity.friendsIcon);
                    } else {
                        holder.icon.setImageBitmap(imgdata);
                    }
                }
            } else {
                holder.icon.setImageBitmap(activity.friendsIcon);
            }
        } else if (type == PulsePacket.modeFour
                || type == PulsePacket.modeSeven) {
            holder.icon.setImageBitmap(activity.giscusIcon);
        } else if (type == PulsePacket.modeTwo
                || type == PulsePacket.modeSix) {
            if (type == PulsePacket.modeTwo) {
                holder.icon.setImageBitmap(activity.outsideGroupIcon);
            } else {
                holder.icon.setImageBitmap(activity.externalGroupIcon);
            }
        }
        // The icon's final tag is the type as a string. ConverItemClickListener reads it back as
        // contact_type.
        holder.icon.setTag(Integer.toString(type));
        holder.contactName.setText((String) ((Map) activity.conversations
                .get(position)).get("contactname"));
        holder.contactName.setTag(strType);
        String lastMsgText;
        String lastMsgType;
        if (((Map) activity.conversations.get(position)).get("lastmsg") != null) {
            Map lastMsgMap = new HashMap();
            lastMsgMap = (Map) ((Map) activity.conversations.get(position))
                    .get("lastmsg");
            if (lastMsgMap != null && lastMsgMap.size() > 0) {
                lastMsgText = lastMsgMap.get("msgtext").toString();
                lastMsgType = lastMsgMap.get("msgtype").toString();
            } else {
                lastMsgText = "";
                lastMsgType = "";
            }
        } else {
            lastMsgText = "";
            lastMsgType = "";
        }
        // msgtype "2" shows a picture placeholder. Other text has expression codes /:800 to /:859
        // replaced by ExpressionUtil.
        if (lastMsgType != null && lastMsgType.equals("2")) {
            holder.lastMsg.setText("[图片]");
        } else {
            SpannableString sap = ExpressionUtil.parseExpressions(
                    activity, lastMsgText, "/:8[0-5][0-9]");
            holder.lastMsg.setText(sap);
        }
        holder.lastTime.setText((String) ((Map) activity.conversations.get(position))
                .get("lasttime"));
        // A count below 1 hides the badge. A non-numeric msgnum throws.
        if (Integer.parseInt((String) ((Map) activity.conversations.get(position))
                .get("msgnum")) < 1) {
            holder.msgNum.setVisibility(View.GONE);
        } else {
            holder.msgNum.setText((String) ((Map) activity.conversations
                    .get(position)).get("msgnum"));
            holder.msgNum.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    final ConverActivity activity;
    private AsyncImageLoader imageLoader;
    private LayoutInflater inflater;
}
