/*
 * Adapter that lists OviStoreTypeInfoModel entries by name. The name view is cached in a
 * ViewHolder tag and refilled each time getView runs.
 */
package com.zenrelix.adapter.gjl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.OviStoreTypeInfoModel;

import java.util.List;

/**
 * 更多分类列表adapter，每行显示一个分类名称
 */
public class LifeNearbyMoreClassListAdapter extends BaseAdapter {
	private Context context;
	private List<OviStoreTypeInfoModel> datas;

	public LifeNearbyMoreClassListAdapter(Context context,
			List<OviStoreTypeInfoModel> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// Reads the caller's list at call time. The adapter holds no copy.
		return datas.size();
	}

	@Override
	public OviStoreTypeInfoModel getItem(int position) {
		return datas.get(position);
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
			// Inflated with a null parent, so layout_* attributes on the item's root do not apply.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.life_nearby_more_class_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the type name is displayed. getItem still returns the full model for the position.
		holder.nameView.setText(getItem(position).getOviTypeName());
		return convertView;
	}

	class ViewHolder {
		public TextView nameView;
	}
}
