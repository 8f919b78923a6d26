/*
 * Binds a list of friend-apply records to list rows, each showing a portrait, the record's module
 * name as title, its message content after FaceParseUtil.parseFace, and the creation time
 * formatted by DateTools. Rows are recycled: getView inflates the layout only when no convertView
 * is given, and caches the four child views in a ViewHolder stored as the row's tag. The adapter
 * keeps a reference to the caller's list, so changes to that list show after notifyDataSetChanged.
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
import com.zenrelix.pojo.gjl.NeighborFriendApplyModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.FaceParseUtil;

import java.util.List;

/**
 * 好友申请对话adapter：头像、发送人、内容、时间
 */
public class NeighbourFriendApplyAdapter extends BaseAdapter {
	private List<NeighborFriendApplyModel> data;
	private Context context;
	private ImageFetcher imageFetcher;

	public NeighbourFriendApplyAdapter(List<NeighborFriendApplyModel> data,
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
	public NeighborFriendApplyModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow a record when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.neighbor_friend_apply_item, null);
			holder.imgHeadView = (ImageView) convertView
					.findViewById(R.id.imgHead);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.subtitle);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder set below, so no findViewById is repeated on
			// reuse.
			holder = (ViewHolder) convertView.getTag();
		}
		NeighborFriendApplyModel bean = getItem(position);
		holder.titleView.setText(bean.getModuleName());
		holder.subtitleView.setText(FaceParseUtil.parseFace(context,
				bean.getMContent()));
		holder.timeView.setText(DateTools.customeTimeFormat(bean
				.getCreateTime()));
		// This runs on every bind, recycled rows included, so a reused portrait view is pointed at
		// this row's image rather than keeping the previous row's.
		imageFetcher.loadImage(bean.getPortrait(), holder.imgHeadView);
		return convertView;
	}

	/**
	 * Holds the row's child views so each row looks them up only once.
	 */
	class ViewHolder {
		public ImageView imgHeadView;
		public TextView titleView;
		public TextView subtitleView;
		public TextView timeView;
	}
}
