/*
 * Shows picked local images full screen in a swipeable pager and lets the user delete them one at
 * a time before returning the remaining list. The intent supplies "datas", a list of Bundles that
 * each hold a file path under "uri", and "index", the page to open first. curIndex follows the
 * visible page through the page-change callback, and the delete button removes that entry and
 * rebuilds the pager. The left button, the back key and deleting the last image all finish through
 * finishForResult, so the caller receives the list with deletions applied.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrelix.activity.R;
import com.zenrelix.util.TakePicMan;
import com.zenrelix.view.gjl.widget.HeaderWidget;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册图片预览
 * 
 */
public class PicPreviewActivity extends Activity implements HeaderWidget.OnHeaderBtnClickListener {
	private ViewPager viewPager;
	private HeaderWidget headerWidget;
	private ArrayList<Parcelable> datas;
	/**
	 * Zero-based position of the page on screen; the header shows it one-based, so index 0 of 3
	 * reads "1/3".
	 */
	private int curIndex; // 当前的下标
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_preview_activity);
		headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setTextAll("取消", "删除");
		datas = new ArrayList<Parcelable>();
		datas.addAll(getIntent().getParcelableArrayListExtra("datas"));
		curIndex = getIntent().getIntExtra("index", 0);
		headerWidget.setHeaderTxt((curIndex + 1) + "/" + datas.size());
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new ViewPagerAdapter());
		viewPager.setCurrentItem(curIndex);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				headerWidget.setHeaderTxt((index + 1) + "/" + datas.size());
				curIndex = index;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	private class ViewPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return datas.size();
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		@Override
		public Object instantiateItem(View container, int position) {
			ImageView iv = new ImageView(PicPreviewActivity.this);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Each entry must be a Bundle with a "uri" path; the cast fails on any other
			// Parcelable.
			Bundle bundle = (Bundle) datas.get(position);
			iv.setImageBitmap(getFitSizePicture(new File(bundle.getString("uri"))));
			((ViewPager) container).addView(iv);
			return iv;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
	}
	
	/**
	 * 获取自适应屏幕的图片
	 */
	public Bitmap getFitSizePicture(File file){
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = TakePicMan.getSmallBitmap(file.getAbsolutePath());
		int degree = TakePicMan.readPictureDegree(file.getAbsolutePath());
		Bitmap zoolbitmap = TakePicMan.rotateBitmap(bitmap, degree);
		return zoolbitmap;
	}        
	
	@Override
	public void onLeftBtnClck() {
		finishForResult();
	}
	@Override
	public void onRightBtnClick(View v) {
		// Example: with 3 images and the last one shown (curIndex 2), removal leaves 2, curIndex
		// is pulled back to 1 and the header reads "2/2".
		datas.remove(curIndex);
		if(datas.size()<1){
			finishForResult();
		}else {
			if(curIndex>=datas.size()){
				curIndex = datas.size()-1;
			}
			// A new adapter makes the pager rebuild every page; this adapter keeps PagerAdapter's
			// default of reporting unchanged positions, so pages already built would otherwise
			// stay as they were.
			viewPager.setAdapter(new ViewPagerAdapter());
			viewPager.setCurrentItem(curIndex);
			headerWidget.setHeaderTxt((curIndex + 1) + "/" + datas.size());
		}
	}
	
	@Override
	public void onBackPressed() {
		finishForResult();
		super.onBackPressed();
	}
	
	private void finishForResult(){
		// The result carries the current list under the same "datas" key the intent used.
		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("datas", datas));
		finish();
	}
}
