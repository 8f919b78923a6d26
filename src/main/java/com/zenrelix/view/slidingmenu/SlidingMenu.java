package com.zenrelix.view.slidingmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu laid behind the content on the left. Showing the menu slides the content to the right
 * until only a strip of it (the behind offset) is left in sight; the content slides back on
 * showContent(), on a tap on that strip, or by dragging. A rightward drag from anywhere on the
 * closed content opens the menu, except for touches that start on an ignored view (for example a
 * horizontal banner), which are left to that view.
 */
public class SlidingMenu extends ViewGroup {

	private static final int MAX_SETTLE_DURATION = 300;

	private final FrameLayout mMenuFrame;
	private final FrameLayout mContentFrame;
	private final List<View> mIgnoredViews = new ArrayList<View>();

	private final int mBehindOffset;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;

	private boolean mMenuShowing = false;
	// How far the content is moved to the right, from 0 (closed) to the menu width (open).
	private int mOffset = 0;
	private ValueAnimator mAnimator;

	private float mDownX;
	private float mDownY;
	private int mStartOffset;
	private boolean mDragging;
	private boolean mIgnoring;
	private VelocityTracker mVelocityTracker;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mBehindOffset = (int) (60 * density);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = (int) (400 * density);

		mMenuFrame = new FrameLayout(context);
		mMenuFrame.setVisibility(View.INVISIBLE);
		mContentFrame = new FrameLayout(context);
		addView(mMenuFrame);
		addView(mContentFrame);
	}

	public void setContent(View view) {
		mContentFrame.removeAllViews();
		mContentFrame.addView(view, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		mMenuFrame.removeAllViews();
		mMenuFrame.addView(view, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * A touch that starts on this view (for example a horizontal banner) never drags the menu.
	 */
	public void addIgnoredView(View v) {
		if (!mIgnoredViews.contains(v)) {
			mIgnoredViews.add(v);
		}
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void showMenu() {
		mMenuShowing = true;
		settleTo(getMenuWidth());
	}

	public void showContent() {
		mMenuShowing = false;
		settleTo(0);
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void setOffset(int offset) {
		mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
		mContentFrame.setTranslationX(mOffset);
		mMenuFrame.setVisibility(mOffset > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	private void settleTo(int target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		int menuWidth = getMenuWidth();
		if (menuWidth == 0 || mOffset == target) {
			setOffset(target);
			return;
		}
		mAnimator = ValueAnimator.ofInt(mOffset, target);
		mAnimator.setDuration(Math.max(1, MAX_SETTLE_DURATION * Math.abs(target - mOffset) / menuWidth));
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		mContentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		mMenuFrame.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset),
				MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		mMenuFrame.layout(0, 0, Math.max(0, width - mBehindOffset), height);
		mContentFrame.layout(0, 0, width, height);
		if (mAnimator == null || !mAnimator.isRunning()) {
			setOffset(mMenuShowing ? getMenuWidth() : 0);
		}
	}

	private boolean isInIgnoredView(MotionEvent ev) {
		int[] location = new int[2];
		for (View v : mIgnoredViews) {
			if (!v.isShown()) {
				continue;
			}
			v.getLocationOnScreen(location);
			float x = ev.getRawX();
			float y = ev.getRawY();
			if (x >= location[0] && x < location[0] + v.getWidth() && y >= location[1]
					&& y < location[1] + v.getHeight()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether a horizontal move of dx drags the menu: any move while it shows, a rightward one
	 * while it is closed.
	 */
	private boolean canDrag(float dx) {
		return mMenuShowing || dx > 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartOffset = mOffset;
			mDragging = false;
			mIgnoring = isInIgnoredView(ev) && !(mMenuShowing && mDownX >= mOffset);
			// While the menu shows, the part of the content in sight belongs to the menu: a tap
			// there closes it.
			return !mIgnoring && mMenuShowing && mDownX >= mOffset;
		case MotionEvent.ACTION_MOVE:
			if (mIgnoring) {
				return false;
			}
			if (!mDragging) {
				float dx = ev.getX() - mDownX;
				float dy = ev.getY() - mDownY;
				if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canDrag(dx)) {
					startDrag();
				}
			}
			return mDragging;
		default:
			return mDragging;
		}
	}

	private void startDrag() {
		mDragging = true;
		mStartOffset = mOffset;
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mIgnoring) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartOffset = mOffset;
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				float dx = ev.getX() - mDownX;
				float dy = ev.getY() - mDownY;
				if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canDrag(dx)) {
					startDrag();
				}
			}
			if (mDragging) {
				setOffset(mStartOffset + (int) (ev.getX() - mDownX));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				if (velocity > mMinFlingVelocity) {
					showMenu();
				} else if (velocity < -mMinFlingVelocity) {
					showContent();
				} else if (mOffset > getMenuWidth() / 2) {
					showMenu();
				} else {
					showContent();
				}
			} else if (mMenuShowing && ev.getX() >= mOffset) {
				showContent();
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				if (mOffset > getMenuWidth() / 2) {
					showMenu();
				} else {
					showContent();
				}
			}
			endTouch();
			break;
		}
		return true;
	}

	private void endTouch() {
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
