/*
 * Shows a list of remote images in a swipeable pager with a "current/total" counter, opening at
 * the page given by "startIndex". Each entry of "datas" is a Bundle with a small and a big image
 * address. For each page the shared ImageFetcher shows the small image from its disk cache, or a
 * default drawable, while the big one loads. Tapping a page closes the screen with a fade-out.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 图片预览，用viewPager实现
 * 
 */
public class PicSkimActivity extends Activity implements View.OnClickListener{
	public static final String PARAM_START_INDEX = "startIndex";
	public static final String PARAM_DATAS = "datas";
	/**
	 * Bundle keys: KEY_SMALL is only looked up in the disk cache as a placeholder, and KEY_BIG is
	 * the image actually loaded.
	 */
	public static final String KEY_SMALL = "smallImg";
	public static final String KEY_BIG = "bigImg";
	private ViewPager viewPager; // 滑动控件
	private TextView tvNum; // 当前数字/图片总数
	private ArrayList<Parcelable> datas;
	private ImageFetcher imageFetcher;
	/**
	 * Set once in onCreate; datas is not changed afterwards, so the counter can use this value for
	 * every page.
	 */
	private int totalSize = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_switch);
		
		// The fetcher is sized to the screen width, caches under the name "zenrelixCache" and uses
		// none_header as its default placeholder.
		imageFetcher = new ImageFetcher(this, LifevaleApp.SCREEN_WIDTH);
		imageFetcher.setImageCache(new ImageCache(this, "zenrelixCache"));
		imageFetcher.setLoadingImage(R.drawable.none_header);
		
		tvNum = (TextView) findViewById(R.id.tvNum);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		datas = new ArrayList<Parcelable>();
		int startIndex = 0;
		// If reading the extras fails, the error is only printed; the counter below then shows an
		// empty label when datas stayed empty.
		try {
			datas.addAll(getIntent().getParcelableArrayListExtra(PARAM_DATAS));
			startIndex = getIntent().getIntExtra(PARAM_START_INDEX, 0);
			viewPager.setAdapter(new ViewPagerImageAdapter());
			viewPager.setCurrentItem(startIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		totalSize = datas.size();
		if(totalSize > 0){
			tvNum.setText((startIndex + 1) + "/" + totalSize);
		}else {
			tvNum.setText("");
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Pages are zero-based, so page 0 of 5 shows "1/5".
				String curNo = (index + 1) + "";
				tvNum.setText(curNo + "/" + totalSize);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

	@Override
	public void onClick(View v) {
		// Only a click from the view with id layoutParent closes the screen; any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.layoutParent:
			finish();
			break;

		default:
			break;
		}
	}
	
	private class ViewPagerImageAdapter extends PagerAdapter{
		/**
		 * Inflated page views by position, so a page that comes back into range reuses its view,
		 * as long as the map still holds it, instead of inflating a new one.
		 */
		private WeakHashMap<Integer, View> viewCacheLst = new WeakHashMap<Integer, View>();
		public ViewPagerImageAdapter(){}
		@Override
		public int getCount() {
			return datas.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			View itemvView = viewCacheLst.get(position);
			if(itemvView == null){
				itemvView = LayoutInflater.from(PicSkimActivity.this).inflate(R.layout.pic_switch_item, null);
				viewCacheLst.put(position, itemvView);
			}
			((ViewPager) container).addView(itemvView);
			Bundle data = (Bundle) datas.get(position);
			
			// The fetcher is shared by all pages, so the placeholder is set right before each load
			// to give this page its own small image.
			Bitmap tmpBitmap = imageFetcher.getImageCache().getBitmapFromDiskCache(data.getString(KEY_SMALL));
			if(tmpBitmap==null){
				imageFetcher.setLoadingImage(R.drawable.none_header);
			}else {
				imageFetcher.setLoadingImage(tmpBitmap);
			}
			imageFetcher.loadImage(data.getString(KEY_BIG), (ImageView)itemvView.findViewById(R.id.ivPic));
			itemvView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					// Uses no enter animation and fades out the closing screen instead of the
					// default transition.
					overridePendingTransition(0, R.anim.fade_out);
				}
			});
			return itemvView;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
	}
}
