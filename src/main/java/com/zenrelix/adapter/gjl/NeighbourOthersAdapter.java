/*
 * Binds a list of neighbour posts to rows that show a name, the post text passed through
 * FaceParseUtil, a time formatted by DateTools and a portrait loaded through the ImageFetcher.
 * Rows are recycled through a ViewHolder stored as the view's tag, and each call rewrites all four
 * fields for the current position.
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
import com.zenrelix.pojo.gjl.NeighborOthersModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.FaceParseUtil;

import java.util.List;

public class NeighbourOthersAdapter extends BaseAdapter {
	private List<NeighborOthersModel> data;
	private Context context;
	private ImageFetcher imageFetcher;
	
	public NeighbourOthersAdapter(List<NeighborOthersModel> data,Context context,ImageFetcher imageFetcher){
		this.data = data;
		this.context = context;
		this.imageFetcher = imageFetcher;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public NeighborOthersModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list shifts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.neighbour_house_man_item, null);
			holder.imgHeadView = (ImageView) convertView.findViewById(R.id.imgHead);
			holder.titleView = (TextView) convertView.findViewById(R.id.neighbour_list_item_title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
			holder.timeView = (TextView) convertView.findViewById(R.id.neighbour_list_item_time);
			convertView.setTag(holder);
		}
		// Both a new and a recycled row reach this point with their holder in the tag. The text
		// and image set below replace whatever the previous item left.
		holder = (ViewHolder) convertView.getTag();
		NeighborOthersModel model = getItem(position);
		holder.titleView.setText(model.getOviStoreName());
		// The context and the raw content go to FaceParseUtil, and its result is what the subtitle
		// displays.
		holder.subtitleView.setText(FaceParseUtil.parseFace(context, model.getMContent()));
		holder.timeView.setText(DateTools.customeTimeFormat(model.getCreateTime()));
		imageFetcher.loadImage(model.getPortrait(), holder.imgHeadView);
		return convertView;
	}

	class ViewHolder {
		public TextView titleView;
		public TextView subtitleView;
		public TextView timeView;
		public ImageView imgHeadView;
	}
}
