/*
 * Holds three shared, mutable lists for companies, users and notifications in one process-wide
 * instance. Callers fill and read them through the getters, which return the live lists
 * themselves.
 */
package app.data;

import android.content.Context;

import java.util.ArrayList;

/**
 * 
 * 公司和用户列表的缓存，单例式
 *
 */
public class FriendCache extends NoticeDb {
private static FriendCache instance = null;

ArrayList companies = new ArrayList();
ArrayList users = new ArrayList();
ArrayList notifyList = new ArrayList();

private FriendCache(Context context) {
	super(context);
}

public static FriendCache getInstance(Context context) {
	if (instance == null) {
		instance = new FriendCache(context);
	}
	return instance;
}

public ArrayList getCompanies() {
	return companies;
}

public ArrayList getUsers() {
  return users;
}

public ArrayList getNotifyList() {
  return notifyList;
}


}
