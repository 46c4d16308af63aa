/*
 * Sends one company setting change, made of company id, setting name and value, to the server. It
 * maps the JSON reply to a "{state:UpdateCompanyValidation,value:...}" string: "success" on status
 * "1", the server's error text otherwise, and the network-unavailable message when the reply
 * cannot be read. It uses the constructor without isLoading, so no loading dialog appears.
 */
package app.data;

import android.os.Handler;

import app.data2.HttpUtils;

import util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class SetCompanySettingTask extends BaseRequestTask {

    private final String value;
    private final String companyId;
    private final String setting;


    SetCompanySettingTask(ChatApiManager aApiManager, Handler aHandler, String param,
                          String companyId, String setting, String value) {
        super(aApiManager, aHandler, param);
        this.companyId = companyId;
        this.setting = setting;
        this.value = value;
    }

    @Override
    protected String request(String... params) {
        StringBuilder builder = new StringBuilder();
        builder.append(Logger.baseUrl);
        builder.append("company/set_setting?");
        builder.append("company_id=");
        builder.append(companyId);
        builder.append("&setting=");
        builder.append(setting);
        builder.append("&value=");
        builder.append(value);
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
        // Kept when parsing failed and jsonObject is null, or when the reply lacks "status" or
        // "error", because the catch below is empty.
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
