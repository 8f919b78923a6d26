/*
 * Adapts the city list and, at construction, records where each sort letter's run begins so the
 * side bar can jump to it. alphaIndexer maps a letter to the first position of its run, and
 * sections holds that letter at that position and null elsewhere. Both reflect the list only as it
 * was when the adapter was created.
 */
package com.zenrelix.wuye.activity.login;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.login.LoginCityModel;

import java.util.HashMap;
import java.util.List;

/**
 * 选择城市适配器
 */
public class Select_City_Adapter extends BaseAdapter {
	private Context context;
	private List<LoginCityModel> lists;
	private int sum = 0;
	public HashMap<String, Integer> alphaIndexer;
	public String[] sections;
	Select_City_Activity activity;

	public Select_City_Adapter(Context context, List<LoginCityModel> lists) {
		this.context = context;
		this.lists = lists;
		// The context must be a Select_City_Activity, or this cast throws.
		this.activity = (Select_City_Activity) context;
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[lists.size()];
		for (int i = 0; i < lists.size(); i++) {
			// 当前项的排序字母
			String currentStr = lists.get(i).getNameSort();
			// 前一项的排序字母
			String previewStr = (i - 1) >= 0 ? lists.get(i - 1).getNameSort() : " ";
			// Comparing with the previous item marks the start of each run; the single space used
			// for index 0 makes the first item start one. Example: sort letters b, c, c give
			// alphaIndexer {b=0, c=1} and sections [b, c, null]. If a letter has two separate
			// runs, the later run's start replaces the earlier one.
			if (!previewStr.equals(currentStr)) {
				String name = lists.get(i).getNameSort();
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}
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
		Log.d("Tag", sum + "");
		if (convertView == null) {
			con = new Container();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_item, null);
			con.txtName = (TextView) convertView.findViewById(R.id.cityName);
			convertView.setTag(con);
		} else {
			con = (Container) convertView.getTag();
		}
		
		con.txtName.setText("" + lists.get(position).getCityName());
		return convertView;
	}

	class Container {
		TextView txtName;
		TextView alpha;
	}

}
