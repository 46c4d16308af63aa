/*
 * Saves the viewed image under the "qyimage" folder of the app's root path. It shows a toast with
 * the result and closes the menu dialog only on success.
 */
package com.fennovel.cc.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.fennovel.cc.util.DialogHelper;
import com.fennovel.cclib.Global;

import java.io.File;
import java.io.IOException;

class MutiTouchSaveClickListener implements View.OnClickListener {

    final MutiTouchView view;
    private final AlertDialog dialog;

    MutiTouchSaveClickListener(MutiTouchView _view, AlertDialog _dialog) {
        this.view = _view;
        this.dialog = _dialog;
    }

    public void onClick(View v) {
        DialogHelper helper = new DialogHelper(this.view);
        String sdcardrootpath = ((Global) this.view.getApplicationContext()).getRootPath();

        File dest = new File(sdcardrootpath + "/qyimage");
        // The folder is created first so the copy has a parent directory to write into.
        if (!dest.exists()) {
            dest.mkdirs();
        }
        File src = new File(this.view.localImagePath);
        // The file keeps the image's sub-path as its name, e.g. root/qyimage/ followed by
        // imageSubPath.
        dest = new File(sdcardrootpath + "/qyimage/" + this.view.imageSubPath);
        try {
            MutiTouchView.copyFile(src, dest);
            helper.showToast("文件已保存到:" + sdcardrootpath + "/qyimage/" + this.view.imageSubPath, Toast.LENGTH_SHORT);
            this.dialog.cancel();
        } catch (IOException e) {
            // On an IOException the dialog stays open so the user can try again.
            helper.showToast("保存失败！", Toast.LENGTH_SHORT);
        }
    }
}
