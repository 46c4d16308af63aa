package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text block that shows three lines and a "展开"/"收起" toggle below them when the text is longer.
 */
public class MyTextView extends LinearLayout {
	/** true while the text is collapsed to three lines */
	boolean enabled = true;
	public TextView titleView;
	TextView subtitleView;
	ImageView iconView;
	View actionLayout;

	public MyTextView(Context context) {
		this(context, null);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		titleView = new TextView(context);
		addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout action = new LinearLayout(context);
		action.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		subtitleView = new TextView(context);
		iconView = new ImageView(context);
		action.addView(subtitleView);
		action.addView(iconView);
		action.setVisibility(View.GONE);
		action.setOnClickListener(new ExpandToggleListener(this));
		actionLayout = action;
		addView(action, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Sets the text and, once it is laid out, clips it to three lines. */
	public void settest(String text) {
		titleView.setText(text);
		enabled = true;
		titleView.post(new LineHeightAdjuster(this));
	}
}
