/*
 * Shows and changes two privacy settings: whether friend requests need verification, and whether
 * phone and email are visible to friends. onCreate looks up the two text views and asks
 * ChatApiManager for the user's settings, passing settingCallback as the response handler.
 * onSettingsResult reads the response's "state": a load fills both text views, and an update shows
 * a toast. Each of the two open-popup methods reuses one bottom popup with two option buttons. It
 * sets settingKey and attaches that setting's click listeners. saveSetting sends settingKey with
 * settingValue through the same callback.
 */
package com.fennovel.cc.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.data.ChatApiManager;
import util.Logger;

import com.fennovel.resources.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateSettingActivity extends BaseActivity implements
		View.OnClickListener {
	TextView allowEveryoneView, phoneEmailView;
	/**
	 * Pair that saveSetting sends; settingKey is set by the popup last opened, and
	 * onSettingsResult also overwrites settingValue as it reads each loaded entry.
	 */
	String settingValue, settingKey = "";
	private Button firstOptionButton, secondOptionButton;
	PopupWindow settingPopup;
	PrivateSettingHandler settingCallback;

	// Creates the popup on first use
	private void dismissPopup() {
		if (settingPopup != null) {
			settingPopup.dismiss();
		} else
			initPopup();
	}

	/**
	 * Opens the popup for the friend verification setting, labels its two options and selects the
	 * "friend_auth" key before the option listeners can save.
	 */
	public void ToFriendyanzheng(View v) {
		System.out.println("========验证==============");
		// Makes sure settingPopup and both option buttons exist before showAtLocation and the
		// button setup below use them.
		dismissPopup();
		settingPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		secondOptionButton.setText("需要验证");
		firstOptionButton.setText("允许任何人");
		settingKey = "friend_auth";
		secondOptionButton.setOnClickListener(new VerifyOptionClickListener(
				this));
		firstOptionButton.setOnClickListener(new AllowAnyoneClickListener(this));
	}

	/**
	 * Same popup, used for the phone and email visibility setting under the "public_setting" key.
	 */
	public void ToPhoneAndEmail(View v) {
		System.out.println("========验证==============");
		dismissPopup();
		settingPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		secondOptionButton.setText("对好友公开");
		firstOptionButton.setText("完全保密");
		settingKey = "public_setting";
		secondOptionButton.setOnClickListener(new FriendsPublicClickListener(
				this));
		firstOptionButton.setOnClickListener(new FullyPrivateClickListener(
				this));
	}

	public void loadSettings() {
		ChatApiManager.getInstance(this).loadUserSetting(this.getClass().getName(),
				settingCallback);
	}

	public void onSettingsResult(String result) {
		Logger.log(this, "result:" + result);
		String state = "";

		// If parsing fails, state stays empty and neither branch below runs, so object is not used
		// while null.
		JSONObject object = null;
		try {
			object = new JSONObject(result);
			state = object.getString("state");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (state.equals("PrivateValidationSetting")) {
			System.out.println("获取隐私设置设置。。。。。。。。");
			try {
				Logger.log(this, "好友验证： " + settingValue);

				JSONArray jsonArray = object.getJSONArray("value");

				// Entry 0 is friend verification, where "1" means anyone may add; entry 1 is the
				// public setting, where "1" means fully private; any other value shows the
				// opposite label.
				settingValue = jsonArray.getJSONObject(0).getString("us_value");
				System.out.println("us_value: " + settingValue);
				if (settingValue.equals("1")) {
					allowEveryoneView.setText("允许任何人");
				} else
					allowEveryoneView.setText("需要验证");

				Logger.log(this, "好友验证： " + settingValue);

				settingValue = jsonArray.getJSONObject(1).getString("us_value");
				if (settingValue.equals("1")) {

					phoneEmailView.setText("完全保密");
				} else
					phoneEmailView.setText("对好友公开");

				Logger.log(this, "公开设置： " + settingValue);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (state.equals("UpdatePrivateValidationSetting")) {
			System.out.println("更新隐私设置。。。。。。。。");
			try {
				// "success" shows a fixed success toast; any other value is shown as the toast
				// text itself.
				String a = object.getString("value");
				if (a.equals("success")) {
					try {
						Toast.makeText(this, "设置成功", 2000).show();
					} catch (Exception e) {
					}
				} else {
					Toast.makeText(this, a, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public void saveSetting() {
		Logger.log(this, settingKey + " ： " + settingValue);
		ChatApiManager.getInstance(this).saveUserSetting(this.getClass().getName(),
				settingKey, settingValue, settingCallback);
	}

	public void initPopup() {
		Display display = getWindowManager().getDefaultDisplay();
		View view = getLayoutInflater().inflate(R.layout.setting_dialog, null,
				false);
		firstOptionButton = (Button) view.findViewById(R.id.button1);
		secondOptionButton = (Button) view.findViewById(R.id.button2);
		// The popup covers the whole display, width by full height (factor 1.0), and is focusable
		// so it receives input while shown.
		settingPopup = new PopupWindow(view, display.getWidth(),
				(int) (display.getHeight() * 1.0F), true);
		settingPopup.setFocusable(true);
		settingPopup.setBackgroundDrawable(new BitmapDrawable());
		view.setOnTouchListener(new DismissPopupTouchListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allowEveryoneView = ((TextView) findViewById(R.id.tv_alloweveryone));
		phoneEmailView = (TextView) findViewById(R.id.tv_phone);
		settingCallback = new PrivateSettingHandler(this);
		// Needs settingCallback to exist already, since the load request hands its response to it.
		loadSettings();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTitle("隐私设置");
		leftButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.privatesetting);
	}

}
