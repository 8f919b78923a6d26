/*
 * Lists service entries with title, subtitle, date, state, week and day text, plus a delete icon
 * that shows only in edit mode. The edit flag applies to the whole adapter: editable sets it and
 * redraws, and getView reads it to show or hide the icon on each row. Row views are reused through
 * a ViewHolder stored as the view tag.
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
import com.zenrelix.pojo.HKServiceListModel;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter {

	public ServiceListAdapter(List<HKServiceListModel> data, Context context) {
		this.data = data;
		this.context = context;
	}

	private List<HKServiceListModel> data;
	private Context context;
	/**
	 * Edit mode starts off, so the delete icon stays hidden until editable(true) is called.
	 */
	private boolean isEdit = false;
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public HKServiceListModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.service_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
			holder.dateView = (TextView) convertView.findViewById(R.id.date);
			holder.stateView = (TextView) convertView.findViewById(R.id.state);
			holder.weekView = (TextView) convertView.findViewById(R.id.week);
			holder.dayView = (TextView) convertView.findViewById(R.id.day);
			holder.imgView = (ImageView) convertView.findViewById(R.id.delImg);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		HKServiceListModel bean = getItem(position);
		holder.titleView.setText(bean.getTitle());
		holder.subtitleView.setText(bean.getSubtitle());
		holder.dateView.setText(bean.getDate());
		holder.stateView.setText(bean.getState());
		holder.weekView.setText(bean.getWeek());
		holder.dayView.setText(bean.getDay());
		// Each bind sets the icon either way, so a reused row never keeps the previous mode.
		// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
		// between modes.
		if(isEdit){
			holder.imgView.setVisibility(View.VISIBLE);
		}
		else {
			holder.imgView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	/**
	 * The redraw is what makes the change visible; rows already on screen keep their old icon
	 * until they are bound again.
	 */
	public void editable(boolean isEdit){
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}
	
	public boolean isEditable(){
		return this.isEdit;
	}
	
	class ViewHolder{
		public TextView titleView, subtitleView, dateView, stateView, weekView, dayView;
		public ImageView imgView;
	}

}
