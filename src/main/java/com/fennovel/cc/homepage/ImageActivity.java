/*
 * Shows one image full-screen in a DraggableImageView. The URL comes from the "uri" extra with
 * ".web.small" removed, and the image is loaded through FinalBitmap as PNG. The "failimage" extra
 * picks a placeholder drawable that is used both while loading and on failure. A tap or any pause
 * closes the activity.
 */
package com.fennovel.cc.homepage;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;

import util.Logger;
import com.fennovel.resources.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import view.DraggableImageView;
import view.ImageClickListener;

public class ImageActivity extends FinalActivity implements ImageClickListener{

	private Bitmap placeholderBitmap;
	DraggableImageView imageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView below, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String uri = getIntent().getStringExtra("uri");
		Logger.log(this, "uri: "+uri);
		// String.replace removes every occurrence, e.g. "pic.web.small.jpg" becomes "pic.jpg"; a
		// null "uri" extra throws here.
		String last = uri.replace(".web.small", "");
		Logger.log(this, "last: "+last);
		imageView = new DraggableImageView(this, 300, 300);
		String which = getIntent().getStringExtra("failimage");
		Logger.log(this, "which： "+which);
		// "person" selects the friends drawable; any other non-null value selects the company
		// icon, and a null extra throws.
		if (which.equals("person")) {
			imageView.setImageResource(R.drawable.friends);
			placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.friends);
		} else {
			imageView.setImageResource(R.drawable.company_icon);
			placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.company_icon);
		}
		FinalBitmap finalBitmap = FinalBitmap.create(this);
		finalBitmap.configCompressFormat(CompressFormat.PNG);
		finalBitmap.display(imageView, last, 600, 600, placeholderBitmap, placeholderBitmap);
		setContentView(imageView);
		imageView.setImageClickListener(this);
	}

	@Override
	protected void onPause() {
		// Leaving the screen always finishes it, so it is never resumed.
		imageView = null;
		finish();
		super.onPause();
	}

	@Override
	public void onTap() {
		finish();
	}

}
