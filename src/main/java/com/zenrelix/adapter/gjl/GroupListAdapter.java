/*
 * Binds a list of GroupModel entries to list rows that each show a picture, a name and a
 * remaining-time line. getView reuses recycled rows through a ViewHolder kept in the row's tag,
 * then rebinds every field from the model at that position. The list is held by reference, so its
 * size and contents are read live on each call.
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
import com.zenrelix.pojo.gjl.GroupModel;
import com.zenrelix.util.gjl.DateTools;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {

	private List<GroupModel> mInfos;
	private ImageFetcher mImageFetcher;

	public GroupListAdapter(List<GroupModel> info, ImageFetcher fetcher) {
		mInfos = info;
		mImageFetcher = fetcher;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupModel model = mInfos.get(position);
		// Only a fresh row is inflated and searched for its child views; the two visibility
		// changes below happen once here and stay on the row through recycling.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.water_fall_list, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.news_pic);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.news_title);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.news_time);
			convertView.findViewById(R.id.tipImg).setVisibility(View.GONE);
			convertView.findViewById(R.id.canHiddenLayout).setVisibility(
					View.VISIBLE);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Size is reapplied on each bind because a recycled row still carries the previous item's
		// size; both strings must parse as integers, e.g. "240" gives 240 pixels, otherwise
		// parseInt throws NumberFormatException.
		holder.imageView.getLayoutParams().width = Integer.parseInt(model
				.getImgWidth());
		holder.imageView.getLayoutParams().height = Integer.parseInt(model
				.getImgHeight());
		holder.contentView.setText(model.getMerName());
		holder.timeView.setText("剩余"
 + DateTools
				.timeDistace(model.getStartTime(), model.getEndTime()));
		mImageFetcher.loadImage(model.getMerPicUrl(), holder.imageView);
		return convertView;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public GroupModel getItem(int arg0) {
		return mInfos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	class ViewHolder {
		ImageView imageView;
		TextView contentView;
		TextView timeView;
	}

}
