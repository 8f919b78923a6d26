/*
 * Feeds a list of activity pictures into a list view, one image per row, and an ImageFetcher loads
 * each URL into its view. Rows are recycled through a ViewHolder kept in the view's tag. Tapping
 * an image opens PictureDetailsActivity with that picture, its one-based position and the list
 * size.
 */
package com.zenrelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.ActivityPicModel;
import com.zenrelix.wuye.activity.PictureDetailsActivity;

import java.util.List;

public class ActivityPicAdapter extends BaseAdapter {
	private List<ActivityPicModel> data;
	private Context context;
	private ImageFetcher fetcher;

	public ActivityPicAdapter(Context context, List<ActivityPicModel> data, ImageFetcher fetcher) {
		this.data = data;
		this.context = context;
		this.fetcher = fetcher;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the view never asks getView for a row.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.water_fall_list, null);

			holder = new ViewHolder();

			holder.imageView = (ImageView) convertView.findViewById(R.id.news_pic);
			// The tip image is hidden once, when the row is inflated, and recycled rows keep it
			// hidden.
			convertView.findViewById(R.id.tipImg).setVisibility(View.GONE);
			convertView.setTag(holder);

		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ActivityPicModel item = data.get(position);
		// An empty width string keeps the layout's own size. Otherwise both width and height are
		// parsed as integers, so a non-numeric height throws NumberFormatException.
		if (!"".equals(item.getWidth())) {
			holder.imageView.getLayoutParams().width = Integer.parseInt(item.getWidth());
			holder.imageView.getLayoutParams().height = Integer.parseInt(item.getHeight());
		}

		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击监听
				Intent intent = new Intent(context, PictureDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ActivityPic", item);
				// fNum is one-based and lNum is the total. For example, position 2 in a list of 5
				// sends fNum 3 and lNum 5.
				bundle.putInt("fNum", position + 1);
				bundle.putInt("lNum", data.size());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		// 加载图片
		fetcher.loadImage(data.get(position).getUrl(), holder.imageView);

		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
	}
}
