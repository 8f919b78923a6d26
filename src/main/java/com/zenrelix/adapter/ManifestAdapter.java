/*
 * Renders each manifest as a list row. A row shows the manifest name, its item names joined with
 * "、", the item count, a notify date and a calendar-style create date. Rows are reused through a
 * ViewHolder stored as the view tag. Binding a row also drives reminders through
 * ManifestNotifyFun: a manifest whose detail items are all marked "1" has its notify event
 * cancelled, and any other has one scheduled, so this repeats whenever a row is drawn.
 * notifyDataSetChanged sorts the backing list first, so a change to the data should go through it
 * to keep rows in order.
 */
package com.zenrelix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.ManifestDetailsModel;
import com.zenrelix.pojo.ManifestModel;
import com.zenrelix.util.TimeUtil;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.wuye.activity.ManifestNotifyFun;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ManifestAdapter extends BaseAdapter {

	private List<ManifestModel> data;
	private Context context;
	private ManifestNotifyFun manifestNotifyFun;

	public ManifestAdapter(List<ManifestModel> data, Context context,
			ManifestNotifyFun manifestNotifyFun) {
		this.data = data;
		this.context = context;
		this.manifestNotifyFun = manifestNotifyFun;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * Sorts the shared list in place by ManifestModel's natural ordering before the redraw, so the
	 * positions given to getView match the sorted order. The caller's own list is reordered too.
	 */
	@Override
	public void notifyDataSetChanged() {
		Collections.sort(data);
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.manifest_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.manifest_item_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.manifest_item_content);
			holder.num = (TextView) convertView
					.findViewById(R.id.manifest_item_num);
			holder.date = (TextView) convertView
					.findViewById(R.id.manifest_item_date);
			holder.week = (TextView) convertView
					.findViewById(R.id.manifest_item_week);
			holder.month = (TextView) convertView
					.findViewById(R.id.manifest_item_createdate);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.create_time);
			holder.list_finished = (ImageView) convertView
					.findViewById(R.id.list_finished);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(data.get(position).getName());
		List<ManifestDetailsModel> list = data.get(position)
				.getManifestDetail();
		StringBuilder sb = new StringBuilder();
		// Item names are joined with "、" and the trailing separator is dropped, so "A", "B" gives
		// "A、B". With no details, the content text is cleared.
		for (ManifestDetailsModel model : list) {
			sb.append(model.getItemname() + "、");
		}
		if (sb.length() != 0)
			holder.content.setText(sb.deleteCharAt(sb.length() - 1).toString());
		else
			holder.content.setText("");
		// The count is the number of detail entries, not the sum of their quantities.
		int sumGood = data.get(position).getManifestDetail().size();
		holder.num.setText(sumGood + "");
		holder.createTime.setText(data.get(position).getNotifydate());
		Calendar calendar = TimeUtil.dateTOCalendar(data.get(position)
				.getCreatetime());
		// Calendar.MONTH is zero-based, hence the +1: a month value of 2 is shown as "3月".
		holder.month.setText(calendar.get(Calendar.YEAR) + "年"
				+ (calendar.get(Calendar.MONTH) + 1) + "月");
		holder.week.setText(DateTools.getWeekZH(calendar) + "");
		holder.date.setText(calendar.get(Calendar.DATE) + "");
		Log.d("", data.get(position).getCreatetime());
		// Runs on every bind, so scrolling a row back into view repeats the cancel or schedule
		// call for that manifest.
		if (isManifesFinished(data.get(position).getManifestDetail())) {
			holder.list_finished.setVisibility(View.VISIBLE);
			manifestNotifyFun.cancelManifestNotifyEvent(data.get(position)
					.getManifestId());
		} else {
			manifestNotifyFun.setOneManifestEvent(data.get(position));
			holder.list_finished.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Returns true only when at least one item has a non-null state and every non-null state
	 * equals "1"; items whose state is null are skipped. For states "1", null, "1" the result is
	 * true. For "1", "0" the loop stops at "0" and returns false. A null list, an empty list or
	 * one with only null states gives false.
	 */
	private boolean isManifesFinished(List<ManifestDetailsModel> data) {
		boolean isBuyFinished = false;
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getItemstate() != null) {
					if (data.get(i).getItemstate().equals("1")) {
						isBuyFinished = true;
					} else {
						isBuyFinished = false;
						break;
					}
				}
			}
			return isBuyFinished;
		} else {
			return isBuyFinished;
		}
	}

	class ViewHolder {
		TextView title;
		TextView content;
		TextView num;
		TextView date;
		TextView month;
		TextView week;
		TextView createTime;
		ImageView list_finished;

	}
}
