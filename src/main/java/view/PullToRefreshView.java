package view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennovel.resources.R;

/**
 * 自定义容器，包含header,content,footer三大部分，支持下拉刷新及上拉加载功能，通过滚动屏幕来显示或者隐藏header和footer
 */
public class PullToRefreshView extends LinearLayout {
	/** 下拉刷新状态 */
	private static final int HEADER_PULL_TO_REFRESH = 2;
	/** 手松刷新状态 */
	private static final int HEADER_RELEASE_TO_REFRESH = 3;
	/** 正在刷新状态(下拉刷新) */
	private static final int HEADER_REFRESHING = 4;
	private static final String TAG = "PullToRefreshView";
	/** 刷新(下拉刷新)回调接口 */
	private OnHeaderRefreshListener headerListener;
	/** 刷新(上拉加载)回调接口 */
	private OnFooterRefreshListener footerListener;
	/** 下拉箭头的转180°动画 */
	private RotateAnimation flipUpAnimation;
	/** 下拉箭头的转0°动画 */
	private RotateAnimation flipDownAnimation;
	/** header view */
	private View headerView;
	/** footer view */
	public View footerView;
	/** header view height */
	private int headerHeight;
	/** footer view height */
	private int footerHeight;
	/** header view 的提示 */
	private ImageView headerImage;
	/** footer view 的提示 */
	public ImageView footerImage;
	/** header 的刷新状态 */
	private int headerState;
	/** footer 的刷新状态 */
	private int footerState;
	/** 需要去下拉刷新的ListView */
	private AdapterView adapterView;
	/** 需要去下拉刷新的ScrollView */
	private ScrollView scrollView;
	/** 刷新(下拉刷新)的时候显示的滚轮 */
	private ProgressBar headerProgress;
	/** 刷新(上拉加载)的时候显示的滚轮 */
	private ProgressBar footerProgress;
	/** 提示刷新操作(下拉刷新) */
	private TextView headerText;
	/** 提示刷新操作(上拉加载) */
	public TextView footerText;
	/** 上次刷新 */
	private TextView lastUpdatedText;
	/** 用于加载header和footer的布局 */
	private LayoutInflater inflater;
	/** 是否禁止处理滑动动作 */
	private boolean touchDisabled;
	/** 上一次触摸的Y坐标 */
	private int lastTouchY;
	/** 上拉or下拉 */
	private int pullDirection;
	/** 禁止在底部自动加载 */
	private boolean noFlashByFoot = false;

	/**
	 * Tells whether pull-up loading is switched off; canPull and updateFooterPull both stop early
	 * when it is true.
	 */
	public boolean isNoFlashByFoot() {
		return noFlashByFoot;
	}

	/**
	 * Simple constructor to use when creating a view from code.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 */
	public PullToRefreshView(Context context) {
		super(context);
		// Only the header is added here. onFinishInflate, which adds the footer and finds the
		// scrollable child, runs only when the view is inflated from XML.
		initAnimations();
	}

	/**
	 * Constructor that is called when inflating a view from XML. This is called
	 * when a view is being constructed from an XML file, supplying attributes
	 * that were specified in the XML file. This version uses a default style of
	 * 0, so the only attribute values applied are those in the Context's Theme
	 * and the given AttributeSet.
	 * 
	 * 
	 * The method onFinishInflate() will be called after all children have been
	 * added.
	 * 
	 * 
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 */
	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Adds the header now, so it sits at index 0, ahead of the children inflated from XML.
		initAnimations();
	}

	/**
	 * 
	 * 根据child的LayoutParams 特性测量Child的尺寸
	 * 
	 * measure child dimensions based on its LayoutParams 用于显示刷新时提示文字与箭头
	 * 
	 * @param child header view 或 footer view
	 */
	private void measureChild(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// A parent size of 0 with no padding lets only the LayoutParams width drive the spec,
		// because the real parent width is not known yet.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is used exactly. MATCH_PARENT and WRAP_CONTENT are negative, so
		// they fall back to UNSPECIFIED and the view reports its natural content height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 
	 * 返回是否可以滚动
	 * 
	 * determines if content is scrolled to top.
	 * 
	 * @param direction
	 *            the direction that a scroll is desired.
	 * 
	 * @return true, if motion event should be initiated.
	 */
	private boolean canPull(int direction) {
		// already refreshing or updating
		// 禁止所有下\上拉刷新事件
		if (headerState == HEADER_REFRESHING || footerState == HEADER_REFRESHING) {
			return false;
		}
		// 对Adapter View的支持
		if (adapterView != null) {
			// direction is the Y delta since ACTION_DOWN, and positive means the finger moved
			// down. As a side effect this sets pullDirection, which onTouchEvent relies on: 1 for
			// header (pull down), 0 for footer (pull up).
			if (direction > 0) {// 表示手指滑动方向向下滑动
				// 获得第一个可见的child view
				View child = adapterView.getChildAt(0);
				// An empty list has no child to test, so no pull starts.
				if (child == null) {
					return false;
				}
				if (adapterView.getFirstVisiblePosition() == 0
						&& child.getTop() == 0) {
					pullDirection = 1;
					return true;
				}
				// A top is negative or zero.
				// 得到child view顶部的Y坐标
				int top = child.getTop();
				// Allows up to 8 px between the first child's top and the list's top padding, so a
				// padded list still counts as scrolled to the top.
				int padding = adapterView.getPaddingTop();
				if ((adapterView.getFirstVisiblePosition() == 0)
						&& (Math.abs(top - padding) <= 8)) {
					pullDirection = 1;
					return true;
				}
			} else if (direction < 0) {
				if (noFlashByFoot) {
					return false;
				}
				// 获得最后一个child view
				View lastChild = adapterView.getChildAt(adapterView
						.getChildCount() - 1);
				if (lastChild == null) {
					return false;
				}
				// Counts as the bottom only when the last item is visible and its bottom edge fits
				// within this layout's height.
				if (lastChild.getBottom() <= getHeight()
						&& adapterView.getLastVisiblePosition() == adapterView
								.getCount() - 1) {
					pullDirection = 0;
					return true;
				}
			}
		}
		if (scrollView != null) {
			// 对ScrollView的支持
			View child = scrollView.getChildAt(0);
			// The ScrollView is at its end when the child height is no more than visible height
			// plus scrollY. For example, child 2000, height 800 and scrollY 1200 give 2000 <=
			// 2000.
			if (direction > 0 && scrollView.getScrollY() == 0) {
				pullDirection = 1;
				return true;
			} else if (direction < 0
					&& child.getMeasuredHeight() <= getHeight()
							+ scrollView.getScrollY()) {
				pullDirection = 0;
				return true;
			}
		}
		return false;
	}

	/**
	 * header view 动画
	 * 
	 * @param changeHeight
	 *            手指滑动的距离
	 */
	private void updateHeaderPull(int changeHeight) {
		// _move is the header's new topMargin. A value of 0 or more means the header is fully
		// shown, so a release now would refresh.
		int _move = moveHeader(changeHeight);
		if (_move >= 0 && headerState != HEADER_RELEASE_TO_REFRESH) {
			headerText.setText(R.string.pull_to_refresh_release_label);
			lastUpdatedText.setVisibility(View.VISIBLE);
			headerImage.clearAnimation();
			headerImage.startAnimation(flipUpAnimation);
			headerState = HEADER_RELEASE_TO_REFRESH;
		} else if (_move < 0 && _move > -headerHeight) {
			// 从3可退回到2
			headerImage.clearAnimation();
			headerImage.startAnimation(flipUpAnimation);
			headerText.setText(R.string.pull_to_refresh_pull_label);
			headerState = HEADER_PULL_TO_REFRESH;
		}
	}

	/**
	 * footer view 动画
	 * 
	 * @param changeHeight
	 *            手指滑动的距离
	 */
	private void updateFooterPull(int changeHeight) {
		if (isNoFlashByFoot()) {
			// 直接终止
			return;
		}
		// The footer shares the header's topMargin. It is fully in view once the margin reaches
		// -(headerHeight + footerHeight), e.g. -(60 + 50) = -110.
		int _move = moveHeader(changeHeight);
		if (Math.abs(_move) >= (headerHeight + footerHeight)
				&& footerState != HEADER_RELEASE_TO_REFRESH) {
			footerText.setText(R.string.pull_to_refresh_footer_release_label);
			footerImage.clearAnimation();
			footerImage.startAnimation(flipUpAnimation);
			footerState = HEADER_RELEASE_TO_REFRESH;
		} else if (Math.abs(_move) < (headerHeight + footerHeight)) {
			// 从3可退回到2
			footerImage.clearAnimation();
			footerImage.startAnimation(flipUpAnimation);
			footerText.setText(R.string.pull_to_refresh_footer_pull_label);
			footerState = HEADER_PULL_TO_REFRESH;
		}
	}

	/**
	 * Actually modify the header view's topMargin, it doesn't perform any scroll
	 * 
	 * @param changeHeight
	 *            手指滑动的距离
	 */
	private int moveHeader(int changeHeight) {

		// All content is shifted by changing only the header's topMargin. The footer is revealed
		// by driving that margin below -headerHeight.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		// header按手指滑动距离的0.3倍移动
		float newMargin = lp.topMargin + changeHeight * 0.3f;
		// A finger move of 100 px changes the margin by 30 px. During a pull up, moving back down
		// stops once the header would start to show. During a pull down, moving up stops once the
		// header is fully hidden. In both cases the margin is returned unchanged.
		if (changeHeight > 0 && pullDirection == 0
				&& Math.abs(lp.topMargin) <= headerHeight) {
			return lp.topMargin;
		}
		if (changeHeight < 0 && pullDirection == 1
				&& Math.abs(lp.topMargin) >= headerHeight) {
			return lp.topMargin;
		} else {
			lp.topMargin = (int) newMargin;
			headerView.setLayoutParams(lp);
			invalidate();
			return lp.topMargin;
		}
	}

	/**
	 * init animations
	 */
	private void initAnimations() {
		// 初始化动画
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		// setFillAfter keeps the arrow at its end rotation after the 250 ms run instead of
		// snapping back.
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

		// Must be set before initHeader, which inflates through it.
		inflater = LayoutInflater.from(this.getContext());

		initHeader();
	}

	/**
	 * init header view
	 */
	private void initHeader() {
		// 初始化header View
		headerView = inflater.inflate(R.layout.refresh_header, this, false);

		headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		lastUpdatedText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);

		// 测量 header view 的尺寸
		measureChild(headerView);
		// Measured before the first layout so the height is known for hiding the header.
		headerHeight = headerView.getMeasuredHeight();
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				headerHeight);
		// A negative top margin equal to its own height keeps the header just above the visible
		// area. Every reset returns to this resting value.
		p.topMargin = -headerHeight;
		addView(headerView, p);
	}

	private int getHeaderTopMargin() {
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		return p.topMargin;
	}

	/**
	 * init footer view
	 */
	private void initFooter() {
		footerView = inflater.inflate(R.layout.refresh_footer, this, false);

		footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);

		// measure the dimension of footer view
		measureChild(footerView);
		footerHeight = footerView.getMeasuredHeight();
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				footerHeight);
		// Appended after the XML children, so it sits below the content. It is reached only by
		// pushing the header margin past -headerHeight.
		addView(footerView, p);
	}

	/**
	 * find AdapterView or ScrollView in the content view
	 */
	private void findScrollableChild() {
		int count = getChildCount();
		// Expects header, content and footer; with fewer children there is no content view.
		if (count < 3) {
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		// The last child is the footer and is skipped. If several children match, the last one
		// found wins.
		for (int i = 0; i < count - 1; ++i) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>) view;
			}
			if (view instanceof ScrollView) {
				scrollView = (ScrollView) view;
			}
		}
		if (adapterView == null && scrollView == null) {
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
		}
	}

	/**
	 * set the header view's topMargin directly
	 * 
	 * @param top
	 */
	private void setHeaderTopMargin(int top) {
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		p.topMargin = top;
		headerView.setLayoutParams(p);
		invalidate();
	}

	/**
	 * 开始下拉刷新
	 */
	public void startHeaderRefresh() {
		// Margin 0 shows the whole header while refreshing. The REFRESHING state blocks new pulls
		// in canPull until resetHeader runs.
		headerState = HEADER_REFRESHING;
		setHeaderTopMargin(0);

		// clearAnimation drops the kept arrow rotation and the drawable is removed; resetHeader
		// sets the image back.
		headerImage.setVisibility(View.GONE);
		headerImage.clearAnimation();
		headerImage.setImageDrawable(null);
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	/**
	 * 开始上拉加载
	 */
	public void startFooterRefresh() {
		// Without a footer listener nothing happens and footerState is left unchanged.
		if (footerListener != null) {
			footerState = HEADER_REFRESHING;
			// Holds the footer fully in view while loading.
			setHeaderTopMargin(-(headerHeight + footerHeight));

			footerImage.setVisibility(View.GONE);
			footerImage.clearAnimation();
			footerImage.setImageDrawable(null);
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
			if (footerListener != null) {
				footerListener.onFooterRefresh(this);
			}
		}
	}

	/**
	 * 取消下拉刷新
	 */
	public void resetHeader() {
		// Returns to the hidden resting margin and pull state, which lets canPull start pulls
		// again.
		setHeaderTopMargin(-headerHeight);
		headerImage.setVisibility(View.VISIBLE);
		headerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);
		headerState = HEADER_PULL_TO_REFRESH;
	}

	/**
	 * 取消上拉加载
	 */
	public void resetFooter() {
		// Uses the header's resting margin, which hides both header and footer.
		setHeaderTopMargin(-headerHeight);

		footerImage.setVisibility(View.VISIBLE);
		footerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
		footerText.setText(R.string.pull_to_refresh_footer_pull_label);
		footerProgress.setVisibility(View.GONE);
		footerState = HEADER_PULL_TO_REFRESH;
	}

	/**
	 * Called when finishing inflating a view from XML. The default
	 * implementation initializes default values.
	 * 
	 * init scrollable view: AdapterView or ScrollView 获取布局里的AdapterView或者ScrollView
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer is added here, after the XML children exist, so it ends up last.
		// findScrollableChild then sees header, content, footer.
		initFooter();
		findScrollableChild();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Raw screen coordinates, so margin changes that move this view do not shift the measured
		// finger position.
		int touchY = (int) ev.getRawY();
		int deltaY = touchY - lastTouchY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Init
			this.lastTouchY = touchY;
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaY here is measured from ACTION_DOWN, since lastTouchY is not updated while
			// intercepting. Returning true sends the rest of the gesture to onTouchEvent.
			if (canPull(deltaY)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Here just return false
		return false;

	}

	/**
	 * refreshing when pull down , loading more when pull up
	 * 用于拦截OnInterceptTouchEvent后的滑动事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While disabled, every event is consumed and nothing moves.
		if (touchDisabled) {
			return true;
		}
		int eventY = (int) event.getRawY();
		int deltaY = eventY - lastTouchY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release or cancel the margin decides. Pulling down, 0 or more starts a refresh.
			// Pulling up, a margin at or past -(headerHeight + footerHeight) starts loading.
			// Anything else snaps back to -headerHeight.
			int hideHeaderHeight = getHeaderTopMargin();
			if (pullDirection == 1) {
				if (hideHeaderHeight >= 0) {
					startHeaderRefresh();
				} else {
					// 回滚到全部隐藏的状态
					setHeaderTopMargin(-headerHeight);
				}
			} else if (pullDirection == 0) {
				if (Math.abs(hideHeaderHeight) >= (headerHeight + footerHeight)) {
					startFooterRefresh();
				} else {
					// 回滚到全部隐藏的状态
					setHeaderTopMargin(-headerHeight);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullDirection == 1) {
				Log.i(TAG, " pull down!parent view move!");
				updateHeaderPull(deltaY);
			} else if (pullDirection == 0) {
				Log.i(TAG, "pull up!parent view move!");
				updateFooterPull(deltaY);
			}
			// Stored after each move, so later deltas are per event rather than from ACTION_DOWN.
			lastTouchY = eventY;
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置上次刷新的标题
	 * @param lastUpdated
	 */
	public void setLastUpdated(CharSequence lastUpdated) {
		// null hides the last-updated line.
		if (lastUpdated != null) {
			lastUpdatedText.setVisibility(View.VISIBLE);
			lastUpdatedText.setText(lastUpdated);
		} else {
			lastUpdatedText.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @param noFlashByFoot 不是上拉加载的情况下.默认为false
	 */
	public void setNoFlashByFoot(boolean noFlashByFoot) {
		this.noFlashByFoot = noFlashByFoot;
	}

	/**
	 * 设置下拉刷新监听器
	 * 
	 * @param headerRefreshListener
	 */
	public void setOnHeaderRefreshListener(
			OnHeaderRefreshListener headerRefreshListener) {
		this.headerListener = headerRefreshListener;
	}

	/**
	 * 设置上拉加载监听器
	 * 
	 * @param footerRefreshListener
	 */
	public void setOnFooterRefreshListener(
			OnFooterRefreshListener footerRefreshListener) {
		this.footerListener = footerRefreshListener;
	}



}
