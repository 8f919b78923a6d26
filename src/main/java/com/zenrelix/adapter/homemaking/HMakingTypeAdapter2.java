/*
 * Supplies second-level category rows from the same home_making_type layout as the first-level
 * adapter, writing each item's name into the row's name label.
 */
package com.zenrelix.adapter.homemaking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.BaseAdapterZenrelix;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.homemaking.SecondTypeModel;

import java.util.List;

public class HMakingTypeAdapter2 extends BaseAdapterZenrelix<SecondTypeModel> {

	/**
	 * Stays -1, meaning no row is chosen, until setSelectedPosition stores a row index.
	 */
	private int selectedPosition = -1;
	public HMakingTypeAdapter2(List<SecondTypeModel> datas,
			ImageFetcher imageFetcher, int layoutResId) {
		// The parent adapter always gets home_making_type as the row layout, so both category
		// levels look the same.
		super(datas, imageFetcher, R.layout.home_making_type);
	}

	@Override
	public void onBindItem(int position, final SecondTypeModel item,
			View holderView, ImageFetcher imageFetcher) {
		// The label is looked up again on each bind, so a recycled row shows the current item's
		// name.
		TextView name = (TextView) holderView.findViewById(R.id.name);
		name.setText(item.getName());
		LinearLayout layout = (LinearLayout) holderView.findViewById(R.id.firstType_ll);
	}
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
}
