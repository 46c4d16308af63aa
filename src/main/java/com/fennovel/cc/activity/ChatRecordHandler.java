/*
 * Applies chat-record updates on the handler's thread. Code 1 reloads the current page of messages
 * and refreshes the list and page indicator; code 3 puts a bitmap into a given image view.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.HashMap;

class ChatRecordHandler extends Handler{
	final CatChatRecord activity;
	
	ChatRecordHandler(CatChatRecord cc){
		this.activity=cc;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {
			case 1:	
				activity.messages = activity.loadMessages();
				activity.adapter.notifyDataSetChanged();
				// With no pages the indicator reads "0/0" rather than showing currentPage over
				// zero.
				if(activity.pageCount==0){
					activity.pageInfoView.setText(0+"/"+activity.pageCount);
				}else{
					activity.pageInfoView.setText(activity.currentPage+"/"+activity.pageCount);
				}
		     break;
		     
			case 3:  //显示摘要图片
				// msg.obj must be a map holding the target ImageView under "iv" and the Bitmap
				// under "bitmap".
				HashMap imageInfo = (HashMap)msg.obj;
				ImageView iv = (ImageView)imageInfo.get("iv");
				Bitmap b = (Bitmap)imageInfo.get("bitmap");
				iv.setImageBitmap(b);
		     break;
		}

	}
}
