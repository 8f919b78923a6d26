/*
 * Fills pop_item_1 rows of a drop-down menu, each showing the item's image from a resource id
 * beside its text; the ImageFetcher passed in plays no part in binding.
 */
package com.zenrelix.adapter.popmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.BaseAdapterZenrelix;
import com.zenrelix.imagefetcher.ImageFetcher;

import java.util.List;

public class PopDownMenuAdpter extends  BaseAdapterZenrelix<PopMenuItem>{
	public PopDownMenuAdpter(List<PopMenuItem> datas,
			ImageFetcher imageFetcher, int layoutResId) {
		super(datas, imageFetcher, R.layout.pop_item_1);
	}

	@Override
	public void onBindItem(final int position, final PopMenuItem item, final View holderView, ImageFetcher imageFetcher) {
		ImageView img = (ImageView) holderView.findViewById(R.id.popitem_img);
		TextView tv = (TextView) holderView.findViewById(R.id.popitem_tv);
		// imgId is a drawable resource id, so the image is set directly with setImageResource and
		// no fetch takes place.
		img.setImageResource(item.getImgId());
		tv.setText(item.getText());
		
	}

}
