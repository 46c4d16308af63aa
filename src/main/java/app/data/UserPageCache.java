/*
 * Shared holder for a users list and the current page number. The page is kept as a string, starts
 * at "0", and is set by UserSearchTask from each search reply.
 */
package app.data;

import android.content.Context;

import java.util.ArrayList;

public class UserPageCache extends NoticeDb {
	private static UserPageCache instance = null;


	private String currentPage = "0";
	ArrayList users = new ArrayList();

	private UserPageCache(Context context) {
		super(context);
	}

	public static UserPageCache getInstance(Context context) {
		if (instance == null) {
			instance = new UserPageCache(context);
		}
		return instance;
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
