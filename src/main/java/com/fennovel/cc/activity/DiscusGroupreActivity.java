/*
 * Renames a discussion group. onCreate reads "gid", "type" and the current name from the extras
 * and fills the edit box. The save button reaches savename, which rejects a name that is empty
 * after trimming, or else shows a loading dialog and runs NameUpdateRunnable with the name on a
 * new thread. renameDiscusGroup calls the server for the group's type, updates the local tables on
 * success and reports to discusGroupreHandler.
 */
package com.fennovel.cc.activity;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fennovel.resources.R;
import com.fennovel.cc.util.AlwaysMarqueeTextView;
import com.fennovel.cclib.Global;

/**
 * 修改讨论组主题页面
 */
public class DiscusGroupreActivity extends BaseNetworkActivity {
	Global app;
	EditText nameEdit;
	String groupId;
	int groupType;
	com.fennovel.cc.util.DialogHelper dialogHelper;
	/**
	 * The server call depends on groupType: modeSeven uses ExtGroupService, modeFour uses
	 * DiscussGroupSync, and any other type counts as success without a call. Local rows change
	 * only on success. discusGroupreHandler then gets 1 for success or 2 for failure.
	 */
	void renameDiscusGroup(String name) {
		boolean success;
		if (groupType == com.fennovel.cclib.PulsePacket.modeSeven) {
			success = com.fennovel.download.ExtGroupService.alterInfo(groupId, app.getUserId(),
					app.getTokenKey(), name);
		} else if (groupType == com.fennovel.cclib.PulsePacket.modeFour) {
			success = com.fennovel.download.DiscussGroupSync.renameGroup(groupId, app.getUserId(),
					app.getTokenKey(), name);
		} else
			success = true;
		if (success) {
			// 名称中的单引号需转义后再拼入SQL
			String quotedName = DatabaseUtils.sqlEscapeString(name);
			// The id is quoted too, so the gid and contact_id comparisons are made against a
			// string literal.
			String quotedId = DatabaseUtils.sqlEscapeString(groupId);
			com.fennovel.cclib.SqlExecutor dbHelper2 = new com.fennovel.cclib.SqlExecutor(
					this.app, this.app.getUserId());
			// Both the group row and its recentcontact entry are updated, so the recent-contact
			// list shows the new name as well.
			dbHelper2.execute("update  DiscusGroups set name=" + quotedName
					+ " where gid=" + quotedId + " and type=" + groupType);
			dbHelper2
					.execute("update  recentcontact set contact_name=" + quotedName
							+ " where contact_id=" + quotedId
							+ " and contact_type=" + groupType);
			dbHelper2.close();
			discusGroupreHandler.sendEmptyMessage(1);
		} else
			discusGroupreHandler.sendEmptyMessage(2);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.giscusgroupre);
		((AlwaysMarqueeTextView) this.findViewById(R.id.childtitle))
				.setText("修改主题");

		((Button) this.findViewById(R.id.back))
				.setOnClickListener(new BackClickListener(this));
		nameEdit = (EditText) this.findViewById(R.id.rename);
		Bundle bundle = this.getIntent().getExtras();
		groupId = bundle.getString("gid");
		groupType = bundle.getInt("type");
		String name = bundle.getString("DiscusGroupname");
		nameEdit.setText(name);
		nameEdit.setOnFocusChangeListener(new TopicFocusChangeListener(this));
		((Button) this.findViewById(R.id.more))
				.setOnClickListener(new SaveNameClickListener(this));
	}
	public void savename(View v) {
		// app is assigned only here, so renameDiscusGroup, which reads it, depends on savename
		// having run first.
		this.app = (Global) this.getApplicationContext();
		String name = nameEdit.getText().toString().trim();

		dialogHelper = new com.fennovel.cc.util.DialogHelper(this);
		if (name.equals("")) {
			dialogHelper.showToast("讨论组名称不能为空！！", Toast.LENGTH_SHORT);
		} else {		
			dialogHelper.showLoading(v, this);

			new Thread(new NameUpdateRunnable(this,name)).start();
		}
	}
	
	private Handler discusGroupreHandler = new DiscusGroupreHandler(this);

}
