/*
 * Feeds a list view with comment rows from a list of ComItemModel. getView inflates the
 * vote_com_list_item layout only when no recycled view is passed in, and caches its four child
 * views in a ViewHolder stored as the view's tag. It then fills in nickname, time and content, and
 * asks the shared ImageFetcher to load the portrait into the head image. The list is held by
 * reference, not copied.
 */
package com.zenrelix.adapter.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.vote.ComItemModel;
import com.zenrelix.view.gjl.widget.SolidImageView;

import java.util.List;

public class VoteComListAdapter extends BaseAdapter {

	/**
	 * Must be non-null; getCount and getItem read it directly on every call.
	 */
	private List<ComItemModel> data;
	private Context context;
	private ImageFetcher imageFetcher;

	public VoteComListAdapter(List<ComItemModel> data, Context context,
			ImageFetcher imageFetcher) {
		super();
		this.data = data;
		this.context = context;
		this.imageFetcher = imageFetcher;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ComItemModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holderView;
		// Only fresh rows pay for inflate and findViewById; recycled rows reuse the holder saved
		// in their tag.
		if (convertView == null) {
			holderView = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vote_com_list_item, null);
			holderView.head_img = (SolidImageView) convertView
					.findViewById(R.id.head_img);
			holderView.com_name = (TextView) convertView
					.findViewById(R.id.com_name);
			holderView.com_time = (TextView) convertView
					.findViewById(R.id.com_time);
			holderView.com_content = (TextView) convertView
					.findViewById(R.id.com_content);
			convertView.setTag(holderView);
		}
		// Read back in both the new and the recycled case, so the binding below runs on one path.
		holderView = (ViewHolder) convertView.getTag();
		ComItemModel model = getItem(position);
		holderView.com_name.setText(model.getNickName());
		holderView.com_time.setText(model.getAddTime());
		holderView.com_content.setText(model.getContent());
		// Requested on every bind, including recycled rows, so a reused head image is pointed at
		// this row's portrait.
		imageFetcher.loadImage(model.getPortrait(), holderView.head_img);
		return convertView;
	}

	/**
	 * Inner holder for one row's child views, created once per inflated row.
	 */
	class ViewHolder {
		public SolidImageView head_img;
		public TextView com_name;
		public TextView com_time;
		public TextView com_content;
	}

}
