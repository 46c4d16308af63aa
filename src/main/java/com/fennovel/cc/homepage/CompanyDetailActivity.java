/*
 * Shows one company's profile page. It takes the company from the local entity store, or asks the
 * server for it, then fills the text and image views and sets which rows can be clicked and which
 * join or quit button shows. Server replies reach onServerResult, which branches on the JSON
 * "state" field to merge employees, rebind the company, run the join and quit flows, or finish a
 * logo upload. Managers open edit pages and can replace the logo by camera or gallery, then crop,
 * then upload. Other users can dial the listed numbers or open the website. isManager and isMember
 * are set only in bindCompanyData, and many handlers read them.
 */
package com.fennovel.cc.homepage;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.data.ChatApiManager;
import app.data.SearchResultCache;
import app.data.EntityStore;
import app.staff.EmployeeGalleryAdapter;
import app.staff.GalleryHolder;

import util.Logger;

import com.fennovel.resources.R;
import com.fennovel.cc.activity.BaseActivity;
import com.fennovel.cc.activity.ClaimCompanyActivity;
import com.fennovel.cc.activity.WebviewActivityhasTitle;
import com.fennovel.cclib.Global;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

import view.MyTextView;
import view.OnHeaderRefreshListener;
import view.PopupMenuHelper;
import view.PullToRefreshView;

import vo.Company;

/**
 * Listens for clicks on the employee grid and for pull-down refreshes on the page header.
 */
@SuppressWarnings("deprecation")
public class CompanyDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnHeaderRefreshListener {

	/**
	 * onItemClick treats the adapter's last position as the entry to the full employee list and
	 * every earlier position as one employee.
	 */
	GridView employeeGrid;
	EmployeeGalleryAdapter employeeAdapter;

	/**
	 * bindCompanyData fills these views; comView and comTextView point to the same layout view.
	 */
	TextView numberView, phoneView, nameView, industryView, areaView,
			faxView, emailView, comView, comTextView, titleView, categoryView,
			websiteView, addressView,employeesView;
	MyTextView detailView, businessView;
	
	/**
	 * Raw list of the five views whose parent rows a manager may tap to edit; initViews fills it
	 * and bindCompanyData walks it.
	 */
	ArrayList clickableViews = new ArrayList();
	
	ImageView logoImage, secondImage,authBadge;
	RelativeLayout lastRelative,lastSecondRelative;
	Button joinButton, quitButton;
	FinalBitmap bitmapLoader;
	PullToRefreshView pullRefreshView;
	Company company;
	String companyId = "";
	/**
	 * A boxed Boolean that unboxes in each comparison; it starts false, so edit pages stay closed
	 * until bindCompanyData proves the user is a manager of this company.
	 */
	Boolean isManager = false;
	boolean isMember = false;
	View rootView;

	/**
	 * Every popup handler stores its new popup in popupWindow, so toDiss and getFromFile dismiss
	 * whichever popup opened last; noticePopup is built once and reused.
	 */
	PopupWindow popupWindow, noticePopup = null;
	EditText validationEdit;
	private Button okButton, cancelButton;
	/**
	 * logoBitmap holds the cropped logo and is shown only after the server confirms the upload;
	 * photoPath is where the camera writes its picture.
	 */
	private Bitmap logoBitmap;
	private String photoPath;

	/**
	 * Passed as the callback argument to every ChatApiManager request and to the employee
	 * adapter's refresh.
	 */
	CompanyDetailHandler requestHelper;
	
	
	
	/**
	 * The number that toPhone and toSms use; To_editTEL and To_editFex set it just before they
	 * dial.
	 */
	private String phoneNumber="";
	private boolean uploadingFlag=false;
	/**
	 * Taken from the launching intent; while it is non-null, the back button opens that user's
	 * page instead of finishing.
	 */
	private String backUserId="";

	/**
	 * The last two arguments of openEditPage are the line count ("1" for a single line, "5" for
	 * long text) and the current value to prefill.
	 */
	public void To_editAddress(View v) {
		this.openEditPage("修改企业地址", "输入企业地址信息", "", "1", addressView
				.getText().toString());
	}

	public void To_editArea(View v) {
		this.openEditPage("修改区域", "", "", "1", areaView.getText().toString());
	}

	public void To_editCOM(View v) {

	}

	/**
	 * Edits the long introduction with five lines, prefilled from the inner title view of the
	 * custom text view.
	 */
	public void To_editDetail(View v) {
		this.openEditPage("修改企业简介", "输入企业简介", "填写企业简介，让更多人了解和信赖您的企业", "5", detailView.titleView.getText()
				.toString());
	}

	public void To_editFanWei(View v) {
		this.openEditPage("修改行业", "", "", "1", industryView.getText()
				.toString());
	}

	/**
	 * Managers edit the fax number; everyone else gets the dialer prefilled with the fax number.
	 */
	public void To_editFex(View v) {
		if(isManager){
			this.openEditPage("修改企业传真", "输入传真信息", "", "1", faxView.getText()
				.toString());
		}else{
			this.phoneNumber = this.faxView.getText().toString();
			toPhone(null);
		}
	}

	public void To_editID(View v) {

	}

	public void To_editJYFW(View v) {
		this.openEditPage("修改经营范围", "输入企业的经营范围",
				"填写企业的经营范围，给您带来更多的财富和商机", "5",
				businessView.titleView.getText().toString());
	}

	public void To_editJob(View v) {
		this.openEditPage("修改职位", "输入职位信息", "", "1", "");
	}

	/**
	 * An email can be set only once: any text already in the view blocks editing and shows a
	 * toast.
	 */
	public void To_editMail(View v) {
		if (this.emailView.getText().toString() != null
				&& !this.emailView.getText().toString().equals("")) {
			Toast.makeText(this, "邮箱已存在无法修改", Toast.LENGTH_SHORT).show();
		} else {
			this.openEditPage("填写邮箱", "输入邮箱信息", "", "1", emailView
					.getText().toString());
		}
	}

	public void To_editName(View v) {
		this.openEditPage("修改企业名称", "输入企业名称信息", "填写真实企业名称，让员工、客户、商机更容易找到您", "1", nameView
				.getText().toString());

	}

	/**
	 * Managers edit the address; others open it in the in-app web view after spaces are stripped,
	 * and an empty result only shows a toast.
	 */
	public void To_editNet(View v) {
		if(isManager){
			this.openEditPage("修改企业网站", "输入企业网站信息", "", "1", websiteView
					.getText().toString());
							
		}else{
			String url = this.websiteView.getText().toString().replace(" ", "");
			if(url.equals("")){
				Toast.makeText(CompanyDetailActivity.this, "非标准网址无法打开", Toast.LENGTH_SHORT).show();
			}else{
			Intent in = new Intent();
			try{
					if(url.substring(0,7).equals("http://") || url.startsWith("https://")){
					
						in.putExtra("url", url);
					}else{
						
						in.putExtra("url","http://"+url);
					}
				}catch(Exception e){
					
					in.putExtra("url","http://"+url);
				}
			
			in.setClass(CompanyDetailActivity.this,WebviewActivityhasTitle.class);
			in.putExtra("is_first", false);
			in.putExtra("title2", this.company.getC_name());
			this.startActivity(in,this.getClass().getName());
			}	
		}
	}

	/**
	 * Same split as the fax row: managers edit the phone, others dial it.
	 */
	public void To_editTEL(View v) {
		if(isManager){
			this.openEditPage("修改企业电话", "输入企业电话信息", "", "1", phoneView
				.getText().toString());
		}else{
			this.phoneNumber = this.phoneView.getText().toString();
			toPhone(null);
		}
	}

	public void To_editdetail(View v) {
		this.openEditPage("修改企业简介", "输入企业简介", "填写企业简介让更多的人了解和信赖您的企业", "5", detailView.titleView.getText()
				.toString());
	}

	/**
	 * Looks up every view in the inflated layout and wires the pull view. It must run before
	 * applyCompany or bindCompanyData, which write into these views.
	 */
	public void initViews() {
		numberView = (TextView) findViewById(R.id.textViewID);
		nameView = (TextView) findViewById(R.id.textViewname);
		phoneView = (TextView) findViewById(R.id.TextViewPhone);
		areaView = (TextView) findViewById(R.id.TextViewarea);
		industryView = (TextView) findViewById(R.id.textViewfanwei);
		employeesView = (TextView)findViewById(R.id.TextViewEmplees);
		detailView = (MyTextView) findViewById(R.id.TextViewdetail);
		businessView = (MyTextView) findViewById(R.id.TextViewjyfw);
		faxView = (TextView) findViewById(R.id.TextViewflax);
		comView = (TextView) findViewById(R.id.TextViewCom);
		comTextView = (TextView) findViewById(R.id.TextViewCom);
		logoImage = (ImageView) findViewById(R.id.imageView1);
		logoImage.setTag(0);
		titleView = (TextView) findViewById(R.id.textView1);
		secondImage = (ImageView) findViewById(R.id.imageView2);
		addressView = (TextView) findViewById(R.id.TextViewaddress);
		categoryView = (TextView) findViewById(R.id.TextView01);
		joinButton = (Button) findViewById(R.id.button2);
		quitButton = (Button) findViewById(R.id.button3);
		websiteView = (TextView) findViewById(R.id.TextViewnet);
		lastRelative = (RelativeLayout)findViewById(R.id.lastrelative);
		lastSecondRelative = (RelativeLayout)findViewById(R.id.lastsecondrelative);
		pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullRefreshView.setOnHeaderRefreshListener(this);
		// Only the header refresh is used here, so the footer is hidden.
		pullRefreshView.footerView.setVisibility(View.GONE);
		pullRefreshView.setNoFlashByFoot(true);
		authBadge = (ImageView)findViewById(R.id.imageView3);
		clickableViews.add(areaView);
		clickableViews.add(addressView);
		clickableViews.add(detailView);
		clickableViews.add(industryView);
		clickableViews.add(businessView);
	}

	/**
	 * Opens the system crop screen for a square 120 by 120 image. With return-data set, the bitmap
	 * comes back in the result extras under "data", which onActivityResult reads for request code
	 * 3.
	 */
	private void cropImage(String path) {
		Uri uri = Uri.fromFile(new File(path));
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 下面这个crop = true是设置在开启的Intent中设置显示的View可以剪裁
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * A null result is ignored. If the JSON fails to parse, state stays null and no branch runs.
	 * Each branch matches one request type that this screen sent.
	 */
	public void onServerResult(String result) {
		String value = null;
		Logger.log(this, "result:" + result);
		if (result != null) {
			JSONObject re = null;
			String state = null;
			try {
				re = new JSONObject(result);
				state = re.getString("state");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (state != null) {
				// Appends the cached employee results for this company to the adapter's list and
				// redraws the grid.
				if (state.equals("getEmployee")) {
					ArrayList en = SearchResultCache.getInstance(this)
							.getResultsFor(companyId);
					Logger.log(this, "adapter观察者的更新："
							+ employeeAdapter.getEmployees().size());
					Logger.log(this, "adapter观察者的更新："
							+ en.size());
					if(en.size()!=0)
					{
					employeeAdapter.getEmployees().addAll(en);
					}
					Logger.log(this, "adapter观察者的更新："
							+ employeeAdapter.getEmployees().size());
					employeeAdapter.notifyDataSetChanged();
					
					// Both sides of & are always evaluated. With no employees and a non-manager
					// viewer, the employee row is hidden and the row above switches to the
					// bottom-edge background, so the card still looks closed.
					if(employeeAdapter.getEmployees().size()==0 & isManager==false){
						 lastRelative.setVisibility(View.GONE);
						 lastSecondRelative.setBackgroundResource(R.drawable.color_bottom_selector);
						 
						 lastSecondRelative.setPadding(4, 4, 4, 4);
					}else{
						 lastSecondRelative.setBackgroundResource(R.drawable.color_middle_selector);
						 lastSecondRelative.setPadding(4, 4, 4, 4);
						 lastRelative.setVisibility(View.VISIBLE);
					 }
					
					

					// Turns grid clicks back on; the join and quit branches turn them off while
					// the reload runs.
					employeeGrid.setOnItemClickListener(this);
					
				} else if (state.equals("company_get")) {
					
					// Rereads the company from the entity store after a detail load. On success it
					// rebinds, then empties both the adapter list and the cached results so the
					// employee refresh starts from nothing. The pull header resets in both
					// outcomes.
					company = (Company) EntityStore.getInstance(this).get2(
							Company.class, companyId);
					if (company != null) {
						this.applyCompany(this.company);
						employeeAdapter.getEmployees().clear();
						
						SearchResultCache.getInstance(this)
								.getResultsFor(companyId)
								.clear();

						employeeAdapter.refresh(this, requestHelper,
								this.isManager);
						pullRefreshView.resetHeader();
					} else {
						Toast.makeText(CompanyDetailActivity.this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
						pullRefreshView.resetHeader();
					}
				} else if (state.equals("join_conpany")) {
					try {
						value = re.getString("value");
						if (value.equals("join_company_success")) {
							Toast.makeText(CompanyDetailActivity.this, "加入企业成功",
									Toast.LENGTH_SHORT).show();
							// Broadcasts that a company was joined, then reloads the details so
							// that membership and buttons are rebuilt from the server.
							sendBroadcast(new Intent(
									"add_company_success_and_this_finish"));
							employeeGrid.setOnItemClickListener(null);
							ChatApiManager.getInstance(this)
									.loadCompanyDetail(this.getClass().getName(),
											this.companyId, requestHelper,
											true, true);

						} else if (value.equals("需要验证")) {
							ChatApiManager.getInstance(this).joinCompanyWithNote(
									CompanyDetailActivity.class.getName(),
									this.company.getCd_company_id(), " ", requestHelper);
						} else if (value.equals("发送验证成功")) {
							this.showNoticePopup();
						} else {
							Toast.makeText(CompanyDetailActivity.this, value,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (state.equals("quit_company")) {
					try {
						value = re.getString("value");
						if (value.equals("quit_company_success")) {
							Toast.makeText(CompanyDetailActivity.this, "退出企业成功",
									Toast.LENGTH_SHORT).show();
							((Global) getApplication()).setCompanyId("0");
							employeeGrid.setOnItemClickListener(null);
							
							ChatApiManager.getInstance(this)
									.loadCompanyDetail(this.getClass().getName(),
											this.companyId, requestHelper,
											true, true);
							this.bindCompanyData();
						} else {
							Toast.makeText(CompanyDetailActivity.this, value,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (state.equals("addnotice")) {
					try {
						value = re.getString("value");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (value.equals("addnotice_success")) {
						Toast.makeText(CompanyDetailActivity.this,
								"您已成功发出加入企业申请，待企业验证过后，你将正式加入企业", Toast.LENGTH_SHORT).show();
					} else {
						this.showNoticePopup();
					}
				}else if (state.equals("upLoadImage")){
					try{
					value = re.getString("value");
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (value.equals("success")) {
						uploadingFlag = false;
						Toast.makeText(CompanyDetailActivity.this,
								"图片上传成功", Toast.LENGTH_SHORT).show();
						pullRefreshView.startHeaderRefresh();
						this.logoImage.setImageBitmap(this.logoBitmap);
						
					} else {
						Toast.makeText(CompanyDetailActivity.this, value, Toast.LENGTH_SHORT).show();
					}


				}
			}

		}
	}

	/**
	 * Does nothing unless isManager is true. Otherwise it hands the edit screen its title, hint,
	 * help text, line count, old value and company id.
	 */
	public void openEditPage(String title, String hint, String detail,
			String lines, String value) {
		
			if(isManager==true){
				uploadingFlag = false;
				Intent in = new Intent();
				in.putExtra("title2", title);
				in.putExtra("hint", hint);
				in.putExtra("detail", detail);
				in.putExtra("lines", lines);
				in.putExtra("is_first", false);
				in.putExtra("oldvalue", value);
				in.putExtra("company_id", this.companyId);
				in.setClass(this, EditCompanyActivity.class);
				this.startActivity(in,this.getClass().getName());
			}
		
	}

	/**
	 * Pull-down refresh reloads the company. This is the one load call whose first flag is false;
	 * every other call passes true.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		ChatApiManager.getInstance(this).loadCompanyDetail(this.getClass().getName(),
				this.companyId, requestHelper, false, true);
	}

	/**
	 * Stores the company in the shared CompanyHolder, which onResume checks later. If the record
	 * says the user is not in the company while the app's current company id equals this one, the
	 * record is treated as stale and a fresh load is requested instead of binding.
	 */
	public void applyCompany(Company company) {
		Logger.log(this, "刷新页面");
		CompanyHolder.getInstance().setCompany(company);

		if (company.getIs_in_company().equals("0")
				&& (this.companyId.equals(((Global) getApplication())
						.getCompanyId()))) {
			ChatApiManager.getInstance(this).loadCompanyDetail(this.getClass().getName(),
					this.companyId, requestHelper, true, true);

		} else {
			this.bindCompanyData();
		}

	}

	/**
	 * Reads the company field, not an argument, so callers must assign company first. It
	 * recomputes isMember and isManager, then sets arrows, row clicks and buttons from them.
	 */
	public void bindCompanyData() {
		numberView.setText(company.getC_number());
		nameView.setText(company.getC_name());
		((View) nameView.getParent()).setClickable(false);
		titleView.setText(company.getC_name());
		categoryView.setText(company.getCd_industry());
		businessView.settest(company.getCd_business());
		if (company.getC_country() != null
				&& !company.getC_country().equals("")) {
			// The area is the country followed by the province with no separator, and it stays
			// empty when there is no country.
			areaView.setText(company.getC_country()+ company.getC_province());
		} else {
			areaView.setText("");
		}
		// A phone value of "0" means no phone, so the view keeps its earlier text.
		if(!company.getC_phone().equals("0")){
			phoneView.setText(company.getC_phone());
		}
		faxView.setText(company.getCd_fax());
		this.addressView.setText(company.getC_addres());
		detailView.settest(Logger.formatText(company.getC_introduction()));
		websiteView.setText(company.getC_compage());
		industryView.setText(company.getCd_industry());
		if(company.getCd_auth().equals("1")){
			authBadge.setVisibility(View.VISIBLE);
		}else{
			authBadge.setVisibility(View.GONE);
		}
		this.bitmapLoader.display(this.logoImage, company.getC_logo_url());
		// isMember becomes true only when the record says the user is in the company and the app's
		// current company id matches this company. A mismatch leaves the earlier value in place.
		// isManager follows the same rule.
		if (company.getIs_in_company() == null
				|| company.getIs_in_company().equals("0")) {
			isMember = false;
		} else {
			if (((Global) getApplication()).getCompanyId().equals(
					company.getCd_company_id())) {
				isMember = true;
			}
		}
		if (company.getIs_manager() == null
				|| company.getIs_manager().equals("0")) {
			isManager = false;
		} else {
			if (((Global) getApplication()).getCompanyId().equals(
					company.getCd_company_id())) {
				isManager = true;
			}
		}
		
		// For non-managers, a website, phone or fax row with empty text stays unclickable.
		// Otherwise the row gets an arrow and becomes clickable, for dialing or editing.
		if(this.websiteView.getText().equals("") & isManager==false){
			((View)websiteView.getParent()).setClickable(false);
		}else{
			this.setRightIcon(websiteView);
			((View)websiteView.getParent()).setClickable(true);
		}
		
		if(this.phoneView.getText().equals("") & isManager==false){
			((View)phoneView.getParent()).setClickable(false);
		}else{
			this.setRightIcon(phoneView);
			((View)phoneView.getParent()).setClickable(true);
		}
		
		if(this.faxView.getText().equals("") & isManager==false){
			((View)faxView.getParent()).setClickable(false);
		}else{
			this.setRightIcon(faxView);
			((View)faxView.getParent()).setClickable(true);
		}
		
		// Managers get arrows and clickable rows for all five editable fields, plus the quit
		// button. Members get the quit button only, and their rows are locked.
		if (isManager ) {
			for(int i=0;i< this.clickableViews.size();i++){
				this.setRightIcon((View)clickableViews.get(i));
				((View)((View)clickableViews.get(i)).getParent()).setClickable(true);
			}
			 quitButton.setVisibility(View.VISIBLE);
			 joinButton.setVisibility(View.GONE);
		} else if (isMember) {
			
			quitButton.setVisibility(View.VISIBLE);
			joinButton.setVisibility(View.GONE);
			for(int i=0;i< this.clickableViews.size();i++){
				
				((View)((View)clickableViews.get(i)).getParent()).setClickable(false);
			}
		} else if (!isMember) {
			Logger.log(this, "测试company_id:"
					+ ((Global) getApplication()).getCompanyId());
			String temp = ((Global) getApplication()).getCompanyId();
			// The join button appears only when the user has no company yet (null, "", or "0");
			// otherwise the button visibility is left unchanged.
			if (temp == null || temp.equals("") || temp.equals("0")) {
				joinButton.setVisibility(View.VISIBLE);
				quitButton.setVisibility(View.GONE);
			}
			
			for(int i=0;i< this.clickableViews.size();i++){
				
				((View)((View)clickableViews.get(i)).getParent()).setClickable(false);
			}

		}
	}

	 /**
	  * Adds a 50 by 50 arrow icon at the right edge of the view's parent, centered vertically. The
	  * parent must be a RelativeLayout, or the cast fails.
	  */
	 public void setRightIcon(View view){
		  Drawable rightIcon = getResources().getDrawable(R.drawable.right_37);
		  rightIcon.setBounds(0, 0, 50, 50);
		  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
		  params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		  params.addRule(RelativeLayout.CENTER_VERTICAL);

		
		  RelativeLayout parent = (RelativeLayout) view.getParent();
		  ImageView rightIconView = new ImageView(this);
		  rightIconView.setPadding(0, 0, 10, 0);
		  rightIconView.setImageDrawable(rightIcon);
		  parent.addView(rightIconView ,params); 
	 }
	
	/**
	 * The camera writes to qy/c<companyId>.jpg on external storage, so each company reuses one
	 * file name. The result comes back as request code 1.
	 */
	public void takePhoto(){
		uploadingFlag = true;
			Calendar c = Calendar.getInstance();
		
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			int h = c.get(Calendar.MINUTE);
		
			int min = c.get(Calendar.HOUR);
		
			int sec = c.get(Calendar.SECOND);
			
			String time = "c" + companyId;
			this.photoPath = new File(Environment.getExternalStorageDirectory(), "qy/"
					+ (time) + ".jpg").getPath();
			
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "qy/"
							+ (time) + ".jpg")));
			startActivityForResult(it, 1);
	}
	
	/**
	 * The close button uses CompanyDetailCancelListener. Because the popup is built once and then
	 * reused, each call switches it between showing at the bottom and dismissed.
	 */
	public void showNoticePopup(){
		View notice = LinearLayout.inflate(this, R.layout.add_resume_popnocreat, null);
		View button = notice.findViewById(R.id.button1);
		button.setOnClickListener(new CompanyDetailCancelListener(this));
		if(noticePopup==null){
			noticePopup = PopupMenuHelper.showMenu(this, null,
						null, null, notice);
		}
		noticePopup.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.alertbg));

		if (noticePopup.isShowing()) {
				noticePopup.dismiss();
							
		} else {
						
				noticePopup
							.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}
	}
	

	/**
	 * Opens the gallery with request code 2, then dismisses popupWindow, which here is the icon
	 * popup opened by toedit_icon.
	 */
	public void getFromFile(View v){
		uploadingFlag=true;
		Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 2);
		Logger.log(this, "getFromFile");
		popupWindow.dismiss();
	}
	
	/**
	 * Handles RESULT_OK only. Code 1 (camera) and code 2 (gallery) both lead to cropImage, and
	 * code 3 (crop) saves and uploads the bitmap.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Logger.log(this, resultCode +"--------------");
		Logger.log(this, requestCode +"--------------");
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				try {
					cropImage(photoPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (requestCode == 3) {
				Logger.log(this, "执行");
				
				logoBitmap = Logger.processBitmap((Bitmap) data.getExtras().get("data"),5);
				
				logoBitmap=(Bitmap) data.getExtras().get("data");
				// The bitmap is saved to the shared upload path and sent as a "companylogo" for
				// this company; the reply arrives as state "upLoadImage".
				Logger.saveBitmap(Logger.uploadImagePath, logoBitmap);
				ChatApiManager.getInstance(this).uploadImage(this.getClass().getName(),
						Logger.uploadImagePath, "companylogo", companyId, true,
						requestHelper);

			}else if(requestCode == 2){
				Uri selectImg = data.getData();
				String selectedImagePath="";
				
				try{
					// Asks the media provider for the file path in its DATA column; any exception
					// in the query or the read falls to the catch below.
					String[] filePathColumn = { MediaStore.MediaColumns.DATA };
					Cursor cursor = getContentResolver().query(selectImg, filePathColumn, null, null, null);
					try {
					cursor.moveToFirst();
					int index = cursor.getColumnIndex(filePathColumn[0]);
		            selectedImagePath = cursor.getString(index);
		            
					} finally {
		            cursor.close();
					}
	            
				}catch(Exception e){
				
				// fall back to the uri text without its "file://" prefix
				String mPath = selectImg.toString();
				if(mPath.length()>7){
				selectedImagePath = mPath.substring(7, mPath.length());}else{
					selectedImagePath="";
				}
				Logger.log(this, selectedImagePath);
				}
				
				
				Logger.log(this, "edit_photo: "+selectedImagePath);
				
				
				
				
				cropImage(selectedImagePath);
				
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}
	
	/**
	 * Opens the full-size logo only when both the company and its logo URL are non-null, with
	 * "company" as the fallback image kind.
	 */
	public void toImage(View v){
		//进入大图片页面
		Intent in = new Intent();
		in.setClass(this, ImageActivity.class);
		if(this.company!=null && this.company.getC_logo_url()!=null){
			in.putExtra("uri", company.getC_logo_url());
			in.putExtra("failimage", "company");
			this.startActivity(in);
		}
	}
	
	public void toDiss(View v){
		this.popupWindow.dismiss();
	}
	
	/**
	 * Starts the camera capture and closes the photo-source popup.
	 */
	public void toTakePhone(View v){
		this.takePhoto();
		this.popupWindow.dismiss();
	}
	
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in. The number comes from
	 * phoneNumber, which the caller must set first.
	 */
	public void toPhone(View v ){
		Logger.log(this, "打电话");
		Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneNumber));
		startActivity(intent);
	}
	
	/**
	 * Opens an SMS composer addressed to phoneNumber with an empty body; a failure to start it is
	 * only logged.
	 */
	public void toSms(View v ){
		Logger.log(this, "发短信");
		Uri smsToUri = Uri.parse("smsto:"+phoneNumber);
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);
		intent.putExtra("sms_body", "");

	     IntentFilter filter = new IntentFilter();
	        filter.addAction("SENT_SMS_ACTION");
	   
		try{
		startActivity(intent);
		}catch(Exception e){
			Logger.log(this, e.toString());
		}
		
	}
	
	/**
	 * Shows the quit confirmation popup at the bottom of rootView; its confirm action is
	 * toQuitCompany.
	 */
	public void toQuitCompanyPop(View v){
		View view = LinearLayout.inflate(this, R.layout.exitcompany_dialog, null);
		popupWindow = PopupMenuHelper.showMenu(this, null,
				null, null, view);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.alertbg));

		if (popupWindow.isShowing()) {
						popupWindow.dismiss();
						
				} else {
						
						popupWindow
								.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				}

	}
	
	/**
	 * Sends the quit request, whose reply arrives as state "quit_company", then closes the
	 * confirmation popup.
	 */
	public void toQuitCompany(View v){
		ChatApiManager.getInstance(this).quitCompany(this.getClass().getName(), requestHelper);
		toDiss(null);
	}
	
	/**
	 * The popup needs the input method so the keyboard can open over it and the layout can resize.
	 * Its OK and cancel buttons use the send and dismiss listener classes.
	 */
	public void toValidationpop(View v) {
		
		View view = LinearLayout.inflate(this, R.layout.apply_validation_dialog, null);
		popupWindow = PopupMenuHelper.showMenu(this, null,
		null, null, view);
		
		validationEdit = ((EditText)view.findViewById(R.id.edittext1));
		okButton = ((Button)view.findViewById(R.id.btok));
		cancelButton = ((Button)view.findViewById(R.id.btcannel));
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		okButton.setOnClickListener(new CompanyDetailSendListener(this));
		cancelButton.setOnClickListener(new CompanyDetailDismissListener(this));
		
		
		if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				
		} else {
				
				popupWindow
						.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}

	}

	/**
	 * The reply arrives as state "join_conpany", where verification may be asked for.
	 */
	public void toJoinCompany(View v) {
		ChatApiManager
				.getInstance(this)
				.joinCompany(CompanyDetailActivity.class.getName(), companyId,
						true, requestHelper);
	}
	
	/**
	 * Managers get the photo-source popup for changing the logo; everyone else sees the full-size
	 * image.
	 */
	public void toedit_icon(View v) {
		if(isManager){
			View view = LinearLayout.inflate(this, R.layout.personal_homepage_editicon, null);
			popupWindow = PopupMenuHelper.showMenu(this, null,
			null, null, view);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.alertbg));

			if (popupWindow.isShowing()) {
							popupWindow.dismiss();
							
					} else {
							
					popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
					}
		}else{
			this.toImage(v);
		}
	}
	
	
	public void tophone_pop(View v) {
		View view = LinearLayout.inflate(this, R.layout.personal_homepage_phone, null);
		popupWindow = PopupMenuHelper.showMenu(this, null,
		null, null, view);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
		R.drawable.alertbg));
		
		if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					
			} else {
				
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			}
		  	
		    
	 
	}
	
	 

	public void todelFriend(View v) {

		View view = LinearLayout.inflate(this, R.layout.personal_homepage_delfriendpop, null);
		
		popupWindow = PopupMenuHelper.showMenu(this, null,
				null, null, view);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.alertbg));
		
		if (popupWindow.isShowing()) {
		popupWindow.dismiss();
				} else {
					popupWindow
							.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				}

	}

	/**
	 * Shows the same validation layout as toValidationpop, but no button listeners or background
	 * are set here.
	 */
	public void tovalidationcompanypop(View v) {
		View view = LinearLayout.inflate(this, R.layout.apply_validation_dialog, null);
		popupWindow  = PopupMenuHelper.showMenu(this, null,
				null, null, view);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (popupWindow.isShowing()) {
				popupWindow.dismiss();
					
			} else {
				popupWindow
				.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				}

	}

	/**
	 * companyId is read first because the adapter and all requests need it, and initViews runs
	 * before any binding. A cached company is bound at once, and its employees load only if the
	 * adapter is empty; without a cache the details are requested from the server.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		companyId = getIntent().getStringExtra("companyid");
		requestHelper = new CompanyDetailHandler(this);
		bitmapLoader = FinalBitmap.create(this, Logger.imageCachePath);
		
		this.backUserId = this.getIntent().getStringExtra("backuser_id");
		
		bitmapLoader.configLoadingImage(R.drawable.company_icon);
		bitmapLoader.configLoadfailImage(R.drawable.company_icon);
		bitmapLoader.configCompressFormat(Bitmap.CompressFormat.PNG);
		employeeGrid = (GridView) this.findViewById(R.id.gallery1);
		employeeAdapter = new EmployeeGalleryAdapter(this, companyId);
		employeeGrid.setAdapter(employeeAdapter);
		employeeGrid.setOnItemClickListener(this);
		this.initViews();
		company = (Company) EntityStore
				.getInstance(this).get2(Company.class, companyId);
		if (company != null) {
			this.applyCompany(company);
			if (employeeAdapter.getEmployees().size() == 0) {
				SearchResultCache
						.getInstance(this)
						.getResultsFor(companyId)
						.clear();
				employeeAdapter.refresh(this, requestHelper, this.isManager);
			}
		} else {

			ChatApiManager
					.getInstance(this)
					.loadCompanyDetail(this.getClass().getName(), companyId,
							requestHelper, true, false);
		}

	}

	@Override
	protected void onDestroy() {
		System.gc();
		Logger.log(this, "企业退出");
		super.onDestroy();
	}

	/**
	 * The last cell opens the employee management screen for managers and the read-only list for
	 * others. Any other cell opens that employee's profile through the uid in the cell's holder,
	 * and the intent also says whether the viewer is a member.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GalleryHolder holder = (GalleryHolder) view.getTag();
		Logger.log(this, "itemclick");
		if (position + 1 == employeeAdapter.getCount()) {
			Intent in = new Intent();
			in.putExtra("is_first", false);
			in.putExtra("company_id", this.companyId);
			in.putExtra("IsInConpany", this.isMember);
			if(isManager==true){
				uploadingFlag = false;
				in.setClass(this, CompanyEmployeeManageActivity.class);
			}else{
				in.setClass(this, CompanyEmployeeActivity.class);
			}
			
			this.startActivity(in, CompanyDetailActivity.class.getName());

		} else {
			Intent in = new Intent();
			in.putExtra("is_first", false);

			in.putExtra("user_id", holder.uid);
			in.putExtra("backcompany_id", this.companyId);
			in.setClass(this, PersonalActivity.class);
			if (this.isMember) {
				in.putExtra("is_employee", true);
			} else {
				in.putExtra("is_employee", false);
			}

			this.startActivity(in, CompanyDetailActivity.class.getName());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * When another screen has marked the shared company as updated, the page rebinds from the
	 * company field and clears the flag so the rebind happens only once.
	 */
	@Override
	protected void onResume() {
		if(CompanyHolder.getInstance().isCompanyUpdated()){
			this.bindCompanyData();
			CompanyHolder.getInstance().setCompanyUpdated(false);
		}
		super.onResume();
		this.setTitle("企业主页");
		employeeAdapter.notifyDataSetChanged();

		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setText("认领企业");
	}

	/**
	 * Keeps the inflated root so that every popup can anchor to it in showAtLocation.
	 */
	@Override
	public void setContentView() {
		rootView =LinearLayout.inflate(this, R.layout.company_home_page,
				null);
		this.setContentView(rootView);
	}

	/**
	 * The right button opens the claim-company page. The left button first returns to the user
	 * held in backUserId and clears it; the next press finishes the activity.
	 */
	@Override
	public void onClick(View v) {
		if (v == rightButton) {

			Intent intent = new Intent();
			intent.setClass(this, ClaimCompanyActivity.class);
			intent.putExtra("is_first", false);
			this.startActivity(intent,this.getClass().getName());

		} else if (v == leftButton) {
			if(this.backUserId!=null){
				Intent intent = new Intent();
				intent.setClass(this, PersonalActivity.class);
				intent.putExtra("user_id", this.backUserId);
				intent.putExtra("is_first", false);
				this.startActivity(intent,this.getClass().getName());
				backUserId = null;
			}else{
			finish();
			}
		}

	}

}
