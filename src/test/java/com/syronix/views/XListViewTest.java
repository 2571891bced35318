/*
 * Robolectric tests of XListView's two triggers: a pull on the header calls onRefresh, and a click
 * on the footer calls onLoadMore. Each trigger fires at most once until the matching stop call,
 * and not at all once it is disabled. setUp builds a two-row list inside a started Activity and
 * records every listener callback in calls, so each test checks the order and count of those
 * names.
 */
package com.syronix.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syronix.nongcaibao.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private Activity activity;
	private XListView list;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, Robolectric.buildAttributeSet().build());
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b")));
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore() {
				calls.add("more");
			}
		});
		activity.setContentView(list);
		// Runs the work queued on the paused main looper, so that the content view is set up
		// before the tests send it touches or clicks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sends one down, move and up gesture at x 50 with the same down time t. It drags 290 pixels
	 * straight down, from y 10 to y 300.
	 */
	private void pullDown() {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
	}

	private String headerHint() {
		return ((TextView) list.findViewById(R.id.xlistview_header_hint_textview)).getText().toString();
	}

	@Test
	public void pullingTheHeaderRefreshesOnceUntilStopped() {
		// the header takes position 0, so the first row is at 1
		assertEquals("a", list.getItemAtPosition(1));
		list.setPullRefreshEnable(true);
		pullDown();
		assertEquals(Arrays.asList("refresh"), calls);
		// While the refresh is running, the header shows its loading hint, and a second pull adds
		// no call.
		assertEquals("正在加载...", headerHint());
		pullDown();
		assertEquals(1, calls.size());

		list.stopRefresh();
		assertEquals("下拉刷新", headerHint());
		pullDown();
		assertEquals(2, calls.size());

		list.stopRefresh();
		list.setPullRefreshEnable(false);
		pullDown();
		assertEquals(2, calls.size());
	}

	@Test
	public void tappingTheFooterLoadsMoreOnceUntilStopped() {
		ListAdapter adapter = list.getAdapter();
		// The last adapter position, past the two rows, yields the footer view that the clicks
		// below go to.
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		list.setPullLoadEnable(true);
		footer.performClick();
		footer.performClick();
		assertEquals(Arrays.asList("more"), calls);

		list.stopLoadMore();
		footer.performClick();
		assertEquals(Arrays.asList("more", "more"), calls);

		list.stopLoadMore();
		list.setPullLoadEnable(false);
		// With load more disabled, performClick returns false, meaning no click listener ran, so
		// calls stays at two.
		assertFalse(footer.performClick());
		assertEquals(2, calls.size());
	}
}
