package app.data;

import android.os.Handler;

import app.data2.HttpUtils;

import util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class SetCompanySettingTask extends BaseRequestTask {

    private final String overcharge_value;
    private final String appKey;
    private final String pojo;


    SetCompanySettingTask(ChatApiManager aApiManager, Handler aHandler, String param,
                          String companyId, String setting, String value) {
        super(aApiManager, aHandler, param);
        appKey = companyId;
        pojo = setting;
        overcharge_value = value;
    }

    @Override
    protected String request(String... params) {
        StringBuilder builder = new StringBuilder();
        builder.append(Logger.baseUrl);
        builder.append("company/set_setting?");
        builder.append("company_id=");
        builder.append(appKey);
        builder.append("&setting=");
        builder.append(pojo);
        builder.append("&value=");
        builder.append(overcharge_value);
        builder.append("&token=");
        // the token itself is kept out of the log
        Logger.log(this, builder
                .toString());
        builder.append(Logger.getToken(ChatApiManager.activity));
        String result = HttpUtils
                .httpGet(builder.toString());
        Logger.log(this, result);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String resultString = "{state:UpdateCompanyValidation,value:" + "当前网络不可用，请检查您的网络设置" + "}";
        try {
            if (jsonObject.getString("status").equals("1")) {
                resultString = "{state:UpdateCompanyValidation,value:success}";
            } else {
                resultString = "{state:UpdateCompanyValidation,value:"
                        + jsonObject.getString("error") + "}";
            }
        } catch (Exception e) {
        }
        return resultString;
    }


}
