/*
 * Fills grid_view_item cells for the main page's first-level categories, using the same cell
 * layout as the second-level grid: picture from imgName via ImageFetcher, first name as a black
 * label, delete badge hidden.
 */
package com.zenrelix.adapter.homemaking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.BaseAdapterZenrelix;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.homemaking.FirstTypeModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.List;

/**
 * 主页面的adapter
 * 
 */
public class HomelyMainAdapter extends BaseAdapterZenrelix<FirstTypeModel> {

	public HomelyMainAdapter(List<FirstTypeModel> datas,
			ImageFetcher imageFetcher, int layoutResId) {
		super(datas, imageFetcher, R.layout.grid_view_item); 
	}

	@Override
	public void onBindItem(int position, final FirstTypeModel item,
			View holderView, ImageFetcher imageFetcher) {
		ImageView image = (ImageView) holderView.findViewById(R.id.image);
		// The delete badge is hidden on every bind, so a recycled cell never shows it.
		holderView.findViewById(R.id.del_image).setVisibility(View.GONE);
		TextView text = (TextView) holderView.findViewById(R.id.text);
		// The picture is requested by the item's imgName value through the shared ImageFetcher.
		imageFetcher.loadImage(item.getImgName(), image);
		text.setText(item.getFirstName());
		// The text colour is set on every bind, so a recycled cell always ends up black.
		text.setTextColor(LifevaleApp.get().getResources().getColor(R.color.black));
		}

}
