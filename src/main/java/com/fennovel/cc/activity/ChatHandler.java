/*
 * Applies UI changes to ChatActivity for messages posted by ImageUploadTask and MessageReceiver,
 * chosen by msg.what: 1 reloads the list and scrolls to the end, 2 plays R.anim.myanim on the chat
 * layout, 3 sets a bitmap on an ImageView, 4 shows a toast, 5 puts an older page in front, and 6
 * only scrolls. Cases 1 and 5 replace activity.pendingList, the list the adapter reads, and each
 * replacement is followed by notifyDataSetChanged before the selection is moved.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fennovel.resources.R;
import com.fennovel.cc.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChatHandler extends Handler {
	final ChatActivity activity ;
	
	ChatHandler(ChatActivity activity){
		super();
		this.activity = activity;
	}
	
	 public void handleMessage(Message msg)
	    {
	        super.handleMessage(msg);
	        switch (msg.what) {
	        case 1:
	           
	            // The adapter reads pendingList through the activity on every call, so it must be
	            // notified before the selection is set from the new count.
	            activity.pendingList=activity.loadMessages(true);
	            activity.adapter.notifyDataSetChanged();
	            activity.listView.setSelection(activity.listView.getCount() - 1);
	            break;
	            
	        case 6:
	            activity.listView.setSelection(activity.listView.getCount() - 1);
	            break;
	        case 2:
	        
	            LinearLayout chatLayout = (LinearLayout)activity.findViewById(R.id.chatlayout);
	            
	            Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.myanim);
	            
	            chatLayout.startAnimation(myAnim);
	            
	            break;  
	            
	        case 3:
	            
	           
	            // Case 3 expects msg.obj to be a HashMap with an ImageView under "iv" and a Bitmap
	            // under "bitmap"; any other obj type makes this cast throw.
	            HashMap<String, Object> map = (HashMap<String, Object>)msg.obj;
	            
	            ImageView viewtag = (ImageView)map.get("iv");
	            
	            viewtag.setImageBitmap((Bitmap) map.get("bitmap"));
	                
	            break;
	        case 4:
	        	
	            // The text comes from the message Bundle under "showmsg", the key ImageUploadTask
	            // fills.
	            String showmsg = msg.getData().getString("showmsg");
	            DialogHelper dialog = new DialogHelper(activity );
	            dialog.showToast(showmsg,Toast.LENGTH_SHORT);
	   
	            break;
	            
	        case 5:
	            // Loads an older page with loadMessages(false), appends the current rows after it,
	            // and shifts the selection by the page size so the same row stays in view.
	            // Example: 20 older rows and selected position 3 give setSelection(23). An empty
	            // page only hides the loading header.
	            List<Map<String,Object>> mDataTemp=new ArrayList<Map<String,Object>>();
	            mDataTemp=activity.loadMessages(false);
	            Log.i("tag","mDatatemp:"+mDataTemp.size());
	            if(mDataTemp.size()==0){
	                // A top padding of minus headerHeight pushes loadingView out of sight; both
	                // branches end with it hidden.
	                activity.loadingView.setPadding(0, activity.headerHeight * -1, 0, 0);
	            }else{
	                int size=mDataTemp.size();
	                int select=activity.listView.getSelectedItemPosition();
	                for(int i=0;i<activity.pendingList.size();i++){
	                    mDataTemp.add(activity.pendingList.get(i));
	                }
	                activity.pendingList=mDataTemp;
	                activity.adapter.notifyDataSetChanged();
	                activity.listView.setSelection(select+size);
	                activity.loadingView.setPadding(0, activity.headerHeight * -1, 0, 0);
	            }
	            break;
	        default:
	            break;
	        }
	    }

}
