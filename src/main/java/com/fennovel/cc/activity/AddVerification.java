/*
 * Lets the user pick a group's join-verification mode. loadVerification reads the action extra,
 * plus gid and type when it is "edit", and maps verificationid 1, 2 or 3 to a label and the
 * matching radio button. Radio changes, back and save (the "more" button) go to listener classes
 * that are given this activity and its package-visible fields.
 */
package com.fennovel.cc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fennovel.resources.R;
import com.fennovel.cc.util.AlwaysMarqueeTextView;
import com.fennovel.cc.util.DialogHelper;
import com.fennovel.cclib.Global;

public class AddVerification extends Activity {
	Global app;
	DialogHelper verifyUtil;
	int verificationId = 1;
	int groupType;
	String groupId;
	String action;
	String verificationText = "允许任何人";
	Handler handler = new AddVerificationHandler(this);
	
	void loadVerification() {
		// The intent must carry extras with an action key; getExtras() returns null when there are
		// none, and action.equals then throws.
		Bundle bundle = this.getIntent().getExtras();
		action = bundle.getString("action");
		if (action.equals("edit")) {
			groupId = bundle.getString("gid");
			groupType = bundle.getInt("type");
		}
		// A missing verificationid reads as 0, which matches no branch, so the default label stays
		// and no radio button is checked.
		verificationId = bundle.getInt("verificationid");
		Log.i("tag", "verificationid:" + verificationId);
		if (verificationId == 1) {
			verificationText = "允许任何人";
			((RadioButton) this.findViewById(R.id.allowall)).setChecked(true);
		} else if (verificationId == 2) {
			verificationText = "需要身份验证";
			((RadioButton) this.findViewById(R.id.needtoverify)).setChecked(true);
		} else if (verificationId == 3) {
			verificationText = "不允许任何人";
			((RadioButton) this.findViewById(R.id.notallow)).setChecked(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws when adding
		// the window feature.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.addverification);
		this.loadVerification();
		AlwaysMarqueeTextView child_title = (AlwaysMarqueeTextView) this.findViewById(R.id.childtitle);
		child_title.setText("加群验证");
		Button more = (Button) this.findViewById(R.id.more);	
		RadioGroup radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);	
		radioGroup1.setOnCheckedChangeListener(new VerificationRadioListener(this));
		((Button) this.findViewById(R.id.back))
				.setOnClickListener(new VerificationCloseListener(this));
		more.setOnClickListener(new VerificationSaveListener(this));
	}
	
}
