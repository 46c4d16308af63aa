/*
 * Keeps one results list and the paging numbers for the last search. getResultsFor returns the
 * same list object for a repeated keyword and clears it when the keyword changes, so callers must
 * fill the list it returns.
 */
package app.data;

import android.content.Context;

import java.util.ArrayList;

/**
 * 
 * 搜索的结果缓存，如果搜索的关键词相同，就直接返回缓存的对象
 *
 */
public class SearchResultCache extends NoticeDb {
private static SearchResultCache instance = null;
String cachedKey;
int page = 0;
int pageCount =0;
ArrayList results = new ArrayList();
private SearchResultCache(Context context) {
	super(context);
}
public static SearchResultCache getInstance(Context context) {
	if (instance == null) {
		instance = new SearchResultCache(context);
	}
	return instance;
}
public int getPage() {
	return page;
}
public ArrayList getResultsFor(String keywords) {
	// keywords must not be null. cachedKey starts out null, so the first call always clears the
	// list and records the key.
	if(keywords.equals(this.cachedKey)){
		return results;
	}else{
		results.clear();
		this.cachedKey = keywords;
		return results;
	}
	
}
public void setPage(int page) {
	this.page = page;
}
public int getPageCount() {
	return pageCount;
}
public void setPageCount(int pageCount) {
	this.pageCount = pageCount;
}
}
