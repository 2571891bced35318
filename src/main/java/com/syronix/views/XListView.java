/*
 * Tracks finger movement in onTouchEvent by raw Y and turns it into two pieces of state: the
 * height of the header view for refresh, and an accumulated footerPull distance for load-more.
 * Each move is divided by OFFSET_RATIO, so 18 px of finger travel opens the header by 10 px. On
 * release this state decides whether to call the listener. The refreshing and loadingMore flags
 * block repeat triggers until the matching stop method clears them. setHeaderState and
 * setFooterState switch the widgets between normal, ready and loading looks.
 */
package com.syronix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syronix.nongcaibao.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer. The header is always added, so it
 * takes position 0 and the first data row is at position 1. Pulling the header down past its
 * height and letting go refreshes; pulling up at the end of the list, or tapping the footer, loads
 * more. Both stay in their loading state until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/* 拉动阻尼 */
	private static final float OFFSET_RATIO = 1.8f;
	/* 上拉超过此距离（像素）松手即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * Shared by header and footer; ready means that releasing now would trigger the action.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private IXListViewListener listener;
	/**
	 * -1 means no gesture is being tracked; it is reset on up or cancel.
	 */
	private float lastY = -1;

	/* 下拉头部 */
	private View header;
	private View headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	/**
	 * Read from the header layout's params. Pulling past it arms the refresh, and a running
	 * refresh holds the header open at this height.
	 */
	private int headerContentHeight;
	private boolean pullRefreshEnable = true;
	private boolean refreshing = false;

	/* 加载更多底部 */
	private View footerView;
	private View footerContent;
	private TextView footerHint;
	private ProgressBar footerProgress;
	private boolean pullLoadEnable = false;
	private boolean loadingMore = false;
	/**
	 * Upward pull distance at the end of the list, in damped pixels; never negative.
	 */
	private float footerPull = 0;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		// The header's visible height is the height of xlistview_header inside this wrapper: 0
		// when closed, growing as it is pulled.
		LinearLayout headerView = new LinearLayout(context);
		// The wrapper is passed as parent only to get layout params. The header is then added with
		// height 0 so it starts closed.
		header = inflater.inflate(R.layout.xlistview_header, headerView, false);
		headerView.addView(header, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		headerArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		headerContentHeight = headerContent.getLayoutParams().height;
		// Added as not selectable with no data, so it never reports item clicks, but it still
		// takes a position and counts in getCount.
		addHeaderView(headerView, null, false);

		footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		// Also not selectable and also counted, so the last position belongs to the footer.
		addFooterView(footerView, null, false);
		// Starts disabled, with the footer content gone and no click listener, until
		// setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// INVISIBLE rather than GONE, so the content keeps its space inside the header.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			footerContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			// A fresh listener is set each time load-more is enabled. A tap runs the same
			// startLoadMore as a pull, so tapping again while loading has no effect.
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			footerContent.setVisibility(View.GONE);
			footerView.setOnClickListener(null);
			// setOnClickListener(null) leaves the view clickable, so clickable is cleared
			// separately.
			footerView.setClickable(false);
		}
	}

	/**
	 * Shown under the header hint as the last refresh time.
	 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		// Has no effect unless a refresh is running, so extra calls change nothing.
		if (refreshing) {
			refreshing = false;
			setHeaderState(STATE_NORMAL);
			// Closes the header at once, without animation.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		// Only resets the footer's look; the footer itself stays visible.
		if (loadingMore) {
			loadingMore = false;
			setFooterState(STATE_NORMAL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// lastY is -1 when a child took the down event.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Pull-down applies only while the first position, the header, is visible. A negative
			// delta can still shrink a header that is already open.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Example: a 90 px downward move adds 90 / 1.8 = 50 px. With headerContentHeight
				// at 60, two such moves reach 100 and switch the header to ready.
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RATIO));
				setHeaderState(getHeaderHeight() > headerContentHeight ? STATE_READY : STATE_NORMAL);
				// Keeps the list pinned at the top while the header grows, so the drag resizes the
				// header instead of scrolling the rows.
				setSelection(0);
			} else if (pullLoadEnable && !loadingMore
					&& getLastVisiblePosition() == getCount() - 1
					&& (footerPull > 0 || deltaY < 0)) {
				// Upward moves give a negative delta, so subtracting it grows the pull. Two 54 px
				// upward moves give 30 + 30 = 60, which is more than 50 and arms load-more.
				// getCount includes the header and footer, so the footer's position must be
				// visible.
				footerPull = Math.max(0, footerPull - deltaY / OFFSET_RATIO);
				setFooterState(footerPull > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// A release past the content height starts a refresh. The flag is set before the
			// listener runs, so a stopRefresh called inside onRefresh still leaves the header
			// closed.
			if (pullRefreshEnable && !refreshing && getHeaderHeight() > headerContentHeight) {
				refreshing = true;
				setHeaderState(STATE_LOADING);
				if (listener != null) {
					listener.onRefresh();
				}
			}
			// A running refresh keeps the header open at its own height until stopRefresh.
			setHeaderHeight(refreshing ? headerContentHeight : 0);
			// startLoadMore itself ignores a second trigger while a load is already running.
			if (footerPull > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			// Reset on every release, so the next gesture starts from zero.
			footerPull = 0;
			break;
		}
		// The base ListView still receives every event, so normal scrolling and item clicks keep
		// working.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Guards both routes, pull and footer tap, against a second request before stopLoadMore is
		// called.
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		setFooterState(STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return header.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		// Clamped at 0, so a hard upward drag closes the header instead of giving it a negative
		// height.
		lp.height = Math.max(0, height);
		header.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		headerArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		// The arrow flips 180 degrees in the ready state, without animation.
		headerArrow.setRotation(state == STATE_READY ? 180 : 0);
		headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		headerHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
				: state == STATE_LOADING ? R.string.xlistview_header_hint_loading
						: R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(int state) {
		// Loading shows only the progress bar; the normal and ready states differ only in their
		// hint text.
		footerHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		footerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		footerHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}
}
