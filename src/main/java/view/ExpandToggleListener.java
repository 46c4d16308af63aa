/*
 * Toggles a MyTextView between its full text height and a three-line height, swapping the label
 * and arrow icon to match. textView.enabled is true while the text is collapsed, and each click
 * flips it. For 7 lines of 20 px, expanding sets 140 px and collapsing sets 60 px.
 */
package view;

import android.view.View;

import com.fennovel.resources.R;

class ExpandToggleListener implements View.OnClickListener {
	final MyTextView textView;
	
	ExpandToggleListener(MyTextView textView) {
		this.textView = textView;
	}

	public void onClick(View v) {
		if (textView.enabled) {
			int lineHeight = textView.titleView.getLineCount() * textView.titleView.getLineHeight();
			textView.titleView.setHeight(lineHeight);
			textView.subtitleView.setText("收起");
			textView.iconView.setImageResource(R.drawable.up_arror);
			textView.enabled = false;
		} else {
			int lineHeight = textView.titleView.getLineHeight() * 3;
			textView.titleView.setHeight(lineHeight);
			textView.enabled = true;
			textView.subtitleView.setText("展开");
			textView.iconView.setImageResource(R.drawable.down_arror);
		}
	}

}
