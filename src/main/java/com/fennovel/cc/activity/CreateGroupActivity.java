/*
 * Collects the details for a new group (a trade, a group name and a verification mode) before the
 * next step. onCreate attaches listeners that open other screens. onActivityResult reads each
 * screen's returned extras by request code (0 for the trade, 1 for the name, 3 for verification),
 * stores them in fields and shows them in labels. The listeners receive the activity itself, so
 * these fields are the state they share.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cc.util.AlwaysMarqueeTextView;
import com.fennovel.cc.util.DialogHelper;
import com.fennovel.cclib.Global;

/** 创建群时的：填写群资料 */
public class CreateGroupActivity extends BaseNetworkActivity {
	String        groupName;
	/**
	 * Starts at 1 and is replaced only when request code 3 returns RESULT_OK.
	 */
	int           verificationId = 1;
	/**
	 * Both are overwritten together, and only when the trade picker (request code 0) returns
	 * RESULT_OK.
	 */
	int           tradeId , parentId ; // 默认为0,0
	Global app;
	DialogHelper helper;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// process intent result if ok
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) { // 选择行业
				Bundle extras = data.getExtras();
				// The extras are read without a check, so the picker must always return a bundle
				// with these keys.
				tradeId = extras.getInt("tradeid");
				String myTradeName = extras.getString("tradename");
				parentId = extras.getInt("parentid");
				String parentName = extras.getString("parentname");
				AlwaysMarqueeTextView TradeName = (AlwaysMarqueeTextView) findViewById(R.id.tradename);
				TradeName.setText(myTradeName);
			} else if (requestCode == 1) { // 填写修改群名称
				Bundle extras = data.getExtras();
				groupName = extras.getString("groupname");
				TextView tv = (TextView) findViewById(R.id.groupname);
				tv.setText(groupName);
			} else if (requestCode == 3) { // 设置验证方式
				Bundle extras = data.getExtras();
				String verificationtext = extras.getString("verificationtext");
				verificationId = extras.getInt("verificationid");
				TextView tv = (TextView) findViewById(R.id.addvertext);
				// A missing or empty text keeps the old label, but verificationId is still updated
				// from the extras.
				if (verificationtext != null && verificationtext.length() > 0) {
					tv.setText(verificationtext);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.creategroup);
		//标题
		AlwaysMarqueeTextView titleText = (AlwaysMarqueeTextView) this.findViewById(R.id.childtitle);
		titleText.setText("填写群资料");
		Button morebut = (Button) findViewById(R.id.more);
		morebut.setVisibility(View.INVISIBLE);
		//返回按钮
	    Button back = (Button) this.findViewById(R.id.back);
		back.setOnClickListener(new FinishClickListener(this));
		helper = new DialogHelper(this);
		//选择行业
		LinearLayout selecttrade = (LinearLayout) this.findViewById(R.id.selecttrade);
		selecttrade.setOnClickListener(new SelectTradeListener(this));
		//修改群名称输入按钮
		LinearLayout editgroupname = (LinearLayout) findViewById(R.id.groupnamere);
		editgroupname.setOnClickListener(new OpenGroupEditorClickListener(this));
		//验证方式按钮
		LinearLayout addvar = (LinearLayout) findViewById(R.id.addverification);
		addvar.setOnClickListener(new OpenVerificationClickListener(this));
		//下一步按钮
		Button cnext = (Button) findViewById(R.id.cnext);
		cnext.setOnClickListener(new CreateGroupNextClickListener(this));
		app = (Global) getApplicationContext();
	}
}
