/*
 * Checks a web endpoint for a newer build, asks the user to update, shows download progress and
 * launches the package installer. Steps that touch the UI are posted to UpdateHandler as message
 * codes: 3 shows the update dialog, 4 the already-latest toast, 1 a progress update and 2 the
 * install. checkAsync must be called first, because it sets showNoUpdate, which checkUpdate
 * unboxes. The handler is bound to the thread that constructs the checker, so that thread needs a
 * Looper.
 */
package com.fennovel.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.fennovel.resources.R;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.HttpHelper;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
    Context context;

    boolean cancelled = false;

    /**
     * Written by the download side and copied into progressBar when message 1 arrives.
     */
    int progress;

    /**
     * Static, so the details of the last update found are shared by every UpdateChecker instance.
     */
    static HashMap updateInfo = new HashMap();

    Handler handler = new UpdateHandler(this);

    ProgressBar progressBar;

    Dialog progressDialog;

    String downloadDir;

    private Boolean showNoUpdate;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails, which checkUpdate treats as unknown and never
        // offers an update for.
        int versionCode = 0;
        try {
            // 读取版本号

            versionCode = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return versionCode;
    }

    final boolean checkUpdate() {
        int local_version = getVersionCode(context);
        String url = "http://updates.example/checkupdate.php?type=android&InsideVersionName="
                + ((Global) context.getApplicationContext()).getVersion();
        HttpHelper httpHelper = new HttpHelper();
        String responseText = httpHelper.get(url);
        Log.i("tag", "request:" + responseText);
        try {
            JSONObject json = new JSONObject(responseText);
            int server_version = json.getInt("ver");
            String loadUrl = json.getString("url");
            // Example: local 12 and server 13 offers the update; local 13 and server 13, or a
            // failed lookup giving 0, falls to the no-update branch.
            if (local_version < server_version && local_version != 0) {
                // A missing title, text or issory key throws JSONException, so checkUpdate returns
                // false without posting message 3.
                if (loadUrl != null) {
                    updateInfo.put("title", json.getString("title"));
                    updateInfo.put("text", json.getString("text"));
                    updateInfo.put("url", loadUrl);
                    updateInfo.put("name", "cc.apk");
                    // With issory true, the dialog later gets no "later" button, so the only
                    // choice is to update.
                    if (json.getBoolean("issory")) {
                        updateInfo.put("issory", "yes");
                    }
                    else {
                        updateInfo.put("issory", "no");
                    }
                    handler.sendEmptyMessage(3);
                }
                // true means a newer version exists; false covers both no update and an unparsable
                // reply.
                return true;
            }
            else {
                if (showNoUpdate) {
                    handler.sendEmptyMessage(4);
                }
            }
        }
        catch (JSONException e) {
            return false;
        }

        return false;
    }

    final void showUpdateDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle((String) updateInfo.get("title"));
        dialog.setMessage((String) updateInfo.get("text"));
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.soft_update_updatebtn, new StartDownloadListener(
                this));

        if (!updateInfo.get("issory").equals("yes")) {
            dialog.setNegativeButton(R.string.soft_update_later, new DismissListener(this));
        }

        AlertDialog dialog2 = dialog.create();
        try {
            dialog2.show();
        }
        catch (Exception e) {
        }
    }

    final void showProgressDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.app_name);
        View layout = LayoutInflater.from(context).inflate(R.layout.softupdate_progress, null);
        // Kept in a field so that message 1 can set its progress from the download thread's value.
        progressBar = (ProgressBar) layout.findViewById(R.id.update_progress);
        dialog.setView(layout);
        dialog.setNegativeButton("取消下载", new CancelDownloadListener(this));
        progressDialog = dialog.create();
        progressDialog.show();
        // The download thread starts only after the dialog is shown.
        spawnDownload();
    }

    private void spawnDownload() {
        DownloadThread t = new DownloadThread(this);
        t.start();
    }

    final void installApk() {
        File file = new File(downloadDir, (String) updateInfo.get("name"));
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 执行动作
            // 执行的数据类型
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    public void checkAsync(Boolean showNoUpdate) {
        this.showNoUpdate = showNoUpdate;
        new Thread(new DownloadRunner(this)).start();
    }
}
