/*
 * Lists remarks left by neighbors: each row shows the remark text, the sender, a formatted time
 * and an avatar loaded through the shared ImageFetcher. Rows are inflated from the given Context
 * once and reused through a holder tag.
 */
package com.zenrelix.adapter.gjl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.gjl.RemarkedModel;
import com.zenrelix.util.gjl.DateTools;

import java.util.List;

public class NeighborRemarkedListAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so caller edits appear after the list is refreshed.
	 */
	private List<RemarkedModel> data;
	private Context context;
	private ImageFetcher imageFetcher;

	public NeighborRemarkedListAdapter(List<RemarkedModel> data,
			Context context, ImageFetcher imageFetcher) {
		this.data = data;
		this.context = context;
		this.imageFetcher = imageFetcher;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public RemarkedModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Lookups run only when a row is first inflated, and later binds read them from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.remarked_list_item, null);
			ViewHolder viewHolder =new  ViewHolder();
			viewHolder.remarkView = (TextView) convertView.findViewById(R.id.remark);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
			viewHolder.manImgView = (ImageView) convertView.findViewById(R.id.manImg);
			convertView.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		RemarkedModel bean = getItem(position);
		holder.remarkView.setText(bean.getContent());
		holder.nameView.setText(bean.getFrom());
		// The raw time is passed through DateTools.customeTimeFormat before display.
		holder.timeView.setText(DateTools.customeTimeFormat(bean.getTime()));
		// The avatar is loaded on every bind so a recycled row drops the previous sender's image.
		imageFetcher.loadImage(bean.getHeadUrl(), holder.manImgView);
		return convertView;
	}

	class ViewHolder {
		public TextView remarkView;
		public TextView nameView;
		public TextView timeView;
		public ImageView manImgView;
	}
}
