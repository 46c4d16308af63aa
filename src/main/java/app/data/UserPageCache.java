package app.data;

import android.content.Context;

import java.util.ArrayList;

public class UserPageCache extends NoticeDb {
	private static UserPageCache instance4 = null;

	private Context context4;

	private String currentPage = "0";
	ArrayList users = new ArrayList();

	private UserPageCache(Context context) {
		super(context);
		this.context4 = context;
	}

	public static UserPageCache getInstance(Context context) {
		if (instance4 == null) {
			instance4 = new UserPageCache(context);
		}
		return instance4;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String page) {
		this.currentPage = page;
	}

	public ArrayList getUsers() {
		return users;
	}

}
