package view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovel.resources.R;

/**
 * The pull-down header that MyListView and PullToRefreshExpandableListView add as their first
 * row: hidden above the list, dragged into view when the list is pulled down at its top, and
 * left showing a progress wheel while the refresh runs.
 */
public class RefreshHeader {
	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	private final ListView list;
	private final View header;
	private final ImageView arrow;
	private final TextView text;
	private final ProgressBar progress;
	private final int height;
	private int state = DONE;
	private float startY = -1;

	public RefreshHeader(ListView list) {
		this.list = list;
		header = LayoutInflater.from(list.getContext()).inflate(R.layout.refresh_header, list, false);
		arrow = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		text = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		progress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		header.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		height = header.getMeasuredHeight();
		list.addHeaderView(header, null, false);
		complete();
	}

	/** Follows a touch on the list; true when the pull was released far enough to refresh. */
	public boolean onTouchEvent(MotionEvent event) {
		if (state == REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = list.getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0 && list.getFirstVisiblePosition() == 0) {
				startY = event.getY();
			}
			if (startY >= 0) {
				int pulled = (int) (event.getY() - startY) / 2;
				if (pulled > 0) {
					header.setPadding(0, pulled - height, 0, 0);
					setState(pulled >= height ? RELEASE : PULL);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (state == RELEASE) {
				header.setPadding(0, 0, 0, 0);
				setState(REFRESHING);
				return true;
			}
			complete();
			break;
		}
		return false;
	}

	/** Hides the header again after a refresh. */
	public void complete() {
		header.setPadding(0, -height, 0, 0);
		setState(DONE);
	}

	private void setState(int newState) {
		state = newState;
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		arrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		arrow.setRotation(state == RELEASE ? 180 : 0);
		text.setText(state == REFRESHING ? R.string.pull_to_refresh_refreshing_label
				: state == RELEASE ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
	}
}
