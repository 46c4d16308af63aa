/*
 * Callback fired by DraggableImageView when it detects a tap.
 */
package view;

public interface ImageClickListener {
	/**
	 * 单击图片
	 */
	void onTap();
}
