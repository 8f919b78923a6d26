/*
 * Supplies first-level category rows from the home_making_type layout, writing only each item's
 * first name into the row's name label.
 */
package com.zenrelix.adapter.homemaking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.BaseAdapterZenrelix;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.homemaking.FirstTypeModel;

import java.util.List;

/**
 * 一级类别adapter
 */
public class HMakingTypeAdapter extends BaseAdapterZenrelix<FirstTypeModel> {
	/**
	 * Stays -1, meaning no row is chosen, until setSelectedPosition stores a row index.
	 */
	private int selectedPosition = -1;
	public HMakingTypeAdapter(List<FirstTypeModel> datas,
			ImageFetcher imageFetcher, int layoutResId) {
		// The parent adapter always gets home_making_type as the row layout.
		super(datas, imageFetcher, R.layout.home_making_type);
	}

	@Override
	public void onBindItem(int position, final FirstTypeModel item,
			View holderView, ImageFetcher imageFetcher) {
		// The label is looked up again on each bind, so a recycled row view always shows the name
		// of the item it currently holds.
		TextView name = (TextView) holderView.findViewById(R.id.name);
		name.setText(item.getFirstName());
		LinearLayout layout = (LinearLayout) holderView.findViewById(R.id.firstType_ll);
	}
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
}
