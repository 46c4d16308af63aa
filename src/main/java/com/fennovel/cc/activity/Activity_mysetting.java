package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cc.homepage.CompanyDetailActivity;
import com.fennovel.cc.homepage.PersonalActivity;
import com.fennovel.cc.util.DialogHelper;
import com.fennovel.cc.util.PrefsUtils;
import com.fennovel.cclib.Global;
import com.fennovel.download.UpdateChecker;
import com.qy.regedit.InviteFriendActivity;
import com.qy.regedit.RegeditActivity;
import com.qy.regedit.SearchCompanyActivity;

import util.Logger;
import app.data.ChatApiManager;
import app.data.UidListLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vo.Company;
import vo.User;

public class Activity_mysetting extends RegeditActivity implements
		View.OnTouchListener, CompoundButton.OnCheckedChangeListener {
	private Button changeAccountButton;
	/**
	 * Despite the name, this box drives the MsgVibrator preference and the static
	 * Logger.notifyEnabled flag.
	 */
	CheckBox notifyCheckBox;
	/**
	 * @category 主界面退出窗口
	 */
	PopupWindow exitPopup;
	/**
	 * These buttons belong to the exit popup and are replaced whenever initExitDialog inflates a
	 * new one.
	 */
	Button okButton, cancelButton;
	RelativeLayout companySettingLayout;
	RelativeLayout privacySettingLayout;
	Company company;
	private TextView companyTextView, companySettingText;
	User user;
	CheckBox soundCheckBox;
	/**
	 * Both labels are filled from the company settings in handleRegeditResult and passed on to
	 * CompanySettingActivity; they stay null until a reply has been parsed.
	 */
	String verifyLabel, rightLabel;
	SettingHandler callback;
	String tempCompanyId = "";
	String usValue = "";
	String comValue = "";
	/**
	 * This flag is true only after a CompanyValidation reply whose two entries both parsed;
	 * onResume resets it before each request.
	 */
	Boolean companyValidated = false;
	String companyId = "";

	/**
	 * A new popup is built when none exists or the current one is hidden. A showing popup is only
	 * dismissed and kept, so toexit shows that same instance again right after.
	 */
	private void toggleExitDialog() {
		if (exitPopup == null || !exitPopup.isShowing()) {
			initExitDialog();
		} else {
			exitPopup.dismiss();
		}
	}

	public void ToCompanySetting(View view) {
		Intent intent = new Intent();
		// The company id is read from Global when the click happens, not cached from onResume.
		intent.putExtra("companyid", ((Global) getApplication()).getCompanyId());
		intent.setClass(this, CompanySettingActivity.class);
		intent.putExtra("is_first", false);
		intent.putExtra("tv_yanzheng", verifyLabel);
		intent.putExtra("tv_all", rightLabel);
		intent.putExtra("classname", MainActivity.class.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		// startActivity is passed a String, so this is the superclass's two-argument overload, not
		// Activity's Bundle variant.
		startActivity(intent, MainActivity.class.getName());
	}

	public void ToPrivateSetting(View view) {
		Intent intent = new Intent();
		intent.setClass(this, PrivateSettingActivity.class);
		intent.putExtra("is_first", false);
		intent.putExtra("classname", MainActivity.class.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent, MainActivity.class.getName());
	}

	public void Toaboutcc(View view) {
		Intent intent = new Intent();
		intent.putExtra("is_first", false);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("classname", MainActivity.class.getName());
		intent.setClass(this, Activity_aboutcc.class);
		startActivity(intent, MainActivity.class.getName());
	}

	public void Topasswd(View view) {
		Intent intent = new Intent();
		intent.putExtra("is_first", false);
		intent.putExtra("classname", MainActivity.class.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.setClass(this, Activity_passwd.class);
		startActivity(intent, MainActivity.class.getName());
	}

	public void Toperson(View view) {
		Intent intent = new Intent();
		intent.setClass(this, PersonalActivity.class);
		intent.putExtra("is_first", false);
		intent.putExtra("classname", MainActivity.class.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("user_id", ((Global) getApplication()).getUserId());
		startActivity(intent, MainActivity.class.getName());
	}

	public void Totest(View view) {
		UpdateChecker uc = new UpdateChecker(this);
		uc.checkAsync(true);
	}

	/**
	 * The popup spans the full display width and a quarter of its height, so a 1920-pixel-high
	 * display gives 480 pixels.
	 */
	public void initExitDialog() {
		Display display = getWindowManager().getDefaultDisplay();
		LayoutInflater mLayoutInflater = getLayoutInflater();
		View popupWindow = mLayoutInflater
				.inflate(R.layout.dialog, null, false);
		// 确认退出
		okButton = (Button) popupWindow.findViewById(R.id.btok);
		// 取消退出
		cancelButton = (Button) popupWindow.findViewById(R.id.btcannel);

		exitPopup = new PopupWindow(popupWindow, display.getWidth(),
				(int) (display.getHeight() * 0.25F), true);
		exitPopup.setFocusable(true);
		// A background drawable is set because PopupWindow on older Android versions dismisses on
		// an outside touch or Back only when it has a background.
		exitPopup.setBackgroundDrawable(new BitmapDrawable());
		// Touches on the popup's root view go to onTouch, which dismisses the popup and clears
		// exitPopup.
		popupWindow.setOnTouchListener(this);
	}

	@Override
	public void handleRegeditResult(String json) {
		// If the JSON does not parse, state stays "", the branch is skipped and the rows are
		// redrawn with whatever companyValidated holds.
		String state = "";
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
			state = jsonObject.getString("state");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (state.equals("CompanyValidation")) {
			// The flag is set before parsing and turned back to false by the catch if any entry or
			// field is missing.
			companyValidated = true;
			System.out.println("获取企业设置。。。。。。。。");
			try {
				// Each of the first two entries is routed by cs_setting: join_check sets
				// verifyLabel, otherwise rightLabel. A cs_value of "1" picks the first label of
				// the pair, so the entries may come in either order. Example:
				// [{cs_setting:"join_check",cs_value:"1"},{cs_setting:"right_setting",cs_value:"0"}]
				// sets the verification label and the super-admin label.
				JSONArray array = jsonObject.getJSONArray("value");
				JSONObject first = array.getJSONObject(0);
				if (first.getString("cs_setting").equals("join_check")) {
					usValue = first.getString("cs_value");
					System.out.println("us_value1:=================== "
							+ usValue);
					if (usValue.equals("1")) {
						verifyLabel = "需要验证";
					} else {
						verifyLabel = "允许任何人";
					}
				} else {
					comValue = first.getString("cs_value");
					Logger.log(this, "comvalue2：=============== "
							+ comValue);

					if (comValue.equals("1")) {
						rightLabel = "所有员工";
					} else {
						rightLabel = "超级管理员";
					}
				}
				JSONObject second = array.getJSONObject(1);
				if (second.getString("cs_setting").equals("right_setting")) {
					comValue = second.getString("cs_value");
					Logger.log(this, "comvalue2：=============== "
							+ comValue);

					if (comValue.equals("1")) {
						rightLabel = "所有员工";
					} else {
						rightLabel = "超级管理员";
					}
				} else {
					usValue = second.getString("cs_value");
					System.out.println("us_value1:=================== "
							+ usValue);
					if (usValue.equals("1")) {
						verifyLabel = "需要验证";
					} else {
						verifyLabel = "允许任何人";
					}
				}

			} catch (JSONException e) {
				// A one-entry array ends here at getJSONObject(1), so the screen drops to
				// privacy-only mode even though the first entry's label was already set.
				companyValidated = false;
				e.printStackTrace();
			}
		}
		// This runs for every reply, whatever its state, so each response redraws the rows.
		updateCompanySettingView();
	}

	/**
	 * When validated, both rows show and the first row opens company settings. Otherwise the
	 * privacy row is hidden, and the first row is relabelled and rewired to open privacy settings,
	 * so one row covers both cases.
	 */
	public void updateCompanySettingView() {
		if (companyValidated) {
			companySettingLayout.setVisibility(View.VISIBLE);
			privacySettingLayout.setVisibility(View.VISIBLE);
			companySettingText.setText("企业设置");
			companySettingLayout
					.setOnClickListener(new CompanySettingClickListener(this));
		} else {
			privacySettingLayout.setVisibility(View.GONE);
			companySettingText.setText("隐私设置");
			companySettingLayout
					.setOnClickListener(new PrivateSettingClickListener(this));
		}
	}

	/**
	 * FinishReceiver is registered for the change-password finish action; onDestroy unregisters
	 * it.
	 */
	public void registerChangeReceiver() {
		filter = new IntentFilter();
		filter.addAction("changeps_succss_activity_myedit_finish");
		registerReceiver(changeReceiver, filter);
	}

	/**
	 * The receiver is created as a field initializer, so it exists before onCreate registers it.
	 */
	private BroadcastReceiver changeReceiver = new FinishReceiver(this);
	private IntentFilter filter;

	/**
	 * Back sends the user to the home screen without finishing this activity. If DialogHelper then
	 * reports this package is not on top, a "LocalService" broadcast with case 2 and error true is
	 * sent.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		if (!DialogHelper.isTopActivity(this, this.getPackageName())) {
			Intent t_intent = new Intent("LocalService");
			t_intent.putExtra("case", 2);
			t_intent.putExtra("error", true);
			this.sendBroadcast(t_intent);
		}
	}

	/**
	 * The two checks are independent; each box writes its new state to preferences at once, and
	 * the notify box also updates Logger.notifyEnabled.
	 */
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg0 == soundCheckBox) {
			PrefsUtils.putPreference(getApplicationContext(), "MsgSound", arg1);
		}
		if (arg0 == notifyCheckBox) {
			Logger.notifyEnabled = arg1;
			PrefsUtils.putPreference(getApplicationContext(), "MsgVibrator",
					arg1);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysetting);
		// The callback must exist before onResume passes it to ChatApiManager.
		callback = new SettingHandler(this);
		company = new Company();
		changeAccountButton = (Button) findViewById(R.id.changeaccount);
		// The change-account button and the exit popup's OK button both use LogoutClickListener.
		changeAccountButton.setOnClickListener(new LogoutClickListener(this));
		notifyCheckBox = (CheckBox) findViewById(R.id.isnotity);
		companyTextView = (TextView) findViewById(R.id.tvcompeny);
		companySettingLayout = (RelativeLayout) findViewById(R.id.companysetting);
		privacySettingLayout = (RelativeLayout) findViewById(R.id.privtesetting);
		companySettingText = (TextView) findViewById(R.id.tv_companysetting);
		registerChangeReceiver();

		if (notifyCheckBox.isChecked()) {
			Logger.notifyEnabled = true;
		} else {
			Logger.notifyEnabled = false;
		}
		user = new User();
		tempCompanyId = "";
		soundCheckBox = (CheckBox) findViewById(R.id.isSound);
		// 读取设置
		Boolean sound_checce = (Boolean) PrefsUtils.getPreference(this,
				"MsgSound", "Boolean", true);
		// The saved state is applied before the listener is attached, so restoring it does not
		// write it back through onCheckedChanged.
		soundCheckBox.setChecked(sound_checce);
		soundCheckBox.setOnCheckedChangeListener(this);
		Boolean vibrator_select = (Boolean) PrefsUtils.getPreference(this,
				"MsgVibrator", "Boolean", true);
		notifyCheckBox.setChecked(vibrator_select);
		Logger.notifyEnabled = notifyCheckBox.isChecked();
		notifyCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration in onCreate; the field is then cleared.
		unregisterReceiver(changeReceiver);
		changeReceiver = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		companyId = "";
		// Resetting the flag first means a reply from an earlier resume cannot leave the company
		// rows showing if the new request fails.
		companyValidated = false;
		companyId = ((Global) getApplication()).getCompanyId();
		ChatApiManager.getInstance(this).getCompanySetting(
				this.getClass().getName(), companyId, callback);
		// The uid list is refreshed on every resume, alongside the settings request.
		UidListLoader.getInstance(this).refreshList();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (exitPopup != null && exitPopup.isShowing()) {
			exitPopup.dismiss();
			exitPopup = null;
		}

		return false;
	}

	public void toclaimcompany(View view) {
		Intent intent = new Intent();
		intent.setClass(this, ClaimCompanyActivity.class);
		intent.putExtra("is_first", false);
		intent.putExtra("classname", MainActivity.class.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent, MainActivity.class.getName());
	}

	/**
	 * The listeners are attached on every call because initExitDialog may have inflated new
	 * buttons.
	 */
	public void toexit(View view) {
		toggleExitDialog();
		exitPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		okButton.setOnClickListener(new LogoutClickListener(this));
		cancelButton.setOnClickListener(new SettingsDismissListener(this));
	}

	public void toinvitefriend(View view) {
		Intent intent = new Intent();
		intent.putExtra("is_first", false);
		intent.putExtra("is_left", true);
		intent.putExtra("classname", MainActivity.class.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("user_id", "0");
		intent.setClass(this, InviteFriendActivity.class);
		startActivity(intent, MainActivity.class.getName());
	}

	public void tvcompeny(View view) {
		companyId = "";
		companyId = ((Global) getApplication()).getCompanyId();
		Intent intent = new Intent();
		intent.putExtra("companyid", companyId);
		Logger.log(this, "company_id: " + companyId);
		// An id of null, "0" or "" opens company search; any other id, such as "42", opens that
		// company's detail screen.
		if (companyId == null || companyId.equals("0") || companyId.equals("")
				|| companyId.equals(null)) {
			intent.setClass(this, SearchCompanyActivity.class);
		} else {
			intent.setClass(this, CompanyDetailActivity.class);
		}
		intent.putExtra("classname", MainActivity.class.getName());
		intent.putExtra("is_first", false);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent, MainActivity.class.getName());
	}

}
