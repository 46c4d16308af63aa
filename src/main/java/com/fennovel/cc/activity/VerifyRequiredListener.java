/*
 * Handles the option that sets the company validation value to "1". It dismisses and clears the
 * popup, updates the label, sends the value through ChatApiManager with the activity's companyId,
 * settingType and settingHelper, and then logs it.
 */
package com.fennovel.cc.activity;

import android.view.View;

import app.data.ChatApiManager;
import util.Logger;

class VerifyRequiredListener implements View.OnClickListener {
    final CompanySettingActivity activity;

    VerifyRequiredListener(CompanySettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.popupwindow.dismiss();
        this.activity.popupwindow = null;
        this.activity.yanZhengTV.setText("需要验证");
        // Set on the activity first because the setCompanySetting call reads it from there as the
        // value to send.
        this.activity.validationValue = "1";
        ChatApiManager.getInstance(this.activity).setCompanySetting(CompanySettingActivity.class.getName(), this.activity.companyId, this.activity.settingType, this.activity.validationValue, this.activity.settingHelper);
        Logger.log(this, "set_yangzheng_value1==========" + this.activity.validationValue);
    }
}
