/*
 * Adapter for floating menu entries, each with an icon and a text. Rows cache both views in a
 * ViewHolder tag and are rebound from the FloatMenuModel at their position.
 */
package com.zenrelix.adapter.gjl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.gjl.FloatMenuModel;

import java.util.List;

/**
 * 悬浮菜单adapter：每项一个图标和一段文字
 */
public class FloatMenuAdapter extends BaseAdapter {
	private List<FloatMenuModel> datas;

	public FloatMenuAdapter(List<FloatMenuModel> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public FloatMenuModel getItem(int position) {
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
			// Takes the context from parent, because the adapter holds none. The null root still
			// means the root's layout_* attributes are ignored.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.float_menu_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.txtView = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FloatMenuModel model = getItem(position);
		// The model's image id is used as a drawable resource id.
		holder.iconView.setImageResource(model.getImgId());
		// Both the icon and the text are reset on every bind, so a recycled row shows only its new
		// entry.
		holder.txtView.setText(model.getText());
		return convertView;
	}

	class ViewHolder {
		public ImageView iconView;
		public TextView txtView;
	}
}
