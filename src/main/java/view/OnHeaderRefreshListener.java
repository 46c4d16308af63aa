package view;

/**
 * 刷新下啦回调接口
 */
public interface OnHeaderRefreshListener {

	/**
	 * pull down to refresh
	 * 
	 * @param view
	 */
	public void onHeaderRefresh(PullToRefreshView view);

}
