/*
 * Takes an avatar bitmap that the image loader finished for the flat member list and shows it in
 * that row's icon, which it finds in searchList by the position tag the adapter set.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fennovel.cc.util.ImageLoadCallback;

class DiscusAdapterImageCallback implements ImageLoadCallback {
	
	final DiscusGroupSelectAdapter adapter;
	
    DiscusAdapterImageCallback(DiscusGroupSelectAdapter adapter) {
    	this.adapter=adapter;
	}

	@Override
	public void onImageLoaded(int position,Boolean online,Bitmap threadResult) { 
		if(threadResult!=null){
			ImageView imgView = (ImageView) adapter.activity.searchList.findViewWithTag(position);
			// A row scrolled out of view no longer carries the tag, so the lookup gives null and
			// the bitmap is dropped.
			if(imgView!=null)
				imgView.setImageBitmap(threadResult);
		}
	}
	

}
