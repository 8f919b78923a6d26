/*
 * Binds each ProductListModel to a set_meal_item row showing the product name, the mall price, the
 * market price, two more text fields from the model, and the product picture loaded through the
 * given ImageFetcher. Each row's views are looked up once and kept in a ViewHolder stored as the
 * view's tag.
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

public class SetMealListAdapter extends BaseAdapter
{

	private List<ProductListModel> mInfos;
	private ImageFetcher mImageFetcher;
	
	public SetMealListAdapter(List<ProductListModel> mInfos,
			ImageFetcher mFetcher)
	{
		super();
		this.mInfos = mInfos;
		this.mImageFetcher = mFetcher;	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		ProductListModel model = mInfos.get(position);
		if (convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.set_meal_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.proPic);
			holder.proNameView = (TextView) convertView
					.findViewById(R.id.proName);
			holder.marketView = (TextView) convertView
					.findViewById(R.id.marketPrice);
			holder.mallView = (TextView) convertView
					.findViewById(R.id.mallPrice);
			holder.favouitesView = (TextView) convertView
					.findViewById(R.id.favouites);
			holder.attachNumView = (TextView) convertView
					.findViewById(R.id.attachNum);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		// Example: a mall price of "99" shows as "￥99元" and a market price of "120" shows as
		// "原价￥120元"; each value is joined as it comes, with no number formatting.
		holder.mallView.setText("￥" + model.getMallprice() + "元");
		holder.marketView.setText("原价￥" + model.getMarketPrice() + "元");
		holder.favouitesView.setText(model.getFavouites());
		holder.attachNumView.setText(model.getAttachNum());
		holder.proNameView.setText(model.getProName());
		// The image is requested on every bind, so a recycled row's picture is replaced with the
		// one for the new position.
		mImageFetcher.loadImage(model.getProImage(), holder.imageView);
		return convertView;
	}

	class ViewHolder
	{
		TextView proNameView;
		TextView marketView;
		TextView mallView;
		TextView favouitesView;
		TextView attachNumView;
		ImageView imageView;
	}

	@Override
	public int getCount()
	{
		return this.mInfos.size();
	}

	@Override
	public ProductListModel getItem(int location)
	{
		return this.mInfos.get(location);
	}

	@Override
	public long getItemId(int id)
	{
		// Every row reports id 0, so rows are told apart only by position.
		return 0;
	}
}
