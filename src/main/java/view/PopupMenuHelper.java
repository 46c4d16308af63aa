/*
 * Builds a full-width, content-high PopupWindow around the given view and keeps it in a static
 * field, so each call replaces the last one. The window takes focus and outside touches, and
 * touches reach the interceptor first. The content view is made focusable in touch mode so its key
 * listener still gets key events after touch input. The window is returned without being shown, so
 * the caller must display it.
 */
package view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fennovel.resources.R;

public final class PopupMenuHelper {
	private static PopupWindow popupWindow = null;

	/**
	 * 创建菜单弹出层
	 * 
	 * @param context
	 * @param onClickListener
	 * @param l
	 *            弹出层的触摸拦截监听
	 * @param onKeyL
	 *            菜单View的按键监听
	 * @param view
	 *            弹出层的内容
	 */
	public static PopupWindow showMenu(final Activity context,
			final View.OnClickListener onClickListener,
			final View.OnTouchListener l, final View.OnKeyListener onKeyL,
			View view) {
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.pop_anim_style);

		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		view.setFocusableInTouchMode(true);

		popupWindow.setTouchInterceptor(l);
		view.setOnKeyListener(onKeyL);
		Log.i("CustomMenu", popupWindow.toString());
		Log.i("CustomMenu", popupWindow.toString());
		return popupWindow;
	}
}
