/*
 * Turns a list of topic models into rows whose title is the poster's name followed by a fixed
 * label chosen by the topic's type code. Each row also shows the topic text run through
 * FaceParseUtil, a formatted time, a reply count and a portrait from the ImageFetcher. Row views
 * are inflated once, cached in a ViewHolder tag and refilled on every call.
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
import com.zenrelix.pojo.gjl.NeighborTopicModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.FaceParseUtil;

import java.util.List;

public class NeighbourTopicAdapter extends BaseAdapter {
	private Context context;
	private List<NeighborTopicModel> data;
	private ImageFetcher imageFetcher;
	
	public NeighbourTopicAdapter(List<NeighborTopicModel> data,Context context,ImageFetcher imageFetcher){
		this.data = data;
		this.context = context;
		this.imageFetcher = imageFetcher;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public NeighborTopicModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.neighbour_topic_item, null);
			holder.imgView = (ImageView) convertView.findViewById(R.id.imgHead);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.numView = (TextView) convertView.findViewById(R.id.numTxt);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		NeighborTopicModel model = getItem(position);
		holder.subtitleView.setText(FaceParseUtil.parseFace(context, model.getTopiccontent()));
		holder.timeView.setText(DateTools.customeTimeFormat(model.getTopictime()));
		holder.numView.setText(model.getTalkcount());
		// The title starts as the real name, and the switch may append to it. Type codes other
		// than 10, 20, 30 and so on up to 90 match no case and leave the name alone, and code 80
		// appends nothing.
		String titleLb = model.getRealname();
		// getTopType must hold a decimal integer, otherwise Integer.parseInt throws
		// NumberFormatException, which is not caught here, so getView fails for that row. Codes 50
		// and 90 append the same label.
		switch (Integer.parseInt(model.getTopType())) {
		case 10:
			titleLb += "  分享了一个套餐";
			break;
		case 20:
			titleLb += "  分享了一个优惠券";
			break;
		case 30:
			titleLb += "  分享了一个团购";
			break;
		case 40:
			titleLb += "  分享了一个商品";
			break;
		case 50:
			titleLb += "  分享了一个购物清单";
			break;
		case 60:
			titleLb += "  分享了一个活动";
			break;
		case 70:
			titleLb += "  分享了一个资讯";
			break;
		case 80:
			titleLb += "";
			break;
		case 90:
			titleLb += "  分享了一个购物清单";
			break;
		}
		holder.titleView.setText(titleLb);
		imageFetcher.loadImage(model.getPortrait(), holder.imgView);
		return convertView;
	}
	class ViewHolder {
		public ImageView imgView;
		public TextView titleView;
		public TextView subtitleView;
		public TextView timeView;
		public TextView numView;
	}
}
