/*
 * Adds pull-to-refresh to an expandable list by letting a RefreshHeader inspect each touch event
 * first. When the header's handling returns true and a listener is set, the refresh action runs;
 * the caller ends it with onRefreshComplete.
 */
package com.fennovel.cc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import view.RefreshHeader;

/**
 * ExpandableListView with pull-down refresh: releasing a full pull calls the ActionCallback
 * until onRefreshComplete.
 */
public class PullToRefreshExpandableListView extends ExpandableListView {
	private final RefreshHeader refreshHeader;
	private ActionCallback refreshListener;

	public PullToRefreshExpandableListView(Context context) {
		this(context, null);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeader = new RefreshHeader(this);
	}

	public void setOnRefreshListener(ActionCallback refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		// Hands the end of the refresh to the header.
		refreshHeader.complete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event still goes to the list afterwards, so normal scrolling and group expanding
		// keep working.
		if (refreshHeader.onTouchEvent(event) && refreshListener != null) {
			refreshListener.onAction();
		}
		return super.onTouchEvent(event);
	}
}
