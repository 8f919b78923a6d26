/*
 * Fills grid cells with each LifeModel's type name and its type image, which is requested from the
 * ImageFetcher. Cells are recycled through a ViewHolder kept in the cell's tag.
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
import com.zenrelix.pojo.gjl.LifeModel;

import java.util.List;

/**
 * 生活服务宫格adapter：每格一张类型图片和类型名称
 */
public class ShhAdapter extends BaseAdapter {
	private List<LifeModel> datas;
	private ImageFetcher imageFetcher;

	public ShhAdapter(List<LifeModel> datas, ImageFetcher imageFetcher) {
		this.datas = datas;
		this.imageFetcher = imageFetcher;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public LifeModel getItem(int position) {
		return datas.get(position);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.life_item, null);
			holder.imgView = (ImageView) convertView.findViewById(R.id.img);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LifeModel model = getItem(position);
		holder.nameView.setText(model.getTypeName());
		// The image is requested on every bind, so a reused cell is pointed at its new type image
		// and not left showing the old one.
		imageFetcher.loadImage(model.getTypeImage(), holder.imgView);
		return convertView;
	}

	class ViewHolder {
		public ImageView imgView;
		public TextView nameView;
	}
}
