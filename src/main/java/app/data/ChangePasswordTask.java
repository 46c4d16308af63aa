/*
 * Asks the server to change the password and maps its JSON reply to a
 * "{state:getpasswdbyNet,value:...}" string. The value is "change_passwd_success" on status "1"
 * and the server's error text otherwise. When the reply cannot be read, it is the
 * network-unavailable message.
 */
package app.data;

import android.net.Uri;
import android.os.Handler;

import app.data2.HttpUtils;

import util.Logger;

import org.json.JSONObject;

class ChangePasswordTask extends BaseRequestTask {
    private final String oldPassword;
    private final String newPassword;

    ChangePasswordTask(ChatApiManager aApiManager, Handler aHandler, Boolean isLoading,
            String param, String oldPassword, String newPassword) {
        super(aApiManager, aHandler, isLoading, param);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    protected String request(String... params) {
        StringBuilder builder = new StringBuilder();
        builder.append(Logger.baseUrl);
        builder.append("user/edit_pass?");
        builder.append("oldpass=");
        // Uri.encode keeps characters such as & or spaces from splitting the query, so a password
        // "a&b" is sent as "a%26b".
        builder.append(Uri.encode(oldPassword));
        builder.append("&newpass=");
        builder.append(Uri.encode(newPassword));
        builder.append("&token=");
        builder.append(Logger.getToken(ChatApiManager.activity));
        String result = HttpUtils.httpGet(builder.toString());
        Logger.log(this, result);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String resultString = "{state:getpasswdbyNet,value:" + "当前网络不可用，请检查您的网络设置"
                + "}";
        try {
            if (jsonObject.getString("status").equals("1")) {
                resultString = "{state:getpasswdbyNet,value:" + "change_passwd_success"
                        + "}";
            } else {
                // If the reply has no "error" key, getString throws before the assignment and the
                // default message is kept.
                resultString = "{state:getpasswdbyNet,value:"
                        + jsonObject.getString("error") + "}";
            }
        } catch (Exception e) {
        }

        return resultString;
    }
}
