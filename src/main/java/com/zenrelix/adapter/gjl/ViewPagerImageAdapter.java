/*
 * Pages through a list of image URLs, each shown in a pic_switch_item view whose picture is loaded
 * by an ImageFetcher created in the constructor. Page views are kept in a WeakHashMap keyed by
 * index and reused when still present, and destroyItem removes the view found under that index.
 * Tapping any page finishes the host Activity with a fade-out.
 */
package com.zenrelix.adapter.gjl;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.List;
import java.util.WeakHashMap;

public class ViewPagerImageAdapter extends PagerAdapter {
	private Context context;
	private List<String> datas;
	private ImageFetcher imageFetcher;
	/**
	 * Integer.valueOf caches boxed values from -128 to 127, so keys in that range stay reachable
	 * and their entries are kept; views for higher indexes can be dropped and inflated again.
	 */
	private WeakHashMap<Integer,View> viewCacheLst;
	public ViewPagerImageAdapter(Context context, List<String> datas) {
		this.context = context;
		this.datas = datas;
		viewCacheLst = new WeakHashMap<Integer,View>();
		// Images are sized to the screen width and cached under "zenrelixCache", with none_header
		// shown while each one loads.
		this.imageFetcher = new ImageFetcher(this.context, LifevaleApp.SCREEN_WIDTH);
		this.imageFetcher.setImageCache(new ImageCache(this.context, "zenrelixCache"));
		this.imageFetcher.setLoadingImage(R.drawable.none_header);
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
		View childView = viewCacheLst.get(index);
		if (null == childView) {
			childView = LayoutInflater.from(context).inflate(
					R.layout.pic_switch_item, null);
			viewCacheLst.put(index, childView);
		}
		((ViewPager) view).addView(childView);
		final ImageView ivImageView = (ImageView) childView.findViewById(R.id.ivPic);
		// The image is requested on every instantiate, including when a cached view is reused.
		this.imageFetcher.loadImage(datas.get(index), ivImageView);
		
		childView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context passed to the constructor must be an Activity, or this cast throws.
				Activity activity = (Activity) context;
				activity.finish();
				// Called right after finish so no enter animation plays and the closing screen
				// fades out.
				activity.overridePendingTransition(0, R.anim.fade_out);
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
