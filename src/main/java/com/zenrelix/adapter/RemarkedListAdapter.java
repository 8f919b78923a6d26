/*
 * Lists comments as rows with the commenter's name, the comment text, a formatted comment time and
 * an avatar image. Row views are reused through a ViewHolder stored as the view tag. getItem is
 * typed to HKRemarkedModel, so getView reads the model without a cast.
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
import com.zenrelix.pojo.HKRemarkedModel;
import com.zenrelix.util.gjl.DateTools;

import java.util.List;

public class RemarkedListAdapter extends BaseAdapter {

	public RemarkedListAdapter(List<HKRemarkedModel> data, Context context, ImageFetcher imageFetcher) {
		this.data = data;
		this.context = context;
		this.imageFetcher = imageFetcher;
		
	}

	private List<HKRemarkedModel> data;
	private Context context;
	private ImageFetcher imageFetcher;
	
	@Override
	public int getCount() {
		// Unlike the counts in the other adapters, this one has no null check, so the list passed
		// in must not be null.
		return data.size();
	}

	@Override
	public HKRemarkedModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.remarked_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.remarkView = (TextView) convertView.findViewById(R.id.remark);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.manImgView = (ImageView) convertView.findViewById(R.id.manImg);
			convertView.setTag(holder);
		}
		// Runs for new and reused views alike, because the tag is set when a view is first
		// inflated.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		HKRemarkedModel bean = getItem(position);
		holder.remarkView.setText(bean.getComment());
		holder.nameView.setText(bean.getOwner());
		holder.timeView.setText(DateTools.customeTimeFormat(bean.getCommenttime()));
		// The avatar is loaded on every bind, so a reused ImageView is pointed at the current
		// row's image.
		imageFetcher.loadImage(bean.getImg(), holder.manImgView);

		return convertView;
	}
	class ViewHolder{
		public ImageView manImgView;
		public TextView nameView,remarkView,timeView;
	}

}
