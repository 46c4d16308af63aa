/*
 * Edits one text value of a group. In "edit" mode that is the announcement, label, synopsis or
 * name; otherwise it is the name for a new group, which is handed back to the caller.
 * configureFromIntent sets title, hint and maxLength for the chosen kind. savename checks the
 * text, then either returns it as the result or shows a loading dialog and starts a StringRunnable
 * thread. updateGroupField pushes a change to the server, mirrors it into local tables, and posts
 * 1 on success or 2 on failure to modifyResultHandler.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fennovel.cclib.Global;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.SqlExecutor;
import com.fennovel.download.GroupService;
import com.fennovel.resources.R;
import com.fennovel.cc.util.AlwaysMarqueeTextView;
import com.fennovel.cc.util.DialogHelper;

public class GroupreActivity extends BaseNetworkActivity {

	EditText nameEdit;

	String action;

	Global globalApp;

	DialogHelper dialog;

	String groupId;
	int groupType;
	String initialText;
	String editType;

	String title = "";
	String hint = "";
	int maxLength;

	void configureFromIntent() {
		Bundle bundle = this.getIntent().getExtras();

		this.action = bundle.getString("action");
		this.initialText = bundle.getString("textdata");
		

		if (action.equals("edit")) {
			groupId = bundle.getString("gid");
			groupType = bundle.getInt("type");
			editType = bundle.getString("edittype");
			// The limits are 150 for an announcement, 50 for a label, 200 for a synopsis and 20
			// for a rename. An unknown edittype leaves maxLength at 0, which savename treats as no
			// limit.
			if (editType.equals("announcement")) {
				title = "修改群组公告";
				hint = "输入公告内容";
				maxLength = 150;
			} else if (editType.equals("label")) {
				title = "";
				hint = "输入标签，多个可以逗号分开";
				maxLength = 50;
			} else if (editType.equals("synopsis")) {
				title = "";
				hint = "";
				maxLength = 200;
			}  else if (editType.equals("rename")) {
				title = "";
				hint = "";
				maxLength = 20;
				nameEdit.setSingleLine(true);
				LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 80);
				nameEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				nameEdit.setLayoutParams(textParams1);
			}
		} else {
			nameEdit.setSingleLine(true);
			LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 80);
			nameEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			nameEdit.setLayoutParams(textParams1);
			title = "";
			maxLength = 20;
			hint = "";
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.groupreinfo);

		this.nameEdit = ((EditText) findViewById(R.id.rename));
		// nameEdit is looked up before configureFromIntent, which changes its layout.
		this.configureFromIntent();

		AlwaysMarqueeTextView titleText = (AlwaysMarqueeTextView) findViewById(R.id.childtitle);
		titleText.setText(title);

		Button closeButton = (Button) findViewById(R.id.back);
		closeButton.setOnClickListener(new GroupreCloseClickListener(this));

		this.nameEdit.setText(this.initialText);
		this.nameEdit.setHint(this.hint);

		this.nameEdit.setOnFocusChangeListener(new TopicFocusListener(this));

		Button saveButton = (Button) findViewById(R.id.more);
		saveButton.setOnClickListener(new SaveClickListener(this));

		final LengthInputFilter filter = new LengthInputFilter(
				this);
		nameEdit.setFilters(new InputFilter[] { filter });
	}

	/**
	 * The trimmed text is rejected when empty or when longer than a non-zero maxLength. In add
	 * mode it is returned under "groupname" with RESULT_OK. Otherwise the save runs on a new
	 * thread behind a loading dialog.
	 */
	public void savename(View view) {
		// globalApp is assigned only here, so updateGroupField needs savename to have run first.
		this.globalApp = ((Global) getApplicationContext());
		String newName = this.nameEdit.getText().toString().trim();

		this.dialog = new DialogHelper(this);

		if (newName.equals("")) {
			this.dialog.showToast( this.title + "不能为空！！", Toast.LENGTH_SHORT);
			return;
		}

		if (newName.length() > this.maxLength
				&& this.maxLength != 0) {
			this.dialog.showToast( this.title + "长度太长！！", Toast.LENGTH_SHORT);
			return;
		}

		if (this.action.equals("add")) {
			Intent intent = new Intent();
			intent.putExtra("groupname", newName);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			this.dialog.showLoading(view, this);
			new Thread(new StringRunnable(
					this, newName)).start();
		}
	}

	private Handler modifyResultHandler = new ModifyResultHandler(
			this);

	/**
	 * Only these three edit types name a Groups column directly, so editType is concatenated as a
	 * column name only when it is one of them.
	 */
	private static boolean isEditableColumn(String type) {
		return "announcement".equals(type) || "label".equals(type)
				|| "synopsis".equals(type);
	}

	private static boolean isNumericId(String id) {
		return id != null && id.matches("-?\\d+");
	}

	/**
	 * Only groups of type modeSix are sent to the server. For any other type wsResult stays false,
	 * so the handler gets 2 and no local row changes.
	 */
	void updateGroupField(String filed) {

		boolean wsResult = false;

		/*修改群属性至服务器*/
		if (this.groupType == PulsePacket.modeSix) {
			wsResult = GroupService.alterGroupInfo(
					this.groupId, filed, this.globalApp, this.editType);
		} else {
			int otherType = PulsePacket.modeFour;
		}

		if (wsResult) {
			
			// quotes are doubled so the value cannot break the SQL literal
			String safeValue = filed.replace("'", "''");
			// groupId is concatenated unquoted, so local rows change only for an integer id. The
			// success message is still sent either way.
			if (isNumericId(this.groupId)) {
				SqlExecutor sqlHelper = new SqlExecutor(
						this.globalApp, this.globalApp.getUserId());
				// A rename updates both the group row and the matching recentcontact entry.
				if(this.editType.equals("rename")){
					/*修改本地群属性*/
					sqlHelper.execute("update  Groups set groupname='"
							+ safeValue + "' where gid=" + this.groupId + " and type="
							+ this.groupType);
					sqlHelper.execute("update  recentcontact set contact_name='"
							+ safeValue + "' where contact_id=" + this.groupId + " and contact_type="
							+ this.groupType);
				}else if (isEditableColumn(this.editType)){
					/*修改本地群属性*/
					sqlHelper.execute("update  Groups set " + this.editType + "='"
							+ safeValue + "' where gid=" + this.groupId + " and type="
							+ this.groupType);
				}
			}
			
			this.modifyResultHandler.sendEmptyMessage(1);
		} else {
			this.modifyResultHandler.sendEmptyMessage(2);
		}
	}
}
