/*
 * Builds the chat list rows from activity.pendingList, a list of string-keyed maps with entries
 * such as "ismy", "msgtext" and "msgtimelong". Each row uses one of two layouts, right for the
 * user's own messages and left for others, and getItemViewType keeps recycled views on the
 * matching layout. getView fills the avatar, time, text or image, sender name and link spans, and
 * attaches the resend, profile and long-press listeners. Avatars of others go through
 * AsyncImageLoader with a HeadImageCallback; message images go through the FinalBitmap loader that
 * the constructor stores on the activity.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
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

import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter extends BaseAdapter {
    final ChatActivity activity;
    private AsyncImageLoader asyncImageLoader = null;
    private LayoutInflater inflater;

    public ChatMessageAdapter(ChatActivity activity, Context context) {
        this.activity = activity;
        // The constructor sets activity.bitmapLoader as a side effect; its cache folder is
        // dataRootPath/UserData/<user id>/msgimg/, the folder ImageUploadTask renames uploaded
        // images in.
        this.activity.bitmapLoader = FinalBitmap.create(context, String.valueOf(activity.dataRootPath) + "/UserData/" + activity.application.getUserId() + "/msgimg/");
        this.inflater = LayoutInflater.from(context);
        this.asyncImageLoader = new AsyncImageLoader();
    }

    public int getCount() {
        return this.activity.pendingList.size();
    }

    /**
     * getItem and getItemId return placeholders; rows are read straight from pendingList by
     * position instead.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public int getItemViewType(int i) {
        // Returns 0 for own messages and 1 for others; with getViewTypeCount at 2, the list only
        // hands back a recycled view inflated from the same layout, which getView relies on when
        // it reuses the holder without re-inflating.
        return ((Boolean) this.activity.pendingList.get(i).get("ismy")).booleanValue() ? 0 : 1;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ChatMessageViewHolder holder;
        // Values are read from the row map by key; "ismy" must hold a Boolean and "msgtimelong" a
        // Long, or the casts here and below throw.
        String isPhiz = (String) this.activity.pendingList.get(i).get("is_phiz");
        Boolean isMine = (Boolean) this.activity.pendingList.get(i).get("ismy");
        String sendId = (String) this.activity.pendingList.get(i).get("sendid");
        String msgType = (String) this.activity.pendingList.get(i).get("msgtype");
        String msgText = (String) this.activity.pendingList.get(i).get("msgtext");
        String iconName = (String) this.activity.pendingList.get(i).get("icon");
        // A fresh row is inflated and its child views are cached in a ChatMessageViewHolder set as
        // the view's tag, so later binds skip findViewById.
        if (view == null) {
            if (isMine.booleanValue()) {
                view = this.inflater.inflate(R.layout.msgitemright, (ViewGroup) null);
            } else {
                view = this.inflater.inflate(R.layout.msgitemleft, (ViewGroup) null);
            }
            ChatMessageViewHolder newHolder = new ChatMessageViewHolder();
            newHolder.icon = (ImageView) view.findViewById(R.id.icon);
            newHolder.messageText = (TextView) view.findViewById(R.id.msgtext);
            newHolder.timeText = (TextView) view.findViewById(R.id.msgtime);
            newHolder.failureIcon = (ImageView) view.findViewById(R.id.is_failure);
            newHolder.messageImage = (ImageView) view.findViewById(R.id.msgimg);
            view.setTag(newHolder);
            holder = newHolder;
        } else {
            holder = (ChatMessageViewHolder) view.getTag();
        }
        if (isMine.booleanValue()) {
            String messageId = (String) this.activity.pendingList.get(i).get("ID");
            String sendStatus = (String) this.activity.pendingList.get(i).get("sendstatus");
            // Only sendstatus "2" shows the failure icon, the value ImageUploadTask writes when an
            // upload fails; null or any other value hides it.
            if (sendStatus == null || !sendStatus.equals("2")) {
                holder.failureIcon.setVisibility(View.GONE);
            } else {
                holder.failureIcon.setVisibility(View.VISIBLE);
            }
            holder.icon.setImageBitmap(this.activity.myHeadBitmap);
            // A new MessageResendListener with this row's ID is attached on every bind, so a
            // recycled view never keeps the listener of the row it showed before.
            holder.failureIcon.setOnClickListener(new MessageResendListener(this, messageId));
        } else {
            Boolean loadFlag = true;
            // With no icon name the contact default avatar is used; otherwise the loader gets the
            // local head folder, the file name <sendid>.jpg and ucUrl/<icon> as the source URL.
            if (iconName == null || iconName.toString().equals("")) {
                holder.icon.setImageBitmap(this.activity.contactHeadBitmap);
            } else {
                Bitmap bitmap = this.asyncImageLoader.loadBitmap(i, loadFlag, String.valueOf(this.activity.dataRootPath) + "/UserData/" + this.activity.application.getUserId() + "/head/", String.valueOf(sendId) + ".jpg", String.valueOf(ServerConfig.ucUrl) + "/" + iconName.toString(), new HeadImageCallback(this));
                // A null result leaves the contact default avatar in the row.
                if (bitmap == null) {
                    holder.icon.setImageBitmap(this.activity.contactHeadBitmap);
                } else {
                    holder.icon.setImageBitmap(bitmap);
                }
            }
        }
        holder.timeText.setText((String) this.activity.pendingList.get(i).get("msgtime"));
        long longValue = ((Long) this.activity.pendingList.get(i).get("msgtimelong")).longValue();
        // Show the time only when more than three minutes passed since the previous message
        if (i != 0) {
            // Worked example: previous 1,000,000 ms and current 1,150,000 ms give 1,000,000 +
            // 180,000 = 1,180,000 > 1,150,000, so the time is hidden.
            if (((Long) this.activity.pendingList.get(i - 1).get("msgtimelong")).longValue() + 180000 > longValue) {
                holder.timeText.setVisibility(View.GONE);
            } else {
                holder.timeText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
        }
        // With is_phiz "1" the text goes through ExpressionUtil with a pattern that matches the
        // tokens "/:800" to "/:859"; is_phiz must not be null here.
        if (isPhiz.equals("1")) {
            holder.messageText.setText(ExpressionUtil.getExpressionString(this.activity, msgText, "/:8[0-5][0-9]"));
        } else {
            holder.messageText.setText(msgText);
        }
        // msgtype "2" marks an image message: msgtext is JSON whose "c" field holds the image
        // path, which is stored as the image view's tag and shown in place of the text.
        if (msgType == null || !msgType.equals("2")) {
            holder.messageText.setVisibility(View.VISIBLE);
            holder.messageImage.setVisibility(View.GONE);
        } else {
            try {
                String imagePath = (String) new JSONObject(msgText.trim()).get("c");
                holder.messageImage.setVisibility(View.VISIBLE);
                holder.messageImage.setTag(imagePath);
                // Backslashes become forward slashes; a path with no '/' (char 47) gets
                // activity.defaultImage, and any other path is loaded by FinalBitmap at 50 by 50.
                String normalizedPath = imagePath.replace('\\', '/');
                if (normalizedPath.lastIndexOf(47) == -1) {
                    holder.messageImage.setImageBitmap(this.activity.defaultImage);
                } else {
                    this.activity.bitmapLoader.display(holder.messageImage, normalizedPath, 50, 50);
                }
                holder.messageText.setVisibility(View.GONE);
            } catch (JSONException e) {
            }
        }
        // Own and others' rows both get a profile listener for their sender id.
        holder.icon.setOnClickListener(new UserProfileClickListener(this, sendId));
        if (!isMine.booleanValue()) {
            // The sender name is handled only for messages from others. In PulsePacket.modeZero it
            // is always hidden. Otherwise it shows as "name:" when non-empty.
            TextView textView = (TextView) view.findViewById(R.id.sendname);
            if (this.activity.contactType == PulsePacket.modeZero) {
                textView.setVisibility(View.GONE);
            } else {
                String sendName = (String) this.activity.pendingList.get(i).get("sendname");
                if (sendName == null || sendName.equals("")) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setText(String.valueOf(sendName) + ":");
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Replace the URL spans with ones that open the in-app web view
        CharSequence text = holder.messageText.getText();
        // Only the URL spans are removed from the copy. Their ranges get new spans, with
        // flag 34 (SPAN_EXCLUSIVE_INCLUSIVE).
        if (text instanceof Spannable) {
            int length = text.length();
            Spannable spannable = (Spannable) holder.messageText.getText();
            URLSpan[] urlSpans = (URLSpan[]) spannable.getSpans(0, length, URLSpan.class);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            for (URLSpan urlSpan : urlSpans) {
                spannableStringBuilder.removeSpan(urlSpan);
                spannableStringBuilder.setSpan(new LinkSpanListener(this.activity, urlSpan.getURL()), spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), 34);
            }
            holder.messageText.setText(spannableStringBuilder);
        }
        // A new long-press listener is set on each bind, after the text and its spans are final.
        holder.messageText.setOnLongClickListener(new MessageLongPressListener(this));
        return view;
    }
}
