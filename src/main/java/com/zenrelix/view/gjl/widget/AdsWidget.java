/*
 * Shows an auto-scrolling image carousel with one indicator dot per page. setDatas takes the pages
 * as Bundles whose "imgPath" is loaded by an ImageFetcher, builds a fresh adapter and dot row, and
 * starts the timer. A Handler runnable then moves one page every four seconds and wraps to the
 * first, with the lock flag keeping only one runnable queued. Touching the pager pauses the timer
 * and releasing resumes it, and a tap on a page passes that page's Bundle to the registered
 * OnClickAdsWidgetListener.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.util.Tools;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdsWidget extends FrameLayout {

	private ViewPager viewPager;
	private List<View> lstDots = new ArrayList<View>();
	private int oldPosition = 0;
	private int curPostion = 0;
	private int total = 4;
	/**
	 * True while a runnable is queued; start checks it so repeated calls do not stack up and speed
	 * the rotation.
	 */
	private boolean lock = false;
	private final int DELAYMILLIS = 4000;
	private Handler handler = new Handler();
	/**
	 * Reschedules itself after each step, so once posted it keeps running until stop removes it.
	 * The modulo wraps: with total 3 and current item 2, next is (2+1)%3 = 0.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			int next = (viewPager.getCurrentItem() + 1) % total;
			viewPager.setCurrentItem(next, true);
			handler.postDelayed(runnable, DELAYMILLIS);
		}
	};
	private ImageFetcher imageFetcher;
	private List<Bundle> datasPic;
	private OnClickAdsWidgetListener onClickItemListener;

	public AdsWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.ads_layout, this);
		datasPic = new ArrayList<Bundle>();
		// Images are requested at screen width by half screen width, a 2:1 banner.
		imageFetcher = new ImageFetcher(context, LifevaleApp.SCREEN_WIDTH,
				LifevaleApp.SCREEN_WIDTH / 2);
		imageFetcher.setImageCache(new ImageCache(context, "zenrelixCache"));
		imageFetcher.setLoadingImage(R.drawable.none_header);

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				lstDots.get(position).setBackgroundResource(R.drawable.guide_dot_focused);
				lstDots.get(oldPosition).setBackgroundResource(R.drawable.guide_dot_normal);
				oldPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false below leaves the event to the pager so swiping still works; the
				// timer is paused only for the length of the touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					stop();
				}
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					start();
				}
				return false;
			}
		});
	}

	public AdsWidget(Context context) {
		this(context, null);
	}

	public AdsWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setDatas(List<Bundle> bundles) {
		// An empty list leaves the current pages, dots and timer untouched.
		if (bundles.size() < 1) {
			return;
		}
		ViewGroup dots = (ViewGroup) findViewById(R.id.dots);
		datasPic.clear();
		lstDots.clear();
		dots.removeAllViews();
		this.oldPosition = 0;
		datasPic.addAll(bundles);
		total = datasPic.size();
		// A new adapter each time drops the old adapter's view cache, so pages built for earlier
		// data are not reused.
		viewPager.setAdapter(new ViewPagerAdapter());
		viewPager.setCurrentItem(0);
		for (int i = 0; i < total; i++) {
			View item = LayoutInflater.from(getContext()).inflate(R.layout.ads_dot_layout, null);
			lstDots.add(item);
			int width = Tools.dip2px(getContext(), 10f);
			dots.addView(item, width, width);
		}
		// oldPosition was reset to 0 above, matching this first focused dot.
		lstDots.get(0).setBackgroundResource(R.drawable.guide_dot_focused);
		// If the timer is already running, start does nothing and the pending step keeps its old
		// schedule.
		start();
	}

	public void start() {
		if (!lock) {
			handler.postDelayed(runnable, DELAYMILLIS);
			lock = true;
		}
	}

	public void stop() {
		lock = false;
		handler.removeCallbacks(runnable);
	}

	private class ViewPagerAdapter extends PagerAdapter {
		private HashMap<Integer, View> cacheMap = new HashMap<Integer, View>();

		@Override
		public int getCount() {
			return total;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, final int index) {
			// Each page's ImageView is built once and kept in cacheMap, so scrolling back reuses
			// it without fetching again; destroyItem only detaches it from the pager.
			View view = cacheMap.get(index);
			if (view == null) {
				ImageView imageView = new ImageView(getContext());
				imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageFetcher.loadImage(datasPic.get(index).getString("imgPath"), imageView);
				view = imageView;
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onClickItemListener != null) {
							onClickItemListener.onClickItem(datasPic.get(index));
						}
					}
				});
				cacheMap.put(index, view);
			}
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(cacheMap.get((position)));// 删除页卡
		}

	}

	public void setOnClickAdsWidgetListener(OnClickAdsWidgetListener onClickItemListener) {
		this.onClickItemListener = onClickItemListener;
	}

	public interface OnClickAdsWidgetListener {
		public void onClickItem(Bundle data);
	}

}
