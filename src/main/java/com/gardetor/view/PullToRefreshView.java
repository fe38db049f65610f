/*
 * Wraps a list so that a vertical drag past its top or bottom edge shows a text hint and, when
 * released far enough, calls a refresh listener. onInterceptTouchEvent watches moves and takes
 * over the gesture only once startPull decides it is a pull from an edge. onTouchEvent then
 * updates the hint on each move, and release decides whether to refresh. pulling tracks the
 * current gesture and refreshing the single outstanding refresh, which only the matching complete
 * method clears.
 */
package com.gardetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 上下拉刷新控件：包住一个列表(布局中的唯一子控件)。列表在顶部时下拉，松开后调用
 * OnHeaderRefreshListener.onHeaderRefresh；列表在底部时上拉，松开后调用
 * OnFooterRefreshListener.onFooterRefresh。同一时间只刷新一处，刷新中不再响应拉动，
 * 直到调用对应的完成方法。头部和尾部提示是控件自己加的 TextView，不是列表的 header/footer。
 */
public class PullToRefreshView extends LinearLayout {
	private static final int NONE = 0;
	private static final int HEADER = 1;
	private static final int FOOTER = 2;

	private final TextView headerView;
	private final TextView footerView;
	/**
	 * Moves shorter than this stay with the list, so taps and small scrolls still work.
	 */
	private final int touchSlop;
	/**
	 * 60 dp in pixels; at density 2 a pull must reach 120 px to refresh.
	 */
	private final int refreshDistance;
	private AdapterView<?> listView;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private CharSequence lastUpdated;
	/**
	 * Set on every ACTION_DOWN; every dy is measured from it.
	 */
	private float downY;
	/**
	 * Reset on each ACTION_DOWN and at the end of release.
	 */
	private int pulling = NONE;
	/**
	 * Cleared only by onHeaderRefreshComplete or onFooterRefreshComplete, and it blocks new pulls
	 * until then.
	 */
	private int refreshing = NONE;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		footerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		footerView.setGravity(Gravity.CENTER);
		headerView.setVisibility(GONE);
		footerView.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first child must be an AdapterView or this cast throws. It is read before the header
		// is inserted at index 0, so the order of these lines matters.
		listView = (AdapterView<?>) getChildAt(0);
		// Index 0 puts the header above the list; the footer is appended after it.
		addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/** 头部显示的更新时间 */
	public void setLastUpdated(CharSequence text) {
		lastUpdated = text;
	}

	/** 头部(下拉)刷新结束 */
	public void onHeaderRefreshComplete() {
		// A call for a side that is not refreshing does nothing, so finishing the header cannot
		// hide a footer refresh in progress.
		if (refreshing == HEADER) {
			refreshing = NONE;
			headerView.setVisibility(GONE);
		}
	}

	/** 尾部(上拉)刷新结束 */
	public void onFooterRefreshComplete() {
		if (refreshing == FOOTER) {
			refreshing = NONE;
			footerView.setVisibility(GONE);
		}
	}

	/** 同 onHeaderRefreshComplete */
	public void onRefreshComplete() {
		onHeaderRefreshComplete();
	}

	/** 同 onFooterRefreshComplete */
	public void onLoadComplete() {
		onFooterRefreshComplete();
	}

	private boolean atTop() {
		View first = listView.getChildAt(0);
		// An empty list counts as being at the top. Otherwise the first row must be position 0 and
		// start at or below the top padding, so a partly scrolled first row does not count.
		return first == null
				|| (listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop());
	}

	private boolean atBottom() {
		// On an empty list the index is -1 and getChildAt returns null, so an empty list also
		// counts as being at the bottom.
		View last = listView.getChildAt(listView.getChildCount() - 1);
		return last == null
				|| (listView.getLastVisiblePosition() == listView.getCount() - 1
				&& last.getBottom() <= listView.getHeight() - listView.getPaddingBottom());
	}

	/** 按拉动方向决定是否接管这次拉动 */
	private boolean startPull(float dy) {
		// Once pulling is set, it holds for the rest of the gesture even if the finger turns back,
		// and no new pull starts while a refresh is outstanding.
		if (pulling == NONE && refreshing == NONE) {
			// A positive dy means the finger moved down, which pulls the header.
			if (dy > touchSlop && headerListener != null && atTop()) {
				pulling = HEADER;
			} else if (dy < -touchSlop && footerListener != null && atBottom()) {
				pulling = FOOTER;
			}
		}
		return pulling != NONE;
	}

	private void showPull(float dy) {
		if (pulling == HEADER) {
			// Only the header text includes the last-updated line.
			headerView.setText(withTime(dy >= refreshDistance ? "松开后刷新" : "下拉刷新"));
			headerView.setVisibility(VISIBLE);
		} else if (pulling == FOOTER) {
			footerView.setText(-dy >= refreshDistance ? "松开后刷新" : "上拉刷新");
			footerView.setVisibility(VISIBLE);
		}
	}

	private CharSequence withTime(String label) {
		return lastUpdated == null ? label : label + "\n" + lastUpdated;
	}

	private void release(float dy) {
		// At density 2, releasing at dy 130 (at least 120) starts a header refresh; releasing at
		// dy 100 only hides the hint.
		if (pulling == HEADER && dy >= refreshDistance) {
			refreshing = HEADER;
			headerView.setText(withTime("正在加载..."));
			headerListener.onHeaderRefresh(this);
		} else if (pulling == FOOTER && -dy >= refreshDistance) {
			refreshing = FOOTER;
			footerView.setText("正在加载...");
			footerListener.onFooterRefresh(this);
		} else if (pulling == HEADER) {
			headerView.setVisibility(GONE);
		} else if (pulling == FOOTER) {
			footerView.setVisibility(GONE);
		}
		// Cleared in every branch, so the next gesture starts fresh.
		pulling = NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// Returning false on down lets the list receive the event, so it can scroll or handle
			// clicks.
			downY = e.getY();
			pulling = NONE;
			return false;
		}
		// Only moves can take over the gesture. Once this returns true, the rest of the gesture is
		// delivered to onTouchEvent.
		return e.getAction() == MotionEvent.ACTION_MOVE && startPull(e.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Computed before the switch; for ACTION_DOWN the value is not used.
		float dy = e.getY() - downY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = e.getY();
			pulling = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startPull(dy)) {
				showPull(dy);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel passes 0, so a cancelled pull never refreshes and only hides the hint.
			release(e.getAction() == MotionEvent.ACTION_UP ? dy : 0);
			break;
		}
		// Returning true keeps the rest of the gesture coming here, including a down that no child
		// handled.
		return true;
	}
}
