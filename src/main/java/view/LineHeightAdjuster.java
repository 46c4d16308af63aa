/*
 * Sizes a MyTextView's title from its line count, which needs the title already laid out because
 * TextView reports zero lines before layout. With three lines or fewer, the toggle row is hidden
 * and the height fits the text exactly. Longer text is cut to three lines, with the expand label
 * and down arrow shown.
 */
package view;

import android.view.View;

import com.fennovel.resources.R;

class LineHeightAdjuster implements Runnable {
	final MyTextView textView;
	
	LineHeightAdjuster(MyTextView textView) {
		this.textView = textView;
	}

	public void run() {
		if (textView.titleView.getLineCount() <= 3) {
			textView.actionLayout.setVisibility(View.GONE);
			int realHeight = textView.titleView.getLineCount() * textView.titleView.getLineHeight();
			textView.titleView.setHeight(realHeight);
		} else {
			textView.actionLayout.setVisibility(View.VISIBLE);
			textView.subtitleView.setText("展开");
			textView.iconView.setImageResource(R.drawable.down_arror);
			int lineHeight = textView.titleView.getLineHeight() * 3;
			textView.titleView.setHeight(lineHeight);
			textView.actionLayout.setVisibility(View.VISIBLE);
		}
	}
}
