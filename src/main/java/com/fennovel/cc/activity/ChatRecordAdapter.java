/*
 * Renders the message list of a CatChatRecord, where each message is a map read by keys such as
 * "ismy", "msgtext" and "msgtype". The record also supplies the storage path, the user id (through
 * its app), the stock bitmaps and the contact type. Messages the user sent use the right-hand
 * layout and the record's own head bitmap. Other messages use the left-hand layout, a head picture
 * read from local storage by sender id, and a sender name. Text with "is_phiz" "1" gets emoticon
 * images through ExpressionUtil. Messages of type "2" carry JSON naming a picture that is shown in
 * place of the text.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cc.util.ExpressionUtil;
import com.fennovel.cclib.PulsePacket;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRecordAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    
    final CatChatRecord record;
    
    public ChatRecordAdapter(CatChatRecord record, Context context)
    {
        this.record = record;
       
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        int result = record.messages.size();
        return result;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    /**
     * There are two view types so the list only recycles a row into the same layout;
     * getItemViewType must give 0 for own messages and 1 for the rest, matching the layouts that
     * getView inflates.
     */
    @Override   
    public int getViewTypeCount() {   
        return 2;   
    }   
      
    @Override    
    public int getItemViewType(int position) {  
        Boolean ismy = (Boolean) record.messages.get(position).get("ismy");
            if(ismy){  
                return 0;  
            }else{  
                return 1;  
            }  
    }  

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        String isPhiz = (String) record.messages.get(position).get("is_phiz");
        Boolean ismy = (Boolean) record.messages.get(position).get("ismy");
        String sendid = (String) record.messages.get(position).get("sendid");
        String msgtext = (String) record.messages.get(position).get("msgtext");
        String msgtype = (String) record.messages.get(position).get("msgtype");
        // The holder is stored as the view's tag, so findViewById runs only once for each inflated
        // view and recycled rows reuse the lookups.
        MessageViewHolder holder;
        if (convertView == null) {
        	
            if (ismy) {
                convertView = inflater.inflate(R.layout.msglogitemright, null);
            }else{
                convertView = inflater.inflate(R.layout.msglogitemleft, null);
            }
            
            holder = new MessageViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.msgText = (TextView) convertView.findViewById(R.id.msgtext);
            holder.msgTime = (TextView) convertView.findViewById(R.id.msgtime);
            holder.failureIcon = (ImageView) convertView.findViewById(R.id.is_failure);
            holder.imageMsg = (ImageView) convertView.findViewById(R.id.msgimg);

            convertView.setTag(holder);
        } else {
            
            holder = (MessageViewHolder) convertView.getTag();
            
        }
        
        // A recycled row may still show the previous message's state, so the failure icon is set
        // in both branches: visible only when "sendstatus" is "2", and hidden for null or any
        // other value.
        if(ismy){
            String sendstatus = (String) record.messages.get(position).get("sendstatus");
            if(sendstatus!=null && sendstatus.equals("2")){
                holder.failureIcon.setVisibility(View.VISIBLE);
            }else{
                holder.failureIcon.setVisibility(View.GONE);
            }
            holder.icon.setImageBitmap(record.myHeadBitmap);
        }else{
            // For example, a storagePath of "/s", user id "u1" and sendid "42" give
            // "/s/UserData/u1/head/42.jpg".
            String headpath = record.storagePath + "/UserData/" + record.app.getUserId() + "/head/"
                    + sendid + ".jpg";

            Boolean issame = true;
            File file = new File(headpath);
            
            if (file.exists()) {
                Bitmap bit = BitmapFactory.decodeFile(record.storagePath + "/UserData/" + record.app.getUserId() + "/head/"
                        + sendid + ".jpg");
                // decodeFile gives null for a file it cannot read, and that case gets the same
                // fallback bitmap as a missing file.
                if (bit != null) {
                    holder.icon.setImageBitmap(bit);
                } else {
                    if (!issame) {
                        holder.icon.setImageBitmap(record.offlineBitmap);
                    } else {
                        holder.icon.setImageBitmap(record.friendBitmap);
                    }
                }

            } else {
                if (!issame) {
                    holder.icon.setImageBitmap(record.offlineBitmap);
                } else {
                    holder.icon.setImageBitmap(record.friendBitmap);
                }
            }
        }

        holder.msgTime.setText((String) record.messages.get(position).get("msgtime"));
        
        // The pattern matches the codes "/:800" through "/:859"; any other text is left as it is.
        if (isPhiz.equals("1")) {
            
            SpannableString spannableString = ExpressionUtil.toSpannable(record,
                    msgtext, "/:8[0-5][0-9]");
            
            holder.msgText.setText(spannableString);
            
        }else{
        	
            holder.msgText.setText(msgtext);
            
        } 
        
        // For an image message, msgtext holds JSON whose "c" field is the picture path. The path
        // is set as the view's tag, and the text view is hidden so that only the picture shows.
        if(msgtype!=null && msgtype.equals("2")){
        	try{
                JSONObject jsonObj = new JSONObject(msgtext.trim());
                String imagePath = (String) jsonObj.get("c");
                holder.imageMsg.setVisibility(View.VISIBLE);
                holder.imageMsg.setTag(imagePath);

                // Backslashes become slashes so lastIndexOf('/') finds the file name:
                // "a\\b\\p.jpg" becomes "a/b/p.jpg", and the substring then keeps the leading
                // slash, giving "/p.jpg".
                String imgstring = imagePath.replace('\\', '/');

                String localDir;
                int X = imgstring.lastIndexOf('/');
               
                 // A path with no slash has no file name to look up, so the default picture is
                 // shown.
                 if (X == -1) {
                	holder.imageMsg.setImageBitmap(record.defaultBitmap);
                 }else {
                    String title = imgstring.substring(imgstring.lastIndexOf('/'));
                    localDir = record.storagePath + "/UserData/" + record.app.getUserId() + "/msgimg/";

                    Bitmap imgbmp = record.loadBitmap(localDir, title);
                    if (imgbmp != null) {
                        holder.imageMsg.setImageBitmap(imgbmp);
                    }else{
                        holder.imageMsg.setImageBitmap(record.defaultBitmap);
                    }
                }
                 holder.msgText.setVisibility(View.GONE);
                
            } catch (JSONException e1) {
                
            }
        	
            
        }else{
        	
            // These visibilities are reset because a recycled row may last have shown an image
            // message.
            holder.imageMsg.setVisibility(View.GONE);
            holder.msgText.setVisibility(View.VISIBLE);
        }
        
        // Only the left layout has a sendname view. The name is hidden when contactType equals
        // PulsePacket.modeZero, and otherwise shown with a colon, e.g. "x" becomes "x:".
        if (!ismy) {
        	
            TextView sendname = (TextView) convertView.findViewById(R.id.sendname);
            
            if (record.contactType != PulsePacket.modeZero) {
               
                String szSendName = (String) record.messages.get(position).get("sendname");
                sendname.setText(szSendName + ":");
                sendname.setVisibility(View.VISIBLE);
                
            } else {
            	
                sendname.setVisibility(View.GONE);
            }
        } 
        
        return convertView;
        
    }
}
