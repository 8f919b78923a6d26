package com.zenrelix.view.gjl.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-down header that asks the listener to refresh and a load-more footer that
 * asks it for the next page (by pulling up at the end of the list or by a click on the footer).
 * The pull header is the first row of the list, so item positions handed to the item listeners
 * are one ahead of the adapter until removeHeaderView() takes it out. The footer is added with
 * the adapter and stays in the list; addFooterView()/removeFooterView() show or hide it.
 */
public class X2ListView extends ListView {

	private Pull mPull;
	private IX2ListViewListener mListViewListener;
	private IX2ListViewListener2 mListViewListener2;
	private int mOwner;
	// True once the footer went into the list, or when setFooterNoAdd() keeps it out.
	private boolean mIsFooterReady = false;
	private boolean mFooterAdded = false;

	public X2ListView(Context context) {
		super(context);
		init(context);
	}

	public X2ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public X2ListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mPull = new Pull(context, new Pull.Owner() {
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
				if (mListViewListener2 != null) {
					mListViewListener2.onRefresh(mOwner);
				}
			}

			void onPullLoadMore() {
				if (mListViewListener != null) {
					mListViewListener.onLoadMore();
				}
				if (mListViewListener2 != null) {
					mListViewListener2.onLoadMore(mOwner);
				}
			}
		});
		addHeaderView(mPull.header, null, false);
		// The divider below the pull header lies above the list's top, so at rest the first row starts there.
		setPadding(getPaddingLeft(), getPaddingTop() - getDividerHeight(), getPaddingRight(), getPaddingBottom());
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after any header the caller added, so it stays the last row.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mPull.footer, null, false);
			mFooterAdded = true;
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
		mPull.refreshWhenShown(this, mListViewListener != null || mListViewListener2 != null);
	}

	public void setPullRefreshEnable(boolean enable) {
		mPull.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mPull.setPullLoadEnable(enable);
	}

	/**
	 * Shows the refreshing header and asks the listener to refresh, as a finished pull does.
	 */
	public void startRefresh() {
		mPull.startRefresh();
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
	 * Adds the row with the none text (setNoneViewText) at the end of the list, once.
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

	public void setNoneViewText(String text) {
		mPull.noneView.setText(text);
	}

	/**
	 * Takes the pull header out of the list, and with it pull-to-refresh; positions then index the
	 * adapter directly.
	 */
	public void removeHeaderView() {
		mPull.setPullRefreshEnable(false);
		if (removeHeaderView(mPull.header)) {
			setPadding(getPaddingLeft(), getPaddingTop() + getDividerHeight(), getPaddingRight(), getPaddingBottom());
		}
	}

	public void hiddenHeaderTime(boolean hidden) {
		mPull.header.hideTime(hidden);
	}

	/**
	 * Header hints for the three states: pulling, ready to release, refreshing.
	 */
	public void modifyHeaderText(String normal, String ready, String loading) {
		mPull.header.setHints(normal, ready, loading);
	}

	/**
	 * When locked the footer keeps its height while pulling up, for a list whose height is
	 * computed from its rows; the next page is then asked for by a click on the footer.
	 */
	public void lockUpdateFooterHeight(boolean lock) {
		mPull.footerLocked = lock;
	}

	/**
	 * Space kept below the footer, so the last rows can scroll clear of a bar laid over the bottom
	 * of the list.
	 */
	public void setExtraHeight(int height) {
		mPull.footer.setPadding(0, 0, 0, height);
	}

	/**
	 * Keeps the footer out of the list when the adapter is set; setFooterEnabled(true) puts it in.
	 */
	public void setFooterNoAdd() {
		mIsFooterReady = true;
	}

	/**
	 * Puts the footer into the list (true) or takes it out (false).
	 */
	public void setFooterEnabled(boolean enabled) {
		mIsFooterReady = true;
		if (enabled && !mFooterAdded) {
			addFooterView(mPull.footer, null, false);
			mFooterAdded = true;
		} else if (!enabled && mFooterAdded) {
			removeFooterView(mPull.footer);
			mFooterAdded = false;
		}
	}

	/**
	 * The number handed to IX2ListViewListener2, telling which of several lists asks.
	 */
	public void setOwner(int owner) {
		mOwner = owner;
	}

	public void setXListViewListener(IX2ListViewListener l) {
		mListViewListener = l;
	}

	public void setXListViewListener2(IX2ListViewListener2 l) {
		mListViewListener2 = l;
	}

	public interface IX2ListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Same as IX2ListViewListener, with the owner number given to setOwner.
	 */
	public interface IX2ListViewListener2 {
		public void onRefresh(int owner);

		public void onLoadMore(int owner);
	}

	/**
	 * The pull header, the load-more footer and the none row with the pulling logic, shared by the
	 * pull lists of this package. The owner says where its list stands and passes the calls on to
	 * its listener.
	 */
	static class Pull {

		abstract static class Owner {
			abstract boolean isAtTop();

			abstract boolean isAtBottom();

			abstract void keepHeaderShown();

			abstract void keepFooterShown();

			abstract void onPullRefresh();

			abstract void onPullLoadMore();
		}

		private static final int SCROLL_DURATION = 400;
		// Finger movement is divided by this, so the header follows at a slower pace.
		private static final float OFFSET_RADIO = 1.8f;

		final HeaderView header;
		final FooterView footer;
		final TextView noneView;
		boolean noneAdded = false;
		boolean footerLocked = false;

		private final Owner mOwner;
		private final int mLoadMoreDelta;
		private boolean mEnablePullRefresh = true;
		private boolean mPullRefreshing = false;
		private boolean mEnablePullLoad = false;
		private boolean mPullLoading = false;
		// True once a refresh began, by the screen, a pull or the list's own first refresh.
		private boolean mRefreshed = false;
		private boolean mFirstRefreshPosted = false;
		private float mLastY = -1;
		private ValueAnimator mHeaderAnimator;
		private ValueAnimator mFooterAnimator;

		Pull(Context context, Owner owner) {
			mOwner = owner;
			float density = context.getResources().getDisplayMetrics().density;
			mLoadMoreDelta = (int) (50 * density);
			header = new HeaderView(context);
			footer = new FooterView(context);
			footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
			footer.hide();
			noneView = new TextView(context);
			noneView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			int padding = (int) (20 * density);
			noneView.setPadding(padding, padding, padding, padding);
			noneView.setGravity(Gravity.CENTER);
			noneView.setTextColor(Color.GRAY);
			noneView.setText("暂无数据");
		}

		void setPullRefreshEnable(boolean enable) {
			mEnablePullRefresh = enable;
			header.setContentVisible(enable);
		}

		void setPullLoadEnable(boolean enable) {
			mEnablePullLoad = enable;
			if (enable) {
				mPullLoading = false;
				footer.show();
				footer.setState(FooterView.STATE_NORMAL);
			} else {
				footer.hide();
			}
		}

		/**
		 * The screens load their first page in the listener's onRefresh: the first time the list is
		 * shown with pull-refresh on and a listener set, and no refresh began yet, it starts one.
		 * Posted, so it runs after the screen's own set-up.
		 */
		void refreshWhenShown(View list, boolean hasListener) {
			if (mRefreshed || mFirstRefreshPosted || !mEnablePullRefresh || !hasListener
					|| !list.isShown()) {
				return;
			}
			mFirstRefreshPosted = true;
			list.post(new Runnable() {
				@Override
				public void run() {
					if (!mRefreshed && mEnablePullRefresh) {
						startRefresh();
					}
				}
			});
		}

		void startRefresh() {
			mRefreshed = true;
			if (mEnablePullRefresh) {
				if (mHeaderAnimator != null) {
					mHeaderAnimator.cancel();
				}
				header.setVisibleHeight(header.getContentHeight());
				header.setState(HeaderView.STATE_REFRESHING);
				mOwner.keepHeaderShown();
			}
			mPullRefreshing = true;
			mOwner.onPullRefresh();
		}

		void stopRefresh() {
			if (mPullRefreshing) {
				mPullRefreshing = false;
				header.setTime(new Date());
				header.setState(HeaderView.STATE_NORMAL);
				resetHeaderHeight();
			}
		}

		void startLoadMore() {
			if (!mEnablePullLoad || mPullLoading) {
				return;
			}
			mPullLoading = true;
			footer.setState(FooterView.STATE_LOADING);
			mOwner.onPullLoadMore();
		}

		void stopLoadMore() {
			if (mPullLoading) {
				mPullLoading = false;
				footer.setState(FooterView.STATE_NORMAL);
			}
		}

		void onTouchEvent(MotionEvent ev) {
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				if (mEnablePullRefresh && mOwner.isAtTop()
						&& (header.getVisibleHeight() > 0 || deltaY > 0)) {
					updateHeaderHeight(deltaY / OFFSET_RADIO);
					mOwner.keepHeaderShown();
				} else if (mEnablePullLoad && !footerLocked && mOwner.isAtBottom()
						&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
					updateFooterHeight(-deltaY / OFFSET_RADIO);
					mOwner.keepFooterShown();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Up or cancel: a header pulled past its own height refreshes, a footer pulled
				// far enough loads more; both then slide back.
				mLastY = -1;
				if (mEnablePullRefresh && header.getVisibleHeight() > 0) {
					if (!mPullRefreshing
							&& header.getVisibleHeight() > header.getContentHeight()) {
						mPullRefreshing = true;
						mRefreshed = true;
						header.setState(HeaderView.STATE_REFRESHING);
						mOwner.onPullRefresh();
					}
					resetHeaderHeight();
				}
				if (footer.getBottomMargin() > 0) {
					if (mEnablePullLoad && footer.getBottomMargin() > mLoadMoreDelta) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
			}
		}

		private void updateHeaderHeight(float delta) {
			if (mHeaderAnimator != null) {
				mHeaderAnimator.cancel();
			}
			header.setVisibleHeight((int) delta + header.getVisibleHeight());
			if (!mPullRefreshing) {
				if (header.getVisibleHeight() > header.getContentHeight()) {
					header.setState(HeaderView.STATE_READY);
				} else {
					header.setState(HeaderView.STATE_NORMAL);
				}
			}
		}

		private void updateFooterHeight(float delta) {
			if (mFooterAnimator != null) {
				mFooterAnimator.cancel();
			}
			int height = footer.getBottomMargin() + (int) delta;
			if (!mPullLoading) {
				if (height > mLoadMoreDelta) {
					footer.setState(FooterView.STATE_READY);
				} else {
					footer.setState(FooterView.STATE_NORMAL);
				}
			}
			footer.setBottomMargin(height);
		}

		/**
		 * Slides the header back: to its full height while refreshing, else out of sight.
		 */
		private void resetHeaderHeight() {
			int height = header.getVisibleHeight();
			if (height == 0) {
				return;
			}
			if (mPullRefreshing && height <= header.getContentHeight()) {
				return;
			}
			int finalHeight = mPullRefreshing ? header.getContentHeight() : 0;
			if (mHeaderAnimator != null) {
				mHeaderAnimator.cancel();
			}
			mHeaderAnimator = ValueAnimator.ofInt(height, finalHeight);
			mHeaderAnimator.setDuration(SCROLL_DURATION);
			mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					header.setVisibleHeight((Integer) animation.getAnimatedValue());
				}
			});
			mHeaderAnimator.start();
		}

		private void resetFooterHeight() {
			int bottomMargin = footer.getBottomMargin();
			if (bottomMargin <= 0) {
				return;
			}
			if (mFooterAnimator != null) {
				mFooterAnimator.cancel();
			}
			mFooterAnimator = ValueAnimator.ofInt(bottomMargin, 0);
			mFooterAnimator.setDuration(SCROLL_DURATION);
			mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					footer.setBottomMargin((Integer) animation.getAnimatedValue());
				}
			});
			mFooterAnimator.start();
		}
	}

	/**
	 * The pull header: layout x2listview_header in a holder whose height is the part pulled into
	 * sight, the layout sitting at its bottom.
	 */
	static class HeaderView extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_REFRESHING = 2;

		private static final int ROTATE_ANIM_DURATION = 180;

		private final View mContent;
		private final View mArrowImageView;
		private final View mProgressBar;
		private final TextView mHintTextView;
		private final TextView mTimeTextView;
		private final Animation mRotateUpAnim;
		private final Animation mRotateDownAnim;
		private String mHintNormal;
		private String mHintReady;
		private String mHintLoading;
		private int mState = STATE_NORMAL;
		private int mContentHeight = 0;

		HeaderView(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.BOTTOM);
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
			mContent = LayoutInflater.from(context).inflate(R.layout.x2listview_header, null);
			addView(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			mArrowImageView = mContent.findViewById(R.id.xlistview_header_arrow);
			mProgressBar = mContent.findViewById(R.id.xlistview_header_progressbar);
			mHintTextView = (TextView) mContent.findViewById(R.id.xlistview_header_hint_textview);
			mTimeTextView = (TextView) mContent.findViewById(R.id.xlistview_header_time);
			mHintNormal = context.getString(R.string.xlistview_header_hint_normal);
			mHintReady = context.getString(R.string.xlistview_header_hint_ready);
			mHintLoading = context.getString(R.string.xlistview_header_hint_loading);

			mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
			mRotateUpAnim.setFillAfter(true);
			mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
			mRotateDownAnim.setFillAfter(true);

			mProgressBar.setVisibility(View.INVISIBLE);
			mHintTextView.setText(mHintNormal);
		}

		void setHints(String normal, String ready, String loading) {
			mHintNormal = normal;
			mHintReady = ready;
			mHintLoading = loading;
			int state = mState;
			mHintTextView.setText(state == STATE_READY ? ready
					: state == STATE_REFRESHING ? loading : normal);
		}

		void hideTime(boolean hidden) {
			mTimeTextView.setVisibility(hidden ? View.GONE : View.VISIBLE);
			mContentHeight = 0;
		}

		void setTime(Date time) {
			mTimeTextView.setText(getContext().getString(R.string.xlistview_header_last_time)
					+ new SimpleDateFormat("MM-dd HH:mm").format(time));
		}

		void setContentVisible(boolean visible) {
			mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}

		void setState(int state) {
			if (state == mState) {
				return;
			}
			if (state == STATE_REFRESHING) {
				mArrowImageView.clearAnimation();
				mArrowImageView.setVisibility(View.INVISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mArrowImageView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
			}
			switch (state) {
			case STATE_NORMAL:
				if (mState == STATE_READY) {
					mArrowImageView.startAnimation(mRotateDownAnim);
				}
				if (mState == STATE_REFRESHING) {
					mArrowImageView.clearAnimation();
				}
				mHintTextView.setText(mHintNormal);
				break;
			case STATE_READY:
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(mRotateUpAnim);
				mHintTextView.setText(mHintReady);
				break;
			case STATE_REFRESHING:
				mHintTextView.setText(mHintLoading);
				break;
			}
			mState = state;
		}

		/**
		 * Height of the whole header layout, the height at which it is fully pulled into sight.
		 */
		int getContentHeight() {
			if (mContentHeight == 0) {
				int width = getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(),
						MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
				mContent.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				mContentHeight = mContent.getMeasuredHeight();
			}
			return mContentHeight;
		}

		/**
		 * The layout is measured whole and sits at the bottom; the holder is as high as the part
		 * pulled into sight, none at rest (a list measures a row of height 0 as high as its content).
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			setMeasuredDimension(getMeasuredWidth(), getVisibleHeight());
		}

		void setVisibleHeight(int height) {
			if (height < 0) {
				height = 0;
			}
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.height = height;
			setLayoutParams(lp);
		}

		int getVisibleHeight() {
			return getLayoutParams().height;
		}
	}

	/**
	 * The load-more footer: layout x2listview_footer in a holder; pulling up stretches the bottom
	 * margin of the layout.
	 */
	static class FooterView extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_LOADING = 2;

		private final View mContent;
		private final View mProgressBar;
		private final TextView mHintView;

		FooterView(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			mContent = LayoutInflater.from(context).inflate(R.layout.x2listview_footer, null);
			addView(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			mProgressBar = mContent.findViewById(R.id.xlistview_footer_progressbar);
			mHintView = (TextView) mContent.findViewById(R.id.xlistview_footer_hint_textview);
		}

		void setState(int state) {
			if (state == STATE_LOADING) {
				mHintView.setVisibility(View.INVISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mHintView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
				mHintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
		}

		void setBottomMargin(int height) {
			if (height < 0) {
				height = 0;
			}
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
			lp.bottomMargin = height;
			mContent.setLayoutParams(lp);
		}

		int getBottomMargin() {
			return ((LinearLayout.LayoutParams) mContent.getLayoutParams()).bottomMargin;
		}

		void hide() {
			mContent.setVisibility(View.GONE);
			setClickable(false);
		}

		void show() {
			mContent.setVisibility(View.VISIBLE);
			setClickable(true);
		}
	}
}
