/*
 * Shows the company directory from the local employeeinfo table as a list with a search header, an
 * alphabet bar and a floating letter overlay. onCreate loads every employee whose state is not 3
 * into contacts before it sets the EmployeeAdapter. searchContacts gives the same rows filtered by
 * real_name, and getIndexLetter maps a name to its index letter. The overlay TextView is added to
 * the parent activity's window in onCreate and removed from it in onDestroy, which also sets alive
 * to false.
 */
package com.fennovel.cc.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;
import com.fennovel.resources.R;
import com.fennovel.cc.util.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import view.MyListView;

public class GroupbookActivity extends BaseNetworkActivity{

	EditText searchEdit;
	ImageView deleteSearchIcon;

	MyListView contactList;

	EmployeeAdapter contactAdapter;
	List<Map> contacts;
	/**
	 * Paging state starts at offset 0 with pages of 50.
	 */
	int pageStart;
	int pageSize;

	Bitmap friendIcon;

	Global globalApp;

	StackActivityGroup tabActivity;

	Boolean alive;

	HashMap<String, Integer> letterIndex;
	String[] letters;
	HideTipRunnable letterListener;
	TextView letterOverlay;
	Handler overlayHandler;
	/**
	 * onCreate sets this from the app's root path, not from the user id.
	 */
	String userId;

	@SuppressWarnings("unchecked")
	public GroupbookActivity() {
		this.contacts = new ArrayList();
		this.pageStart = 0;
		this.pageSize = 50;
		this.alive = true;
	}

	/**
	 * Returns one map per employee whose state is not 3, sorted by real_namepy. Each map includes
	 * real_namepy and online "1".
	 */
	final List loadAllContacts() {
		List data = new ArrayList();
		SqlExecutor sqlHelper = new SqlExecutor(
				globalApp, globalApp.getUserId());
		Cursor cursor = sqlHelper
				.query("select real_name,uid,username,pic_url,real_namepy from employeeinfo "
						+ "where state !=3"
						+ " order by real_namepy asc ", new String[0]);
		while (cursor.moveToNext()) {
			Map item = new HashMap();
			item.put("real_name",
					cursor.getString(cursor.getColumnIndex("real_name")));
			item.put("username",
					cursor.getString(cursor.getColumnIndex("username")));
			item.put("uid", cursor.getString(cursor.getColumnIndex("uid")));
			item.put("real_namepy",
					cursor.getString(cursor.getColumnIndex("real_namepy")));
			item.put("online", "1");
			item.put("icon", cursor.getString(cursor.getColumnIndex("pic_url")));
			data.add(item);
		}

		cursor.close();
		sqlHelper.close();
		return data;
	}

	/**
	 * Unlike the picker's search, this matches real_name only and not real_namepy. A single space
	 * lists every employee whose state is not 3.
	 */
	final List searchContacts(String text) {
		List data = new ArrayList();
		String whereClause = "";
		if (!text.equals(" "))
			// quotes are doubled so the search text cannot break the SQL literal
			whereClause = "where " + " state <> 3 and real_name like " + "'%"
					+ text.replace("'", "''") + "%'";
		else
			whereClause = "where state <> 3";
		SqlExecutor sqlHelper = new SqlExecutor(
				globalApp, globalApp.getUserId());
		Cursor cursor = sqlHelper
				.query("select real_name,uid,username,real_namepy,pic_url from employeeinfo "
						+ whereClause + " order by real_namepy asc", new String[0]);
		while (cursor.moveToNext()) {
			Map item = new HashMap();
			item.put("real_name",
					cursor.getString(cursor.getColumnIndex("real_name")));
			item.put("username",
					cursor.getString(cursor.getColumnIndex("username")));
			item.put("uid", cursor.getString(cursor.getColumnIndex("uid")));
			item.put("real_namepy",
					cursor.getString(cursor.getColumnIndex("real_namepy")));
			item.put("icon", cursor.getString(cursor.getColumnIndex("pic_url")));
			item.put("online", "1");
			data.add(item);
		}

		cursor.close();

		sqlHelper.close();
		return data;
	}

	/**
	 * Returns the upper-cased first character of the trimmed string when it is an ASCII letter,
	 * otherwise "#". Null and blank strings also give "#". For example, " wang" gives "W" and
	 * "3com" gives "#".
	 */
	final String getIndexLetter(String str) {
		String returnStr = null;
		if (str == null) {
			returnStr = "#";
		} else {
			if (str.trim().length() == 0) {
				returnStr = "#";
			} else {
				char c = str.trim().substring(0, 1).charAt(0);

				Pattern pattern = Pattern.compile("^[A-Za-z]+$");
				if (pattern.matcher(c + "").matches()) {
					returnStr = (c + "").toUpperCase();
				} else {
					returnStr = "#";
				}
			}
		}
		return returnStr;
	}

	/**
	 * The overlay starts invisible and is neither touchable nor focusable, so touches pass to the
	 * list beneath. It is added through the parent activity's WindowManager, so the activity must
	 * have a parent.
	 */
	private void showLetterOverlay() {
		LayoutInflater inflate = LayoutInflater.from(this);
		this.letterOverlay = (TextView) inflate.inflate(R.layout.overlay,
				null);
		this.letterOverlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getParent()
				.getSystemService(WINDOW_SERVICE);
		windowManager.addView(this.letterOverlay, lp);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.groupbook_activity);

		this.globalApp = ((Global) this.getApplicationContext());
		this.tabActivity = ((StackActivityGroup) getParent());

		TextView title = (TextView) findViewById(R.id.childtitle);
		String companyId = globalApp.getCompanyId();
		String cname = this.globalApp.getCName();

		// The company name is shown only when the company id parses to a positive integer and a
		// name exists. A non-numeric id throws here.
		if ((companyId != null) && (Integer.parseInt(companyId) > 0)
				&& (cname != null)) {
			title.setText(cname);
		} else {
			title.setText("");
		}
		globalApp = (Global) getApplicationContext();
		userId = globalApp.getRootPath();
		Button back = (Button) findViewById(R.id.back);

		back.setOnClickListener(new KeyboardHideClickListener(this));

		contactList = (MyListView) findViewById(R.id.list);

		View searchBar = LayoutInflater.from(this).inflate(R.layout.search,
				null);
		// The search bar is a list header, so it scrolls with the list and takes the first
		// position.
		contactList.addHeaderView(searchBar);
		this.deleteSearchIcon = ((ImageView) searchBar
				.findViewById(R.id.ivDeleteText));
		this.searchEdit = ((EditText) searchBar.findViewById(R.id.etSearch));
		this.deleteSearchIcon
				.setOnClickListener(new GroupbookClearTextClickListener(this));
		this.searchEdit.addTextChangedListener(new GroupbookSearchTextWatcher(this));

		this.contacts = loadAllContacts();
		this.contactAdapter = new EmployeeAdapter(this, this);
		contactList.setAdapter(contactAdapter);
		contactList
				.setOnRefreshListener(new RefreshCallbackImpl(this));

		MyLetterListView letterBar = (MyLetterListView) findViewById(R.id.MyLetterList);
		letterBar
				.setOnTouchingLetterChangedListener(new AlphaIndexListener(this));
		this.letterListener = new HideTipRunnable(
				this);
		this.overlayHandler = new Handler();
		showLetterOverlay();

		Button moreButton = (Button) findViewById(R.id.more);

		moreButton.setVisibility(View.INVISIBLE);

		this.friendIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.friends);
	}

	Handler refreshHandler = new GroupbookRefreshHandler(this);

	@Override
	protected void onDestroy() {
		// The overlay is removed from the same parent window it was added to. Without this, the
		// view would stay attached after the activity is gone.
		this.alive = false;
		((WindowManager) getParent().getSystemService(WINDOW_SERVICE)).removeView(this.letterOverlay);
		super.onDestroy();
	}

}
