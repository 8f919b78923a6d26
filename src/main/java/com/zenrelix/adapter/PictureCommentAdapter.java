/*
 * Adapter for comment rows showing avatar, nickname, time and content. Views are cached in a
 * ViewHolder tag for recycled rows. The avatar is loaded through an ImageFetcher owned by this
 * adapter.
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
import com.zenrelix.pojo.RatingModel;

import java.util.List;

/**
 * 图片评论列表adapter：头像、昵称、时间、内容
 */
public class PictureCommentAdapter extends BaseAdapter {
	private List<RatingModel> data;
	private Context context;
	private ImageFetcher imageFetcher;

	public PictureCommentAdapter(List<RatingModel> data, Context context) {
		this.data = data;
		this.context = context;
		// 头像按80像素请求，与评论列表请求参数一致
		this.imageFetcher = new ImageFetcher(context, 80);
	}

	@Override
	public int getCount() {
		// Read live from the caller's list; changes appear after notifyDataSetChanged.
		return data.size();
	}

	@Override
	public RatingModel getItem(int position) {
		return data.get(position);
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
			// With a null parent, the root's layout_* attributes are not applied to the row.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.picture_comment_item, null);
			holder.head = (ImageView) convertView.findViewById(R.id.user_logo);
			holder.name = (TextView) convertView.findViewById(R.id.nick_name_tv);
			holder.time = (TextView) convertView
					.findViewById(R.id.comment_time_tv);
			holder.content = (TextView) convertView
					.findViewById(R.id.comment_content_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Fetched once per bind and used for all three texts and the avatar.
		RatingModel model = getItem(position);
		holder.name.setText(model.getNickName());
		holder.time.setText(model.getAddTime());
		holder.content.setText(model.getContent());
		// Requested on every bind, so a recycled row's avatar is replaced with the one for the new
		// comment.
		imageFetcher.loadImage(model.getPortrait(), holder.head);
		return convertView;
	}

	class ViewHolder {
		ImageView head;
		TextView name;
		TextView time;
		TextView content;
	}
}
