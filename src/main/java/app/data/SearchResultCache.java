package app.data;

import android.content.Context;

import java.util.ArrayList;

/**
 * 
 * 搜索的结果缓存，如果搜索的关键词相同，就直接返回缓存的对象
 *
 */
public class SearchResultCache extends NoticeDb {
private static SearchResultCache instance3 = null;
private Context context3;
String cachedKey;
int page = 0;
int pageCount =0;
ArrayList results = new ArrayList();
private SearchResultCache(Context context) {
	super(context);
	this.context3 = context;
}
public static SearchResultCache getInstance(Context context) {
	if (instance3 == null) {
		instance3 = new SearchResultCache(context);
	}
	return instance3;
}
public int getPage() {
	return page;
}
public ArrayList getResultsFor(String keywords) {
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
