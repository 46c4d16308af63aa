/*
 * Runs UpdateChecker's UI steps on the handler's thread by message code: 1 copies progress into
 * the bar, 2 installs, 3 shows the update dialog and 4 toasts that no update is needed; other
 * codes are ignored.
 */
package com.fennovel.download;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {

    final UpdateChecker owner;

    UpdateHandler(UpdateChecker updateChecker) {
        owner = updateChecker;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Needs showProgressDialog to have set progressBar first.
                owner.progressBar.setProgress(owner.progress);
                break;
            case 2:
                owner.installApk();
                break;
            case 3:
                owner.showUpdateDialog();
                break;
            case 4:
                Toast.makeText(owner.context, "当前使用的已为最新版本,无需更新", Toast.LENGTH_SHORT)
                        .show();
        }
    }
}
