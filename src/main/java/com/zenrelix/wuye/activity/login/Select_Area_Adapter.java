/*
 * Shows each LoginCityDistrictModel as a select_item row whose cityName view holds the district
 * name. A recycled row brings its Container holder in its tag, so findViewById runs only once per
 * inflated row. Item ids are the positions themselves.
 */
package com.zenrelix.wuye.activity.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.login.LoginCityDistrictModel;

import java.util.List;

/**
 * 选择区适配器
 */
public class Select_Area_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is held by reference, so items the caller adds or removes show up once
	 * notifyDataSetChanged is called.
	 */
	private List<LoginCityDistrictModel> lists;

	public Select_Area_Adapter(Context context, List<LoginCityDistrictModel> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Container con;
		// A new row is inflated only when the ListView offers none to reuse, and its holder is
		// stored as the tag for later reuse.
		if (convertView == null) {
			con = new Container();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_item, null);
			con.txtName = (TextView) convertView.findViewById(R.id.cityName);
			convertView.setTag(con);
		} else {
			con = (Container) convertView.getTag();
		}
		con.txtName.setText("" + lists.get(position).getDistrictName());
		return convertView;
	}

	class Container {
		TextView txtName;
	}

}
