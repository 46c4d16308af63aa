/*
 * Android Application object that fronts a JsonStore named configinfo. Config setters such as
 * setUserId write the store and then their field, and their getters reread the store and cache the
 * value in that field, so the store is what callers see. Unread flags are kept per type 1 to 4,
 * and onCreate may install a crash handler and logs its start time.
 */
package com.fennovel.cclib;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class Global extends Application {
	String version = "N-(2013-05-17)";// N-(yyyy-MM-dd)
	int sdkVersion = Build.VERSION.SDK_INT;
	int apiLevelFlag = (sdkVersion > 8) ? 4 : 0;
	public String sessionId;
	public String aesKey = "PLACEHOLDER_KEY_";
	/**
	 * Raw map from marker name to true; adding an existing marker just overwrites it.
	 */
	HashMap markers = new HashMap();
	private String userId;
	private String picUrl;
	private String companyId;
	private String cName;
	boolean noRead1, noRead2,noRead3,noRead4;
	private String netType;// 网络状态
	private String userName,realName;
	private String tokenKey;
	boolean pushEnabled = false;
	private int loginStatus;
	private String rootPath;
	private CompleteCallback callback;
	private FinishCallback helper;
	Boolean flag = false;

	/**
	 * Returns "" when nettype was never saved, since loadConfig passes "" as the default.
	 */
	public String getNetType() {
		netType = loadConfig("nettype");
		return netType;
	}

	/**
	 * Types other than 1 to 4 change nothing, in memory or in the store.
	 */
	public void setNoRead(int type, boolean flag) {
		switch (type) {
		case 1:
			noRead1 = flag;
			saveConfigBoolean("noread1", flag);
			break;
		case 2:
			saveConfigBoolean("noread2", flag);
			noRead2 = flag;
			break;
		case 3:
			saveConfigBoolean("noread3", flag);
			noRead3 = flag;
			break;
		case 4:
			saveConfigBoolean("noread4", flag);
			noRead4 = flag;
			break;
		}
	}

	/**
	 * An unknown type returns false without touching the store.
	 */
	public boolean isNoRead(int type) {
		boolean flag = false;
		switch (type) {
		case 1:
			noRead1 = loadBoolean("noread1");
			flag = noRead1;
			break;
		case 2:
			noRead2 = loadBoolean("noread2");
			flag = noRead2;
			break;
		case 3:
			noRead3 = loadBoolean("noread3");
			flag = noRead3;
			break;
		case 4:
			noRead4 = loadBoolean("noread4");
			flag = noRead4;
			break;
		}
		return flag;
	}

	/**
	 * Returns the FinishCallback given to setHelper; the CompleteCallback from setCallback lives
	 * in a separate field.
	 */
	public FinishCallback getCallback() {
		return helper;
	}

	public void setCallback(CompleteCallback callback) {
		this.callback = callback;
	}

	public void setHelper(FinishCallback helper) {
		this.helper = helper;
	}

	public void setNetType(String netType) {
		saveConfig("nettype", netType);
		this.netType = netType;
	}

	public void saveConfig(String key, String value) {
		// Every call builds a fresh JsonStore with the same name and mode, so all config accessors
		// share one stored set of keys.
		JsonStore json = new JsonStore(this, "configinfo", 3);
		json.putString(key, value);
	}

	public void saveConfigBoolean(String key, boolean value) {
		JsonStore json = new JsonStore(this, "configinfo", 3);
		json.putBoolean(key, value);
	}

	public void setUserName(String userName) {
		saveConfig("username", userName);
		this.userName = userName;
	}

	public String getCName() {
		cName = loadConfig("cname");
		return cName;
	}

	public void setCName(String cName) {
		saveConfig("cname", cName);
		this.cName = cName;
	}

	public String getRootPath() {
		rootPath = loadConfig("rootpath");
		return rootPath;
	}

	public void setRootPath(String rootPath) {
		saveConfig("rootpath", rootPath);
		this.rootPath = rootPath;
	}

	public int getLoginStatus() {
		String status = loadConfig("loginstatus");
		// An empty stored value keeps the last in-memory status, which is 0 before any set; a
		// non-numeric one throws NumberFormatException.
		if (status != null && status.length() > 0) {
			loginStatus = Integer.parseInt(status);
		}
		return loginStatus;
	}

	public void setLoginStatus(int loginStatus) {
		saveConfig("loginstatus", loginStatus + "");
		this.loginStatus = loginStatus;
	}

	public void setFlag(Boolean flag) {
		this.flag = flag;
	}

	public Boolean getFlag() {
		return flag;
	}

	public void setPushEnabled(boolean pushEnabled) {
		JsonStore json = new JsonStore(this, "configinfo", 3);
		json.putBoolean("ispush", pushEnabled);
		this.pushEnabled = pushEnabled;
	}

	public boolean isPushEnabled() {
		JsonStore json = new JsonStore(this, "configinfo", 3);
		pushEnabled = json.getBoolean("ispush", false);
		return pushEnabled;
	}

	public String getUserName() {
		userName = loadConfig("username");
		return userName;
	}

	public String getRealName() {
		realName = loadConfig("real_name");
		return realName;
	}

	public void setRealName(String realName) {
		saveConfig("real_name", realName);
		this.realName = realName;
	}

	public String loadConfig(String key) {
		JsonStore json = new JsonStore(this, "configinfo", 3);
		return json.getString(key, "");
	}

	public boolean loadBoolean(String key) {
		JsonStore json = new JsonStore(this, "configinfo", 3);
		return json.getBoolean(key, false);
	}

	public String getUserId() {
		userId = loadConfig("userid");
		// A null or blank stored id becomes "0", so callers such as SqlExecutor users always
		// receive a non-empty id; "  " gives "0".
		if (userId == null || userId.trim().equals("")
				|| userId.trim().length() < 1) {
			userId = "0";
		}
		return userId;
	}

	public void setUserId(String userId) {
		saveConfig("userid", userId);
		this.userId = userId;
	}

	public String getCompanyId() {
		companyId = loadConfig("company_id");
		// The literal text "null" is normalised to "" as well.
		if (companyId == null || companyId.equals("null")) {
			companyId = "";
		}
		return companyId;
	}

	public void setCompanyId(String companyId) {
		saveConfig("company_id", companyId);
		this.companyId = companyId;
	}

	public String getPicUrl() {
		picUrl = loadConfig("pic_url");
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		saveConfig("pic_url", picUrl);
		this.picUrl = picUrl;
	}

	public String getTokenKey() {
		tokenKey = loadConfig("tokenkey");
		return tokenKey;
	}

	public void setTokenKey(String tokenKey) {
		saveConfig("tokenkey", tokenKey);
		this.tokenKey = tokenKey;
	}

	/**
	 * Stored as a decimal string: "" gives 0, "42" gives 42, and non-numeric text throws
	 * NumberFormatException.
	 */
	public long getSessionId() {
		sessionId = loadConfig("session_id");
		if (sessionId != null && !sessionId.equals("")) {
			return Long.valueOf(sessionId);
		} else {
			return 0;
		}
	}

	public void setSessionId(long sessionId) {
		saveConfig("session_id", Long.toString(sessionId));
		this.sessionId = Long.toString(sessionId);
	}

	public String getVersion() {
		return version;
	}

	@Override
	public void onCreate() {
		// The crash handler is installed only when AppLog.traceEnabled. The start time is then
		// written to Global.log as yyyy-MM-dd HH:mm:ss before super.onCreate runs.
		if (AppLog.traceEnabled) {
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(this);
		}
		SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		AppLog.writeLog(AppContext.getContext(), "Global.log","Globaltime", dateformat1.format(date));
		Log.i("tag", "Globalonce");

		super.onCreate();
	}

	public void addMarker(String marker) {
		markers.put(marker, true);
	}

	public void removeMarker(String marker) {
		markers.remove(marker);
	}

	public void initRootPath() {
		// Creates the qy folder under external storage and saves its path, so getRootPath returns
		// it afterwards.
		String filedir = Environment.getExternalStorageDirectory().getPath();
		if (filedir != null) {
			File file;
			file = new File(filedir + "/qy");
			if (!file.exists()) {
				file.mkdirs();
			}
			setRootPath(filedir + "/qy");
		}
	}

	public void clearSession() {
		sessionId = null;
		Log.i("tag", "情况global一次");
		// Besides nulling sessionId in memory, resets the shared configinfo store used by the
		// config getters and setters.
		JsonStore json = new JsonStore(this, "configinfo", 3);
		json.reset();
	}

	public void clearCache() {
		// Only fields are cleared; the next getUserId, getPicUrl, getCompanyId or getCName reloads
		// its field from the store.
		userId = "";
		picUrl = "";
		companyId = "";
		cName = "";
	}
}
