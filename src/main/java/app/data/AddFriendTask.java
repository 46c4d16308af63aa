/*
 * Sends an add-friend request for one user id to the server by HTTP GET and turns the JSON reply
 * into a "{state:addfriend,value:...}" string, which BaseRequestTask.onResult then forwards to the
 * handler. Status "1" also records the friend locally through FriendSync. Status "0" passes on the
 * server's error text, and status "2" reports that a friend verification was sent.
 */
package app.data;

import android.os.Handler;

import com.fennovel.cclib.Global;
import com.fennovel.download.FriendSync;

import app.data2.HttpUtils;

import util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import vo.User;

class AddFriendTask extends BaseRequestTask {
    /**
     * Id of the user to befriend; it goes into the query string as given and is also the key of
     * the User record deleted after the call.
     */
    private final String userId;

    AddFriendTask(ChatApiManager aApiManager, Handler aHandler, Boolean isLoading, String param,
            String userId) {
        super(aApiManager, aHandler, isLoading, param);
        this.userId = userId;
    }

    @Override
    protected String request(String... params) {
        StringBuilder builder = new StringBuilder();
        builder.append(Logger.baseUrl);
        builder.append("user/add_friend?");
        builder.append("user_id=");
        builder.append(userId);
        builder.append("&token=");
        // the token itself is kept out of the log
        Logger.log(this, builder.toString());
        builder.append(Logger.getToken(ChatApiManager.activity));
        String result = HttpUtils.httpGet(builder.toString());
        System.out.println(result);
        // Stays null when the reply cannot be parsed; the first getString below then throws, the
        // empty catch swallows it and the network-unavailable default is returned.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String resultString = "{state:addfriend,value:" + "当前网络不可用，请检查您的网络设置"
                + "}";

        try {
            if (jsonObject.getString("status").equals("1")) {
                FriendSync.addFriendFromServer(((Global) ChatApiManager.activity.getApplication()), userId);
                resultString = "{state:addfriend,value:" + "add_friend_success" + "}";
            } else {
                if (jsonObject.getString("status").equals("0")) {
                    resultString = "{state:addfriend,value:"
                            + jsonObject.getString("error") + "}";
                } else {
                    if (jsonObject.getString("status").equals("2")) {
                        resultString = "{state:addfriend,value:好友验证发送成功}";
                    } else {
                        resultString = "{state:addfriend,value:"
                                + "当前网络不可用，请检查您的网络设置" + "}";
                    }

                }

            }
        } catch (Exception e) {
        }
        // Runs after every outcome, failures included, so the cached User entity for userId is
        // always removed from EntityStore.
        EntityStore.getInstance(ChatApiManager.activity).delete(User.class, userId);
        return resultString;
    }
}
