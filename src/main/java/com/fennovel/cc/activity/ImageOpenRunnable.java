/*
 * Opens the full-size viewer for a tapped chat image. The view must be an ImageView whose tag
 * holds the image URL, which is passed to MutiTouchView under "imgurl".
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

class ImageOpenRunnable implements Runnable{
	final CatChatRecord activity;
	private final View view;
	ImageOpenRunnable(CatChatRecord activity,View view){
		this.activity=activity;
		this.view=view;
	}
	@Override
	public void run() {

		String imgurl=(String)((ImageView)view).getTag();

		Intent openbitintent = new Intent(activity,MutiTouchView.class);
		Bundle openbitbundle = new Bundle();
		openbitbundle.putString("imgurl", imgurl);
		openbitintent.putExtras(openbitbundle);
		activity.startActivity(openbitintent);
	}
	
}
