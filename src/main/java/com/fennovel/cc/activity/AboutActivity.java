/*
 * Shows an about screen with the installed version name and two buttons handled by
 * AboutClickListener and AboutLogoutListener, and sends Back to the home screen instead of closing
 * the screen.
 */
package com.fennovel.cc.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.fennovel.resources.R;

public class AboutActivity extends Activity {
	@Override
	public void onBackPressed() {
		// Back starts the home screen in a new task instead of calling super, so this activity is
		// not finished and stays in its task.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about_activity);
		Button btn_checkupdate = (Button) this.findViewById(R.id.checkupdate);
		Button btn_changeaccount = (Button) this
				.findViewById(R.id.changeaccount);
		TextView tv_vercode = (TextView) this.findViewById(R.id.vercode);
		// This fallback label is kept if the package lookup throws; otherwise the prefix is joined
		// to versionName, so versionName "1.2" gives the prefix followed by "1.2".
		String version = "未知版本";
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			version = "开发版 V" + pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		tv_vercode.setText(version);
		btn_checkupdate.setOnClickListener(new AboutClickListener(this));
		btn_changeaccount.setOnClickListener(new AboutLogoutListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
