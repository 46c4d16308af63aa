/*
 * Lets the user change two company settings, the join check and the right setting, through one
 * bottom popup whose two buttons are relabelled for each setting. ToFriendyanzheng and ToRightPay
 * set settingType and attach listener classes to the buttons. handleResult takes a JSON reply
 * string, updates the labels and greys out or re-enables the fenpile row, which is only usable
 * while joining needs verification. The initial labels come from the intent extras "tv_yanzheng"
 * and "tv_all".
 */
package com.fennovel.cc.activity;

import util.Logger;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovel.resources.R;
import com.fennovel.cclib.Global;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanySettingActivity extends com.fennovel.cc.activity
        .BaseActivity {

    String companyId = "";
    String settingType = "";
    String validationValue = "";
    String rightValue = "";
    private Button button1;
    private Button button2;

    @ViewInject(id = R.id.tv_yanzheng, click = "")
    TextView yanZhengTV;

    @ViewInject(id = R.id.textView1, click = "")
    TextView companyYanzhengTV;
    @ViewInject(id = R.id.tv_all, click = "")
    TextView tvFenpiefu;
    @ViewInject(id = R.id.relative, click = "")
    RelativeLayout fenpile;

    ResultHandler settingHelper;
    PopupWindow popupwindow;

    /**
     * The popup is built once and then reused: later calls only dismiss the existing window, and
     * the caller's showAtLocation shows it again with new button texts and listeners.
     */
    private void togglePopup() {
        if (popupwindow != null) {
            popupwindow.dismiss();
        } else {
            initPopup();
        }
    }

    /**
     * @function: 加入企业验证
     */
    public void ToFriendyanzheng(View v) {
        System.out.println("========加入企业验证==============");
        togglePopup();
        popupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        button2.setText("需要验证");
        button1.setText("允许任何人");

        // settingType records which setting the popup is editing; here button2 means verification
        // is required and button1 means anyone may join.
        settingType = "join_check";
        button2.setOnClickListener(new VerifyRequiredListener(this));
        button1.setOnClickListener(new OpenToAllListener(this));
    }


    /*
     * 验证权限分批额
	 */
    public void ToRightPay(View v) {
        System.out.println("========验证权限分批额==============");
        togglePopup();
        popupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        button2.setText("超级管理员");
        button1.setText("所有员工");

        // Same popup, now for right_setting: button2 picks the super administrator and button1 all
        // staff.
        settingType = "right_setting";
        button2.setOnClickListener(new RoleSuperAdminClickListener(this));
        button1.setOnClickListener(new RoleStaffClickListener(this));
    }


    /*
     * 初始化popupwindow
     */
    public void initPopup() {
        Display currDisplay = getWindowManager().getDefaultDisplay();
        final View popwindow = getLayoutInflater().inflate(R.layout
                .setting_dialog, null, false);
        button1 = (Button) popwindow.findViewById(R.id.button1);
        button2 = (Button) popwindow.findViewById(R.id.button2);

        // Covers the full display width and height, and is focusable so that it takes key input.
        popupwindow = new PopupWindow(popwindow, currDisplay.getWidth(),
                (int) (currDisplay.getHeight() * 1.0f), true);
        popupwindow.setFocusable(true);
        // A background drawable, even an empty BitmapDrawable, is what lets a PopupWindow react to
        // outside touches and the back key on older platform versions.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());

        // 为弹窗视图绑定触摸事件
        popwindow.setOnTouchListener(new DismissPopupOnTouchListener(this));
    }

    public void handleResult(String state) {

        Logger.log(this, "result:" + state);
        String method = "";
        JSONObject obj = null;
        // If parsing fails, method stays empty, so neither branch below runs.
        try {
            obj = new JSONObject(state);
            method = obj.getString("state");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (method.equals("CompanyValidation")) {
            System.out.println("获取企业设置。。。。。。。。");
            try {
                // value is an array whose element 1 holds the join check and element 0 the right
                // setting, each under cs_value.
                JSONArray value2 = obj.getJSONArray("value");
                JSONObject jsonObject = null;
                jsonObject = value2.getJSONObject(1);

                validationValue = jsonObject.getString("cs_value");
                // "1" means verification is required, which enables the fenpile row in normal
                // colours; any other value shows 允许任何人 and disables the row.
                if (validationValue.equals("1")) {
                    yanZhengTV.setText("需要验证");
                    tvFenpiefu.setTextColor(getResources().getColor(R.color.black));
                    companyYanzhengTV.setTextColor(getResources().getColor(R.color.blue));

                    fenpile.setClickable(true);
                    fenpile.setFocusable(true);
                    fenpile.setFocusableInTouchMode(true);
                } else {
                    Logger.log(this, "设置到了");
                    yanZhengTV.setText("允许任何人");
                    tvFenpiefu.setTextColor(getResources().getColor(R.color.hui));
                    companyYanzhengTV.setTextColor(getResources().getColor(R.color.hui));

                    fenpile.setClickable(false);
                    fenpile.setFocusable(false);
                    fenpile.setFocusableInTouchMode(false);
                }
                jsonObject = value2.getJSONObject(0);
                rightValue = jsonObject.getString("cs_value");
                Logger.log(this, "comvalue2：=============== " + rightValue);
                // Here "1" maps to 所有员工 and any other value to 超级管理员.
                if (rightValue.equals("1")) {
                    tvFenpiefu.setText("所有员工");
                } else {
                    tvFenpiefu.setText("超级管理员");
                }
            } catch (JSONException e) {
                Logger.log(this, "e：" + e.toString());
                e.printStackTrace();
            }
        }

        if (method.equals("UpdateCompanyValidation")) {
            System.out.println("更新企业设置。。。。。。。。");
            try {
                String value = obj.getString("value");
                // On "success" the row state is worked out again from yanZhengTV's current label;
                // any other value is shown as it is in a toast.
                if (value.equals("success")) {
                    try {
                        Toast.makeText(this, "设置成功", 2000).show();
                    } catch (Exception e) {

                    }
                    if (yanZhengTV.getText().equals("允许任何人")) {
                        //分批额设置不可点击
                        tvFenpiefu.setTextColor(getResources().getColor(R.color.hui));
                        companyYanzhengTV.setTextColor(getResources().getColor(R.color.hui));

                        fenpile.setClickable(false);
                        fenpile.setFocusable(false);
                        fenpile.setFocusableInTouchMode(false);
                    } else {
                        //分批额设置可点击
                        tvFenpiefu.setTextColor(0xFF0066FF);
                        companyYanzhengTV.setTextColor(0xFF2E2E2E);


                        fenpile.setClickable(true);
                        fenpile.setFocusable(true);
                        fenpile.setFocusableInTouchMode(true);
                    }
                } else {
                    Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // These calls rely on the @ViewInject fields having been filled during super.onCreate.
        yanZhengTV.setText(intent.getStringExtra("tv_yanzheng"));
        tvFenpiefu.setText(intent.getStringExtra("tv_all"));
        settingHelper = new ResultHandler(this);
        // Only the 允许任何人 case is applied here; otherwise the row keeps the enabled state from the
        // layout.
        if (yanZhengTV.getText().equals("允许任何人")) {
            //分批额设置不可点击
            tvFenpiefu.setTextColor(getResources().getColor(R.color.hui));
            companyYanzhengTV.setTextColor(getResources().getColor(R.color.hui));

            fenpile.setClickable(false);
            fenpile.setFocusable(false);
            fenpile.setFocusableInTouchMode(false);
        }
        // companyId is read from the Global application object on each create.
        companyId = ((Global) getApplication()).getCompanyId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle("企业设置");
        // leftButton comes from BaseActivity and is made visible on this screen.
        leftButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.companysetting);
    }


}
