/*
 * Builds a vertical layout of a hidden header label, the list view the subclass makes, and a
 * hidden footer label. On each touch down, dispatchTouchEvent records the finger's y and whether
 * the list is at its top or bottom. On the up it compares the distance moved with a 60dp threshold
 * to call onPullDownToRefresh or onPullUpToRefresh and shows the matching label. The refreshing
 * flag blocks further calls until the owner calls onRefreshComplete, which hides both labels.
 */
package com.ximalaya.subting.android.view.pulltorefreshgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a list view: a pull down that starts at its top, or up that starts at its bottom, past a
 * threshold calls the listener once, until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public interface OnRefreshListener2<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView header;
	private final TextView footer;
	/**
	 * 60dp in pixels, with the fraction cut off, for example 90 at density 1.5.
	 */
	private final int threshold;
	private OnRefreshListener2<T> listener;
	/**
	 * Set when a listener is called; only onRefreshComplete clears it.
	 */
	private boolean refreshing;
	private float downY;
	/**
	 * Captured at the down, so scrolling during the gesture doesn't change which refresh the
	 * gesture may trigger.
	 */
	private boolean downAtTop;
	private boolean downAtBottom;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		// The order of the addView calls sets the layout: header, then list, then footer.
		header = addLabel(context, "正在刷新...");
		// createRefreshableView runs inside this constructor, before a subclass's own fields are
		// initialized, so it must not depend on them.
		refreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 lets the list take whatever space the labels leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		footer = addLabel(context, "正在加载...");
	}

	private TextView addLabel(Context context, String text) {
		TextView label = new TextView(context);
		label.setText(text);
		label.setGravity(Gravity.CENTER);
		label.setVisibility(GONE);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return label;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			downAtTop = isAtTop();
			downAtBottom = isAtBottom();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
			// Positive when the finger moved down. With threshold 90, a down at y 100 and an up at
			// y 200 give 100, a pull down; an up at 150 gives 50 and nothing happens.
			float pulled = event.getY() - downY;
			if (pulled > threshold && downAtTop) {
				refreshing = true;
				header.setVisibility(VISIBLE);
				listener.onPullDownToRefresh(this);
			} else if (-pulled > threshold && downAtBottom) {
				// Pull up: -pulled is the upward distance, and the list must have been at its
				// bottom at the down.
				refreshing = true;
				footer.setVisibility(VISIBLE);
				listener.onPullUpToRefresh(this);
			}
		}
		// The event always goes on to the list, so the list still scrolls and receives its clicks.
		return super.dispatchTouchEvent(event);
	}

	private boolean isAtTop() {
		T view = refreshableView;
		// An empty list counts as at the top; otherwise the first item must be shown with its top
		// not above the top padding.
		return view.getChildCount() == 0 || view.getFirstVisiblePosition() == 0
				&& view.getChildAt(0).getTop() >= view.getPaddingTop();
	}

	private boolean isAtBottom() {
		T view = refreshableView;
		// An empty list counts as at the bottom too, so with no items either pull can fire;
		// otherwise the last item must be shown with its bottom within the padded height.
		return view.getChildCount() == 0 || view.getLastVisiblePosition() == view.getCount() - 1
				&& view.getChildAt(view.getChildCount() - 1).getBottom()
				<= view.getHeight() - view.getPaddingBottom();
	}
}
