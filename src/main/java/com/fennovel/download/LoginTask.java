/*
 * Does the HTTP half of LoginController.login on the LoadingTask base. computeResult returns "1"
 * or "", and dismissLoadingAndFinish turns that into a Message for owner.handler. The steps run in
 * a fixed order: the login reply fills the token and user id first, because the userids request is
 * built from both. The account is saved last, once the real name is known.
 */
package com.fennovel.download;

import android.os.Bundle;
import android.os.Message;

import com.fennovel.cc.util.LoginDbHelper;
import com.fennovel.cclib.ApiClient;
import com.fennovel.cclib.CryptoUtil;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.HttpHelper;
import com.fennovel.cclib.ServerConfig;
import com.fennovel.parser.LoginParser;
import com.fennovel.parser.UserIdsParser;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP login of LoginController: token and user id, the user's details and company into Global,
 * the account saved for the next start. Returns "1" on success, else the message to show ("" for
 * the default one).
 */
class LoginTask extends LoadingTask {

    LoginTask(LoginController act) {
        super(act);
    }

    @Override
    protected String computeResult(String... params) {
        String user = params[0];
        String pwd = params[1];
        Global global = owner.global;
        try {
            HashMap<String, Object> rlt = ApiClient.login(user, pwd, new SilentErrorListener());
            // The reply is read back as UTF-8 from its ISO-8859-1 bytes. A missing request entry
            // becomes the text "null", which has no tokenkey=, so the task returns "".
            String request = new String((rlt.get("request") + "").getBytes("ISO-8859-1"), "UTF-8");
            if (!(Boolean) rlt.get("error") || request.indexOf("tokenkey=") == -1) {
                return "";
            }
            Map login = LoginParser.parseLogin(new ByteArrayInputStream(request.getBytes("UTF-8")));
            global.setTokenKey((String) login.get("tokenkey"));
            global.setUserId((String) login.get("uid"));
            global.setUserName(user);
            owner.activated = (String) login.get("uactived");

            Map<String, String> query = ApiClient.actionParams("userids");
            query.put("key", global.getTokenKey());
            query.put("uid", ApiClient.rc4(global.getUserId(), true, ""));
            String reply = ApiClient.rc4(new HttpHelper().post(ServerConfig.apiActionUrl, query), false, "");
            // The rc4 result is parsed from its ISO-8859-1 bytes, so each char becomes one byte.
            Map userids = UserIdsParser.parseUserIds(new ByteArrayInputStream(reply.getBytes("ISO-8859-1")));
            String realName = (String) userids.get("real_name");
            // A missing real_name is stored as "", and saveLogin below passes that value on.
            global.setRealName(realName == null ? "" : realName);
            global.setPicUrl((String) userids.get("pic_url"));
            ApiClient.fetchCompanyInfo(global);

            LoginDbHelper.queryLastLogin(global);
            LoginDbHelper.saveLogin(global, "1", global.getRealName(), user,
                    CryptoUtil.encrypt(pwd, global.aesKey));
            return "1";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void dismissLoadingAndFinish(String text) {
        super.dismissLoadingAndFinish(text);
        Message msg = new Message();
        // "1" sets what to 1. Any other non-empty text goes into the "msg" extra. "" or null sends
        // a bare message with what 0.
        if ("1".equals(text)) {
            msg.what = 1;
        } else if (text != null && text.length() > 0) {
            Bundle data = new Bundle();
            data.putString("msg", text);
            msg.setData(data);
        }
        owner.handler.sendMessage(msg);
    }
}
