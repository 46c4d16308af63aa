/*
 * Plain holder for the icon, image and text views of one chat message row; every field is public
 * and stays null until assigned.
 */
package com.fennovel.cc.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class ChatMessageViewHolder {
    public ImageView failureIcon;
    public ImageView icon;
    public ImageView messageImage;
    public TextView messageText;
    public TextView timeText;
}
