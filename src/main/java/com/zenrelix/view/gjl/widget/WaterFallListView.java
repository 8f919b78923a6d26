package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.zenrelix.waterfall.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Waterfall list: the adapter's items in three columns, each item going to the column that is
 * shortest so far, with the pull-down refresh header and the load-more footer of X2ListView
 * above and below the columns. Item clicks reach the OnItemClickListener with the adapter
 * position.
 */
public class WaterFallListView extends PLA_AdapterView<ListAdapter> {

	private static final int COLUMN_COUNT = 3;

	private X2ListView.Pull mPull;
	private X2ListView.IX2ListViewListener mListViewListener;
	private LinearLayout mBody;
	private LinearLayout[] mColumns;
	private ListAdapter mAdapter;
	// The item views of the last layout, by adapter position, handed back to the adapter as
	// convert views.
	private List<View> mItemViews = new ArrayList<View>();

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutItems();
		}

		@Override
		public void onInvalidated() {
			layoutItems();
		}
	};

	public WaterFallListView(Context context) {
		super(context);
		init(context);
	}

	public WaterFallListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WaterFallListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mPull = new X2ListView.Pull(context, new X2ListView.Pull.Owner() {
			boolean isAtTop() {
				return getScrollY() == 0;
			}

			boolean isAtBottom() {
				return getScrollY() + getHeight() >= mBody.getHeight();
			}

			void keepHeaderShown() {
				scrollTo(0, 0);
			}

			void keepFooterShown() {
				// The stretched footer is laid out on the next pass; then the view scrolls to
				// its end.
				post(new Runnable() {
					@Override
					public void run() {
						scrollTo(0, mBody.getHeight());
					}
				});
			}

			void onPullRefresh() {
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			}

			void onPullLoadMore() {
				if (mListViewListener != null) {
					mListViewListener.onLoadMore();
				}
			}
		});

		mBody = new LinearLayout(context);
		mBody.setOrientation(LinearLayout.VERTICAL);
		mBody.addView(mPull.header, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));

		LinearLayout columnsRow = new LinearLayout(context);
		columnsRow.setOrientation(LinearLayout.HORIZONTAL);
		mColumns = new LinearLayout[COLUMN_COUNT];
		for (int i = 0; i < COLUMN_COUNT; i++) {
			mColumns[i] = new LinearLayout(context);
			mColumns[i].setOrientation(LinearLayout.VERTICAL);
			columnsRow.addView(mColumns[i], new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		mBody.addView(columnsRow, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBody.addView(mPull.footer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(mBody, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mItemViews.clear();
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		layoutItems();
	}

	/**
	 * Puts every item of the adapter into the columns again, each into the column that is the
	 * shortest so far.
	 */
	private void layoutItems() {
		for (LinearLayout column : mColumns) {
			column.removeAllViews();
		}
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		int[] heights = new int[COLUMN_COUNT];
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width / COLUMN_COUNT,
				MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < count; i++) {
			int column = 0;
			for (int c = 1; c < COLUMN_COUNT; c++) {
				if (heights[c] < heights[column]) {
					column = c;
				}
			}
			View convertView = i < mItemViews.size() ? mItemViews.get(i) : null;
			final View child = mAdapter.getView(i, convertView, mColumns[column]);
			final int position = i;
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(child, position, mAdapter.getItemId(position));
				}
			});
			mColumns[column].addView(child);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			child.measure(getChildMeasureSpec(widthSpec, 0, lp.width), getChildMeasureSpec(
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height));
			heights[column] += child.getMeasuredHeight();
			views.add(child);
		}
		mItemViews = views;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mPull.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	public void setPullRefreshEnable(boolean enable) {
		mPull.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mPull.setPullLoadEnable(enable);
	}

	public void stopRefresh() {
		mPull.stopRefresh();
	}

	public void stopLoadMore() {
		mPull.stopLoadMore();
	}

	/**
	 * Shows the load-more footer; pulling up or clicking it loads the next page.
	 */
	public void addFooterView() {
		mPull.setPullLoadEnable(true);
	}

	/**
	 * Hides the load-more footer; no more pages are asked for until addFooterView().
	 */
	public void removeFooterView() {
		mPull.setPullLoadEnable(false);
	}

	/**
	 * Shows the none text (setNoneViewText) below the columns.
	 */
	public void addFooterNoneView() {
		if (!mPull.noneAdded) {
			mPull.noneAdded = true;
			mBody.addView(mPull.noneView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	public void removeFooterNoneView() {
		if (mPull.noneAdded) {
			mPull.noneAdded = false;
			mBody.removeView(mPull.noneView);
		}
	}

	public void setNoneViewText(String text) {
		mPull.noneView.setText(text);
	}

	public void setXListViewListener(X2ListView.IX2ListViewListener l) {
		mListViewListener = l;
	}
}
