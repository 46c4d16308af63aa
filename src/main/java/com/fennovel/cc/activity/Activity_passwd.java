/*
 * Lets the user change their password on a BaseActivity screen whose right title button, labelled
 * save in onResume, sends clicks to onClick. onClick checks both fields locally and either shows
 * an error popup or sends old and new passwords through ChatApiManager with the PasswdHandler
 * callback. handleResponse turns a getpasswdbyNet reply into a popup message or a toast. On
 * success it clears dismissable, so Back is ignored, and binds the popup's OK button to
 * PasswdLogoutClickListener.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovel.resources.R;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;
import app.data.ChatApiManager;
import vo.passwd;

public class Activity_passwd extends BaseActivity implements
		android.view.View.OnClickListener {
	private EditText oldPasswdEdit, newPasswdEdit;
	private TextView dialogText;
	passwd passwdInfo;
	Button okButton;
	String oldPasswd, newPasswd;
	PopupWindow dialog;
	PasswdHandler callback;
	/**
	 * Once cleared on success, nothing sets this back: Back does nothing and each new popup is
	 * built non-focusable.
	 */
	boolean dismissable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callback = new PasswdHandler(this);
		oldPasswdEdit = (EditText) findViewById(R.id.oldpasswd);
		newPasswdEdit = (EditText) findViewById(R.id.newpasswd);
		passwdInfo = new passwd();
		rightButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.setTitle("修改密码");
		this.rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("保存");

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_passwd);
	}

	/**
	 * Each call inflates a new popup, so dialogText and okButton point at it afterwards and
	 * callers set the message after calling. Any exception from showAtLocation is printed, and the
	 * OK listener is still attached.
	 */
	public void showPasswdDialog() {
		initPasswdDialog();
		try {
			dialog.showAtLocation(newPasswdEdit, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		okButton.setOnClickListener(new PasswdDialogDismissListener(this));
	}

	public void handleResponse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Only replies whose state is getpasswdbyNet are handled, and value is matched as an
			// exact string; an unknown value is shown as a toast.
			if (jsonObject.getString("state").equals("getpasswdbyNet")) {
				String s = jsonObject.getString("value");
				System.out.println("====================error========================"
						+ s);
				if (s.equals("密码错误")) {
					System.out.println("newpasswd=2======================");
					showPasswdDialog();
					dialogText.setText("原密码与账号不匹配。");
				} else if (s.equals("新密码与原密码一致")) {
					showPasswdDialog();
					dialogText.setText("新密码与原密码一致，无需修改。");
				} else if (s.equals("change_passwd_success")) {
					// Cleared before initPasswdDialog so the success popup is built non-focusable
					// and can only be left through its OK button.
					dismissable = false;
					initPasswdDialog();
					try {
						dialog.showAtLocation(newPasswdEdit, Gravity.BOTTOM,
								0, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialogText.setText("修改成功！请牢记新密码。");
					okButton.setOnClickListener(new PasswdLogoutClickListener(this));
				} else {
					Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void initPasswdDialog() {
		Display display = getWindowManager().getDefaultDisplay();
		LayoutInflater mLayoutInflater = getLayoutInflater();
		View popupWindow = mLayoutInflater.inflate(R.layout.dialog_passwd,
				null, false);
		// 文本
		dialogText = (TextView) popupWindow.findViewById(R.id.tvdialog);
		// 确认
		okButton = (Button) popupWindow.findViewById(R.id.btpasswdok);

		// The popup covers the full display width and height (factor 1.0).
		dialog = new PopupWindow(popupWindow, display.getWidth(),
				(int) (display.getHeight() * 1.0F), true);
		dialog.setFocusable(dismissable);
		dialog.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnTouchListener(new PasswdTouchListener(this));
	}

	@Override
	public void onBackPressed() {
		if (dismissable) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == rightButton) {
			oldPasswd = oldPasswdEdit.getText().toString();
			newPasswd = newPasswdEdit.getText().toString();
			boolean passwd = Logger.isValidPassword(newPasswd);

			// The old password is checked only by length, 6 to 20 characters; "abc" shows the
			// mismatch message without contacting the server.
			if (oldPasswd.length() < 6 || oldPasswd.length() > 20
					|| oldPasswd.length() == 0 || oldPasswd.equals("")) {
				System.out.println("newpasswd=1======================");
				showPasswdDialog();
				dialogText.setText("原密码与账号不匹配。");
			} else {
				if (newPasswd.length() == 0 || newPasswd.equals("")) {
					showPasswdDialog();
					dialogText.setText("请输入密码。");
				} else {
					// The new password must pass Logger.isValidPassword and also be 6 to 20
					// characters long before the request is sent.
					if (passwd == true && newPasswd.length() >= 6
							&& newPasswd.length() <= 20) {
						ChatApiManager.getInstance(this).changePassword(
								Activity_passwd.class.getName(), passwdInfo,
								oldPasswd, newPasswd, callback);
					} else {
						showPasswdDialog();
						dialogText.setText("新密码6-20个字符");
					}

				}

			}

			// The keyboard is hidden for both fields after every outcome, so the popup is not
			// covered.
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(newPasswdEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(oldPasswdEdit.getWindowToken(), 0);
		}
		// super.onClick runs for every click, so BaseActivity still handles its own views,
		// including after the save button.
		super.onClick(v);
	}
}
