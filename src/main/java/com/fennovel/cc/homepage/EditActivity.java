/*
 * Lets the user edit one profile or business-card field, chosen by the "title2" intent extra.
 * onCreate sets up a text box, a gender radio group or country/province lists. On save, onClick
 * checks the text, updates the cached user in UserHolder and sends the change through
 * ChatApiManager with an EditActivityHandler. handleResult reads the JSON reply, toasts errors,
 * and on success sets the UserHolder flag that onCreate cleared and closes the screen; an email
 * edit first shows a popup that edit_email_sure closes. Region edits have no save button and are
 * sent directly from onItemClick.
 */
package com.fennovel.cc.homepage;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovel.resources.R;
import com.fennovel.cc.activity.BaseActivity;
import com.fennovel.cclib.Global;
import com.qy.adapter.ProvinceAdapter;
import com.qy.adapter.ProvinceViewHolder;
import app.data.ChatApiManager;
import util.Logger;
import view.PopupMenuHelper;

import org.json.JSONException;
import org.json.JSONObject;

import vo.User;

public class EditActivity extends BaseActivity implements OnItemClickListener
{
	/**
	 * Kept because initListViews looks up the two lists on it and showEmailPopup anchors the popup
	 * to it.
	 */
	View contentView;
	private ProvinceAdapter provinceAdapter;//省级别的适配器
	View listGroupView;
	private ListView provinceList, cityList;
	String title;
	/**
	 * Starts as the "keyString" extra. onClick overwrites it for name, email, phone and gender,
	 * and onItemClick sets it to "country=" so it prefixes the query-like string it sends.
	 */
	public String key = ""; //当前要改内容的 key
	/**
	 * Holds the gender code ("1", "2" or "3") in gender mode, or a country id with an optional
	 * "&province=<id>" suffix in region mode.
	 */
	public String selectedValue = "";// 选择的 省/市/区 对应后台ID
	private ProvinceAdapter countryAdapter;// 国家的适配器
	public TextView detailView;
	String hint, detail, oldValue;
	public EditText inputEdit ;
	RadioGroup genderGroup;
	EditActivityHandler helper;
	private PopupWindow popupWindow;
	private LinearLayout linearLayout;
	int lines = 1;
	String separator = " ";

	/**
	 * provinceList holds the country list through countryAdapter. provinceAdapter is only attached
	 * to cityList once a chosen country has provinces, so cityList starts empty and cannot be
	 * tapped before a country is chosen.
	 */
	public void initListViews() {
		provinceList = (ListView)this.contentView.findViewById(R.id.listView1);// 国家列表
		provinceList.setVisibility(View.VISIBLE);
		cityList = (ListView)this.contentView.findViewById(R.id.listView2);
		cityList.setVisibility(View.VISIBLE);
		provinceList.setOnItemClickListener(this);
		cityList.setOnItemClickListener(this);
		countryAdapter = new ProvinceAdapter(EditActivity.this);    //国家Adapter
		provinceAdapter =new ProvinceAdapter(EditActivity.this);
		provinceList.setAdapter(countryAdapter);
	}

	/**
	 * If the reply is not valid JSON or has no "state", state stays null and nothing happens, so
	 * the screen stays open. A "personal_edit" failure toasts the server's value and returns,
	 * leaving the user free to retry. Any other state, or a reply whose "value" is missing,
	 * reaches the finish() after the branches.
	 */
	public void handleResult(String result) {
		Logger.log(this, "result:" + result);
		JSONObject jobject = null;
		String state = null;
		try {
			jobject = new JSONObject(result);
			state = jobject.getString("state");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (state != null) {
			if (state.equals("personal_edit")) {
				String creatValue = "";
				try {
					creatValue = jobject.getString("value");
					if (creatValue.equals("success")) {

						// For email the screen is not closed here: it returns before the final
						// finish() so the popup stays up until edit_email_sure is tapped.
						if (key.equals("email")) {// 如果是邮箱
							try {
								UserHolder.getInstance().setUserFlag(true);
								showEmailPopup();
							} catch (Exception e) {
							}
							return;

						} else {// 不是邮箱的情况
							Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
							UserHolder.getInstance().setUserFlag(true);
							finish();
						}
					} else {
						Toast.makeText(this, creatValue, Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (state.equals("personal_card_edit")) {

				String creatValue;
				try {
					creatValue = jobject.getString("value");
					if (creatValue.equals("success")) {
						Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
						UserHolder.getInstance().setUserFlag(true);
						finish();
					} else {
						Toast.makeText(this, creatValue, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			finish();
		}
	}
	
	// 弹出 邮箱 修改 提示框
	public void showEmailPopup() {
		
		// PopupMenuHelper builds the window from the inflated layout. If it is already showing, it
		// is dismissed instead of shown again.
		View menuView = LinearLayout.inflate(this, R.layout.personal_editmail_pop, null);
		this.popupWindow = PopupMenuHelper.showMenu(this, null, null, null, menuView);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.alertbg));
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(this.contentView, Gravity.BOTTOM, 0, 0);
		}
	}

	// 弹出框 确定按钮
	public void  edit_email_sure(View view) {
		popupWindow.dismiss();
		finish();
	}
	
	@Override
	public void onClick(View view) {
		if (view == this.rightButton) {
			inputEdit.clearFocus();
			InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
			    InputMethodManager.HIDE_NOT_ALWAYS);

			if (title.equals("修改姓名")) {
				Logger.log(this, "保存");
				key = "realname";
				Logger.log(this, "修改姓名");
				Logger.log(this, "substring: " + inputEdit.getText().toString());

				// Rejects names outside 2 to 20 characters or starting with a symbol or digit. The
				// 20 limit matches the LengthFilter set in onCreate.
				if (!Logger.isLengthInRange(inputEdit.getText().toString(), 2, 20) || Logger.startsWithSymbol(inputEdit.getText().toString()) || Logger.startsWithDigit(inputEdit.getText().toString())) {
					Toast.makeText(this, "请输入2-20个字符，非符号或数字开头的姓名", Toast.LENGTH_SHORT).show();
					return;
				} else {


					((Global)getApplication()).setRealName(inputEdit.getText().toString());
					UserHolder.getInstance().getUser().setUinfo_real_name(inputEdit.getText().toString());
				}
			} else if (title.equals("填写邮箱")) {// 邮箱名
				this.key = "email";
				Logger.log(this, "待修改邮箱：" + inputEdit.getText().toString());
				if (!Logger.isEmail(inputEdit.getText().toString()) || Logger.hasInvalidEmailChars(inputEdit.getText().toString())) {
					Toast.makeText(this, "请输入正确邮箱", Toast.LENGTH_SHORT).show();
					return;
				} else {
					UserHolder.getInstance().getUser().setUinfo_email(inputEdit.getText().toString());
					ChatApiManager.getInstance(this).editUser( this.getClass().getName(), "email", inputEdit.getText().toString(), "", helper);
					return;
				}
			} else if (title.equals("修改电话")) {
				this.key = "phone";
				if (!Logger.isLengthInRange(inputEdit.getText().toString(), 5, 100) || Logger.containsSpace(inputEdit.getText().toString()) || (!Logger.isPhoneNumber(inputEdit.getText().toString()))) {
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				} else {
					UserHolder.getInstance().getUser().setUinfo_mobile(inputEdit.getText().toString());
					ChatApiManager.getInstance(this).editUser( this.getClass().getName(), "phone", inputEdit.getText().toString(), "", helper);
					return;
				}
			} else if (title.equals("修改企业电话")) {
				// Card fields go through editUserCard, and their server keys ("phone", "jobs",
				// "adders", "compage") are passed literally rather than through the key field.
				if (!Logger.isLengthInRange(inputEdit.getText().toString(), 5, 100) || Logger.containsSpace(inputEdit.getText().toString())|| (!Logger.isPhoneNumber(inputEdit.getText().toString()))) {
					Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
					return;
				} else {
					UserHolder.getInstance().getUser().setCard_phone(inputEdit.getText().toString());
					ChatApiManager.getInstance(this).editUserCard(this.getClass().getName(), "phone", inputEdit.getText().toString(), "", helper);
					return;
				}

			} else if (title.equals("修改职务")) {
				if (Logger.containsSpace(inputEdit.getText().toString()) || !Logger.isLengthInRange(inputEdit.getText().toString(), 1, 50)) {
					Toast.makeText(this, "请输入1-50个字符的职务名称", Toast.LENGTH_SHORT).show();
					return;
				} else {
					UserHolder.getInstance().getUser().setCard_job(inputEdit.getText().toString());
					ChatApiManager.getInstance(this).editUserCard(this.getClass().getName(), "jobs", inputEdit.getText().toString(), "", helper);
					return;
				}
			} else if (title.equals("修改地址")) {

				if (Logger.isBlank(inputEdit.getText().toString())
				    || inputEdit.getText().toString().length() > 500 || Logger.containsIllegalChars(inputEdit.getText().toString()) || Logger.containsSpace(inputEdit.getText().toString())) {
					Toast.makeText(this, "请输入正确的地址信息", Toast.LENGTH_SHORT).show();
					return;
				} else {

					UserHolder.getInstance().getUser().setCard_address(inputEdit.getText().toString());
					ChatApiManager.getInstance(this).editUserCard(this.getClass().getName(), "adders", inputEdit.getText().toString(), "", helper);
					return;
				}
			} else if (title.equals("修改网站")) {
				// Accepted if it parses as either a full URL or a bare domain name.
				if (!Logger.isUrl(inputEdit.getText().toString()) && !Logger.isDomainName(inputEdit.getText().toString())) {
					Toast.makeText(this, "网址格式不正确", Toast.LENGTH_SHORT).show();
					return;
				} else {
					UserHolder.getInstance().getUser().setCard_net(inputEdit.getText().toString());
					ChatApiManager.getInstance(this).editUserCard(this.getClass().getName(), "compage", inputEdit.getText().toString(), "", helper);
					return;
				}
			} else if (title.equals("修改区域")) {	
			} else if (title.equals("修改性别")) {

				this.key = "sex";
				User user1 = UserHolder.getInstance().getUser();
				// selectedValue is set by tapping a radio button, or by onCreate when it pre-checks
				// the button matching the old value.
				if (user1 != null && !user1.equals("")) {
					user1.setUinfo_sex(selectedValue);
				}
				// Sends whatever code selectedValue holds. If the old value matched none of the
				// three options and no radio button was tapped, this is the empty string.
				ChatApiManager.getInstance(this).editUser( this.getClass().getName(), key, selectedValue, "", helper);
				return;
			}
			Logger.log(this, inputEdit.getText().toString());
			// An empty text sends nothing and also skips super.onClick.
			if (inputEdit.getText().toString().equals("")) {
				return;
			}
			ChatApiManager.getInstance(this).editUser( this.getClass().getName(), key, inputEdit.getText().toString(), "", helper);
		}
		super.onClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputEdit = (EditText)findViewById(R.id.editText1);
		detailView = (TextView)findViewById(R.id.textView1);
		listGroupView = findViewById(R.id.listgroupview);
		// The title string decides every mode branch here, in onClick and in onResume.
		title = getIntent().getStringExtra("title2");// 获取title名字
		linearLayout = (LinearLayout)findViewById(R.id.linear);
		hint = getIntent().getStringExtra("hint");// 获取hint中的名字
		detail = getIntent().getStringExtra("detail");// 获取editText上提示
		key = getIntent().getStringExtra("keyString");
		oldValue = getIntent().getStringExtra("oldvalue");
		inputEdit.setText(oldValue);
		inputEdit.setSingleLine(true);// 设置成单行文本
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("保存");
		listGroupView.setVisibility(View.GONE);
		helper = new EditActivityHandler(this);
		// Cleared on every open; handleResult sets it back to true only after a successful save.
		UserHolder.getInstance().setUserFlag(false);

		if (title.equals("修改区域")) {
			listGroupView.setVisibility(View.VISIBLE);
			linearLayout.setVisibility(View.GONE);
			try {
				// Makes sure the "qycc" table exists before the adapters are built. A failure is
				// only logged, and the lists are initialised anyway.
				if (!tableExists("qycc")) {

					createTables();
				}
			} catch (Exception e) {
				Logger.log(this, "en报错：" + e.toString());
			}
			
			initListViews();//显示国家列表
			detailView.setVisibility(View.GONE);
			// Hidden because a tap in the lists saves the region directly.
			this.rightButton.setVisibility(View.GONE);
		} else if (title.equals("修改性别")) {

			genderGroup = (RadioGroup)findViewById(R.id.radioGroup1);
			// The radio child order differs from the code order: child 1 is "男" with code "1",
			// child 2 is "女" with code "2", and child 0 is "保密" with code "3".
			if (oldValue.equals("男")) {
				RadioButton radioButton = (RadioButton)genderGroup.getChildAt(1);
				radioButton.setChecked(true);
				selectedValue = "1";
			} else if (oldValue.equals("女")) {
				RadioButton radioButton = (RadioButton)genderGroup.getChildAt(2);
				radioButton.setChecked(true);
				selectedValue = "2";

			} else if (oldValue.equals("保密")) {
				RadioButton radioButton = (RadioButton)genderGroup.getChildAt(0);
				radioButton.setChecked(true);
				selectedValue = "3";

			}
			genderGroup.setVisibility(View.VISIBLE);
			inputEdit.setVisibility(View.GONE);
			detailView.setVisibility(View.GONE);
		} else if (title.equals("修改姓名")) {
			// Blocks typing beyond 20 characters, the same upper bound the save check enforces.
			inputEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
		}
	}

	/**
	 * Radio-button click handlers that store the gender code sent by onClick; the codes match
	 * those set in onCreate.
	 */
	public void setSexValueMail(View view) {
		this.selectedValue = "1";
	}

	public void setSexValueFemail(View view) {
		this.selectedValue = "2";
	}

	public void setSexValueKeep(View view) {
		this.selectedValue = "3";
	}

	// 点击国家、省 的条目触发事件
	@Override
	public void onItemClick(AdapterView<?> adapteView, View itemView,
			int position, long arg3) {
		// The two lists are told apart by the tapped item's parent. Tapping a country highlights
		// it, filters provinces by its id and resets selectedValue to just that id, dropping any
		// earlier province.
		if (itemView.getParent() == this.provinceList) {// 如果点击的是国家
			countryAdapter.setSelectedPosition(position);
			countryAdapter.notifyDataSetInvalidated();
		
			ProvinceViewHolder provinceId = (ProvinceViewHolder)itemView.getTag();
			provinceAdapter.filterProvinces(provinceId.id);
			
			UserHolder.getInstance().getUser().setUinfo_country_name(provinceId.nameText.getText().toString());
			this. key = "country=";
			selectedValue = provinceId.id;
			// When a country has no provinces, the request is sent at once with province 0. For
			// example, country id "86" sends the extra string "country=86&province=0", with an
			// empty key and value.
			if (provinceAdapter.getCount() == 0) {		
				Logger.log(this, "执行 跟后台确认如果没有填什么 这个跟后台反映 为空的话 默认没有");		
				selectedValue += "&province=" + "0";
				UserHolder.getInstance().getUser().setUinfo_province_name("");
				ChatApiManager.getInstance(this).editUser(this.getClass().getName(), "", "", key + selectedValue, helper);
				return;
			}
			cityList.setAdapter(provinceAdapter);
		} else if (itemView.getParent() == this.cityList) {// 点击省
			
			ProvinceViewHolder cityHolder = (ProvinceViewHolder)itemView.getTag();
			// Replaces any earlier province suffix, so repeated taps do not stack. For example,
			// "86&province=11" splits to "86", and tapping province 12 gives "86&province=12",
			// sent as "country=86&province=12".
			selectedValue = selectedValue.split("&province=")[0] + "&province=" + cityHolder.id;
			Logger.log(this, selectedValue+"---------");
			ChatApiManager.getInstance(this).editUser(this.getClass().getName(), "", "", key + selectedValue, helper);
			UserHolder.getInstance().getUser().setUinfo_province_name(cityHolder.nameText.getText().toString());	
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Reapplies the title, detail text, hint and line count from the saved extras each time
		// the screen returns to the foreground.
		setTitle(getIntent().getStringExtra("title2"));
		detailView.setText(detail);
		inputEdit.setHint(hint);
		inputEdit.setLines(lines);
		super.onResume();
	}

	@Override
	public void setContentView() {
		// The layout is inflated by hand so that contentView can be kept as a field.
		contentView = LinearLayout.inflate(this, R.layout.homepage_edit_text_layout, null);
		setContentView(contentView);
	}
}
