/*
 * Sends an invitation for a user id and mobile number to the server and reduces the reply to "1"
 * for status "1" and to "0" for anything else, including an unreadable reply. It is built without
 * isLoading, so no loading dialog is shown.
 */
package app.data;

import android.os.Handler;

import app.data2.HttpUtils;

import util.Logger;

import org.json.JSONObject;

class InviteUserTask extends BaseRequestTask {
    private final String userId;
    private final String mobile;

    InviteUserTask(ChatApiManager aApiManager, Handler aHandler, String param,
            String user, String phone) {
        super(aApiManager, aHandler, param);
        userId = user;
        mobile = phone;
    }

    @Override
    protected String request(String... params) {
        StringBuilder builder = new StringBuilder();
        builder.append(Logger.baseUrl);
        builder.append("auth/invite?");
        builder.append("user_id=");
        builder.append(userId);
        builder.append("&mobile=");
        builder.append(mobile);
        builder.append("&token=");
        // the token itself is kept out of the log
        Logger.log(this, builder.toString());
        builder.append(Logger.getToken(ChatApiManager.activity));
        String result = HttpUtils.httpGet(builder.toString());
        Logger.log(this, result);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This default covers a null jsonObject: getString then throws, the catch is empty, and
        // "0" is returned.
        String resultString = "0";
        try {
            if (jsonObject.getString("status").equals("1")) {
                resultString = "1";
            } else {
                resultString = "0";
            }
        } catch (Exception e) {
        }
        return resultString;
    }


}
