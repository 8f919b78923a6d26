/*
 * Pages through a list of drawable resource ids, showing each one in its own help_item view. Each
 * page view is inflated once, kept in viewCacheLst by index, reused when that page is instantiated
 * again, and removed from the pager in destroyItem. A touch listener on each page watches for a
 * leftward drag; on the last page this starts LoginActivity and finishes the host, which must be
 * an Activity.
 */
package com.zenrelix.adapter.gjl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenrelix.activity.R;
import com.zenrelix.wuye.activity.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerHelpAdapter extends PagerAdapter {
	private Context context;
	private List<Integer> datas;
	/**
	 * New views are appended, so a page's view sits at its own index only when every lower page
	 * was created first.
	 */
	private List<View> viewCacheLst;

	public ViewPagerHelpAdapter(Context context, List<Integer> datas) {
		this.context = context;
		this.datas = datas;
		viewCacheLst = new ArrayList<View>();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public Object instantiateItem(View view, final int index) {
		View childView;
		if (index < viewCacheLst.size()) {
			childView = viewCacheLst.get(index);
		} else {
			childView = LayoutInflater.from(context).inflate(
					R.layout.help_item, null);
			viewCacheLst.add(childView);
		}
		((ViewPager) view).addView(childView);
		ImageView ivImageView = (ImageView) childView.findViewById(R.id.ivPic);
		// The image is set on every instantiate, including when a cached view is reused.
		ivImageView.setImageResource(datas.get(index));
		childView.setClickable(true);
		childView.setOnTouchListener(new View.OnTouchListener() {

			private int downX = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = (int) event.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					// swiping left on the last page opens the login screen
					int dis = (int) (downX - event.getX());
					// Any positive distance triggers. Example: down at x=300 and a move to 299
					// gives dis 1. Resetting downX to 0 makes later moves in the same gesture give
					// a negative distance, so the check does not fire again.
					if (dis > 0) {
						downX = 0;
						Activity activity = (Activity) context;
						if (index == datas.size() - 1)
						{
							activity.startActivity(new Intent(activity,
									LoginActivity.class));
							activity.finish();
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					downX = 0;
					break;
				default:
					break;
				}
				// Returning true consumes every touch on the page, including the down event.
				return true;
			}
		});
		childView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		return childView;
	}

	@Override
	public void destroyItem(View view, int index, Object obj) {
		((ViewPager) view).removeView(viewCacheLst.get(index));
	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public void restoreState(Parcelable call, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, so restoreState has nothing to read.
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}

}
