/*
 * Fills a popup list in which each row shows three option labels, used to filter activities by
 * time or by type depending on byWhat. A tap on a label writes filter keys into the shared
 * sendData map and resets paging to page 1. It then tells an optional SelectTimeAndType listener,
 * asks the ComActivity's list to refresh and closes the popup. The context must be a ComActivity,
 * because the constructor casts it to one.
 */
package com.zenrelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.logic.activities.Activities;
import com.zenrelix.pojo.TypeModel;
import com.zenrelix.wuye.activity.ComActivity;

import java.util.List;
import java.util.Map;

public class ActivityTypeAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<String[]> list;

	private PopupWindow window;
	private Map<String, Object> sendData;
	private Activities manager;
	public ComActivity activity;

	private List<TypeModel> typeData;
	private SelectTimeAndType selectTimeAndType;
	private int byWhat;
	public static final int BY_TIME = 0x00;
	public static final int BY_TYPE = 0x01;

	public ActivityTypeAdapter(List<String[]> list, Context context, List<TypeModel> data, PopupWindow window, Activities manager,
			Map<String, Object> sendData, int byWhat) {

		this.list = list;
		this.context = context;
		this.typeData = data;
		this.window = window;
		this.manager = manager;
		this.byWhat = byWhat;
		this.sendData = sendData;
		// This cast throws ClassCastException if the context is not a ComActivity.
		activity = (ComActivity) context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.class_list_item, null);

			holder.tv1 = (TextView) convertView.findViewById(R.id.class_tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.class_tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.class_tv3);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each row's array needs at least three labels, or these reads throw
		// ArrayIndexOutOfBoundsException.
		holder.tv1.setText(list.get(position)[0]);
		holder.tv2.setText(list.get(position)[1]);
		holder.tv3.setText(list.get(position)[2]);
		// All three labels share this adapter as their listener, so onClick tells them apart only
		// by their text.
		holder.tv1.setOnClickListener(this);
		holder.tv2.setOnClickListener(this);
		holder.tv3.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// 获取所点击的内容
		String typeStr = ((TextView) v).getText().toString();

		// An empty label only closes the popup and leaves sendData and paging unchanged.
		if (typeStr != null && !"".equals(typeStr)) {
			sendData.put("pageIndex", "1");

			switch (byWhat) {
			case BY_TIME:

				if (selectTimeAndType != null) {
					selectTimeAndType.getSelectdate(typeStr);
				}

				// Each time label maps to a dayNum and dayType pair. For example, "前三天" gives
				// dayNum 3 with dayType 2, and "后三天" gives dayNum 3 with dayType 3. A label that
				// matches none of these leaves the earlier values in place.
				if ("全部".equals(typeStr)) {
					sendData.put("dayNum", "-1");
					sendData.put("dayType", "0");
				}
				if ("今天".equals(typeStr)) {
					sendData.put("dayNum", "0");
					sendData.put("dayType", "1");
				}

				if ("前三天".equals(typeStr)) {
					sendData.put("dayNum", "3");
					sendData.put("dayType", "2");
				}

				if ("前一周".equals(typeStr)) {
					sendData.put("dayNum", "7");
					sendData.put("dayType", "2");
				}

				if ("后三天".equals(typeStr)) {
					sendData.put("dayNum", "3");
					sendData.put("dayType", "3");
				}

				if ("后一周".equals(typeStr)) {
					sendData.put("dayNum", "7");
					sendData.put("dayType", "3");
				}

				if ("前一月".equals(typeStr)) {
					sendData.put("dayNum", "30");
					sendData.put("dayType", "2");
				}
				break;

			case BY_TYPE:

				if (selectTimeAndType != null) {
					selectTimeAndType.getSelectType(typeStr);
				}

				// The "更多" check runs inside the loop, so it fires only when typeData has at least
				// one entry. It then opens the category screen and returns before any refresh or
				// dismiss. Otherwise the first type whose name equals the label supplies styleId,
				// and no match leaves styleId as it was.
				String typeId = null;
				for (TypeModel activitiesTypeModel : typeData) {
					if (typeStr.equals("更多")) {
						// 跳转至活动分类
						activity.startMore();

						return;
					}
					if (activitiesTypeModel.getTypeName().equals(typeStr)) {
						typeId = activitiesTypeModel.getTypeId();
						break;
					}
				}

				if (typeId != null) {
					sendData.put("styleId", typeId);
				}
				break;

			}

			((ComActivity) context).pageIndex = 1;
			// Page 1 is set in both sendData and the activity before the refresh, so the list
			// reloads from its first page with the new filter.
			activity.activityList.startRefresh();
			window.dismiss();
		}
		else {
			window.dismiss();
		}
	}

	public void setSelectTimeAndType(SelectTimeAndType selectTimeAndType) {
		this.selectTimeAndType = selectTimeAndType;
	}

	/**
	 * An optional listener that is told which time or type label was picked, before sendData is
	 * updated.
	 */
	public interface SelectTimeAndType {
		/**
		 * 选择分类的名字
		 * 
		 * @param type
		 */
		void getSelectType(String type);

		/**
		 * 选择时间
		 * 
		 * @param time
		 */
		void getSelectdate(String time);
	}

	class ViewHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
	}
}
