/*
 * Completes a new user's profile. onCreate logs in through LoginController with the phoneNo and
 * password extras, and the onFinish and onComplete callbacks set realNameMode to true or false,
 * with onComplete also closing the screen. saveinfo checks the typed name and, depending on
 * realNameMode, either sends it as the real name or logs in again. The avatar path runs from the
 * popup opened by toedit_icon to the camera (request 1) or a picked file (request 2), then to a
 * 120x120 crop (request 3), whose bitmap is uploaded. Each server reply returns through
 * WriteInfoHandler to handleResult.
 */
package com.qy.regedit;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.data.ChatApiManager;

import util.Logger;

import com.fennovel.resources.R;
import com.fennovel.cc.activity.BaseActivity;
import com.fennovel.cc.activity.MainActivity;
import com.fennovel.cclib.CompleteCallback;
import com.fennovel.cclib.FinishCallback;
import com.fennovel.cclib.Global;
import com.fennovel.download.AvatarStore;
import com.fennovel.download.LoginController;

import java.io.File;
import java.util.Calendar;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

import view.PopupMenuHelper;

/**
 * 完善信息界面
 * 
 */
public class WriteInfoActivity extends BaseActivity implements
		View.OnClickListener,FinishCallback, CompleteCallback {
	String phoneNo;
	String password;
	WriteInfoHandler handler;

	@ViewInject(id = R.id.editText1, click = "")
	EditText nameEdit;
	@ViewInject(id = R.id.imageView1, click = "")
	ImageView avatarImage;
	private Global app;
	private String photoPath;
	private PopupWindow popupWindow;
	private Bitmap avatarBitmap;
	private Button saveButton;
	private boolean avatarUploaded = false;
	/**
	 * Chooses what saveinfo does: when true, set by onFinish, it sends the name as the real name;
	 * when false, at the start and after onComplete, it logs in again.
	 */
	private boolean realNameMode = false;

	/**
	 * The result arrives as request 3 in onActivityResult, with the cropped bitmap in the extras
	 * because return-data is set.
	 */
	private void cropImage(String mPathString) {
		Uri mUri = Uri.fromFile(new File(mPathString));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(mUri, "image/*");
		// 开启剪裁
		intent.putExtra("crop", "true");
		// 指定剪裁的大小
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		// aspectX 和 aspectY 相同，裁出正方形图片
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// 直接返回裁剪后的图片数据
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Clears realNameMode and closes the screen without opening MainActivity.
	 */
	@Override
	public void onComplete() {
		realNameMode=false;
		finish();
	}

	/**
	 * Ignores a null reply and the reply "1". If the JSON cannot be parsed, state stays empty and
	 * neither branch runs. A personal_edit success opens MainActivity and finishes; an upLoadImage
	 * success shows the cropped bitmap, marks it uploaded and stores it through AvatarStore; any
	 * other value is shown as a toast.
	 */
	public void handleResult(String message) {
		Logger.log(this, "result：" + message);
		if (message != null && !message.equals("1")) {

			Logger.log(this, "result:" + message);
			JSONObject jsonObject = null;
			String state = "";
			try {
				jsonObject = new JSONObject(message);
				state = jsonObject.getString("state");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			if (state.equals("personal_edit")) {
				try {
					String result = jsonObject.getString("value");
					if (result.equals("success")) {
						Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT)
								.show();
						openMainActivity();
						finish();

					} else {

						Toast.makeText(this, result, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (state.equals("upLoadImage")) {
				// Exceptions in the upload branch are swallowed, so a reply without a value shows
				// nothing.
				try {
					String result = jsonObject.getString("value");
					if (result.equals("success")) {
						Toast.makeText(this, "图片上传成功", Toast.LENGTH_SHORT)
								.show();

						avatarImage.setImageBitmap(avatarBitmap);
						avatarUploaded = true;
						AvatarStore.saveAvatar((Global) this.getApplication(),
								avatarBitmap);
					} else {
						Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}

			}

		}

	}

	/**
	 * Writes the photo to qy/u plus the user id plus .jpg on external storage. The same path is
	 * kept in photoPath because, with EXTRA_OUTPUT set, the camera result may carry no image, and
	 * request 1 crops from that file.
	 */
	public void takePhoto() {
		Calendar calendar = Calendar.getInstance();
		calendar.get(Calendar.YEAR);
		calendar.get(Calendar.MONTH);
		calendar.get(Calendar.DATE);
		calendar.get(Calendar.MINUTE);
		calendar.get(Calendar.HOUR);
		calendar.get(Calendar.SECOND);

		String string = "u" + app.getUserId();

		photoPath = new File(Environment.getExternalStorageDirectory(), "qy/"
				+ string + ".jpg").getPath();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), "qy/" + string
						+ ".jpg")));
		startActivityForResult(intent, 1);
	}

	/**
	 * Opens MainActivity as a first visit with the skip label; handleResult calls it after a
	 * successful profile edit.
	 */
	public void openMainActivity() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.putExtra("is_first", true);
		intent.putExtra("rightbuttontext", "跳过");
		startActivity(intent, getClass().getName());
	}
	/**
	 * Starts a picker for any image as request 2 and closes the avatar popup; the picked item's
	 * path is resolved in onActivityResult.
	 */
	public void getFromFile(View v){
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, 2);
		Logger.log(this, "getFromFile");
		popupWindow.dismiss();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log(this, resultCode + "--------------");
		Logger.log(this, requestCode + "--------------");
		// Cancelled requests do nothing, and super.onActivityResult() runs only for OK results.
		if (resultCode == RESULT_OK) {
			// Request 1: the camera wrote to photoPath, which goes to the cropper; a failure to
			// start the cropper is only logged.
			if (requestCode == 1) {
				try {
					cropImage(photoPath);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode == 3) {
				Logger.log(this, "执行");
				// Request 3: the cropped bitmap from the extras is saved to Logger.headImagePath,
				// and that file is uploaded as userhead for the current user. The reply comes back
				// as upLoadImage in handleResult.
				avatarBitmap = (Bitmap) data.getExtras().get("data");

				Logger.saveBitmap(Logger.headImagePath, avatarBitmap);

				ChatApiManager.getInstance(this).uploadImage(
						this.getClass().getName(), Logger.headImagePath, "userhead",
						Logger.getUserId(this), true, handler);
			} else if (requestCode == 2) {

				// Request 2: the path is read from the MediaStore DATA column of the picked Uri.
				Uri selectedImage = data.getData();

				String mPathString = "";
				try {
					/* 取得相片的路径及名称 */
					String[] pojo = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage, pojo, null,
							null, null);
					try {
						/* 将游标移至开头 */
						cursor.moveToFirst();
						/* 根据列名称，取得对应的列索引值 */

						int columnIndex = cursor
								.getColumnIndex(pojo[0]);
						/* 根据列索引值取得相片路径名称 */
						mPathString = cursor.getString(columnIndex);
					} finally {
						// The cursor is closed even when reading it fails; a null query result
						// skips the close and lands in the catch below.
						if (cursor != null) {
							cursor.close();
						}
					}
				} catch (Exception e) {
					/* 将Uri以字符串呈现（照片的Uri） */
					String uriString = selectedImage.toString();
					if (uriString.length() > 7) {
						/* 取得相片的路径及名称 */
						mPathString = uriString.substring(7,
								uriString.length());
					} else {
						mPathString = "";
					}
					Logger.log(this,mPathString ) ;
				}
				// Whatever path was found, even an empty one, is stored and sent to the cropper.
				photoPath = mPathString;
				cropImage(photoPath);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		saveButton = (Button) this.findViewById(R.id.savebt);
		nameEdit = (EditText) this.findViewById(R.id.editText1);
		app = ((Global) this.getApplicationContext());
		app.setHelper(this);
		app.setCallback(this);
		app.setFlag(false);
		phoneNo = this.getIntent().getStringExtra("phoneNo");
		password = this.getIntent().getStringExtra("password");

		handler = new WriteInfoHandler(this);

		Logger.log(this, "登录帐号: " + phoneNo);
		// 传入helper回调
		LoginController.getInstance().setHelper(this);
		// 传入callback回调
		LoginController.getInstance().setCallback(this);
		// Logs in at once when both extras are non-empty, or, whatever they hold, when the app's
		// login status is 0.
		if ((!phoneNo.equals("") && !password.equals("")) || app.getLoginStatus()==0) {
			LoginController.getInstance().login(this, phoneNo, password,
					false);
		}
	}
	/**
	 * Clears the app's helper reference when leaving; onResume does not set it back.
	 */
	@Override
	protected void onPause() {
		Logger.log(this, "onPause调用");
		app.setHelper(null);
		super.onPause();
	}
	@Override
	public void onFinish() {
		
		realNameMode=true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * Requires a name of 2 to 20 characters that passes both Logger name checks, and shows a hint
	 * toast otherwise. In realNameMode the name goes to editUser as realname and the reply returns
	 * as personal_edit; otherwise the stored phoneNo and password are used to log in again and the
	 * name is not sent. Any exception shows a login-failure toast.
	 */
	public void saveinfo(View v) {
		nameEdit.getText().toString();
		try {
			if (Logger.isLengthInRange(
					nameEdit.getText().toString(), 2, 20)
					&& !Logger.containsIllegalNameChar(nameEdit
							.getText().toString())
					&& !Logger.startsWithIllegalNameChar(nameEdit
							.getText().toString())) {
				
				if(realNameMode){
					ChatApiManager.getInstance(this)
					.editUser(getClass().getName(),"realname",
							nameEdit.getText().toString(),"", handler);
				}else{
					LoginController.getInstance().login(this, phoneNo, password,
							false);
				}
				
			} else {

				Toast.makeText(this, "请输入2-20个字符，非符号或数字开头的姓名",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {

			Logger.log(this, "e:" + e.toString());
			Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.writeinfo);
	}

	/**
	 * Closes the avatar popup; popupWindow is set by toedit_icon.
	 */
	public void toDiss(View v) {
		popupWindow.dismiss();

	}
	

	/**
	 * Starts the camera first, then closes the popup.
	 */
	public void toTakePhone(View v) {
		takePhoto();
		popupWindow.dismiss();

	}
	/**
	 * Hides the keyboard over the name field, then builds the avatar menu with button0 hidden. If
	 * PopupMenuHelper returns the window already showing it is closed, otherwise it is shown at
	 * the bottom over avatarImage.
	 */
	public void toedit_icon(View v){
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		View layout = LinearLayout
				.inflate(this, R.layout.personal_homepage_editicon, null);
		layout.findViewById(R.id.button0).setVisibility(View.GONE) ;
		popupWindow = PopupMenuHelper.showMenu(this, null, null, null,
				layout);

		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.alertbg));
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(avatarImage, Gravity.BOTTOM, 0, 0);
		}
	}
}
