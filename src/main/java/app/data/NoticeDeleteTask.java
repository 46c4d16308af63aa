/*
 * Runs locally with no network call. It deletes every notice row whose appid equals the given id,
 * using a SqlExecutor for the current user, and returns the fixed string "deleteall" as the task
 * result.
 */
package app.data;

import android.database.DatabaseUtils;
import android.os.Handler;

import util.Logger;

import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;

class NoticeDeleteTask extends BaseRequestTask {
	final ChatApiManager owner;
	private final String appId;

	NoticeDeleteTask(ChatApiManager owner, Handler handler, Boolean minimal,
			String tag, String id) {
		super(owner, handler, minimal, tag);
		this.owner = owner;
		this.appId = id;
	}

	@Override
	protected String request(String... params) {
		// 删除notice中指定appid的信息
		Global app = ((Global) (ChatApiManager.activity.getApplicationContext()));
		SqlExecutor executor = new SqlExecutor(app, app.getUserId());
		String delAll = "delete from notice where appid=" + DatabaseUtils.sqlEscapeString(this.appId);
		Logger.log(this, delAll);
		executor.execute(delAll);
		executor.close();

		return "deleteall";
	}
}
