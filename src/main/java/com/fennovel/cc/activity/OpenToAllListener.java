/*
 * Handles the option that sets the company validation value to "2". It dismisses and clears the
 * popup, updates the label, sends the value through ChatApiManager with the activity's companyId,
 * settingType and settingHelper, and then logs it.
 */
package com.fennovel.cc.activity;

import android.view.View;

import app.data.ChatApiManager;
import util.Logger;

class OpenToAllListener implements View.OnClickListener {
    final CompanySettingActivity activity;

    OpenToAllListener(CompanySettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.popupwindow.dismiss();
        this.activity.popupwindow = null;
        this.activity.yanZhengTV.setText("允许任何人");
        // Stored on the activity before the API call, which reads it back from there;
        // VerifyRequiredListener sets "1" the same way.
        this.activity.validationValue = "2";
        ChatApiManager.getInstance(this.activity).setCompanySetting(CompanySettingActivity.class.getName(), this.activity.companyId, this.activity.settingType, this.activity.validationValue, this.activity.settingHelper);
        Logger.log(this, "set_yangzheng_value1==========" + this.activity.validationValue);
    }
}
