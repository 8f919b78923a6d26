/*
 * Lays out image thumbnails three per TableRow and opens PicSkimActivity on a tap. setDatas
 * rebuilds the rows from maps holding "smallImg" and "bigImg" URLs, and addRow loads each image
 * through an ImageFetcher with a disk cache, numbering the tiles with countIndex. The same
 * skipping rule applies to datas, so a tile's index matches its entry in the list sent to the
 * viewer.
 */
package com.zenrelix.view.gjl.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.util.Tools;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.neighbor.PicSkimActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageListView extends TableLayout {
	private ImageFetcher imageFetcher;
	private Activity activity;
	private int ME_WIDTH = 0;
	private int padding = 5;
	private int countIndex = 0;
	private List<HashMap<String, String>> datas;
	private int maxNumOneLine = 4;

	public ImageListView(Context context) {
		this(context, null);
	}

	public ImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor no Activity is available, so the fetcher, list and width setup are
		// skipped.
		if (!isInEditMode()) {
			activity = (Activity) context;
			imageFetcher = new ImageFetcher(getContext(),
					LifevaleApp.SCREEN_WIDTH - Tools.dip2px(getContext(), 80));// 获取图片url加载图片
			imageFetcher.setImageCache(new ImageCache(getContext(), "zenrelixCache"));
			imageFetcher.setLoadingImage(R.drawable.none_header);
			datas = new ArrayList<HashMap<String, String>>();
			// Usable width is the screen width minus 80 dp; onMeasure falls back to the measured
			// width only if this stays 0.
			ME_WIDTH = LifevaleApp.SCREEN_WIDTH - Tools.dip2px(getContext(), 80);
			padding = Tools.dip2px(getContext(), padding);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (ME_WIDTH == 0) {
			ME_WIDTH = getMeasuredWidth();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	public void setImageHeightWidth(int i){
		maxNumOneLine = i;
	}
	public void addRow(String[] rowImgs) {
		TableRow tableRow = new TableRow(getContext());
		// Reads exactly three slots, so rowImgs must have at least three; "null" slots leave no
		// view.
		for (int k = 0; k < 3; k++) {
			if (!rowImgs[k].equals("null")){
				
				ImageView iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setPadding(2, 2, 2, 2);
				iv.setOnClickListener(new MeClick(countIndex));
				imageFetcher.loadImage(rowImgs[k], iv);
				// Each tile is a square of ME_WIDTH / maxNumOneLine pixels: with a width of 1000
				// and the default 4, that is 250 px.
				tableRow.addView(iv, ME_WIDTH / maxNumOneLine, ME_WIDTH / maxNumOneLine);
				// Counts only real tiles, so indices skip "null" entries just as datas does.
				countIndex++;
			}
		}
		addView(tableRow);
	}

	public void setItem(int lgt) {
	}

	public void setDatas(List<HashMap<String, String>> imgLst) {
		this.removeAllViews();
		countIndex = 0;
		datas.clear();
		int cnt = imgLst.size();
		int rowNum = 0;
		// Rounds the row count up: 7 images give 2 full rows plus one row of {7th, "null",
		// "null"}.
		if (cnt % 3 == 0) {
			rowNum = cnt / 3;
		} else {
			rowNum = cnt / 3 + 1;
		}
		for (int i = 0; i < rowNum; i++) {
			String[] rowImgs = { "null", "null", "null" };
			for (int j = 0; j < 3; j++) {
				if (i * 3 + j < cnt) {
					// The + "" turns a missing value into the text "null", which the checks in
					// addRow and below then skip.
					rowImgs[j] = imgLst.get(i * 3 + j).get("smallImg") + "";
				}
			}
			addRow(rowImgs);
		}
		for (HashMap<String, String> item : imgLst) {
			// Keeps the same entries addRow made tiles for, so MeClick indices point at the right
			// item.
			if (!(item.get("smallImg") + "").equals("null")) {
				datas.add(item);
			}
		}
	}

	public void setME_WIDTH(int w) {
		this.ME_WIDTH = w;
	}

	private class MeClick implements OnClickListener {
		private int index;

		public MeClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Copies every kept entry's small and big URL into Bundles so the whole list can go in
			// the Intent, with the tapped index as the start.
			ArrayList<Bundle> data = new ArrayList<Bundle>();
			for (int i = 0; i < datas.size(); i++) {
				Bundle b = new Bundle();
				b.putString("smallImg", datas.get(i).get("smallImg"));
				b.putString("bigImg", datas.get(i).get("bigImg"));
				data.add(b);
			}
			activity.startActivity(new Intent(activity, PicSkimActivity.class)
					.putParcelableArrayListExtra("datas", data).putExtra(
							"startIndex", index));
		}
	}
}
