package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with the pull-down refresh header and the load-more footer of X2ListView.
 * The footer is added with the adapter and stays in the list; addFooterView()/removeFooterView()
 * show or hide it.
 */
public class X2ExpandableListView extends ExpandableListView {

	private X2ListView.Pull mPull;
	private IX2ExpandableListViewListener mListViewListener;
	private boolean mIsFooterReady = false;

	public X2ExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public X2ExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public X2ExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mPull = new X2ListView.Pull(context, new X2ListView.Pull.Owner() {
			boolean isAtTop() {
				return getFirstVisiblePosition() == 0;
			}

			boolean isAtBottom() {
				return getLastVisiblePosition() == getCount() - 1;
			}

			void keepHeaderShown() {
				setSelection(0);
			}

			void keepFooterShown() {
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
		addHeaderView(mPull.header, null, false);
		// As in X2ListView, the pull header's divider lies above the list's top.
		setPadding(getPaddingLeft(), getPaddingTop() - getDividerHeight(), getPaddingRight(), getPaddingBottom());
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mPull.footer, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mPull.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mPull.refreshWhenShown(this, mListViewListener != null);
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
	 * Adds the row saying there is nothing to show at the end of the list, once.
	 */
	public void addFooterNoneView() {
		if (!mPull.noneAdded) {
			mPull.noneAdded = true;
			addFooterView(mPull.noneView, null, false);
		}
	}

	public void removeFooterNoneView() {
		if (mPull.noneAdded) {
			mPull.noneAdded = false;
			removeFooterView(mPull.noneView);
		}
	}

	public void setX2ExpandableListViewListener(IX2ExpandableListViewListener l) {
		mListViewListener = l;
	}

	public interface IX2ExpandableListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
