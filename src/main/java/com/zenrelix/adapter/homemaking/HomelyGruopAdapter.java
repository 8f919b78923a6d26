/*
 * Fills grid_view_item cells for second-level categories, each with a picture loaded through
 * ImageFetcher, the category name in black, and the delete badge hidden.
 */
package com.zenrelix.adapter.homemaking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.BaseAdapterZenrelix;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.homemaking.SecondTypeModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.List;

public class HomelyGruopAdapter extends BaseAdapterZenrelix<SecondTypeModel> {

	public HomelyGruopAdapter(List<SecondTypeModel> datas,
			ImageFetcher imageFetcher, int layoutResId) {
		super(datas, imageFetcher, R.layout.grid_view_item);
		 
	}

	@Override
	public void onBindItem(int position, final SecondTypeModel item,
			View holderView, ImageFetcher imageFetcher) {
		ImageView image = (ImageView) holderView.findViewById(R.id.image);
		// The delete badge is hidden on every bind, so even a recycled cell in this grid never
		// shows it.
		holderView.findViewById(R.id.del_image).setVisibility(View.GONE);
		TextView text = (TextView) holderView.findViewById(R.id.text);
		// The picture is requested through the shared ImageFetcher using the item's img value, not
		// set from a local resource.
		imageFetcher.loadImage(item.getImg(), image);
		text.setText(item.getName());
		// The colour comes from the resources of the object LifevaleApp.get() returns, not from
		// the cell's own context.
		text.setTextColor(LifevaleApp.get().getResources().getColor(R.color.black));
		}

}
