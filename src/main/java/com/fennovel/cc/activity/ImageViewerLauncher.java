/*
 * Builds an Intent for MutiTouchView and starts it from the activity. The stored view must be an
 * ImageView whose tag is a String, or the casts throw.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Opens MutiTouchView with the image path that ChatRecordAdapter stored as the image view's tag.
 */
class ImageViewerLauncher implements Runnable
{

    final ChatActivity activity;
    
    private final View view;
    
    ImageViewerLauncher(ChatActivity activity, View view)
    {
        super();
        this.activity = activity;
        this.view = view;
    }
    
    @Override
    public void run()
    {
        String ts = (String) ((ImageView) view).getTag();
        
        Intent intent = new Intent(activity, MutiTouchView.class);
        
        Bundle bundle = new Bundle();
        
        // The path goes under the extra "imgurl"; a view with no tag passes null.
        bundle.putString("imgurl", ts);
        
        intent.putExtras(bundle);
        
        activity.startActivity(intent);
    }
}
