/*
 * Lists friends in expandable groups, one group per key of the given map, each group showing its
 * friends' names, signatures and portraits. Group positions come from keys, a copy of the map's
 * key set taken in HashMap iteration order, while group contents are read from the live map. Any
 * change to the map's keys is therefore only seen after notifyDataSetChanged recopies them. Group
 * rows keep their title TextView as the tag, and child rows keep a ChildHolder.
 */
package com.zenrelix.adapter.gjl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.gjl.NeighborFriendsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发私信选择好友adapter：按拼音首字母分组，组的顺序即map键的遍历顺序
 */
public class SendSixinAdapter extends BaseExpandableListAdapter {
	private HashMap<String, List<NeighborFriendsModel>> datas;
	private List<String> keys;
	private ImageFetcher imageFetcher;

	public SendSixinAdapter(HashMap<String, List<NeighborFriendsModel>> datas,
			ImageFetcher imageFetcher) {
		this.datas = datas;
		this.imageFetcher = imageFetcher;
		// The key snapshot fixes the group order until the next notifyDataSetChanged.
		this.keys = new ArrayList<String>(datas.keySet());
	}

	@Override
	public void notifyDataSetChanged() {
		// 分组随map变化重新取键
		keys = new ArrayList<String>(datas.keySet());
		super.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return keys.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// If a key was removed from the map without notifyDataSetChanged, get returns null and
		// size() throws.
		return datas.get(getGroup(groupPosition)).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return keys.get(groupPosition);
	}

	@Override
	public NeighborFriendsModel getChild(int groupPosition, int childPosition) {
		return datas.get(getGroup(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only unique within a group, which is consistent with hasStableIds
		// returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.send_sixin_group_item, null);
			// The tag holds the title TextView so that reused group rows skip the lookup.
			convertView.setTag(convertView.findViewById(R.id.title));
		}
		TextView titleView = (TextView) convertView.getTag();
		titleView.setText(getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.send_sixin_item, null);
			holder.imgHeadView = (ImageView) convertView
					.findViewById(R.id.imgHead);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.subtitle);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		NeighborFriendsModel bean = getChild(groupPosition, childPosition);
		holder.titleView.setText(bean.getRealname());
		holder.subtitleView.setText(bean.getSignature());
		// The portrait is requested on every bind, so a recycled child row shows its current
		// friend's image.
		imageFetcher.loadImage(bean.getPortrait(), holder.imgHeadView);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ChildHolder {
		public ImageView imgHeadView;
		public TextView titleView;
		public TextView subtitleView;
	}
}
