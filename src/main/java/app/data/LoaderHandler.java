/*
 * Drives UidListLoader one uid at a time. A "getlist_succss" result resets the index to 0, and
 * each "{state:peosonal_get}" result advances it until the last uid. After either, the loader
 * downloads the uid at that index unless it is paused. Any other result, or reaching the end of
 * the list, stops the chain.
 */
package app.data;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class LoaderHandler extends Handler {

	final UidListLoader owner;

	public LoaderHandler(UidListLoader loader) {
		owner = loader;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d("MyHandler", "handleMessage......");
		String msgFromServer = msg.getData().getString("result");
		if (msgFromServer.equals("getlist_succss")) {
			 owner. pageIndex = 0;
		} else if (msgFromServer.equals("{state:peosonal_get}")) {
			// 继续下载下一个uid
			if (owner.pageIndex < owner.uids.size() - 1) {
				owner.pageIndex++;
			} else {
				return;
			}
		} else {
			return;
		}
		if(!owner.paused){
			owner.downloadUid(owner.pageIndex);
		}
		super.handleMessage(msg);
	}
}
