package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView with pull-down refresh: its first header row is the refresh header, and releasing a
 * full pull calls the ActionCallback until onRefreshComplete.
 */
public class MyListView extends ListView {
	private final RefreshHeader refreshHeader;
	private ActionCallback refreshListener;

	public MyListView(Context context) {
		this(context, null);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeader = new RefreshHeader(this);
	}

	public void setOnRefreshListener(ActionCallback refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		refreshHeader.complete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshHeader.onTouchEvent(event) && refreshListener != null) {
			refreshListener.onAction();
		}
		return super.onTouchEvent(event);
	}
}
