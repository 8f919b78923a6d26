/*
 * Backs an expandable list with three fixed groups, and takes each group's rows from the caller's
 * nested list, whose outer index matches the group position. Group and child views are inflated
 * once and then reused through holder tags. Each child bind fills in the portrait, name and email,
 * and rewires both row buttons to the listener from setOnChildBtnClickListener, passing the group
 * and child positions. The group position also sets the first button's label and whether the
 * second button shows. The click handlers call the listener directly, so register it before rows
 * can be tapped.
 */
package com.zenrelix.adapter.gjl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.gjl.NeighborFriendsModel;

import java.util.ArrayList;

public class NeighborFriendsAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Outer list is indexed by group position, 0 to 2, and each inner list holds that group's
	 * rows. It is kept by reference, not copied, so later edits by the caller show up on the next
	 * bind.
	 */
	private ArrayList<ArrayList<NeighborFriendsModel>> children;
	private ArrayList<String> groups;
	private OnChildBtnClickListener listener;
	private ImageFetcher mImageFetcher;

	public NeighborFriendsAdapter(Context context,
			ArrayList<ArrayList<NeighborFriendsModel>> models,
			ImageFetcher imageFetcher) {
		this.mImageFetcher = imageFetcher;
		this.context = context;
		this.children = models;
		// The order of these titles fixes the group positions the switch in getChildView relies
		// on: 0 is my friends, 1 is community members and 2 is the blacklist. Their count of three
		// is what getGroupCount reports.
		groups = new ArrayList<String>();
		groups.add("我的好友");
		groups.add("小区成员");
		groups.add("黑名单");
	}

	@Override
	public NeighborFriendsModel getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return 0;
	}

	@Override
	public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHolder childHolder = null;
		// A fresh row is inflated and its view lookups are cached in a holder stored as the tag.
		// Recycled rows get the holder back from the tag and skip the lookups.
		if (convertView == null) {
			childHolder = new ChildHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.neighbour_child_layout, null);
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

		NeighborFriendsModel bean = getChild(groupPosition, childPosition);

		mImageFetcher.loadImage(bean.getPortrait(), childHolder.imgHeadView);
		childHolder.titleView.setText(bean.getRealname());
		childHolder.subtitleView.setText(bean.getEmail());
        // Listeners are set again on every bind because rows are recycled. Otherwise a reused row
        // would report the positions of the item it was first built for, not the one it now shows.
        childHolder.addFriendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onItemUpClick(groupPosition, childPosition);
				
			}
		});
        childHolder.pullBalckBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onItemDownClick(groupPosition, childPosition);
				
			}
		});
        // Group 0 labels the first button delete and shows the blacklist button. Group 1 labels it
        // add friend and shows it. Group 2 labels it restore and hides the second button with
        // INVISIBLE, so it still takes up its space.
        switch (groupPosition) {
		case 0:
			childHolder.addFriendBtn.setText("删除");
			childHolder.pullBalckBtn.setVisibility(View.VISIBLE);
			break;
		case 1:
			childHolder.addFriendBtn.setText("加好友");
			childHolder.pullBalckBtn.setVisibility(View.VISIBLE);
			break;
		case 2:
			childHolder.addFriendBtn.setText("恢复");
			childHolder.pullBalckBtn.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
	  
		// An empty outer list gives zero children for every group. Otherwise the outer list must
		// have an inner list for each of the three group positions.
		return children.size() == 0 ? 0 : children.get(groupPosition).size();
	}

	@Override
	public String getGroup(int groupPosition) {

		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHlder = null;
		if (convertView == null) {
			groupHlder = new GroupHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.neighbor_friends_item, null);
			convertView.setTag(groupHlder);
		} else {
			groupHlder = (GroupHolder) convertView.getTag();
		}
		// These lookups run on every bind, for new and recycled rows alike, so the holder's fields
		// are always filled before they are used.
		groupHlder.titleView = (TextView) convertView.findViewById(R.id.title);
		groupHlder.arrowView = (TextView) convertView.findViewById(R.id.arrow);
		groupHlder.titleView.setText(getGroup(groupPosition));
		// Expanded groups show one arrow glyph and collapsed groups the other. The glyph is reset
		// on each bind so recycled headers never keep a stale arrow.
		if (isExpanded) {
			groupHlder.arrowView.setText("∨");
		} else {
			groupHlder.arrowView.setText("∧");
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public class GroupHolder {
		public TextView titleView;
		public TextView arrowView;
	}

	public class ChildHolder {
		public ImageView imgHeadView;
		public TextView titleView;
		public TextView subtitleView;
		public Button addFriendBtn;
		public Button pullBalckBtn;
	}
	
	public void setOnChildBtnClickListener(OnChildBtnClickListener listener){
		this.listener = listener;
	}
	
	/**
	 * onItemUpClick fires for the first button, whose meaning depends on the group.
	 * onItemDownClick fires for the second button.
	 */
	public interface OnChildBtnClickListener{
		public void onItemUpClick(int groupPos,int childPos);
		public void onItemDownClick(int groupPos,int childPos);
	}

}
