/*
 * Keeps the saved token key valid. autoLogin posts a checklogin action with the current key,
 * stamps lastLoginTime and decodes the reply. When the reply lacks a tokenkey, it reads the last
 * saved username and encrypted password, decrypts the password with Global's AES key and calls
 * requestTokenKey. requestTokenKey logs in quietly and parses the new key from the reply.
 */
package com.fennovel.download;

import com.fennovel.cc.util.LoginDbHelper;
import com.fennovel.cclib.ApiClient;
import com.fennovel.cclib.CryptoUtil;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.HttpHelper;
import com.fennovel.cclib.ServerConfig;
import com.fennovel.parser.LoginParser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

public class SessionManager {

    /**
     * Epoch seconds, set after every checklogin post whatever the reply.
     */
    public static int lastLoginTime = 0; // 最后登录时间（秒）

    /**
     * 发起登录请求，并获取结果中的tokenkey。启动时免输入密码快速登录时使用。
     */
    public static String requestTokenKey(String username, String inputPwd) {
        String tokenKey = "";

        // Request errors go to a listener that ignores them, so failures surface only through the
        // returned map.
        HashMap<String, Object> rlt = ApiClient.login(username, inputPwd, new SilentErrorListener());
        // Concatenating with "" turns a missing request into the text "null", which then fails the
        // tokenkey check below.
        String request = rlt.get("request") + "";
        try {
            request = new String(request.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        boolean error = (Boolean) rlt.get("error");
        if (request.indexOf("tokenkey=") == -1 || !error) {
            // 缺少关键字表明请求发送出错，不再继续运行
            return "";
        }

        // 解析返回结果，获取tokenkey
        ByteArrayInputStream stream = null;
        try {
            stream = new ByteArrayInputStream(request.getBytes());
        } catch (Exception e) {
        }

        LoginParser lp = new LoginParser();
        Map<String, String> result;
        try {
            result = lp.parseLogin(stream);
        } catch (Exception e) {
            // A parse failure returns the empty key.
            return tokenKey;
        }

        tokenKey = result.get("tokenkey");

        return tokenKey;
    }

    /**
     * 检查登录状态，tokenkey失效时用保存的用户名密码重新获取
     */
    public static void autoLogin(Global global) {
        // 检查在线状态并刷新
        Map<String, String> params = new HashMap<String, String>();
        params.put("myaction", ApiClient.rc4("checklogin", true, ""));
        params.put("uip", ApiClient.getLocalIp());
        params.put("mcfgid", "1");
        params.put("sign", ApiClient.md5Upper("myactionchecklogin"));
        params.put("key", global.getTokenKey());

        HttpHelper helper = new HttpHelper();
        String request = helper.post(ServerConfig.apiActionUrl, params);

        lastLoginTime = (int) (System.currentTimeMillis() / 1000);

        // The reply goes back through ApiClient.rc4, and its ISO-8859-1 bytes are then reread as
        // UTF-8.
        String rlt = ApiClient.rc4(request, false, "");
        try {
            rlt = new String(rlt.getBytes("ISO-8859-1"), "UTF-8");

            // 返回内容不为空
            if (rlt.length() > 0) {
                if (rlt.indexOf("tokenkey=") == -1) {
                    // 如果tokenKey无效，说明需要发起重新登录请求
                    DbModel lastLoginModel = LoginDbHelper.queryLastLogin(global);
                    if (lastLoginModel == null) {
                        // 没有保存的用户名密码，无法重新登录
                        return;
                    }

                    String pwd = "";
                    try {
                        // If decryption fails, pwd stays empty and the re-login is still attempted
                        // with a blank password.
                        pwd = CryptoUtil.decrypt(lastLoginModel.getString("pwd"), global.aesKey);
                    } catch (Exception e) {
                        // 解密失败时使用空字符串
                    }

                    String username = lastLoginModel.getString("user");
                    String newTokenKey = requestTokenKey(username, pwd);

                    // An empty or one-character result keeps the old key.
                    if (newTokenKey.length() > 1) {
                        global.setTokenKey(newTokenKey);
                    }

                }
            }
        } catch (UnsupportedEncodingException e1) {
        }
    }
}
