/*
 * Shows a cached message image with zoom buttons. Each zoom step multiplies the cumulative scaleX
 * and scaleY, builds a new scaled bitmap from the original decoded bitmap, and replaces the
 * layout's only child with a new ImageView. currentViewId holds the id of the view currently
 * shown; 0 means the layout's original viewimg.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennovel.resources.R;
import com.fennovel.cclib.Global;

public class ImgViewActivity extends BaseNetworkActivity {

	private ImageView imageView;
	private ImageButton amplifyButton;
    private ImageButton lessenButton;
    private LinearLayout imageLayout;
    
    private int screenWidth;
    private int screenHeight;
    
    private Bitmap bitmap;
    /**
     * Counts the views created so far; each new view gets the next value as its id, so
     * findViewById can find the one currently shown.
     */
    private int currentViewId = 0;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    String imageUrl;
	String fileName;
	String filePath;
    
	/**
	 * Does nothing when bitmap is null, which happens when decodeFile in onCreate could not read the file.
	 */
	final void zoomOut() {
		if (bitmap == null) {
			return;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Stops when one more 0.8 step would round either side to under one pixel; for example a
		// 2-pixel-wide image stops once 2 × scale × 0.8 < 0.5.
		if (Math.round(w * scaleX * 0.8) < 1 || Math.round(h * scaleY * 0.8) < 1) {
			return;
		}
		scaleX *= 0.8;
		scaleY *= 0.8;
		Matrix mtx = new Matrix();
		mtx.postScale(scaleX, scaleY);
		// Scales from the original bitmap each time, so repeated steps do not compound resampling
		// loss.
		Bitmap bitmapZoomOut = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    	             
        /* Remove the touched view at first. */
        if (currentViewId == 0) {
        	imageLayout.removeView(imageView);
        } else {
        	imageLayout.removeView((ImageView) findViewById(currentViewId)); 
        }
        
        currentViewId += 1;
        
        /* Add created view to layout. */
            
        ImageView imageView = new ImageView(this);
        imageView.setId(currentViewId);
        imageView.setImageBitmap(bitmapZoomOut);
        // Clearing every child ensures only the new view is left, whatever else the layout held.
        imageLayout.removeAllViews();
        imageLayout.addView(imageView);
        
        // Zooming out turns lessenButton back on after zoomIn has disabled it.
        lessenButton.setEnabled(true);
    }
    
    final void zoomIn() {
    	if (bitmap == null) {
    		return;
    	}
    	int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Each step multiplies the scale by 1.25, which reverses a 0.8 step: 0.8 × 1.25 = 1.
		scaleX *= 1.25;
		scaleY *= 1.25;
		Matrix mtx = new Matrix();
		mtx.postScale(scaleX, scaleY);
		Bitmap bitmapZoomIn = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);

		if (currentViewId == 0) {
        	imageLayout.removeView(imageView); 
        } else {
        	imageLayout.removeView((ImageView) findViewById(currentViewId)); 
        }
        
        currentViewId += 1;

        
        ImageView imageView = new ImageView(this);
        imageView.setId(currentViewId);
        imageView.setImageBitmap(bitmapZoomIn);
        imageLayout.removeAllViews();
        imageLayout.addView(imageView);
        
        // Looks one step ahead: with w = 400 and scaleX now 1.25, the next width would be 400 ×
        // 1.5625 = 625, so on a 600-pixel-wide screen lessenButton is disabled.
        if ((w * (scaleX * 1.25) > screenWidth) || (h * (scaleY * 1.25) > screenHeight)) {
        	lessenButton.setEnabled(false);
        }
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		/* hide the titlebar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imageviewlayout);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen size is in pixels and is used by zoomIn's look-ahead check.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
		
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		imageUrl = b.getString("imgurl");
		Global appState = (Global) getApplicationContext();
		imageUrl = imageUrl.replace('\\', '/');
		fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
		String basePath = appState.getRootPath() + "/UserData/"
				+ appState.getUserId() + "/msgimg/";
		filePath = basePath + fileName;
		
        // If the file is missing, bitmap is null, the view shows nothing and both zoom methods do
        // nothing.
        bitmap = BitmapFactory.decodeFile(filePath);
        
        imageView = (ImageView) findViewById(R.id.viewimg);
        imageLayout = (LinearLayout) findViewById(R.id.viewimglaout);
        amplifyButton = (ImageButton) findViewById(R.id.amplify);
        lessenButton = (ImageButton) findViewById(R.id.lessen);
        
        imageView.setImageBitmap(bitmap);
 
		amplifyButton.setOnClickListener( new ImgViewFirstClickListener(this));
        lessenButton.setOnClickListener( new ImgViewSecondClickListener(this));
		
	}
}
