/*
 * Supplies a list view with one row per news item, each row showing a title, a summary, three
 * counts and a picture fetched through the shared ImageFetcher. The list, context and fetcher are
 * kept exactly as given, so rows show whatever the caller's list holds when the view asks for
 * them. getView inflates a row only when no recycled view is offered. It stores the row's child
 * views in a ViewHolder set as the tag, then fills every field from the model at the requested
 * position.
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
import com.zenrelix.pojo.gjl.NeighborCommNewsModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.List;

public class NeighbourCommNewsAdapter extends BaseAdapter {
	private Context context;
	private List<NeighborCommNewsModel> data;
	private ImageFetcher imageFetcher;
	
	public NeighbourCommNewsAdapter(List<NeighborCommNewsModel> data,Context context,ImageFetcher imageFetcher){
		this.data = data;
		this.context = context;
		this.imageFetcher = imageFetcher;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public NeighborCommNewsModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.neighbour_comm_news_item, null);
			holder.imgView = (ImageView) convertView.findViewById(R.id.img);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
			holder.remarkView = (TextView) convertView.findViewById(R.id.remarkTxt);
			holder.shareView = (TextView) convertView.findViewById(R.id.shareTxt);
			holder.loveView = (TextView) convertView.findViewById(R.id.loveTxt);
			convertView.setTag(holder);
		}
		// The holder is read back from the tag on both paths, so a recycled row reuses the child
		// views found when it was first inflated. Every field below is overwritten, which replaces
		// the previous item's values.
		holder = (ViewHolder) convertView.getTag();
		NeighborCommNewsModel model = getItem(position);
		holder.titleView.setText(model.getTitle());
		holder.subtitleView.setText(model.getSummary());
		holder.shareView.setText(model.getSendOutCount());
		holder.remarkView.setText(model.getRatingCount());
		holder.loveView.setText(model.getFavCount());
		// The picture's height is set to the app's screen-width value before loading, giving every
		// row's picture the same height.
		holder.imgView.getLayoutParams().height = LifevaleApp.SCREEN_WIDTH;
		imageFetcher.loadImage(model.getImg(), holder.imgView);
		return convertView;
	}

	class ViewHolder {
		public TextView titleView;
		public TextView subtitleView;
		public ImageView imgView;
		public TextView remarkView;
		public TextView shareView;
		public TextView loveView;
	}
}
