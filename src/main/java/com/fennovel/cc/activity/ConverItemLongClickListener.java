/*
 * Shows a yes/no dialog on long-press of a conversation row. Its positive button runs
 * ConfirmDeleteListener with the pressed position.
 */
package com.fennovel.cc.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ConverItemLongClickListener implements AdapterView.OnItemLongClickListener {
    ConverItemLongClickListener(ConverActivity activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position,
                                   long id) {
        // The dialog is built on getParent(), so this screen is expected to run inside a parent
        // activity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                activity.getParent());
        dialog.setTitle("温馨提示");
        dialog.setPositiveButton("确定", new ConfirmDeleteListener(this,
                position));
        dialog.setNegativeButton("取消", null);
        dialog.setIcon(android.R.drawable.ic_dialog_info);
        dialog.setMessage("确定删除?");
        dialog.show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }

    final ConverActivity activity;
}
