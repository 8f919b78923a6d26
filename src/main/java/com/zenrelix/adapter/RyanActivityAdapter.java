/*
 * Lists activities as rows with a poster thumbnail, a title, a time, an address, a state and
 * counts of likes, joins and shares. The row model is read before the view is inflated or reused.
 * Row views are held in a ViewHolder stored as the view tag. The poster comes from the model's
 * poster object and is loaded through ImageFetcher.
 */
package com.zenrelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.ActivitiesModel;

import java.util.List;

public class RyanActivityAdapter extends BaseAdapter {

	private List<ActivitiesModel> data;
	private Context context;
	private ImageFetcher fetcher;

	public RyanActivityAdapter(Context context, List<ActivitiesModel> data,
			ImageFetcher fetcher) {
		this.context = context;
		this.data = data;
		this.fetcher = fetcher;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read first and used for every field below; position must lie within the list.
		final ActivitiesModel model = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_list_item, null);
			holder.poster = (ImageView) convertView
					.findViewById(R.id.activity_poster);
			holder.state = (CheckBox) convertView
					.findViewById(R.id.activity_state);
			holder.title = (TextView) convertView
					.findViewById(R.id.poster_title);
			holder.time = (TextView) convertView
					.findViewById(R.id.activity_time);
			holder.adress = (TextView) convertView
					.findViewById(R.id.activity_adress);
			holder.like = (TextView) convertView.findViewById(R.id.like_num);
			holder.join = (TextView) convertView.findViewById(R.id.join_num);
			holder.share = (TextView) convertView.findViewById(R.id.share_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(model.getActivityTitle());
		holder.time.setText(model.getActivityTime());
		holder.adress.setText(model.getActivityAddress());
		// Counts are wrapped in spaced parentheses: a liker value of 5 shows as "( 5 )".
		holder.like.setText("( " + model.getLiker() + " )");
		holder.join.setText("( " + model.getJoiner() + " )");
		holder.share.setText("( " + model.getShareNum() + " )");
		// The CheckBox serves only as a label here; its checked state is not set from the model.
		holder.state.setText(model.getActivityState());
        // Each activity must carry a poster model, because its small image path is read without a
        // null check.
        fetcher.loadImage(model.getActivitiesPosterModel().getImgPath_little(), holder.poster);
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView time;
		TextView adress;
		TextView like;
		TextView join;
		TextView share;
		CheckBox state;
		ImageView poster;
	}

}
