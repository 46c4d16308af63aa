package view;

/**
 * 刷新加载回调接口
 */
public interface OnFooterRefreshListener {

	/**
	 * pull up to load more
	 * 
	 * @param view
	 */
	public void onFooterRefresh(PullToRefreshView view);

}
