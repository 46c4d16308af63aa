/*
 * Base for the app's background requests: AsyncTask runs request() off the main thread and hands
 * the result string back on the main thread. There it is shown in imageView, passed to callback,
 * or wrapped in a Message under the key "result" for handler. When showLoading is set, the owning
 * ChatApiManager shows its loading dialog before the work and hides it afterwards.
 */
package app.data;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import util.Logger;

abstract class BaseRequestTask extends AsyncTask {

    final ChatApiManager owner;
    Boolean showLoading = false;
    String param = " ";
    Handler handler;
    RefreshCallback callback;
    ImageView imageView;
    /**
     * Set by ChatApiManager.cancelTask; it only suppresses the handler message in onResult and
     * does not stop the request itself.
     */
    public Boolean cancelled = false;

    public BaseRequestTask(ChatApiManager apiManager, Handler handler,
                           Boolean isLoading, String param) {
        this.owner = apiManager;
        showLoading = isLoading;
        this.param = param;
        this.handler = handler;
    }

    /**
     * Leaves showLoading false, so tasks built this way never show the loading dialog.
     */
    public BaseRequestTask(ChatApiManager apiManager, Handler handler, String param) {
        this.owner = apiManager;
        this.param = param;
        this.handler = handler;
    }

    protected abstract String request(String... params);

    /**
     * A set callback takes precedence: the dialog is then not hidden, no message is sent and
     * syncing is not reset.
     */
    protected void onResult(String result) {
        super.onPostExecute(result);
        Logger.log(this, "result:" + result);
        if (imageView != null) {
            Logger.log(this, "result:" + result);
            imageView.setImageBitmap(Logger.toBitmap(result));
        }
        if (callback != null) {
            callback.refresh();
        } else {
            if (showLoading) {
            	Logger.log(this, "loading消失");
                owner.hideLoading();
            }
            Bundle data = new Bundle();
            data.putString("result", result);
            Message msg = new Message();
            msg.setData(data);
            if (handler != null && !cancelled) {
            	Logger.log(this, "handler发送");
                handler.sendMessage(msg);
            }
            // Clears the flag FetchNoticesTask sets; any task that finishes without a callback
            // resets it.
            ChatApiManager.syncing = false;
        }
    }

    protected void updateProgress(String... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // execute(new String[0]) passes the String array itself as the varargs array, so its
        // runtime type is String[] and this cast holds.
        return request((String[]) params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Hides the dialog even when showLoading is false; hideLoading swallows the error when no
        // dialog exists.
        owner.hideLoading();
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((String) result);
    }

    @Override
    protected void onPreExecute() {
    	Logger.log(this, "测试");
        super.onPreExecute();
        if (showLoading) {
        	Logger.log(this, "loading展示");
            owner.showLoading();
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        updateProgress((String[]) values);
    }

}
