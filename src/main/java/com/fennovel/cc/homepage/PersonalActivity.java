/*
 * Shows one user's profile page and lets the user edit their own details, handle friends, and
 * change their avatar. A user record is read from EntityStore or fetched through ChatApiManager,
 * then bindUser and fillUserInfo fill the views and set the isSelf, isFriend and isEmployee flags.
 * Those flags decide which rows get arrows, which rows can be clicked and which buttons show.
 * Every server call passes friendCallback, and handleServerResponse branches on the JSON "state"
 * key. The avatar goes through three steps: camera (request 1) or gallery (request 2), then a crop
 * (request 3), then an upload.
 */
package com.fennovel.cc.homepage;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.data.ChatApiManager;
import app.data.EntityStore;

import com.fennovel.resources.R;
import com.fennovel.cc.activity.BaseActivity;
import com.fennovel.cc.activity.ChatActivity;
import com.fennovel.cc.activity.WebviewActivityhasTitle;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.download.AvatarStore;

import util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

import view.OnHeaderRefreshListener;
import view.PopupMenuHelper;
import view.PullToRefreshView;

import vo.User;

public class PersonalActivity extends BaseActivity implements
		OnClickListener,OnHeaderRefreshListener {

	/**
	 * Only toValidationpop sets okButton and cancelButton; they are the buttons of the
	 * verification-note popup.
	 */
	private Button okButton; // 加好友验证确认按钮
	private Button cancelButton; // 加好友验证取消按钮
	/**
	 * The one shared popup slot. Each show/pop method replaces it, and toDiss, delfriend,
	 * getFromFile and toTakePhone dismiss whatever it holds last, so it must not be null when they
	 * run.
	 */
	PopupWindow popupWindow;// popwindow
	/**
	 * Set in setContentView. Every popup is anchored to this view, and fillUserInfo looks up the
	 * company layout inside it.
	 */
	private View rootView;// 根布局
	/**
	 * Holds the cropped bitmap from request 3 until the "upLoadImage" success reply shows it and
	 * saves it as the avatar.
	 */
	private Bitmap photoBitmap;// 头像图片
	/**
	 * The file that cropPhoto works on. takePhoto sets it to the camera output path, and request 2
	 * sets it to the gallery file path.
	 */
	private String photoPath = "";// 图片路径

	private final int defaultMode = 1;

	/**
	 * The five rows (name, sex, area, job, address) that get arrows and become clickable only on
	 * the user's own page.
	 */
	ArrayList infoTextViews = new ArrayList();

	 /**
	  * The profile owner's id from the "user_id" extra. onResume replaces null or "0" with "" and
	  * treats the page as the user's own.
	  */
	 String userId = "";
	/**
	 * The number that toPhone dials and toSms messages. To_editComphone and tophone_pop set it.
	 */
	String phoneNumber = "";// 电话号码
	/**
	 * Set only by toValidationpop, so toSendNotify must run after that popup has been shown.
	 */
	EditText validationEdit;

	private FinalBitmap imageLoader;
	private UserHolder userSession;
	/**
	 * Passed as the callback to every ChatApiManager request made here.
	 */
	PersonalHandler friendCallback;

	// 判断好友、自己还是陌生人的变量
	Boolean isSelf = false;
	/**
	 * fillUserInfo recomputes this; the To_edit* handlers use it to choose between editing,
	 * contacting, or asking to add a friend.
	 */
	boolean isFriend = false;
	/**
	 * Starts from the "is_employee" intent extra. fillUserInfo sets it when the company ids match
	 * and clears it for the user's own page.
	 */
	Boolean isEmployee = false;

	/**
	 * Set true when a camera or gallery pick starts. Set false when an upload succeeds or an edit
	 * screen opens.
	 */
	public boolean uploadingPhoto = false;
	User user;
	PullToRefreshView pullRefreshView;

	// 控件定义部分
	TextView idText;
	TextView nameText;
	TextView sexText;
	TextView mailText;
	TextView phoneText;
	TextView areaText;
	TextView companyText;
	TextView jobText;
	TextView bizText;
	TextView addressText;
	TextView netText;
	Button addFriendButton;
	Button deleteFriendButton;

	ImageView headImage;
	ImageView extraImage;

	TextView fullNameText;
	TextView companyNameText;

	Button sendMessageButton;

	/**
	 * Decoded once in onCreate; used both as the loading image and the failure image for the
	 * avatar.
	 */
	private Bitmap defaultBitmap;

	/**
	 * Asks the system crop activity for a 120x120 square crop (aspect 1:1). Because "return-data"
	 * is true, the result comes back as the "data" extra that request code 3 reads in
	 * onActivityResult.
	 */
	private void cropPhoto(String path) {
		Uri uri = Uri.fromFile(new File(path));

		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("return-data", true);

		this.startActivityForResult(intent, 3);
	}

	/*
	 * 修改按钮和点击事件
	 */
	public void To_editAddress(View v) {
		// Like every To_edit* handler, this goes through openEditActivity, which does nothing
		// unless the page is the user's own and UserHolder has a user.
		openEditActivity("修改地址", "输入地址信息", "", "1", " ",
				addressText.getText().toString());
	}

	public void To_editArea(View v) {
		openEditActivity("修改区域", "", "", "1", "country", areaText.getText()
				.toString());
	}

	/**
	 * This handler and To_editID do nothing.
	 */
	public void To_editCOM(View v) {
	}

	/**
	 * Own page: edit the company phone. Friend: dial it. Stranger: ask them to add a friend first.
	 */
	public void To_editComphone(View v) {
		if (isSelf) {
			openEditActivity("修改企业电话", "输入电话信息", "", "1", " ", bizText
					.getText().toString());
		} else {
			if (isFriend) {
				phoneNumber = bizText.getText().toString();
				// Empty, "0" and the "保密" placeholder are not dialable, so the click is ignored.
				if (phoneNumber.equals("") || phoneNumber.equals("0")|| phoneNumber.equals("保密")) {

				} else {
					toPhone(v);
				}
			} else {
				// A stranger sees the add-friend prompt only when a real value is hidden behind
				// the row; empty or "保密" rows stay silent.
				if (!isFriend && !bizText.getText().toString().equals("保密")&& !bizText.getText().toString().equals("")) {
					this.showEmailPopup(null, "请先加对方为好友后再查看其手机和邮箱.");
				}
			}

		}
	}

	public void To_editID(View v) {

	}

	public void To_editJob(View v) {
		openEditActivity("修改职务", "输入职位信息", "", "1", " ", jobText.getText()
				.toString());

	}

	/**
	 * With no email yet, this opens the email editor (own page only, through openEditActivity).
	 * Otherwise a friend's address opens a mail chooser and a stranger gets the add-friend prompt.
	 */
	public void To_editMail(View v) {

		if (mailText.getText().toString() == null
				|| mailText.getText().toString().equals("")) {
			openEditActivity("填写邮箱", "输入邮箱信息", "", "1", "email", mailText
					.getText().toString());
		} else {
			if (isSelf) {

			} else {
				if (isFriend) {
					if (!mailText.getText().toString().equals("保密")) {
						Logger.log(this, "测试发送邮件");
						sendEmail(mailText.getText().toString());
					}
				} else {
					if (!isFriend && !mailText.getText().toString().equals("保密")) {
						this.showEmailPopup(null, "请先加对方为好友后再查看其手机和邮箱.");
					}
				}
			}
		}
	}

	/**
	 * Uses the real name from the user record instead of the text view, so it needs user to be
	 * loaded.
	 */
	public void To_editName(View v) {
		if(user != null)
		{
		openEditActivity("修改姓名", "输入姓名信息", "填写真实姓名，让同事、好友、客户更容易找到您",
				"1", "realname", user.getUinfo_real_name());
		}
	}

	/**
	 * Own page: edit the website. Anyone else: open the stored site in the in-app browser titled
	 * with the company name. Any exception, such as a null user or site, is swallowed.
	 */
	public void To_editNet(View v) {
		try{
			if (isSelf) {
				openEditActivity("修改网站", "输入网站信息", "", "1", "", netText
						.getText().toString());
			} else {
				// 转到内置浏览器
				Intent intent = new Intent();

				// 公司名传过去
				intent.putExtra("title2", user.getCard_company_name());

				// An empty site means nothing opens.
				if (!user.getCard_net().equals("")) {
					String url = user.getCard_net();

					try {
						if (url.startsWith("http://") || url.startsWith("https://")) {
							intent.putExtra("url", url);
						} else {
							intent.putExtra("url", "http://" + url);
						}
					} catch (Exception e) {
						intent.putExtra("url", "http://" + url);
					}

					intent.setClass(this, WebviewActivityhasTitle.class);
					intent.putExtra("is_first", false);// 不是第一次进入，是栈中的
					startActivity(intent, getClass().getName());
				}
			}
		}catch (Exception e){
			
		}
	}

	/**
	 * Own page: opens the phone editor only while the mobile is empty. Friend: offers to call the
	 * company phone held in bizText, not the mobile.
	 */
	public void To_editPhone(View v) {
		if (isSelf) {
			if (phoneText.getText().toString() == null
					|| phoneText.getText().toString().equals("")) {
				openEditActivity("修改电话", "输入电话信息", "", "1", "", phoneText
						.getText().toString());
			}
		} else {
			if (isFriend) {
				tophone_pop(bizText);
			}
		}
	}

	/**
	 * The lines value is "" here, unlike the "1" the other editors pass.
	 */
	public void To_editSex(View v) {
		openEditActivity("修改性别", "", "", "", "sex", sexText.getText()
				.toString());
	}

	/**
	 * Own page: edits only an empty mobile. Friend: offers a call/SMS popup for the mobile unless
	 * it is "保密". Stranger with a real number: add-friend prompt.
	 */
	public void To_editTEL(View v) {
		if (isSelf) {
			if (phoneText.getText().toString() == null
					|| phoneText.getText().toString().equals("")) {
				openEditActivity("修改电话", "输入电话信息", "", "1", "", phoneText
						.getText().toString());
			}
		} else {
			if (isFriend) {
				if (!phoneText.getText().toString().equals("保密")) {
					tophone_pop(phoneText);
				}
			} else {
				if (!isFriend && !phoneText.getText().toString().equals("保密")&& !phoneText.getText().toString().equals("")) {
					this.showEmailPopup(null, "请先加对方为好友后再查看其手机和邮箱.");
				}
			}
		}
	}

	/**
	 * Binds all views by id. It needs the content view already inflated, because every lookup goes
	 * through findViewById.
	 */
	public void initViews() {
		// 初始化控件
		idText = (TextView) this.findViewById(R.id.textViewID);
		nameText = (TextView) this.findViewById(R.id.textViewname);
		sexText = (TextView) this.findViewById(R.id.textViewfanwei);
		mailText = (TextView) this.findViewById(R.id.TextViewMail);
		phoneText = (TextView) this.findViewById(R.id.TextViewPhone);
		areaText = (TextView) this.findViewById(R.id.TextViewflax);
		companyText = (TextView) this.findViewById(R.id.TextViewCom);
		jobText = (TextView) this.findViewById(R.id.TextViewJob);
		bizText = (TextView) this.findViewById(R.id.TextViewjyfw);
		addressText = (TextView) this.findViewById(R.id.TextViewdetail);
		netText = (TextView) this.findViewById(R.id.TextViewEmplees);
		headImage = (ImageView) this.findViewById(R.id.imageView1);
		// The tag 0 is set on the avatar view here; nothing in this class reads it.
		headImage.setTag(0);
		fullNameText = (TextView) this.findViewById(R.id.textView1);
		extraImage = (ImageView) this.findViewById(R.id.imageView2);
		companyNameText = (TextView) this.findViewById(R.id.TextView01);

		addFriendButton = (Button) this.findViewById(R.id.button3);
		deleteFriendButton = (Button) this.findViewById(R.id.button2);
		sendMessageButton = (Button) this.findViewById(R.id.button1);

		pullRefreshView = (PullToRefreshView) this
				.findViewById(R.id.main_pull_refresh_view);
		pullRefreshView.setOnHeaderRefreshListener(this);
		// Only the pull-down header is used for refresh, so the footer is hidden and its flash
		// turned off.
		pullRefreshView.footerView.setVisibility(View.GONE);
		pullRefreshView.setNoFlashByFoot(true);

		// Registration order is name, sex, area, job, address. fillUserInfo loops over this list
		// to switch the arrows and clickability together.
		infoTextViews.add(this.nameText);
		infoTextViews.add(this.sexText);
		infoTextViews.add(this.areaText);
		infoTextViews.add(this.jobText);
		infoTextViews.add(this.addressText);

	}

	// 显示加好友结果提示
	public void showAddFriendPopup(View v, String info) {
		// 一些初始化，必须的
		View layout = LinearLayout.inflate(this,
				R.layout.personal_homepage_addfriendpop, null);

		// Puts the result text into the popup's only message view before the popup is shown.
		TextView infoText = (TextView) layout.findViewById(R.id.textView1);
		infoText.setText(info);

		// The new popup replaces popupWindow, so toDiss and the other dismissers act on this one
		// from now on.
		popupWindow = PopupMenuHelper.showMenu(this, null, null, null, layout);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.alertbg));

		// 控件初始化
		View okButton = layout.findViewById(R.id.button1);

		// The listener gets this activity so its OK button can close the popup.
		okButton.setOnClickListener(new PersonalDismissListener(this));

		// 显示
		if (popupWindow.isShowing()) {
			// If the popup came back already showing, this call only hides it. Otherwise the else
			// branch shows it at the bottom of rootView.
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
		}

	}

	/**
	 * Adds a 50x50 right-arrow image at the right edge, centred vertically, in the row's
	 * RelativeLayout. Each call adds another image and keeps no reference to it, so it cannot be
	 * removed later.
	 */
	public void addArrowIcon(TextView s) {
		Drawable drawable = getResources().getDrawable(R.drawable.right_37);
		drawable.setBounds(0, 0, 50, 50);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		// The cast requires every row passed in to sit directly inside a RelativeLayout.
		RelativeLayout layout = (RelativeLayout) s.getParent();
		ImageView mimageView = new ImageView(this);
		mimageView.setPadding(0, 0, 10, 0);
		mimageView.setImageDrawable(drawable);

		layout.addView(mimageView, params);
	}

	// 处理事件回调
	public void handleServerResponse(String jsonString) {
		// Any JSON error or missing key ends in the catch and only prints a stack trace, so the UI
		// is left as it was.
		try {
			JSONObject json = new JSONObject(jsonString);
			// "state" names the operation being answered, and "value" carries its result or an
			// error message that is shown as a toast.
			String key = json.getString("state");

			// The reply does not carry the user; the refreshed record is read back from
			// EntityStore by userId. The pull-to-refresh header is reset whether or not a user is
			// found.
			if (key.equals("peosonal_get")) {
				user = (User) EntityStore.getInstance(this).load(User.class,
						userId);

				if (user == null) {
					Toast.makeText(this, "当前网络不可用，请检查您的网络设置",
							Toast.LENGTH_SHORT).show();
				}

				if (user != null) {
					bindUser(user);
				}
				pullRefreshView.resetHeader(); //刷新结束
			} else if (key.equals("addfriend")) {
				// On success the profile is fetched again so the friend flags and buttons are
				// recomputed from the server record.
				if (json.getString("value").equals("add_friend_success")) {
					showAddFriendPopup(null, "添加好友成功");

					ChatApiManager.getInstance(this).loadUserDetail(
							getClass().getName(), userId, friendCallback, true,
							true);
				} else if (json.getString("value").equals("好友验证发送成功")) {
					// This exact server message means the other side needs verification, so the
					// verification notice popup is shown.
					toNeedYZPop(null);
				} else {
					Toast.makeText(this, json.getString("value"),
							Toast.LENGTH_SHORT).show();
				}
			} else if (key.equals("delfriend")) {
				// The buttons are hidden at once, before the reload finishes, so they cannot be
				// pressed while the reload runs.
				if (json.getString("value").equals("del_friend_success")) {
					Toast.makeText(this, "删除好友成功", Toast.LENGTH_SHORT).show();

					deleteFriendButton.setVisibility(View.GONE);
					sendMessageButton.setVisibility(View.GONE);

					ChatApiManager.getInstance(this).loadUserDetail(
							getClass().getName(), userId, friendCallback, true,
							true);

				} else {
					Toast.makeText(this, json.getString("value"),
							Toast.LENGTH_SHORT).show();
				}

			} else if (key.equals("addnotice")) {
				// Both success and failure close the verification popup through toDiss, so one
				// must still be in popupWindow.
				String value = json.getString("value");
				if (value.equals("addnotice_success")) {
					Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
				}
				// 关闭申请好友pop
				toDiss(null);

			} else if (key.equals("upLoadImage")) {
				// Success shows the cropped bitmap, starts a header refresh to reload the profile,
				// and saves the same bitmap as the stored avatar.
				if (json.getString("value").equals("success")) {
					uploadingPhoto = false;
					Toast.makeText(this, "图片上传成功", Toast.LENGTH_SHORT).show();
					headImage.setImageBitmap(photoBitmap);
					this.pullRefreshView.startHeaderRefresh();
					AvatarStore
							.saveAvatar((Global) this.getApplication(), photoBitmap);
				} else {
					Toast.makeText(this, json.getString("value"),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the user's own page, with a user in UserHolder, opens EditActivity. Every extra is
	 * passed through for that screen, and any exception is swallowed.
	 */
	public void openEditActivity(String AimTitle, String hint, String detail,
			String lines, String keyString, String oldvalue) {
		try{
			if (isSelf) {
				if (UserHolder.getInstance().getUser() != null) {
					uploadingPhoto = false;
					Intent intent = new Intent();
					intent.putExtra("title2", AimTitle);
					intent.putExtra("hint", hint);
					intent.putExtra("detail", detail);
					intent.putExtra("lines", lines);
					intent.putExtra("is_first", false);// 不是第一次进入，是栈中的
					intent.putExtra("keyString", keyString);
					intent.putExtra("oldvalue", oldvalue);
	
					intent.setClass(PersonalActivity.this, EditActivity.class);
					startActivity(intent, getClass().getName());
				}
			}
		}catch (Exception e){
			
		}
	}

	/**
	 * A pull-down reload; the "peosonal_get" reply resets the header when it arrives.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		Logger.log(this, "从这里更新");
		ChatApiManager.getInstance(this).loadUserDetail(
				getClass().getName(), userId, friendCallback, false, true);
	}

	/**
	 * Stores the user in UserHolder, then either fills the views right away or asks the server
	 * again.
	 */
	public void bindUser(User user) {
		Logger.log(this, "立文那边拿到的公司id:  "
				+((Global) this.getApplication()).getCompanyId());
		
		Logger.log(this, "我这边拿到的公司id:  "
				+ user.getU_company_id());

		Logger.log(this, "立文那边拿到的用户id:  "
				+((Global) this.getApplication()).getUserId());
		
		Logger.log(this, "我这边拿到的用户id:  "
				+ user.getId());
		userSession.setUser(user);
		// Example: app company "5" and app user "42". A record with id "42" and company "7" fails
		// every test: same id, different company, and an app company that is neither "0" nor "".
		// It is reloaded from the server. Any other user's record, or the app's own record with a
		// matching company, is shown right away.
		if ((user.getU_company_id().equals(((Global) this.getApplication())
				.getCompanyId()) && user.getId().equals(((Global) this
				.getApplication()).getUserId()))
				|| (((Global) this.getApplication()).getCompanyId().equals("0"))
				|| (((Global) this.getApplication()).getCompanyId().equals(""))
				|| !user.getId().equals(((Global) this.getApplication()).getUserId())) {
			this.fillUserInfo();
		} else {
			ChatApiManager.getInstance(this).loadUserDetail(getClass().getName(),
					userId, this.friendCallback, true, true);
		}
	}

	// 把这个人加成好友
	public void addfriend(View v) {
		ChatApiManager.getInstance(this).addFriend(getClass().getName(), userId,
				friendCallback);
	}

	/**
	 * Works out the relationship flags first, then fills the text, then sets arrows, clickability
	 * and buttons from those flags. The flags must come before the view work, because every later
	 * branch reads them.
	 */
	public void fillUserInfo() {
		// 判断是否为好友
		 try{
			 // Reads isEmployee as it is on entry (the intent extra or a previous run), before the
			 // colleague check below updates it. A null is_friend makes this a stranger.
			 if (this.user.getIs_friend().equals("0") && !isEmployee) {
					isFriend = false;
				} else {
					isFriend = true;
				}
		 }catch(Exception e){
		 isFriend = false;	 
		 }
			

		// 判断是否为同事
		String up_Id = ((Global) this.getApplication()).getCompanyId();
		// A company id of "0" never counts, so two users without a company are not treated as
		// colleagues.
		if (user.getU_company_id() != null
				&& user.getU_company_id().equals(up_Id)
				&& !user.getU_company_id().equals("0")) {
			isEmployee = true;
		}

		// 判断是否为自己
		up_Id = ((Global) this.getApplication()).getUserId();
		// The own-page check runs last and clears isEmployee and isFriend, so only one of the
		// three cases applies when isSelf is true.
		if (user.getU_sysid() != null && user.getU_sysid().equals(up_Id)) {
			isSelf = true;
			isEmployee = false; // 自己不算同事
			isFriend = false; // 自己不算好友
		} else {
			isSelf = false;
		}

		this.idText.setText(user.getU_account());
		this.nameText.setText(user.getUinfo_real_name());
		this.jobText.setText(user.getCard_job());
		this.bizText.setText(user.getCard_phone());
		this.addressText.setText(user.getCard_address());
		this.netText.setText(user.getCard_net());
		this.companyNameText.setText(user.getUinfo_company_name());
		this.mailText.setText(user.getUinfo_email());

		// With no real name a fixed placeholder is shown. Otherwise the account goes in brackets:
		// name "A" and account "abc" give "A(abc)", and an empty account gives "A".
		if (user.getUinfo_real_name() == null
				|| user.getUinfo_real_name().equals("")) {
			this.fullNameText.setText("某先生");
		} else {
			String uidg = user.getU_account();
			this.fullNameText.setText(user.getUinfo_real_name()
					+ (uidg.equals("") ? "" : "(" + uidg + ")"));
		}

		Logger.log(this, "路径:" + user.getUinfo_pic_url());
		// The default bitmap covers both loading and failure, including a null URL.
		imageLoader.display(headImage, user.getUinfo_pic_url(), defaultBitmap,
				defaultBitmap);

		// The literal text "null" from the record is shown as empty.
		if (user.getUinfo_company_name() == null
				|| user.getUinfo_company_name().equals("null")) {
			this.companyText.setText("");
		} else {
			this.companyText.setText(user.getUinfo_company_name());
		}

		// The check reads jobs_name but writes card_job; when jobs_name is missing, the job row
		// becomes a single space.
		if (user.getUinfo_jobs_name() == null
				|| user.getUinfo_jobs_name().equals("null")) {
			this.jobText.setText(" ");
		} else {
			this.jobText.setText(user.getCard_job());
		}

		// Country and province are joined with no separator. Without a country the area text is
		// left as it was.
		if (user.getUinfo_country_name() != null) {
			this.areaText.setText(user.getUinfo_country_name()
					+ user.getUinfo_province_name());
		}

		// "1" shows male, "2" female, "3" or null "保密". Any other code leaves the previous text.
		if (user.getUinfo_sex() == null) {
			// 未设置性别时显示保密
			this.sexText.setText("保密");
		} else {
			if (user.getUinfo_sex().equals("1")) {
				this.sexText.setText("男");
			} else if (user.getUinfo_sex().equals("2")) {
				this.sexText.setText("女");
			} else if (user.getUinfo_sex().equals("3")) {
				this.sexText.setText("保密");
			}
		}

		addArrowIcon(this.companyText);

		// 处理邮件箭头
		try {
			// An arrow and click are offered when the user can act: the own page with no email
			// (add one), or someone else's real email. arrowIcon is kept so a later run can remove
			// it.
			if (((user.getUinfo_email().equals("") && isSelf)
					|| (!user.getUinfo_email().equals("") && !isSelf))
					&& !mailText.getText().toString().equals("保密")) {
				addEmailArrow(this.mailText);
				((View) this.mailText.getParent()).setClickable(true);
			} else {
				// 要验证父类是否已经有箭头
				RelativeLayout rl = (RelativeLayout) mailText.getParent();
				
				Logger.log(this, rl.getChildCount() + "-------------");
				// The row's own views make up two children, so more than two means an arrow was
				// added. Only the last one held in arrowIcon is removed.
				if (rl.getChildCount() > 2) {
					((RelativeLayout) mailText.getParent())
							.removeView(arrowIcon);
				}
				((View) mailText.getParent()).setClickable(false);
			}

		} catch (Exception e) {

		}

		// 企业电话
		if (isFriend || isSelf) {
			// Friends and the own page always get the company-phone arrow; a stranger gets it only
			// when the row has text.
			addArrowIcon(this.bizText);
		} else {
			// TextView.getText returns a CharSequence, so this compares it with a String through
			// equals.
			if (!this.bizText.getText().equals("")) {
				addArrowIcon(this.bizText);
			}
		}

		// 公司网站
		if (netText.getText().equals("") && !isSelf && !isFriend) {
			((View) this.netText.getParent()).setClickable(false);
		} else {
			addArrowIcon(this.netText);
			((View) this.netText.getParent()).setClickable(true);
		}

		// 处理个人电话
		this.phoneText.setText(user.getUinfo_mobile());

		try {

			// The same rule as the email row: the own page with an empty mobile, or another user's
			// number that is not "保密". A null mobile throws and is caught, leaving clickability
			// unchanged.
			if (((!user.getUinfo_mobile().equals("") && !isSelf) || (user
					.getUinfo_mobile().equals("") && isSelf))
					&& !this.phoneText.getText().toString().equals("保密")) {

				addArrowIcon(this.phoneText);
				((View) this.phoneText.getParent()).setClickable(true);
			} else {
				((View) this.phoneText.getParent()).setClickable(false);
			}
		} catch (Exception e) {

		}
		
		// 公司详情箭头
		try {

			// A null company name throws and is caught, so no extra arrow is added.
			if ((!user.getUinfo_company_name().equals("") && isFriend)
					|| isSelf) {
				addArrowIcon(this.companyText);
			}
		} catch (Exception e) {

		}

		// The company section shows only when the record has a card user id.
		View companyLayout = this.rootView
				.findViewById(R.id.personal_companylayout);

		if (user.getCard_userid() == null || user.getCard_userid().equals("")) {
			companyLayout.setVisibility(View.GONE);
		} else {
			companyLayout.setVisibility(View.VISIBLE);
		}

		// Own page: all five info rows get an arrow and become clickable. Friend: delete and
		// message are shown. Stranger: only add-friend is shown, and the mobile is masked.
		if (isSelf) {
			// 自己
			for (int i = 0; i < infoTextViews.size(); i++) {
				addArrowIcon((TextView) infoTextViews.get(i));
				((View) ((TextView) infoTextViews.get(i)).getParent())
						.setClickable(true);
			}
		} else if (isFriend) {
			deleteFriendButton.setVisibility(View.VISIBLE);
			sendMessageButton.setVisibility(View.VISIBLE);
			addFriendButton.setVisibility(View.GONE);

			for (int i = 0; i < infoTextViews.size(); i++) {
				((View) ((TextView) infoTextViews.get(i)).getParent())
						.setClickable(false);
			}

		} else {
			// 陌生人
			deleteFriendButton.setVisibility(View.GONE);
			sendMessageButton.setVisibility(View.GONE);
			addFriendButton.setVisibility(View.VISIBLE);

			// 隐藏部分手机号
			try {
				// Keeps the first three and the ninth–tenth characters: "13812345678" becomes
				// "138****67". A number under 10 characters throws here, and the catch leaves it
				// unmasked.
				phoneText.setText(user.getUinfo_mobile().subSequence(0, 3)
						+ "****" + user.getUinfo_mobile().subSequence(8, 10));
			} catch (Exception e) {
			}

			for (int i = 0; i < infoTextViews.size(); i++) {
				((View) ((TextView) infoTextViews.get(i)).getParent())
						.setClickable(false);
			}
		}

		// A colleague never gets the delete-friend button, whatever the friend branch set.
		if (this.isEmployee) {
			// 去掉这按钮
			deleteFriendButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The last arrow added by addEmailArrow, kept so fillUserInfo can remove it.
	 */
	private ImageView arrowIcon;

	// 显示加好友提示
	public void showEmailPopup(View v, String info) {
		// 一些初始化，必须的
		View layout = LinearLayout
				.inflate(
						this,
						R.layout.personal_homepage_addfriend_pop_byclickmail,
						null);
		// The prompt has two buttons: cancel hides it, and OK starts the add-friend flow through
		// PersonalAddFriendListener.
		TextView infoText = (TextView) layout.findViewById(R.id.textView1);
		infoText.setText(info);
		popupWindow = PopupMenuHelper.showMenu(this, null, null, null, layout);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.alertbg));

		// 控件初始化
		View cancelButton = layout.findViewById(R.id.button2);
		View okButton = layout.findViewById(R.id.button1);

		cancelButton.setOnClickListener(new PersonalHideListener(this));
		okButton.setOnClickListener(new PersonalAddFriendListener(this));

		// 显示
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * The same as addArrowIcon, except the image is kept in arrowIcon so it can be removed later.
	 */
	public void addEmailArrow(TextView v) {
		Drawable drawable = getResources().getDrawable(R.drawable.right_37);
		drawable.setBounds(0, 0, 50, 50);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout layout = (RelativeLayout) v.getParent();
		arrowIcon = new ImageView(this);
		arrowIcon.setPadding(0, 0, 10, 0);
		arrowIcon.setImageDrawable(drawable);

		layout.addView(arrowIcon, params);
	}

	// 给指定的邮箱发送邮件

	public void sendEmail(String mail) {
		Intent email = new Intent(android.content.Intent.ACTION_SEND);
		// 收件人
		email.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { mail });

		// 邮件类型，根据需要确定
		email.setType("*/*");

		startActivity(Intent.createChooser(email, "请选择发送软件"));
	}

	/**
	 * Requires a loaded user, because the file name comes from its sysid.
	 */
	public void takePhoto() {
		uploadingPhoto = true;
		// 实例化intent 并启动拍照程序
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int minute = calendar.get(Calendar.MINUTE);
		int hour = calendar.get(Calendar.HOUR);
		int second = calendar.get(Calendar.SECOND);

		// The file is named after the user, so sysid "42" writes "qy/u42.jpg" under external
		// storage and each new photo overwrites the previous one.
		String PhotoName = "u" + user.getU_sysid();
		photoPath = new File(Environment.getExternalStorageDirectory(),
				"qy/" + PhotoName + ".jpg").getPath();
		Logger.log(this, "PhotoName : " + photoPath);

		// The camera writes to the same file as photoPath, which request code 1 then hands to
		// cropPhoto.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 使用android api
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "qy/" + PhotoName
						+ ".jpg")));// 保存图像

		startActivityForResult(intent, 1);// 调用onActivityResult

	}

	/**
	 * The request and its result are handled separately; the reply arrives as "delfriend" in
	 * handleServerResponse.
	 */
	public void delfriend(View v) {
		// 调用删除好友的服务
		ChatApiManager.getInstance(this).deleteFriend(getClass().getName(), userId,
				friendCallback);

		// Closes whatever popupWindow holds, which must not be null.
		popupWindow.dismiss();
	}

	/**
	 * Request code 2 returns a content URI that onActivityResult turns into a file path before
	 * cropping.
	 */
	public void getFromFile(View v) {
		uploadingPhoto = true;
		// 实例化intent 并启动相册
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 2);// 调用onActivityResult
		Logger.log(this, "getFromFile");
		popupWindow.dismiss();
	}

	// 处理拍照、相册选图和裁剪的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip every branch and also skip the super call.
		Logger.log(this, resultCode + "--------------");
		Logger.log(this, requestCode + "--------------");
		if (resultCode == RESULT_OK) {
			// Camera result: the photo is already at photoPath, so it goes straight to the crop
			// step.
			if (requestCode == 1) {
				try {
					Logger.log(this, "1执行");
					Logger.log(this, photoPath + "------------------");
					cropPhoto(photoPath);
				} catch (Exception e) {

				}
			} else if (requestCode == 3) {
				// Crop result: the bitmap is saved to Logger.headImagePath, and that file is what
				// gets uploaded.
				Logger.log(this, "3执行");

				photoBitmap = (Bitmap) data.getExtras().get("data");// 裁剪后的图片

				Logger.saveBitmap(Logger.headImagePath, photoBitmap);
				// 上传图片到服务器
				Logger.log(this, "上传连接");
				// Success or failure comes back as the "upLoadImage" state.
				ChatApiManager.getInstance(this).uploadImage(getClass().getName(), Logger.headImagePath,
						"userhead", Logger.getUserId(this), true, friendCallback);
			} else if (requestCode == 2) {

				Logger.log(this, "2执行");

				Uri uri;
				try {
					// With no returned URI the user is told nothing was picked, and the method
					// returns before cropping.
					uri = data.getData();
					Logger.log(this, uri.toString());
				} catch (Exception e) {
					Toast.makeText(this, "没选择图片", 1000).show();
					return;
				}

				// Resolves the picked URI to a file path through the MediaStore DATA column. The
				// cursor is closed even if reading fails.
				try {

					// 查询的列
					String[] proj = { MediaStore.Images.Media.DATA };
					// 好像是android多媒体数据库的封装接口
					Cursor cursor = getContentResolver().query(uri, proj, null,
							null, null);

					try {
						cursor.moveToFirst();
						int column_index = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						photoPath = cursor.getString(column_index);
					} finally {
						cursor.close();
					}
				} catch (Exception e) {
					String z = uri.toString();
					if (z.length() > 7) {
						z = z.substring(7, z.length());
					} else {
						z = "";
					}
					photoPath = z;
					Logger.log(this, z);
				}

				cropPhoto(photoPath);
			}

			// Runs only for RESULT_OK, after the local handling.
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's left button is handled here.
		if (v == this.leftButton) {
			// 判断是否来自某个公司界面
			if (this.backCompanyId != null) {
				// When opened from a company page, back goes to that company, and the id is
				// cleared so the next back press finishes the activity.
				Intent intent = new Intent();
				intent.setClass(this, CompanyDetailActivity.class);
				intent.putExtra("companyid", backCompanyId);
				intent.putExtra("is_first", false);// 不是第一次进入，是栈中的
				startActivity(intent, getClass().getName());
				this.backCompanyId = null;
			} else {
				finish();
			}
		}
	}

	/**
	 * Replaced in onCreate by the "backcompany_id" extra, which may be null.
	 */
	String backCompanyId = "";

	// 动态初始化
	@Override
	protected void onCreate(Bundle bundle) {
		// Reads the intent extras first, because initViews and the first load depend on userId.
		super.onCreate(bundle);
		Intent intent = this.getIntent();
		this.userId = intent.getStringExtra("user_id");
		Logger.log(this, "立文那边的userid:" + Logger.getUserId(this));
		backCompanyId = intent.getStringExtra("backcompany_id");
		Logger.log(this, "userid: " + userId);
		this.isEmployee = intent.getBooleanExtra("is_employee", false);

		initViews();

		// 绑定事件
		friendCallback = new PersonalHandler(this);

		// The image loader, default bitmap and user session are created before the stored user is
		// loaded, because bindUser and fillUserInfo use all three.
		imageLoader = FinalBitmap.create(this, Logger.cacheDir);

		defaultBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.friends);

		userSession = UserHolder.getInstance();

		// 初始化显示控件
		// 先从本地存储读取用户，没有再向服务器请求
		user = (User) EntityStore.getInstance(this).load(
				User.class, userId);

		// A cached record is shown right away; otherwise the first display waits for the server
		// reply.
		if (user != null) {
			bindUser(user);
		} else {
			ChatApiManager.getInstance(this).loadUserDetail(getClass().getName(),
					userId, this.friendCallback, true, false);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the references to the record, callback and loader before the activity is torn
		// down.
		user = null;
		friendCallback = null;
		imageLoader = null;

		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.log(this, "onew intent");
		// While the UserHolder flag is set, onResume redraws the current user, so a new user_id is
		// taken only when the flag is clear.
		if (!UserHolder.getInstance().isUserFlagSet()) {
			String temp_id = intent.getStringExtra("user_id");
			if (temp_id != null) {
				userId = temp_id;
				// 先从本地存储读取用户，没有再向服务器请求
				user = (User) EntityStore.getInstance(this).load(
						User.class, userId);

				if (user != null) {
					this.bindUser(user);
				} else {
					ChatApiManager.getInstance(this).loadUserDetail(getClass().getName(),
							userId, this.friendCallback, true, false);
				}
			}
		}

		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 迎接从填写资料回来的消息
	@Override
	protected void onResume() {
	
		Logger.log(this, "onew resume");
		 // A missing or "0" id is read as the user's own page.
		 if (this.userId == null || this.userId.equals("0")) {
			this.userId = "";
			this.isSelf = true;
		}

		setTitle("个人主页");

		// 只有从堆栈中返回才处理
		if (UserHolder.getInstance().isUserFlagSet()) {
			// Fills the views again from the current user and clears the flag, so the redraw
			// happens once per return.
			this.fillUserInfo();
			UserHolder.getInstance().setUserFlag(false);
		}

		super.onResume();
	}

	@Override
	public void setContentView() {
		// The page is inflated into rootView so the popups and fillUserInfo can use it as an
		// anchor and lookup root.
		rootView = LinearLayout.inflate(this, R.layout.person_home_page, null);
		this.setContentView(rootView);
	}

	// 跳转到公司详情界面
	public void toCompany(View v) {
		// Passes userId as "backuser_id" along with the company id.
		if (user != null) {
			Intent intent = new Intent();
			intent.setClass(this, CompanyDetailActivity.class);
			intent.putExtra("companyid", user.getU_company_id());
			intent.putExtra("backuser_id", userId);
			intent.putExtra("is_first", false);// 不是第一次进入，是栈中的
			startActivity(intent, this.getClass().getName());
		}

	}

	// 遮罩层的关闭按钮事件
	public void toDiss(View v) {
		// Throws if no popup has been shown yet.
		popupWindow.dismiss();
	}

	/**
	 * Opens the full avatar only when the record has a picture URL; otherwise the click does
	 * nothing.
	 */
	public void toImage(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ImageActivity.class);
		if (user != null && user.getUinfo_pic_url() != null) {
			intent.putExtra("uri", user.getUinfo_pic_url());
			intent.putExtra("failimage", "person");
			this.startActivity(intent);
		}
	}

	/**
	 * Shows the notice that a friend request is waiting for the other side to verify; it has no
	 * listeners set here.
	 */
	public void toNeedYZPop(View v) {
		// 一些初始化，必须的
		View layout = LinearLayout
				.inflate(this, R.layout.personal_homepage_yzfriendpop, null);

		popupWindow = PopupMenuHelper.showMenu(this, null, null, null, layout);
		// 找一个空白的view进行设置背景，其他里面没有背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.alertbg));

		// 显示
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
		}
	}

	// 拨打选中的电话号码
	public void toPhone(View v) {
		// Opens the dialer with phoneNumber filled in; nothing is dialled until the user confirms.
		Logger.log(this, "打电话");
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phoneNumber));
		startActivity(intent);
	}

	/**
	 * Sends the verification text typed in the popup together with this activity's user id, the
	 * target userId and the target's picture URL. The reply arrives as "addnotice".
	 */
	public void toSendNotify(View v) {
		ChatApiManager
				.getInstance(this)
				.addFriendWithNote(getClass().getName(), "1", Logger.getUserId(this),
						userId, "好友验证",
						validationEdit.getText().toString(), "", "", "", "",
						user.getUinfo_pic_url(), friendCallback);
	}

	/**
	 * Opens an SMS composer addressed to phoneNumber with an empty body. A failed launch is only
	 * logged.
	 */
	public void toSms(View v) {
		Logger.log(this, "发短信");
		Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
		Intent it = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
		String mess = "";
		it.putExtra("sms_body", mess);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("SENT_SMS_ACTION");
		try {
			startActivity(it);
		} catch (Exception e) {
			Logger.log(this, e.toString());
		}
	}

	/**
	 * Closes the choice popup after the camera is launched.
	 */
	public void toTakePhone(View v) {
		takePhoto();
		popupWindow.dismiss();
	}

	// 显示加好友验证输入框
	public void toValidationpop(View v) {
		// 一些初始化，必须的
		View layout = LinearLayout.inflate(this,
				R.layout.apply_validation_dialog, null);
		// The verification popup needs keyboard input, so it asks for the input method and resizes
		// with it.
		popupWindow = PopupMenuHelper.showMenu(this, null, null, null, layout);

		// 控件初始化
		validationEdit = (EditText) layout.findViewById(R.id.edittext1);
		// The ids used here are btok and btcannel, not the button1 and button2 used by the other
		// popups.
		okButton = (Button) layout.findViewById(R.id.btok);
		cancelButton = (Button) layout.findViewById(R.id.btcannel);

		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		okButton.setOnClickListener(new PersonalSendVerifyListener(this));
		cancelButton.setOnClickListener(new PersonalCloseListener(this));

		// 显示
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Shows the delete confirmation; delfriend later closes it through popupWindow.
	 */
	public void todelFriend(View v) {
		View layout = LinearLayout.inflate(this,
				R.layout.personal_homepage_delfriendpop, null);

		popupWindow = PopupMenuHelper.showMenu(this, null, null, null, layout);
		// 找一个空白的view进行设置背景，其他里面没有背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.alertbg));

		// 显示
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * On the user's own page, tapping the avatar opens the change-photo choices; on any other page
	 * it opens the full image.
	 */
	public void toedit_icon(View v) {
		if (isSelf) {
			// 一些初始化，必须的
			View layout = LinearLayout.inflate(this,
					R.layout.personal_homepage_editicon, null);

			popupWindow = PopupMenuHelper.showMenu(this, null, null, null,
					layout);
			// 找一个空白的view进行设置背景，其他里面没有背景
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.alertbg));

			// 显示
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
			}
		} else {
			toImage(v);
		}
	}

	/**
	 * Ignores empty, "0" and "保密" values. Otherwise it takes the number from the tapped row
	 * (company phone or mobile) before showing the call/SMS popup.
	 */
	public void tophone_pop(View vs) {
		String temp = ((TextView) vs).getText().toString();
		if (temp.equals("") || temp.equals("0")|| temp.equals("保密")) {
		
		} else {
			// Another view id leaves phoneNumber at its old value.
			if (vs.getId() == R.id.TextViewjyfw) {
				phoneNumber = bizText.getText().toString();
			} else {
				if (vs.getId() == R.id.TextViewPhone) {
					phoneNumber = phoneText.getText().toString();
				}

			}
			// 一些初始化，必须的
			View layout = LinearLayout.inflate(this,
					R.layout.personal_homepage_phone, null);

			popupWindow = PopupMenuHelper.showMenu(this, null, null, null,
					layout);
			// 找一个空白的view进行设置背景，其他里面没有背景
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.alertbg));

			// 显示
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
			}
		}
	}

	// 打开与该用户的聊天
	public void tostartsession(View view) {
		// The chat screen gets the displayed name, userId and the contact type from
		// PulsePacket.modeZero, passed as a string.
		Intent intnt = new Intent(this, ChatActivity.class);

		Bundle bnd = new Bundle();
		intnt.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		bnd.putString("fname", nameText.getText() + "");
		bnd.putString("uid", userId);
		bnd.putString("contact_type", Integer.toString(PulsePacket.modeZero));
		intnt.putExtras(bnd);
		this.startActivity(intnt);
	}

};
