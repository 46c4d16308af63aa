/*
 * Edits one field of a company, chosen by the "title2" intent extra. For text fields, onClick
 * validates the input and writes it into CompanyHolder's Company. It then calls
 * ChatApiManager.editCompany with the field name in editedField. Region and industry titles hide
 * the editor and show list pickers, and onItemClick submits a query fragment instead. Replies come
 * through EditCompanyHandler to handleResult, which shows a toast and usually finishes the
 * activity.
 */
package com.fennovel.cc.homepage;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.data.ChatApiManager;
import util.Logger;
import com.fennovel.resources.R;
import com.fennovel.cc.activity.BaseActivity;
import com.fennovel.cclib.Global;
import com.fennovel.download.EmployeeManager;
import com.qy.adapter.AreaAdapter;
import com.qy.adapter.AreaViewHolder;
import com.qy.adapter.ProvinceAdapter;
import com.qy.adapter.ProvinceViewHolder;
import view.PopupMenuHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCompanyActivity extends BaseActivity implements
		OnItemClickListener {

	public EditText editText;
	public TextView detailTextView;
	private LinearLayout linearLayout;
	View contentView;
	String title;
	String hint;
	String detail;
	/**
	 * Parsed from the "lines" extra; 0 or 1 makes the editor single-line in onResume.
	 */
	int lineCount = 1;
	private ListView countryListView;
	private ListView provinceListView;
	private ListView industryListView;
	/**
	 * Server field name passed to editCompany; "email" makes a successful reply open the mail
	 * popup instead of finishing, and the region picker sets it to "country=".
	 */
	public String editedField = "";
	Global appGlobal;
	private Handler handler;
	private String oldValue;
	private ProvinceAdapter provinceAdapter;
	private ProvinceAdapter countryAdapter;
	private AreaAdapter industryAdapter;
	/**
	 * Industry pick state: the first-level id and whether a first-level item with sub-items is
	 * pending, so the next tap completes the pair.
	 */
	private String firstIndustryId;
	private String secondIndustryId;
	private boolean firstIndustryPicked;
	private View listGroupView;
	private PopupWindow popupWindow;
	private String companyId;
	/**
	 * Accumulates the area query after "country=", e.g. "7" after a country tap, then
	 * "7&province=12" after a province tap.
	 */
	public String selectedAreaCode = "";

	/**
	 * Inflates the mail popup and shows it at the bottom of contentView; if
	 * PopupMenuHelper.showMenu already showed it, this call dismisses it instead.
	 */
	public void showEditMailPopup() {
		View contentView2 = LinearLayout.inflate(this,
				R.layout.personal_editmail_pop, null);
		popupWindow = PopupMenuHelper.showMenu(this, null, null, null, contentView2);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.alertbg));
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Expects JSON with "state" and "value"; only state "company_edit" is examined, and every path
	 * except a successful email edit ends in finish().
	 */
	public void handleResult(String result) {
		// result fetched from server
		Logger.log(this, "result:" + result);
		JSONObject res = null;
		String state = null;
		// A parse failure leaves state null, so the branch below is skipped and the activity still
		// closes.
		try {
			res = new JSONObject(result);
			state = res.getString("state");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if ("company_edit".equals(state)) {
			try {
				String resultString = res.getString("value");
				// Any value other than "success" is itself the toast text.
				if (!resultString.equals("success")) {
					Toast.makeText(this, resultString, Toast.LENGTH_SHORT)
							.show();					
				} else {
					// A successful email edit keeps the screen open with the popup;
					// edit_email_sure later closes both.
					if (editedField.equals("email")) {
						try {
							showEditMailPopup();
						} catch (Exception e) {
						}
						return;
					}
					// Marks the shared Company as changed; the field was already written into it
					// before the request was sent.
					CompanyHolder.getInstance().setCompanyUpdated(true);
					Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		finish();
	}

	/**
	 * popupWindow must have been created by showEditMailPopup first, or this throws a
	 * NullPointerException.
	 */
	public void edit_email_sure(View view) {
		popupWindow.dismiss();
		finish();
	}

	@Override
	public void setContentView() {

		// onCreate looks up list views in contentView after super.onCreate, so this must have run
		// by then.
		contentView = LinearLayout.inflate(this, R.layout.homepage_edit_text_layout, null);
		setContentView(contentView);

	}

	@Override
	public void onClick(View v) {

		// The save button branches on the exact title text; each branch validates, updates the
		// shared Company and falls through to the single submit at the end, unless it returns.
		// Empty branches and unmatched titles submit with whatever editedField already holds.
		if (v == rightButton) {

			if (title.equals("修改企业名称")) {
				editedField = "company";
				// The 20-character filter only affects later typing; the text already entered is
				// checked as it stands.
				editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						20) });
				if (!Logger.checkLength(editText.getText().toString(), 1, 80)
						|| Logger.hasSpecialChars(editText.getText().toString())
						|| Logger.isDigitsOrSymbols(editText.getText()
								.toString())) {
					Toast.makeText(this, "请输入正确的企业名称",
							Toast.LENGTH_SHORT).show();
					return;
				}
				CompanyHolder.getInstance().getCompany().setC_name(editText.getText().toString());
				EmployeeManager.saveUserId(appGlobal, editText.getText()
						.toString());
			} else if (title.equals("填写邮箱")) {
				editedField = "email";
				// submitted below without further checks
			} else if (title.equals("修改企业电话")) {
				editedField = "phone";
				// Phone is rejected unless isValidPhone passes and the length is 5 to 100, so
				// "1234" fails on length alone.
				if (!Logger.isValidPhone(editText.getText().toString())
						|| editText.getText().toString().length() < 5
						|| editText.getText().toString().length() > 100) {
					Toast.makeText(this, "请输入正确的电话", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				CompanyHolder.getInstance().getCompany().setC_phone(editText.getText().toString());
			} else if (title.equals("修改职位")) {
			} else if (title.equals("修改企业地址")) {
				// Both checks show the same toast; editedField is set only after they pass.
				if (Logger.isInvalidAddress(editText.getText().toString())
						|| editText.getText().toString().length() > 100) {
					Toast.makeText(this, "请输入正确的地址信息", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (Logger.hasIllegalChars(editText.getText()
						.toString())
						|| Logger.hasSpecialChars(editText.getText()
								.toString())) {
					Toast.makeText(this, "请输入正确的地址信息", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				editedField = "address";
				// Sends here and returns, so the shared submit below is skipped and the value is
				// not sent twice.
				ChatApiManager.getInstance(this).editCompany(getClass().getName(), companyId, editedField, editText.getText().toString(), null, handler);
				
				CompanyHolder.getInstance().getCompany().setC_addres(editText.getText().toString());;
				return;
			} else if (title.equals("修改企业网站")) {
				editedField = "compage";
				// Accepted if either the URL check or the domain check passes; rejected only when
				// both fail.
				if (!Logger.isValidUrl(editText.getText().toString())
						&& !Logger.isValidDomain(editText.getText().toString())) {
					Toast.makeText(this, "网址格式不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				CompanyHolder.getInstance().getCompany().setC_compage(editText.getText().toString());
			} else if (title.equals("修改区域")) {
			} else if (title.equals("修改企业简介")) {
				editedField = "introduction";
				// Introduction must pass checkLength with bounds 50 and 2000 and must not be only
				// digits or symbols; like the address branch, it sends here and returns.
				if (!Logger.checkLength(editText.getText().toString(), 50, 2000)) {
					Toast.makeText(this, "请输入50-2000个字符的企业简介",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (Logger.isDigitsOrSymbols(editText.getText().toString())) {
					Toast.makeText(this, "企业简介不能为纯数字、纯符号或数字与符号的组合",
							Toast.LENGTH_SHORT).show();
					return;
				}
				ChatApiManager.getInstance(this).editCompany(getClass().getName(), companyId, editedField, editText.getText().toString(), null, handler);
				CompanyHolder.getInstance().getCompany().setC_introduction(editText.getText().toString());
				return;
			} else if (title.equals("修改经营范围")) {
				editedField = "business";
				if (Logger.hasSpecialChars(editText.getText().toString())) {
					Toast.makeText(this, "请输入正确的经营范围", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				CompanyHolder.getInstance().getCompany().setCd_business(editText.getText().toString());
			} else if (title.equals("修改企业传真")) {
				editedField = "fax";
				// Fax must pass checkLength with bounds 5 and 100, contain no special characters
				// and pass isValidPhone.
				if (!Logger.checkLength(editText.getText().toString(), 5, 100)
						|| Logger.hasSpecialChars(editText.getText().toString())
								|| !Logger.isValidPhone(editText.getText()
										.toString())) {
					Toast.makeText(this, "传真号码不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				CompanyHolder.getInstance().getCompany().setCd_fax(editText.getText().toString());
			}
		// Text edits pass the field and value with a null last argument, whereas the pickers pass
		// empty field and value and put a query fragment last.
		ChatApiManager.getInstance(this).editCompany(getClass().getName(), companyId,
				editedField, editText.getText().toString(), null, handler);

		} else if (v == leftButton) {
			editText.clearFocus();
			finish();
		}

		// Runs for both buttons, but is skipped whenever a validation failure or an early submit
		// returns above.
		super.onClick(v);
	}

	@Override
	protected void onCreate( Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Every editCompany call from this activity passes this handler, so replies arrive at
		// handleResult.
		handler = new EditCompanyHandler(this);
		appGlobal = (Global) getApplication();

		editText = (EditText) findViewById(R.id.editText1);
		detailTextView = (TextView) findViewById(R.id.textView1);
		linearLayout = (LinearLayout) findViewById(R.id.linear);

		// title must be non-null, since onCreate and onClick call equals on it.
		title = getIntent().getStringExtra("title2");
		hint = getIntent().getStringExtra("hint");
		detail = getIntent().getStringExtra("detail");
		companyId = getIntent().getStringExtra("company_id");
		oldValue = getIntent().getStringExtra("oldvalue");

		countryListView = (ListView) contentView.findViewById(R.id.listView1);
		listGroupView = contentView.findViewById(R.id.listgroupview);
		provinceListView = (ListView) contentView.findViewById(R.id.listView2);

		Logger.log(this, "oldvalue:  " + oldValue);
		editText.setText(oldValue);
		Logger.log(this, "company_id:" + companyId);
		// The "lines" extra must hold a decimal integer string; null or other text makes
		// Integer.parseInt throw NumberFormatException.
		lineCount = Integer.parseInt(getIntent().getStringExtra("lines"));
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("保存");

		// Region mode hides the text editor and the save button; a selection is submitted from
		// onItemClick.
		if (title.equals("修改区域")) {
			// 数据库建表
			if (!tableExists("qycc"))					
				createTables();
			// 创建级联ListView
			showRegionPicker();
			linearLayout.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);

		} else if (title.equals("修改行业")) {
			if (!tableExists("qycc"))					
				createTables();
			showRegionPicker();
			showIndustryPicker();
			linearLayout.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Always returns null; the province list gets its adapter only after a country is tapped.
	 */
	public View showRegionPicker() {
		contentView.findViewById(R.id.listgroupview).setVisibility(
				View.VISIBLE);
		countryListView.setVisibility(View.VISIBLE);
		provinceListView.setVisibility(View.VISIBLE);
		countryListView.setOnItemClickListener(this);
		provinceListView.setOnItemClickListener(this);
		countryAdapter = new ProvinceAdapter(this);
		provinceAdapter = new ProvinceAdapter(this);
		countryListView.setAdapter(countryAdapter);
		return null;
	}

	public void showIndustryPicker() {
		listGroupView.setVisibility(View.GONE);
		industryListView = (ListView) contentView.findViewById(R.id.joblistView);
		industryListView.setVisibility(View.VISIBLE);
		industryListView.setOnItemClickListener(this);
		industryAdapter = new AreaAdapter(this);
		industryListView.setAdapter(industryAdapter);
		
	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
		// The tapped row's parent tells which of the three lists it came from.
		if (view.getParent() == countryListView) {
			countryAdapter.setSelectedPosition(position);
			countryAdapter.notifyDataSetInvalidated();
			ProvinceViewHolder holder = (ProvinceViewHolder) view.getTag();
			// Filters provinces to the tapped country and restarts selectedAreaCode with that
			// country's id.
			provinceAdapter.filterProvinces(holder.id);
			editedField = "country=";
			selectedAreaCode = holder.id;
			CompanyHolder.getInstance().getCompany().setC_country(holder.nameText.getText().toString());
			// With no provinces, the country is sent at once, e.g. "country=7&province=0" for id
			// 7.
			if (provinceAdapter.getCount() == 0) {
				Logger.log(
						this,
						"执行 跟后台确认如果没有填什么 这个跟后台反映 为空的话 默认没有");
				selectedAreaCode = selectedAreaCode + "&province=0";
				ChatApiManager.getInstance(this).editCompany(
						getClass().getName(), companyId, "", "", editedField
								+ selectedAreaCode, handler);
				return;
			} else {
				provinceListView.setAdapter(provinceAdapter);
			}
		}

		else if (view.getParent() == provinceListView) {
			ProvinceViewHolder holder = (ProvinceViewHolder) view.getTag();
			// Appends to the code left by the last country tap, e.g. "country=" + "7&province=12",
			// then submits and hides both lists.
			selectedAreaCode = selectedAreaCode + "&province=" + holder.id;
			Logger.log(this, selectedAreaCode + "---------");
			CompanyHolder.getInstance().getCompany().setC_province(holder.nameText.getText().toString());
			ChatApiManager.getInstance(this).editCompany(getClass().getName(), companyId, "", "", editedField
					+ selectedAreaCode, handler);
			provinceListView.setVisibility(View.GONE);
			countryListView.setVisibility(View.GONE);
			
			return;

		} else if (view.getParent()==industryListView) {
			AreaViewHolder holder = (AreaViewHolder)view.getTag();
			// filterAreas runs before the count test, so getCount reflects the sub-items of the
			// tapped item: a count above zero means it has a second level.
			industryAdapter.filterAreas(holder.id);
			
			// Industry is picked in two levels. A first tap that has sub-items stores the first id
			// and name. The next tap appends "/name" and submits c_industry and c_industry_2. A
			// first-level industry with no sub-items is submitted alone, with c_industry_2=0.
			if (industryAdapter.getCount()>0 && !firstIndustryPicked) {
				firstIndustryId = holder.id;
				CompanyHolder.getInstance().getCompany().setCd_industry(holder.nameText.getText().toString());
				industryAdapter.notifyDataSetChanged();
				firstIndustryPicked = true;
			} else {
				// Example: first tap "A" (id 3) with sub-items, then "B" (id 9) stores "A/B" and
				// sends c_industry=3&c_industry_2=9; a leaf first tap (id 5) sends
				// c_industry=5&c_industry_2=0.
				CompanyHolder.getInstance().getCompany().setCd_industry((firstIndustryPicked ? CompanyHolder.getInstance().getCompany().getCd_industry()+"/" : "")+holder.nameText.getText().toString());
				secondIndustryId = firstIndustryPicked ? holder.id : "0";
				if (!firstIndustryPicked) firstIndustryId = holder.id;
				// Resets the flag so the next pick starts again at the first level.
				firstIndustryPicked = false;
				ChatApiManager.getInstance(this).editCompany(getClass().getName(), companyId, "", "", "c_industry="+firstIndustryId+"&"+"c_industry_2="+secondIndustryId, handler);
				industryListView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPause() {
		// appGlobal is null while the activity is paused and is read again in onResume.
		appGlobal = null;
		super.onPause();
	}

	@Override
	protected void onResume() {

		// Reapplies the title, detail, hint and line count on every resume; for example, "lines" =
		// "3" gives a three-line editor.
		appGlobal = (Global) getApplication();
		setTitle(getIntent().getStringExtra("title2"));
		detailTextView.setText(detail);
		editText.setHint(hint);
		if (lineCount == 0 || lineCount == 1)
			editText.setSingleLine(true);
		editText.setLines(lineCount);
		super.onResume();

	}
}
