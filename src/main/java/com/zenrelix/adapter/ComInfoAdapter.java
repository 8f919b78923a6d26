/*
 * List adapter for TrendsModel items. Each row is inflated once, and its six views are cached in a
 * ViewHolder stored as the view's tag. The row is then refilled from the item at its position on
 * every bind. Images are loaded through one ImageFetcher that this adapter creates and shares
 * across all rows.
 */
package com.zenrelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.TrendsModel;

import java.util.List;

/**
 * 小区资讯列表adapter：图片、标题、摘要以及评论、收藏、转发数
 */
public class ComInfoAdapter extends BaseAdapter {
	private List<TrendsModel> data;
	private Context context;
	private ImageFetcher imageFetcher;

	public ComInfoAdapter(List<TrendsModel> data, Context context) {
		this.data = data;
		this.context = context;
		this.imageFetcher = new ImageFetcher(context, 100);
	}

	@Override
	public int getCount() {
		// Reads the caller's list directly, so changes to it show only after notifyDataSetChanged.
		return data.size();
	}

	@Override
	public TrendsModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so layout_* attributes on the item's root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.commodity_info_item, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.commodity_info_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.commodity_info_item_title);
			holder.details = (TextView) convertView
					.findViewById(R.id.commodity_info_details);
			holder.mes = (TextView) convertView
					.findViewById(R.id.commodity_info_mes);
			holder.collect = (TextView) convertView
					.findViewById(R.id.commodity_info_collect);
			holder.transfer = (TextView) convertView
					.findViewById(R.id.commodity_info_transfer);
			convertView.setTag(holder);
		} else {
			// Rows come only from this method's own inflation, so the tag holds the ViewHolder set
			// above.
			holder = (ViewHolder) convertView.getTag();
		}
		TrendsModel model = getItem(position);
		holder.title.setText(model.getTitle());
		holder.details.setText(model.getDescription());
		holder.mes.setText(model.getRatingCount());
		holder.collect.setText(model.getFavCount());
		holder.transfer.setText(model.getSendOutCount());
		// Requested on every bind, so a recycled row gets the image for its new item rather than
		// keeping the old one.
		imageFetcher.loadImage(model.getDesImage(), holder.img);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView details;
		TextView mes;
		TextView collect;
		TextView transfer;
	}
}
