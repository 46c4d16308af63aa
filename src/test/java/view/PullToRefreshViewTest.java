/*
 * Inflates the notifymain layout to get a PullToRefreshView as the app builds it, then starts a
 * header refresh from code. It checks that the listener receives that view and that the label
 * changes to the first text checked. resetHeader must restore the second text and leave the footer
 * as the last child.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fennovel.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshViewTest {

    @Test
    public void headerRefreshFromAnInflatedLayoutCallsTheListenerAndResets() {
        // Inflating with a null parent returns the layout root, from which the view is found by
        // id.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.notifymain, null);
        PullToRefreshView refresh = (PullToRefreshView) root.findViewById(R.id.main_pull_refresh_view);
        // A one-element array lets the anonymous listener record the view it was given.
        final PullToRefreshView[] refreshed = new PullToRefreshView[1];
        refresh.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            public void onHeaderRefresh(PullToRefreshView view) {
                refreshed[0] = view;
            }
        });
        TextView label = (TextView) refresh.findViewById(R.id.pull_to_refresh_text);

        refresh.startHeaderRefresh();
        assertSame(refresh, refreshed[0]);
        assertEquals("正在刷新…", label.getText().toString());

        refresh.resetHeader();
        assertEquals("下拉刷新", label.getText().toString());
        assertSame(refresh.footerView, refresh.getChildAt(refresh.getChildCount() - 1));
    }
}
