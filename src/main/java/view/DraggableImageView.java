/*
 * An ImageView that can be dragged with one finger, pinched to resize with two, and tapped to
 * notify an ImageClickListener. onTouchEvent tracks the gesture in touchMode. A first finger down
 * starts mode 1, which is a drag or a tap. A second finger more than 10 px from the first switches
 * to mode 2, which is a pinch, and lifting any extra finger drops back to 0. Dragging moves the
 * view with layout, pinching grows or shrinks its frame through applyScale, and a release near the
 * press point in mode 1 counts as a tap.
 */
package view;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import util.Logger;

public class DraggableImageView extends ImageView {

	/** View左上角的X偏移量 **/
	private int downOffsetX;
	/** View左上角的Y偏移量 **/
	private int downOffsetY;
	/** gesturer=2 时两指间的原始距离 */
	private float pinchStartDistance;
	/** gesturer=2 时两指间前一次的距离 */
	private float pinchDistance;
	/** 移动的动画 */
	private TranslateAnimation translateAnimation;
	/** 触屏类型标识 为1时表示单指触屏，为2时表示双指触屏并乱舞 */
	private int touchMode = 0;
	/**
	 * Finger position in screen coordinates at the previous drag step; the next layout places the
	 * view from it.
	 */
	private int lastRawX;
	private int lastRawY;
	/**
	 * Screen position of the first press, compared with upRawX and upRawY to tell a tap from a
	 * drag.
	 */
	private int downRawX;
	private int downRawY;
	private int upRawX;
	private int upRawY;
	/** 单击监听接口 */
	ImageClickListener imageClickListener;
	/** 每次双手指变化量 */
	private float scaleStep = 0.04f;
	/** 显示屏实际高度 **/
	private int screenH;
	/** 显示屏实际宽度 **/
	private int screenW;

	/**
	 * 两点间距离
	 * 
	 * @param pointerEvent
	 *            Primary触点,以0索引,为所签到的第一个触点.后续为1,2,3...
	 * @return 两点间距离
	 */
	private float pointerDistance(MotionEvent pointerEvent) {
		// Reads pointers 0 and 1, so callers reach it only once a second finger is down.
		float x = pointerEvent.getX(0) - pointerEvent.getX(1);
		float y = pointerEvent.getY(0) - pointerEvent.getY(1);

		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * The screen size given here is what pinch shrinking is compared against.
	 */
	public DraggableImageView(Context context, int scrW, int screenH) {
		super(context);
		this.setPadding(0, 0, 0, 0);
		this.screenW = scrW;
		this.screenH = screenH;
	}

	/**
	 * 按比例缩放View的边框
	 * 
	 * @param scaleStep
	 *            每次缩放的比例
	 * @param touchMode
	 *            3时是放大 4时是缩小
	 */
	private void applyScale(float scaleStep, int touchMode) {
		System.out.println("getWidth(): " + getWidth());
		System.out.println("screenW:  " + screenW);
		// Mode 3 pushes each edge outward by scaleStep of the current size, and mode 4 pulls the
		// edges in. With width 400, height 600 and step 0.04, each side moves 16 and 24, so one
		// grow gives 432 by 648.
		if (touchMode == 3) {

			setFrame(getLeft() - (int) (getWidth() * scaleStep), getTop()
					- (int) (getHeight() * scaleStep), getRight()
					+ (int) (getWidth() * scaleStep), getBottom()
					+ (int) (getHeight() * scaleStep));

		} else if (touchMode == 4) {
			// Shrinking happens only while the view is at least as large as the screen in both
			// dimensions. One step can therefore end slightly below screen size, but no further
			// shrink steps follow.
			if (getWidth() >= screenW && getHeight() >= screenH) {
				setFrame(getLeft() + (int) (getWidth() * scaleStep), getTop()
						+ (int) (getHeight() * scaleStep),
						getRight() - (int) (getWidth() * scaleStep),
						getBottom() - (int) (getHeight() * scaleStep));
			}

		}
	}

	
	private void layoutView(int x, int y, int right,
			int bottom) {
		layout(x, y, right, bottom);
	}
	
	/**
	 * 图片单击监听接口
	 * 
	 * @return
	 */
	public ImageClickListener getImageClickListener() {
		return imageClickListener;
	}

	public int getScreenH() {
		return screenH;
	}

	public int getScreenW() {
		return screenW;
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {

		// ACTION_MASK strips the pointer index, so actions from a second finger match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (evt.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			Logger.log(DraggableImageView.this,"ACTION_DOWN");
			// 设置触屏方式为单指触屏
			touchMode = 1;
			lastRawX = (int) evt.getRawX();
			lastRawY = (int) evt.getRawY();
			downRawX = (int) evt.getRawX();
			downRawY = (int) evt.getRawY();
			// downOffsetX is the touch point inside the view, and downOffsetY is derived the same
			// way from the raw Y and the top edge. Both keep the finger on the same spot of the
			// image while dragging.
			downOffsetX = (int) evt.getX();
			downOffsetY = lastRawY - getTop();
			if (evt.getPointerCount() == 2) {
				pinchStartDistance = pointerDistance(evt);
			}
			break;

		case MotionEvent.ACTION_UP:
			Logger.log(DraggableImageView.this,"ACTION_UP");
			upRawX = (int) evt.getRawX();
			upRawY = (int) evt.getRawY();
			Logger.log(DraggableImageView.this,"up_x: " + (upRawX) + "up_y: " + (upRawY));
			Logger.log(DraggableImageView.this,"down_x: " + (downRawX) + "down_y: " + (downRawY));

			// A release within 10 px of the press on both axes is a tap, but only while touchMode
			// is still 1 at release.
			if (Math.abs(upRawX - downRawX) < 10 && Math.abs(upRawY - downRawY) < 10) {

				if (touchMode == 1) {
					Logger.log(DraggableImageView.this,"这是点击啊~~~");
					// 双指操作时不触发单击
					imageClickListener.onTap();
				}
			}

			if (getHeight() > screenH) {
				getTop();
			}

			getWidth();

			touchMode = 0;
			break;

		case MotionEvent.ACTION_MOVE:

			// 单指触屏
			if (touchMode == 1) {

				// The view moves only if its current position lies within 88 px horizontally and
				// 85 px vertically of where the finger puts it. For example, a finger at raw X 300
				// with downOffsetX 50 places the left edge at 250.
				if (Math.abs(lastRawX - downOffsetX - getLeft()) < 88
						&& Math.abs(lastRawY - downOffsetY - getTop()) < 85) {

					layoutView(lastRawX - downOffsetX,
							lastRawY - downOffsetY, lastRawX
									+ getWidth() - downOffsetX, lastRawY
									- downOffsetY + getHeight());

					// The position is stored after the layout, so each move places the view from
					// the previous event's point.
					lastRawX = (int) evt.getRawX();
					lastRawY = (int) evt.getRawY();
				}
			}

			else if (touchMode == 2 && pointerDistance(evt) > 10f) {

				pinchDistance = pointerDistance(evt);
				float moveStep = pinchDistance - pinchStartDistance;

				// Changes of 5 px or less are ignored, and any larger change applies one fixed
				// scale step regardless of its size.
				if (moveStep != 0 && (Math.abs(moveStep)) > 5) {

					if (moveStep > 0) {
						applyScale(scaleStep, 3);
					} else {
						applyScale(scaleStep, 4);
					}
					// Resetting the baseline means each further step needs another change of more
					// than 5 px in finger spread.
					pinchStartDistance = pinchDistance;
				}
			}
			break;

		case MotionEvent.ACTION_POINTER_DOWN:

			// Fingers closer than 10 px are not treated as a pinch.
			if (pointerDistance(evt) > 10f) {

				touchMode = 2;

				pinchStartDistance = pointerDistance(evt);
			}

			break;

		case MotionEvent.ACTION_POINTER_UP:

			// 手指离开屏幕，恢复触屏方式为无屏幕触点
			touchMode = 0;

			break;
		}

		// 返回true,以继续接收后续事件

		return true;
	}

	/**
	 * 设置图片单击监听接口
	 */
	public void setImageClickListener(ImageClickListener imgeClick) {
		// Set this before a tap can occur, since the tap path calls the listener directly.
		this.imageClickListener = imgeClick;
	}

	public void setScreenH(int screenH) {
		this.screenH = screenH;
	}

	public void setScreenW(int screenW) {
		this.screenW = screenW;
	}
}
