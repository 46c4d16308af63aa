/*
 * Handles load and menu messages for the image viewer. Message 3 arrives after loading and shows
 * the bitmap. A missing bitmap shows a toast and closes the screen. Message 4 opens the menu
 * dialog. Other codes, such as 1, are passed only to the base class.
 */
package com.fennovel.cc.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fennovel.cc.util.DialogHelper;

class MutiTouchHandler extends Handler {

    final MutiTouchView view;

    MutiTouchHandler(MutiTouchView _view) {
        this.view = _view;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 3:
            // The bitmap is set before the null check, so a null clears the view before the screen
            // closes.
            this.view.imageView.setImageBitmap(this.view.bitmap);
            if (this.view.bitmap != null) {
                this.view.applyImagePadding();
            } else {
                DialogHelper dialogHelper = new DialogHelper(this.view);
                dialogHelper.showToast("该图片不存在", Toast.LENGTH_SHORT);
                this.view.finish();
            }
            break;
        case 4:
            this.view.showMenuDialog();
            break;
        }
        super.handleMessage(msg);
    }
}
