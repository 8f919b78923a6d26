/*
 * Robolectric tests of the pull-to-refresh list: which touches, clicks and calls reach its
 * listener's refresh and load-more callbacks, and where its header sits. The first and third tests
 * count callbacks in instance fields, and JUnit makes a fresh test object per test, so each count
 * starts at zero. The second test builds four lists in one layout and tells their callbacks apart
 * by owner. Each step idles the main looper on a moving clock, so posted layout passes and header
 * animations finish before an assertion reads their result.
 */
package com.zenrelix.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenrelix.activity.R;

import com.zenrelix.view.gjl.widget.X2ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When the pull-to-refresh list asks its listener for more rows, and when it doesn't. */
@RunWith(RobolectricTestRunner.class)
public class X2ListViewTest extends com.zenrelix.AppTest {

	private int refreshes;
	private int loads;

	@Test
	public void asksForMoreRowsOnlyWhenLoadingIsOnAndNotAlreadyLoading() {
		X2ListView list = new X2ListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setXListViewListener(new X2ListView.IX2ListViewListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
				loads++;
			}
		});
		ListAdapter adapter = list.getAdapter();
		// The view at the adapter's last position is taken as the load-more footer; clicking it is
		// how this test asks for more rows.
		View footer = adapter.getView(adapter.getCount() - 1, null, list);

		footer.performClick();
		assertEquals("load-more is off until the screen turns it on", 0, loads);

		list.setPullLoadEnable(true);
		footer.performClick();
		footer.performClick();
		// Two clicks in a row give one call: the second arrives while the first load has not been
		// stopped.
		assertEquals("a second request waits for the first page", 1, loads);

		// Ending the pending load is what lets the next click through again.
		list.stopLoadMore();
		footer.performClick();
		assertEquals(2, loads);

		list.stopLoadMore();
		// Once the footer is removed, clicking the view taken earlier no longer reaches the
		// listener.
		list.removeFooterView();
		footer.performClick();
		assertEquals(2, loads);

		list.startRefresh();
		assertEquals(1, refreshes);
	}

	@Test
	public void refreshesByItselfOnceWhenFirstShownUnlessTheScreenDidOrPullIsOff() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Indexed by owner: setOwner(i) below makes each callback's owner equal to its list's
		// index.
		final int[] asked = new int[4];
		LinearLayout root = new LinearLayout(screen);
		X2ListView[] lists = new X2ListView[4];
		for (int i = 0; i < lists.length; i++) {
			lists[i] = new X2ListView(screen);
			lists[i].setOwner(i);
			lists[i].setXListViewListener2(new X2ListView.IX2ListViewListener2() {
				public void onRefresh(int owner) {
					asked[owner]++;
				}

				public void onLoadMore(int owner) {
				}
			});
			root.addView(lists[i]);
		}
		lists[1].startRefresh(); // the screen loads its first page itself
		lists[2].setPullRefreshEnable(false);
		lists[3].setVisibility(View.GONE);
		screen.setContentView(root);
		// Expected after the first layout: list 0 refreshes by itself; list 1 is counted once,
		// from its own startRefresh, not again; list 2 has pull off; list 3 is GONE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertArrayEquals(new int[] { 1, 1, 0, 0 }, asked);

		lists[3].setVisibility(View.VISIBLE);
		// A new layout pass lets the now-visible list 3 refresh once, while list 0 stays at one.
		lists[0].requestLayout();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertArrayEquals(new int[] { 1, 1, 0, 1 }, asked);
	}

	@Test
	public void theHeaderTakesNoRoomAtRestFollowsAPullAndFoldsWhenTheRefreshEnds() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		X2ListView list = new X2ListView(screen);
		list.setAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		list.setXListViewListener(new X2ListView.IX2ListViewListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
			}
		});
		screen.setContentView(list);
		settle();
		assertEquals("the list refreshes when first shown", 1, refreshes);
		View header = list.getChildAt(0);
		TextView hint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		// While refreshing, the first row's top equals the open header's height, the reference
		// used for the pull below.
		int contentHeight = list.getChildAt(1).getTop();
		assertTrue(contentHeight > 0);
		assertEquals("正在加载...", hint.getText().toString());

		list.stopRefresh();
		settle();
		assertEquals("the first row starts at the list's top", 0, list.getChildAt(1).getTop());

		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The finger moves 18 px (10 to 28) and the row moves 10 px, slower than the finger.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 10, 28, 0));
		settle();
		assertEquals("the header follows the finger at its pace", 10, list.getChildAt(1).getTop());
		// A pull far past the header's height, then release, starts a refresh and leaves the
		// header at exactly contentHeight.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 10,
				28 + 2 * contentHeight, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, 10,
				28 + 2 * contentHeight, 0));
		settle();
		assertEquals(2, refreshes);
		assertEquals(contentHeight, list.getChildAt(1).getTop());
		assertEquals("正在加载...", hint.getText().toString());

		list.stopRefresh();
		settle();
		assertEquals(0, list.getChildAt(1).getTop());
	}

	private static void settle() {
		// 500 ms of looper time lets the header's scroll or fold animation end before a position
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
