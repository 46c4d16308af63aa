/*
 * Shows a cached message image in an ImageScaleView and passes touch gestures to it. onCreate
 * takes the file name from the "imgurl" extra, decodes the file from the user's msgimg folder and
 * gives the bitmap and display size to the view's init. onTouchEvent stores the gesture in
 * touchMode: 10 means one finger dragging and 11 means two fingers zooming. That mode decides
 * which view callback handles each move and the final up.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.fennovel.cclib.Global;
import com.fennovel.cc.util.ImageScaleView;

public class ImageScaleActivity extends BaseNetworkActivity
{
	ImageScaleView v;
	private float downX;
	private int  touchMode;
	String imageUrl;
	String fileName;
	String filePath;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		v = new ImageScaleView(this);
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		imageUrl = b.getString("imgurl");
		Global appState = (Global) getApplicationContext();
		// Backslashes become slashes so that lastIndexOf('/') finds the last path segment; for
		// example "a\b\c.jpg" gives the file name "c.jpg".
		imageUrl = imageUrl.replace('\\', '/');
		fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
		String basePath = appState.getRootPath() + "/UserData/"
				+ appState.getUserId() + "/msgimg/";
		filePath = basePath + fileName;
		
		// decodeFile returns null when the file is missing or cannot be decoded, and that null is
		// passed to init unchanged.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		
		v.init(this, this.getWindowManager().getDefaultDisplay().getWidth(),
					 this.getWindowManager().getDefaultDisplay().getHeight(),
					 bitmap);
		this.setContentView(v);
	}
	


	
@Override  
public boolean onTouchEvent(MotionEvent event) {  
            switch (event.getAction()) {  
            //第一个点down   
            case MotionEvent.ACTION_DOWN:
                Log.i("lin","down");  
            // Every new gesture starts in drag mode, even if the last gesture was a zoom.
            touchMode = 10;  
            downX = event.getRawX();  
            v.onTouchDown(event);
            break;  
              
            //有两个点down,一个点up   
            case MotionEvent.ACTION_POINTER_2_UP:  
                Log.i("lin","up2");  
                break;  
              
            //第二个点down   
            case MotionEvent.ACTION_POINTER_2_DOWN:  
                Log.i("lin","down2");
                v.onPointerDown(event);
                // A second finger switches the gesture to zoom mode, so later moves go to
                // onZoomMove instead of onDragMove.
                touchMode = 11;  
                break;
            case MotionEvent.ACTION_POINTER_1_DOWN:
            	Log.i("lin","down1");
            	break;
            //多个点touch移动   
            case MotionEvent.ACTION_MOVE:    
            //两个点时缩放，一个点时拖动   
              if(touchMode == 11) {  
                  v.onZoomMove(event);     
              } else if(touchMode == 10) {
            	  v.onDragMove(event);
            	  // Drag moves return here and skip super.onTouchEvent; zoom moves fall through to
            	  // it.
            	  return true;
              }  
              break;
                
            //最后一个点up   
            case MotionEvent.ACTION_UP:  
                Log.i("lin","up");
                if(touchMode == 11) {
  					v.onZoomEnd();     
  					// Only the zoom branch resets the mode to 0, so after a drag touchMode stays
  					// 10 until the next down.
  					touchMode = 0;  
                } else if(touchMode == 10) {
                	v.onDragEnd();
                }    
                break;
                
            }//end switch  
              
            return super.onTouchEvent(event);  
}  
	
}
