/*
 * Shows one flat list of neighbor rows, all of which share a single group value. That value picks
 * the first button's label and the second button's visibility. Rows are inflated once and reused
 * through a holder tag, and each bind fills in portrait, name and signature. The bind also wires
 * three click targets, the two buttons and the avatar, to the listener from
 * setOnChildBtnClickListener, passing the group and the row position. That setter must run before
 * any tap, because the handlers call the listener directly.
 */
package com.zenrelix.adapter.gjl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.gjl.NeighborFriendsModel;

import java.util.List;

public class NeighborFriendsAdapter2 extends BaseAdapter {
	private List<NeighborFriendsModel> datas;
	private OnChildBtnClickListener listener;
	private ImageFetcher imageFetcher;
	/**
	 * This is only set through setOnChildBtnClickListener. Until then it is 0, so rows use the
	 * friends labels.
	 */
	private int group;

	public NeighborFriendsAdapter2(List<NeighborFriendsModel> datas,
			ImageFetcher imageFetcher) {
		this.datas = datas;
		this.imageFetcher = imageFetcher;

	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public NeighborFriendsModel getItem(final int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are just positions, so they change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChildHolder childHolder = null;
		// A new row caches its lookups in a holder kept as the tag. Recycled rows reuse that
		// holder.
		if (convertView == null) {
			childHolder = new ChildHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.neighbour_child_layout2, null);
			childHolder.imgHeadView = (ImageView) convertView
					.findViewById(R.id.neighbour_child_iv);
			childHolder.titleView = (TextView) convertView
					.findViewById(R.id.neighbour_child_nick);
			childHolder.subtitleView = (TextView) convertView
					.findViewById(R.id.neighbour_child_sign);
			childHolder.addFriendBtn = (Button) convertView
					.findViewById(R.id.neighbour_child_addfriend);
			childHolder.pullBalckBtn = (Button) convertView
					.findViewById(R.id.neighbour_child_pullblack);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}

		NeighborFriendsModel bean = getItem(position);

		imageFetcher.loadImage(bean.getPortrait(), childHolder.imgHeadView);
		childHolder.titleView.setText(bean.getRealname());
		// Unlike the expandable adapter, the subtitle shows the signature rather than the email.
		childHolder.subtitleView.setText(bean.getSignature());
		// Listeners are reattached on every bind so a recycled row reports its current position.
		childHolder.addFriendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onItemUpClick(group, position);

			}
		});
		childHolder.pullBalckBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onItemDownClick(group, position);

			}
		});
		// Tapping the avatar reports the same group and position as the buttons, through a third
		// callback.
		childHolder.imgHeadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onHeaderImgClick(group, position);

			}
		});
		// Because group is adapter-wide, every row gets the same labels. Example: after
		// setOnChildBtnClickListener(2, l), each first button reads restore and each second button
		// is INVISIBLE.
		switch (group) {
		case 0:
			childHolder.addFriendBtn.setText("删    除");
			childHolder.pullBalckBtn.setVisibility(View.VISIBLE);
			break;
		case 1:
			childHolder.addFriendBtn.setText("加好友");
			childHolder.pullBalckBtn.setVisibility(View.VISIBLE);
			break;
		case 2:
			childHolder.addFriendBtn.setText("恢    复");
			childHolder.pullBalckBtn.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}

		return convertView;
	}

	public class ChildHolder {
		public ImageView imgHeadView;
		public TextView titleView;
		public TextView subtitleView;
		public Button addFriendBtn;
		public Button pullBalckBtn;
	}

	/**
	 * The group both chooses the labels and is echoed back in every callback. Rows bound after
	 * this call pick up the new value.
	 */
	public void setOnChildBtnClickListener(int group,
			OnChildBtnClickListener listener) {
		this.listener = listener;
		this.group = group;
	}

	public interface OnChildBtnClickListener {
		public void onItemUpClick(int group, int childPos);

		public void onItemDownClick(int group, int childPos);

		public void onHeaderImgClick(int group, int childPos);
	}

}
