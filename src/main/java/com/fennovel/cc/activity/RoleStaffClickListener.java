/*
 * Chooses the all-employees permission in the company-settings popup. It closes the popup, shows
 * that label, sets rightValue to "1" and sends the setting through ChatApiManager.
 */
package com.fennovel.cc.activity;

import android.view.View;

import app.data.ChatApiManager;
import util.Logger;

class RoleStaffClickListener implements View.OnClickListener {
    RoleStaffClickListener(CompanySettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // popupwindow must be non-null here. It is nulled after dismissal so
        // DismissPopupOnTouchListener will not touch it again.
        activity.popupwindow.dismiss();
        activity.popupwindow = null;
        activity.tvFenpiefu.setText("所有员工");
        activity.rightValue = "1";
        ChatApiManager
                .getInstance(activity)
                .setCompanySetting(CompanySettingActivity.class.getName(),
                        activity.companyId, activity.settingType,
                        activity.rightValue, activity.settingHelper);
        Logger.log(this, (new StringBuilder("set_right_value2==========")).append(
                activity.rightValue).toString());
    }

    final CompanySettingActivity activity;
}
