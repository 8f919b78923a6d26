package com.zenrelix.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.zenrelix.view.gjl.widget.X2ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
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
		View footer = adapter.getView(adapter.getCount() - 1, null, list);

		footer.performClick();
		assertEquals("load-more is off until the screen turns it on", 0, loads);

		list.setPullLoadEnable(true);
		footer.performClick();
		footer.performClick();
		assertEquals("a second request waits for the first page", 1, loads);

		list.stopLoadMore();
		footer.performClick();
		assertEquals(2, loads);

		list.stopLoadMore();
		list.removeFooterView();
		footer.performClick();
		assertEquals(2, loads);

		list.startRefresh();
		assertEquals(1, refreshes);
	}
}
