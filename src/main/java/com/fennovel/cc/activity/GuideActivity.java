/*
 * Shows the first-run guide as four full-screen image pages in a ViewPager, with a
 * LoginClickListener attached to the last page. onCreate builds the pages, then sets the
 * page-change listener and the adapter. It also stores false in the "runinfo" preferences, keyed
 * by the current version code. createShortcut broadcasts the launcher's install-shortcut intent,
 * which points at WelcomeActivity.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TableLayout;

import com.fennovel.download.UpdateChecker;
import com.fennovel.resources.R;
import com.fennovel.cc.util.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseNetworkActivity {
	List pageViews;
	GuidePagerAdapter pagerAdapter;

	public GuideActivity() {
		this.pageViews = new ArrayList();
	}

	/**
	 * Setting duplicate to false asks the launcher not to add a second shortcut with the same
	 * name.
	 */
	final void createShortcut() {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
 
		Intent shortcutIntent = new Intent(this, WelcomeActivity.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
 
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
		Parcelable iconResource = Intent.ShortcutIconResource
				.fromContext(this, R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				iconResource);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
 
		sendBroadcast(shortcut);	
	}
	
	 /**
	  * Loops i from 1 to 4 and loads drawables guide1 to guide4 by name from the com.fennovel.cc
	  * package. getIdentifier returns 0 for a missing name, and getDrawable then throws. Only the
	  * fourth page gets the click listener.
	  */
	 void initPages(){
	        for(int i = 1; i < 5; i++){
	        	TouchImageView img = new TouchImageView(this);
	          TableLayout.LayoutParams lp =  new TableLayout.LayoutParams();
	        	img.setLayoutParams(lp);
	          int id = this.getResources().getIdentifier("guide"+i, "drawable", "com.fennovel.cc");
	          img.setImageDrawable(this.getResources().getDrawable(id));
	          img.setScaleType(ImageView.ScaleType.FIT_XY);
	          if(i==4){
	        	  img.setOnClickListener(new LoginClickListener(this));
	          }
	          this.pageViews.add(img);
	        }
	      }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.guide);
		 // pageViews is filled before the adapter is created and set on the pager.
		 this.initPages();
		 ViewPager pager=(ViewPager)findViewById(R.id.phizlayoutpage);
		 this.pagerAdapter = new GuidePagerAdapter(this);
		 pager.setOnPageChangeListener(new GuidePageChangeListener(this));
		 pager.setAdapter(this.pagerAdapter);
		 
		SharedPreferences settings = getSharedPreferences("runinfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The key is the version code as a string, so the flag is kept per app version. For
		// example, version code 12 gives the key "12".
		editor.putBoolean(new StringBuilder(String.valueOf(UpdateChecker.getVersionCode(GuideActivity.this)))
				.toString(), false);
		editor.commit();
	}


}
