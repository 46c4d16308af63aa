/*
 * Shows and hides a borderless, non-cancellable alert dialog whose content is an animated GIF
 * loading view. It also holds the phone contacts list filled through ChatApiManager. The dialog,
 * its window and the GIF view live in fields, so showDialog must run before dismissDialog.
 * dismissDialog releases them and swallows any exception, so a second dismiss does nothing
 * visible. One shared instance is kept.
 */
package app.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Window;

import util.Logger;

import com.ant.liao.GifView;
import com.fennovel.resources.R;

import java.util.ArrayList;

public class LoadingDialog extends NoticeDb {
    private static final String[] contactColumns2 = { "display_name", "data1",
            "photo_id", "contact_id", "sort_key"};
    public ArrayList contacts;
    private AlertDialog dialog;
    private GifView gifView;
    static LoadingDialog instance;
    private Window window;

    private LoadingDialog(Context context) {
        super(context);
        contacts = new ArrayList();
    }

    public static LoadingDialog getInstance(Context context) {
        if (instance == null) {
            instance = new LoadingDialog(context);
        }
        return instance;
    }

    public ArrayList getContacts() {
        return contacts;
    }

    /**
     * Clears the list first, then hands the same list object to loadPhoneContacts to fill. The
     * stored context must be an Activity, or the cast throws.
     */
    public void loadContacts(Handler hdl) {
        contacts.clear();
        ChatApiManager.getInstance((Activity) context).loadPhoneContacts("",
                contacts, hdl);
    }

    public void dismissDialog() {
        try {
            Logger.log(this, "alert隐藏");
            dialog.dismiss();
            dialog = null;
            window.closeAllPanels();
            // The animation is stopped before the reference is dropped.
            gifView.setRun(false);
            gifView = null;
            Logger.log(this, "destory之后");
        } catch (Exception e2) {

        }
    }

    public void showDialog(Context context) {
        // Each call builds a new dialog and overwrites the fields, so an earlier dialog that was
        // never dismissed can no longer be reached from here.
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setBackgroundDrawable(new BitmapDrawable());/* 去边框 */
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            Logger.log(this, "alert显示");
            dialog.show();
        } catch (Exception e2) {

        }
        // The content view is set after show(), and the GIF view is then looked up inside that
        // layout, so this order must be kept.
        window.setContentView(R.layout.updateloading);
        gifView = (GifView) window.findViewById(R.id.loading_gif);
        gifView.setGifImage(R.drawable.loadgif);
    }

}
