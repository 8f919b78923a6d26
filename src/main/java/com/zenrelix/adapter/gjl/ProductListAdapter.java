/*
 * Binds product models to rows that show a picture from the supplied ImageFetcher, a name, the
 * mall price, the original market price, a favourite count, an attachment count and a remark. Row
 * views are found once per inflated layout and kept in a ViewHolder tag. The fetcher is stored by
 * the constructor and used on every bind.
 */
package com.zenrelix.adapter.gjl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.gjl.ProductListModel;

import java.util.List;

public class ProductListAdapter extends BaseAdapter{

	private List<ProductListModel> mInfos;
	class ViewHolder {
		ImageView imageView;
		TextView proNameView;
		TextView marketView;
		TextView mallView;
		TextView favouitesView;
		TextView attachNumView;
		TextView subtitleView;
	}
	
	public ProductListAdapter(List<ProductListModel> mInfos,ImageFetcher mFetcher){
		this.mInfos = mInfos;
		this.mImageFetcher = mFetcher;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The model is fetched before any view work, so a position outside the list throws before
		// a row is inflated.
		ProductListModel model = mInfos.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.proPic);
			holder.proNameView = (TextView) convertView.findViewById(R.id.proName);
			holder.marketView = (TextView) convertView.findViewById(R.id.marketPrice);
			holder.mallView = (TextView) convertView.findViewById(R.id.mallPrice);
			holder.favouitesView = (TextView) convertView.findViewById(R.id.favouites);
			holder.attachNumView = (TextView) convertView.findViewById(R.id.attachNum);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		model.getImgWidth().equals("");
		holder.proNameView.setText(model.getProName());
		// Prices are wrapped in fixed currency text, so a mall price of 12.5 displays as ￥12.5元.
		// The market price gets an extra prefix before the same wrapping.
		holder.mallView.setText("￥" + model.getMallprice() + "元");
		holder.marketView.setText("原价￥" + model.getMarketPrice() + "元");
		holder.favouitesView.setText(model.getFavouites());
		holder.attachNumView.setText(model.getAttachNum());
		holder.subtitleView.setText(model.getRemark());
		// The image load starts on every bind, so a recycled row asks the fetcher for the new
		// item's picture.
		mImageFetcher.loadImage(model.getProImage(), holder.imageView);
		return convertView;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public ProductListModel getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	private ImageFetcher mImageFetcher;

}
