/*
 * Takes an avatar bitmap finished for the grouped member list and finds the icon in memberList by
 * the paired group and child key the expandable adapter used as its tag.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fennovel.cc.util.ImageLoadCallback;

class DiscusExpandImageCallback implements ImageLoadCallback {
	final DiscusGroupSelectExpandAdapter adapter;
	
	 	DiscusExpandImageCallback(DiscusGroupSelectExpandAdapter adapter) {
		this.adapter=adapter;
	}


@Override
  	public void onImageLoaded(final int position, Boolean online, final Bitmap logoBitmap) {
	 	 
	 	 final ImageView vv = ((ImageView)adapter.activity.memberList.findViewWithTag(position));
	 	 // Nothing changes if the bitmap failed to load or no visible view still carries the key,
	 	 // so the placeholder icon stays.
	 	 if(logoBitmap!=null && vv!=null)
	 	 { 
        			vv.setImageBitmap(logoBitmap);
	     }
	 		
	}
}
