/*
 * Drives a two-level expandable menu: each MainLeftModel is a group with an icon and title, and
 * its LeftItemModel list gives the children. Rows reuse convertView and cache their views in
 * holders stored by setTag. A single string, selIndex, marks the highlighted row: a single
 * character selects a group by index, and anything longer is the group index followed by the child
 * index.
 */
package com.zenrelix.adapter.main;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;

import java.util.List;

public class MainLeftAdapter extends BaseExpandableListAdapter{
	
	private List<MainLeftModel> datas;
	/**
	 * For example, "0" (the start value) highlights group 0, and "21" highlights child 1 of group
	 * 2. Callers change the field directly and then refresh the list.
	 */
	public String selIndex="0";
	
	public MainLeftAdapter(List<MainLeftModel> datas){
		this.datas = datas;
	}
	
	@Override
	public LeftItemModel getChild(int groupPosition, int childPosition) {
		return datas.get(groupPosition).getSubItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are all 0, which matches hasStableIds returning false, so the list does not rely on
		// them.
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if(convertView==null){
			holder = new GroupHolder();
			// Views are inflated with no parent, so the group item's root layout params are not
			// applied.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_left_item, null);
			holder.titleView =  (TextView) convertView.findViewById(R.id.title);
			holder.picView =  (ImageView) convertView.findViewById(R.id.pic);
			convertView.setTag(holder);
		}else{
			holder =  (GroupHolder) convertView.getTag();
		}
		
		MainLeftModel model = getGroup(groupPosition);
		holder.titleView.setText(model.getTitle());
		holder.picView.setImageResource(model.getPic());
		// Only a one-character selIndex can pick out a group, so a child selection such as "21"
		// leaves every group unhighlighted.
		if(selIndex.length()<2 && selIndex.equals(groupPosition+""))
		{
			holder.titleView.setTextColor(Color.parseColor("#2bbbed"));
			convertView.setBackgroundColor(Color.parseColor("#33000000"));
		}else{
			holder.titleView.setTextColor(Color.WHITE);
			convertView.setBackgroundColor(0);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		 
		ChildHolder holder;
		if(convertView==null){
			holder = new ChildHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_left_sub_item, null);
			holder.titleView =  (TextView) convertView.findViewById(R.id.title);
			holder.picView =  (ImageView) convertView.findViewById(R.id.pic);
			convertView .setTag(holder);
		}else{
			holder =  (ChildHolder) convertView .getTag();
		}
		
		holder.titleView.setText(getChild(groupPosition,childPosition).getName());
		// Children of the fourth group (index 3) hide their icon with INVISIBLE rather than GONE,
		// so titles stay aligned with the other groups.
		if(groupPosition==3)
		{
			holder.picView.setVisibility(View.INVISIBLE);
		}
		else 
		{
			holder.picView.setVisibility(View.VISIBLE);
		}
		// Colours are reset before the selection check so a recycled child that was highlighted
		// before does not stay highlighted.
		holder.titleView.setTextColor(Color.WHITE);
		convertView.setBackgroundColor(0);
		if(selIndex.length()>1)
		{
			// Built the same way as selIndex: groupPosition 1 and childPosition 0 give "10", which
			// matches selIndex "10".
			String gc = groupPosition+""+childPosition;
			if(gc.equals(selIndex+""))
			{
				holder.titleView.setTextColor(Color.parseColor("#2bbbed"));
				convertView.setBackgroundColor(Color.parseColor("#33000000"));
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return datas.get(groupPosition).getSubItems().size();
	}

	@Override
	public MainLeftModel getGroup(int groupPosition) {
		return datas.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return datas.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}


	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Returning true lets the list report clicks on every child row.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	
	public class GroupHolder{
		public TextView titleView;
		public ImageView picView;
	}
	
	public class ChildHolder{
		public TextView titleView;
		public ImageView picView;
	}

}
