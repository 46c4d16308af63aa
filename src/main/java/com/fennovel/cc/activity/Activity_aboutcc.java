/*
 * Shows an about screen on top of BaseActivity, whose setContentView() hook supplies this layout.
 * onCreate fills versionText with the raw version name, and qytelText holds the phone number used
 * by the contact actions. MyClickListener switches on the clicked view id to dial, open the web
 * page or refresh the version label. toPhone and toSms build dialer and SMS intents from the
 * number text.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovel.resources.R;

import util.Logger;

public class Activity_aboutcc extends BaseActivity {
	private PopupWindow popupWindow;
	private TextView versionText, qytelText;

	/**
	 * Returns "" instead of null when the package lookup fails, so setText always receives a
	 * string.
	 */
	private String getVersionName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	public void MyClickListener(View v) {
		switch (v.getId()) {
		case R.id.cc_tel:
			// toPhone does not read its View argument, so null is enough here.
			toPhone(null);
			break;

		case R.id.cc_url:
			Intent ccurl = new Intent();
			ccurl.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse("http://www.app-home.example");
			ccurl.setData(content_url);
			// FLAG_ACTIVITY_NO_USER_ACTION keeps onUserLeaveHint from firing in this activity when
			// the browser comes to the front.
			ccurl.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(ccurl);
			break;

		case R.id.cc_version:
			// Unlike onCreate, this shows the prefixed label, or the fallback label if the lookup
			// fails.
			String version = "未知版本";
			try {
				PackageInfo pInfo = this.getPackageManager().getPackageInfo(
						this.getPackageName(), 0);
				version = "开发版 V" + pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
			versionText.setText(version);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById only finds these views if the layout from setContentView() is already
		// attached at this point.
		versionText = (TextView) this.findViewById(R.id.vercode);
		qytelText = (TextView) this.findViewById(R.id.qytel);
		versionText.setText(getVersionName(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.setTitle("关于CC");
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_aboutcc);
	}

	public void toDiss(View view) {
		popupWindow.dismiss();
	}

	public void toPhone(View view) {
		Logger.log(this, "打电话");
		// ACTION_DIAL only opens the dialer with "tel:" plus the shown number filled in; the user
		// still has to place the call.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ qytelText.getText())));
	}

	public void toSms(View view) {
		Logger.log(this, "发短信");
		Uri uri = Uri.parse("smsto:" + qytelText.getText());
		// ACTION_SENDTO with an smsto: URI opens a composer addressed to the number, and the
		// sms_body extra starts the message empty.
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", "");
		IntentFilter mFilter01;
		mFilter01 = new IntentFilter("SENT_SMS_ACTION");
		// If no app handles the intent, startActivity throws; the exception is caught and logged
		// rather than crashing the screen.
		try {
			startActivity(intent);
		} catch (Exception e) {
			Logger.log(this, e.toString());
		}
	}
}
