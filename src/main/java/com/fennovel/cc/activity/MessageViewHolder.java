/*
 * Plain holder for the five views of one message row: avatar, text, time, failure icon and image.
 */
package com.fennovel.cc.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class MessageViewHolder {

    public ImageView icon;
    public TextView msgText;
    public TextView msgTime;
    public ImageView failureIcon;
    public ImageView imageMsg;

}
